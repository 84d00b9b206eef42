/*
 * Single-method callback handed one boolean stating whether it is at the top.
 */
package tv.cylenor.x.views.headScroll;

public interface CallBackTop {

	/**
	 * 回调当前是否处于顶端。
	 * 
	 */
	void isTopCallBack(boolean isTop);
}
