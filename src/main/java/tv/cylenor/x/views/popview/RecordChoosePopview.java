/*
 * Shows a full-screen popup offering video capture or audio recording, and reports the choice to a
 * RecordSelectListener as an index. The constructor inflates the layout, binds the buttons through
 * ButterKnife, builds the PopupWindow and wires the clicks. After that, show and dismiss toggle
 * that one window, and each does nothing when the window is already in the requested state.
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

public class RecordChoosePopview {
    Button videoCaptureButton;
    Button audioRecordButton;
    Button cancelButton;
    private PopupWindow popupWindow;
    private View anchorView;
    RecordSelectListener selectListener;


    public RecordChoosePopview(Activity context, View anchorView, RecordSelectListener listener) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = layoutInflater.inflate(R.layout.popview_record_choose, null);
        this.selectListener = listener;
        // This must run before the click wiring below, because it fills the button fields that the
        // wiring uses.
        ButterKnife.inject(this, popView);
        // The final true makes the window focusable, so it receives key events such as Back.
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
                // With no listener the tap is ignored and the popup stays open. When a listener is
                // set, it is notified before the popup closes.
                if (selectListener != null) {
                    selectListener.select(0);
                    dismiss();
                }
            }
        });
        audioRecordButton.setOnClickListener(new View.OnClickListener() {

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
                // Closes the popup without notifying the listener.
                dismiss();
            }
        });
    }

    /**
     * select receives 0 for the video capture button and 1 for the audio record button.
     */
    public interface RecordSelectListener {
        void select(int index);
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }


    /**
     * Changes only the label. The button still reports index 0, and setBtnTwoText likewise keeps
     * index 1.
     */
    public void setBtnOneText(String text) {
        videoCaptureButton.setText(text);
    }

    public void setBtnTwoText(String text) {
        audioRecordButton.setText(text);
    }

    public void show() {
        if (!popupWindow.isShowing()) {
            // With Gravity.NO_GRAVITY and offsets 0,0, the full-screen window is placed at the
            // top-left of anchorView's window.
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

}
