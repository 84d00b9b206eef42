/*
 * Infers whether the soft keyboard is shown from how the layout's bottom edge changes between
 * layout passes, and reports each state to an onKybdsChangeListener using the codes declared on
 * that interface.
 */
package tv.cylenor.x.chatroom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KeyboardLayout extends RelativeLayout {

    /**
     * 布局是否已初始化
     */
    private boolean hasInitialHeight;
    /**
     * 布局高度是最大
     */
    private int maxHeight;
    /**
     * 是否显示
     */
    private boolean keyboardVisible = false;
    /**
     * 回调
     */
    private onKybdsChangeListener stateListener;

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        /**第一次初始化记录高度**/
        if (!hasInitialHeight) {
            hasInitialHeight = true;
            maxHeight = b;
            if (stateListener != null) stateListener.onKeyBoardStateChange(-1);
        } else {
            /** 记录高度最大值**/
            maxHeight = maxHeight < b ? b : maxHeight;
        }
        /**如果最底部小于最大值则说明键盘显示了**/
        if (hasInitialHeight && maxHeight > b) {
            keyboardVisible = true;
            if (stateListener != null) stateListener.onKeyBoardStateChange(-3);
        }
        /**键盘显示后高度恢复到最大值，则说明系统软键盘已隐藏**/
        if (hasInitialHeight && keyboardVisible && maxHeight == b) {
            keyboardVisible = false;
            if (stateListener != null) stateListener.onKeyBoardStateChange(-2);
        }
    }

    /**
     * 设置键盘状态监听
     */
    public void setOnkbdStateListener(onKybdsChangeListener listener) {
        this.stateListener = listener;
    }

    public interface onKybdsChangeListener {
        int KEYBOARD_STATE_INIT = -1;
        int KEYBOARD_STATE_HIDE = -2;
        int KEYBOARD_STATE_SHOW = -3;

        /**
         * 系统键盘状态监听
         * num -1初始化 
         * -2 系统软键盘隐藏 
         * -3 系统软键盘显示
         */
        void onKeyBoardStateChange(int num);
    }
}
