/*
 * Watches touch events on their way to children and may take over vertical drags. DOWN records the
 * raw screen position; each MOVE computes the change since the previous event. When the pointer is
 * at raw Y 120 or below, the step exceeds 2 px and is at least as vertical as horizontal, the
 * MoveListener decides whether to intercept. Without a listener nothing is intercepted.
 */
package tv.cylenor.x.views.headScroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/** 拦截上下滑动手势，并交给 MoveListener 决定是否拦截 */
public class OutLayout extends LinearLayout {


	// 手势移动监听器
	private MoveListener moveListener;

	// 上次事情发生时候的Y值
	private float lastRawY = 0;

	// 上次事情发生时候的X值
	private float lastRawX = 0;

	// 相邻两次移动事件之间Y值的变化。正值表述向下滑动，负值表示向上滑动
	private float deltaY = 0;

	// 相邻两次移动事件之间X值的变化。正值表述向右滑动，负值表示向左滑动
	private float deltaX = 0;

	public OutLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OutLayout(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean intercept = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastRawY = event.getRawY();
			lastRawX = event.getRawX();
			// Resetting the deltas means a DOWN alone never triggers interception.
			deltaY = 0;
			deltaX = 0;
			System.out.println("---down" + lastRawY);
			break;
		case MotionEvent.ACTION_MOVE:
			System.out.println("ACTION_MOVE" + ",y=" + lastRawY);
			// Deltas are per event, not since DOWN; e.g. raw Y 300 then 304 gives deltaY 4.
			deltaY = event.getRawY() - lastRawY;
			deltaX = event.getRawX() - lastRawX;
			lastRawY = event.getRawY();
			lastRawX = event.getRawX();
			System.out.println("---move" + lastRawY);
			break;
		case MotionEvent.ACTION_OUTSIDE:
			break;
		}

		// 屏幕顶部 120 像素以内的事件不处理
		if (lastRawY >= 120) {
			System.out.println("Math.abs(distanceY)=" + Math.abs(deltaY));
			// The two tests together reduce to an absolute deltaY above 2.
			if (0f < Math.abs(deltaY) && Math.abs(deltaY) > 2f) {
				if (moveListener != null
						&& Math.abs(deltaY) >= Math.abs(deltaX)) {
					// A positive delta, finger moving down, maps to 1; anything else to 0.
					intercept = moveListener.move(deltaY > 0 ? 1 : 0);
				}
			}
		}
		return intercept;
	}

	public void setMoveListener(MoveListener moveListener) {
		this.moveListener = moveListener;
	}

	/** 手势移动的监听器 */
	public interface MoveListener {

		/** 上下移动
		 * 
		 * @param type 1：向下滑动，0：向上滑动
		 * 
		 * @return boolean 是否拦截touch事件 */
		boolean move(int type);

	}

}
