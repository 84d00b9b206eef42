/*
 * Shows a full-screen popup listing report reasons fetched from the server, and hands the tapped
 * ReasonVo to a ReportSelectListener. The constructor builds the window and starts the request at
 * once, so the list fills in whenever the response arrives, whether or not the popup is showing.
 * Each reason becomes a TextView in reportBox, and tapping one notifies the listener and closes
 * the popup. The second constructor adapts an OnReportListener to that same path.
 */
package tv.cylenor.x.views.popview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.List;

import org.apache.http.Header;

import tv.cylenor.x.R;
import tv.cylenor.x.data.ReasonVo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ListJsonHttpResponseHandler;

public class ReportPopview {
    LinearLayout reportBox;
    Button cancelButton;
    private PopupWindow popupWindow;
    private View anchorView;
    ReportSelectListener selectListener;

    /**
     * Kept for the response callback, which needs it to create the TextViews and read colors and
     * dimensions.
     */
    Context context;


    public ReportPopview(Activity activity, View anchorView, ReportSelectListener listener) {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = layoutInflater.inflate(R.layout.popview_report, null);
        this.selectListener = listener;
        this.context = activity;
        ButterKnife.inject(this, popView);
        this.popupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        this.anchorView = anchorView;

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Failures are only logged. In that case reportBox keeps what the layout gives it, and
        // Cancel still closes the popup.
        HttpApi.getReportReasonList(this.context, new ListJsonHttpResponseHandler<ReasonVo>(ReasonVo.class) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                Log.e("ReportPopview", "getReportReasonList fail  status: " + statusCode + "  errorMsg:" + responseString);
            }

            @Override
            public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                Log.e("ReportPopview", "getReportReasonList logic fail  status: " + statusCode + "  errorMsg:" + msg);
            }
            @Override
            public void onLogicSuccess(String rawJsonResponse, final List<ReasonVo> list) {
                // An empty list leaves reportBox untouched.
                if (list.size() != 0) {
                    // When the box holds more than one child, every child is removed, including
                    // any defined in the layout. With zero or one child, nothing is removed and
                    // the new rows go in front of the existing child.
                    if (reportBox.getChildCount() > 1) {
                        reportBox.removeAllViews();
                    }
                    for (int i = 0; i < list.size(); i++) {
                        TextView textView = new TextView(context);
                        textView.setBackgroundResource(R.drawable.report_item_back);
                        textView.setText(list.get(i).getReason());
                        textView.setTextColor(context.getResources().getColor(R.color.blackA));
                        // Each row is full width with a fixed height from report_height, and
                        // report_margin_top gives the space above it.
                        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.report_height));
                        layoutParam.topMargin = context.getResources().getDimensionPixelSize(R.dimen.report_margin_top);
                        textView.setGravity(Gravity.CENTER);
                        // The single-argument setTextSize uses scaled pixels, so 16 follows the
                        // user's font size setting.
                        textView.setTextSize(16);
                        textView.setLayoutParams(layoutParam);
                        // Inserting at index 0 reverses the order. For reasons A, B, C the box
                        // shows C, B, A, followed by any child that was already there.
                        reportBox.addView(textView, 0);
                        // Captured separately on each pass so that every row's click reports its
                        // own reason.
                        final ReasonVo reason = list.get(i);
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // selectListener is called without a null check, so it must be set
                                // by the time a row is tapped.
                                selectListener.select(reason);
                                dismiss();
                            }
                        });
                    }
                }
            }
        });

    }

    public interface ReportSelectListener {
        void select(ReasonVo result);
    }

    /**
     * other is the text of a reason written by the user; this popup offers none, so it is null.
     */
    public interface OnReportListener {
        /**
         * Called once for the tapped reason, just before the popup closes.
         */
        void onReport(ReasonVo reason, String other);
    }

    public ReportPopview(Activity activity, View anchorView, final OnReportListener listener) {
        // Adapts listener to the ReportSelectListener path. listener must be non-null, since it is
        // called without a check when a row is tapped.
        this(activity, anchorView, new ReportSelectListener() {
            @Override
            public void select(ReasonVo result) {
                listener.onReport(result, null);
            }
        });
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void show() {
        if (!popupWindow.isShowing()) {
            // Any exception from showAtLocation is logged here instead of reaching the caller.
            try {
                popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
            } catch (Exception e) {
                Log.e("reportPop", e.getMessage());
            }
        }
    }
}
