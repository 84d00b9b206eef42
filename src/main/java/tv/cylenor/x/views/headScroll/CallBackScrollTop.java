/*
 * Single-method callback handed one boolean about being scrolled to the top.
 */
package tv.cylenor.x.views.headScroll;

public interface CallBackScrollTop {

	void isScrollTopCallBack(boolean isScrollTop);

}
