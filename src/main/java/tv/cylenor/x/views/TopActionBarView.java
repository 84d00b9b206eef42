/*
 * Builds a top bar from view_action_bar: a back button, a title, a right icon action, a next
 * action, a finish button and a next button, set up from the TopActionBarView styled attributes.
 * The constructor binds the child views with ButterKnife, applies the attributes to the title and
 * to visibility, then wires the clicks. Every click goes to one ActionbarViewListener, except
 * back, which uses a BackPressedListener when one is set. switchRightAction later swaps the right
 * icon and the finish button, but only if the rightActionable attribute was true.
 */
package tv.cylenor.x.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import tv.cylenor.x.R;

/**
 * 顶部action bar 布局<br>
 * 子View有：back，txt_title，rightAction，rightActionNext，rightActionImage，finish和btnNext
 */
public class TopActionBarView extends RelativeLayout {

    @InjectView(R.id.back) LinearLayout backLayout;
    @InjectView(R.id.txt_title) TextView titleText;
    @InjectView(R.id.rightAction) LinearLayout rightActionLayout;
    @InjectView(R.id.rightActionNext) LinearLayout rightActionNextLayout;
    @InjectView(R.id.rightActionImage) ImageView rightActionImage;
    @InjectView(R.id.finish) LinearLayout finishLayout;	// 完成按钮
    @InjectView(R.id.btnNext) Button nextButton;	// 下一步按钮

    private boolean rightActionable;	// 右侧按钮（或者说完成按钮）可用
    private boolean rightNextEnabled;	// 是否显示右侧下一步
    
    ActionbarViewListener listener;
    BackPressedListener backPressedListener;

    public TopActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            View root = LayoutInflater.from(context).inflate(R.layout.view_action_bar, this, true);
            // Injection needs the inflated children, so it must come right after inflate.
            ButterKnife.inject(this, (RelativeLayout) root);

            TypedArray ary = context.obtainStyledAttributes(attrs, R.styleable.TopActionBarView);
            // Attributes are read by index: 0 is the title, and null becomes empty; 1, 2 and 4
            // default to false, 3 defaults to true, and 5 is a drawable resource, with 0 for none.
            String titleTxt = ary.getString(0);
            titleText.setText(titleTxt == null ? "" : titleTxt);
            rightActionable = ary.getBoolean(1,false);
            rightNextEnabled = ary.getBoolean(4,false);
            
            // The visibility rules run in order and the later ones only hide, so the right icon
            // ends visible only when next is off, index 2 is true and an image is given.
            if (rightNextEnabled) {
            	rightActionLayout.setVisibility(View.GONE);
                rightActionNextLayout.setVisibility(View.VISIBLE);
			}
            
            boolean isRightActionVisible = ary.getBoolean(2, false);
            if(!isRightActionVisible)
                rightActionLayout.setVisibility(GONE);

            boolean shouldShowBackButton = ary.getBoolean(3, true);
            if(!shouldShowBackButton)
                backLayout.setVisibility(GONE);

            // A missing image hides the right action even when index 2 asked to show it.
            int actionImage = ary.getResourceId(5, 0);
            if(actionImage == 0) {
                rightActionLayout.setVisibility(GONE);
            } else {
                rightActionImage.setImageDrawable(context.getResources().getDrawable(actionImage));
            }

            // Recycled after the last read; the array must not be read after this.
            ary.recycle();

            // Back goes to backPressedListener when it is set and to listener otherwise, so one of
            // the two must be set before the bar is tapped.
            backLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (backPressedListener != null) {
                        backPressedListener.onBackWork();
                    } else {
                        listener.onBackClicked();
                    }
                }
            });

            rightActionLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The other buttons call listener directly, so it must be set before they can
                    // be clicked.
                    listener.onRightActionClicked();
                }
            });

            finishLayout.setOnClickListener(new OnClickListener() {	// 完成按钮
                @Override
                public void onClick(View v) {
                    listener.onFinishEditClicked();
                }
            });

            nextButton.setOnClickListener(new OnClickListener() {	// 下一步按钮
                @Override
                public void onClick(View v) {
                    listener.onNextFinishClicked();
                }
            });
        }
    }

    public LinearLayout getRightAction() {
        return rightActionLayout;
    }

    public ActionbarViewListener getmListener() {
		return listener;
	}
    
    /**
     * Replaces only the field: the click listener and visibility set in the constructor stay on
     * the old layout, while getRightAction, setRightActionVisible and switchRightAction work on
     * the new one.
     */
    public void setRightAction(LinearLayout leftAction) {
        this.rightActionLayout = leftAction;
    }

    /**
     * 设置右侧按钮是否可见
     */
    public void setRightActionVisible(boolean visible) {
        rightActionLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setText(String text) {
        titleText.setText(text);
    }

    
    /**
     * Overloaded with the BackPressedListener form; each stores into its own field, so both can be
     * set together.
     */
    public void setmListener(ActionbarViewListener listener) {
		this.listener = listener;
	}

    /**
     * A screen that only needs the back button sets this instead of an ActionbarViewListener.
     */
    public void setmListener(BackPressedListener listener) {
        this.backPressedListener = listener;
    }

	/**
     * 显示或隐藏右侧按钮
     * @param hide true - 显示右侧图标，隐藏完成按钮；false - 右侧按钮可用时隐藏右侧图标，显示完成按钮
     */
    public void switchRightAction(boolean hide) {
        if(hide) {
            rightActionLayout.setVisibility(VISIBLE);	// 显示右侧图标
            finishLayout.setVisibility(GONE);	// 隐藏完成按钮
        } else {
            // The finish button is shown only if the rightActionable attribute was set; otherwise
            // nothing changes and an error is logged.
            if(rightActionable) {
                rightActionLayout.setVisibility(GONE);
                finishLayout.setVisibility(VISIBLE);
            } else {
                Log.e("app", "TopActionbarView isRightActionable not set");
            }
        }
    }

    /**
     * Takes precedence over ActionbarViewListener, and only for the back button.
     */
    public interface BackPressedListener {
        void onBackWork();
    }

    public interface ActionbarViewListener {
        public void onBackClicked();
        public void onRightActionClicked();
        public void onFinishEditClicked();
        public void onNextFinishClicked();
    }

}
