/*
 * On each scroll, checks whether a particular child has scrolled fully into view. When it has,
 * needPop is cleared and the ScrollBottomListener is notified.
 */
package tv.cylenor.x.chatroom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class ScrollViewExt extends ScrollView {
	private boolean needPop = false;
	private ScrollBottomListener scrollBottomListener;
	

	public ScrollViewExt(Context context) {
		super(context);
	}

	public ScrollViewExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollViewExt(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	public ScrollBottomListener getScrollBottomListener() {
		return scrollBottomListener;
	}

	public boolean isNeedPop() {
		return this.needPop;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Expects the last child to be a LinearLayout with at least two children, and compares the
		// bottom of its second-to-last child with the visible bottom edge. For example, a bottom
		// of 2400, height of 1600 and scrollY of 800 give a diff of 0, which counts as reached,
		// and the listener fires again on each later scroll while diff stays at or below zero.
		LinearLayout ViewChild = (LinearLayout) this.getChildAt(this.getChildCount() - 1);
		int diff = (ViewChild.getChildAt(ViewChild.getChildCount() - 2).getBottom() - (this .getHeight() + this.getScrollY()));
		Log.d("cylenor", "diff:"+diff);
		if (diff <= 0) {
			needPop = false;
			if (scrollBottomListener!=null) {
				scrollBottomListener.onScrollBottom();
			}
		}else{
			needPop=true;
		}
	}
	public void setNeedPop(boolean needPop) {
		this.needPop = needPop;
	}
	
	
	public void setScrollBottomListener(ScrollBottomListener listener){
		scrollBottomListener=listener;
	}

	public  interface ScrollBottomListener{
		public void onScrollBottom();
	}
	

}
