/*
 * Shows a full-screen popup offering video capture or a local upload, and reports the choice to a
 * RecordSelectListener as an index. The constructor inflates and binds the layout, builds a
 * focusable window and wires the three buttons. show and dismiss act only when the window is not
 * already in the requested state. A choice notifies the listener first and then closes the popup,
 * while Cancel only closes it.
 */
package tv.cylenor.x.views.popview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import tv.cylenor.x.R;

public class UserPageRecordPopview {
    Button videoCaptureButton;
    Button localUploadButton;
    Button cancelButton;
    private PopupWindow popupWindow;
    private View anchorView;
    RecordSelectListener selectListener;


    public UserPageRecordPopview(Activity context, View anchorView, RecordSelectListener listener) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = layoutInflater.inflate(R.layout.popview_userpage_record, null);
        this.selectListener = listener;
        // Fills the button fields used by the listeners below, so it must run first.
        ButterKnife.inject(this, popView);
        this.popupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Returning false leaves every touch to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        this.anchorView = anchorView;
        videoCaptureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing and the popup remains open.
                if (selectListener != null) {
                    selectListener.select(0);
                    dismiss();
                }
            }
        });
        localUploadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.select(1);
                    dismiss();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * select gets 0 for video capture and 1 for local upload. This type is separate from
     * RecordChoosePopview's listener, even though it has the same shape.
     */
    public interface RecordSelectListener {
        void select(int index);
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }


    public void show() {
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        }
    }


}
