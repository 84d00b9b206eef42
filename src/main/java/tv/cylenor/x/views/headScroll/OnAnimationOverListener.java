package tv.cylenor.x.views.headScroll;

/**
 * 动画显示完的回调
 * 
 * 
 */
public interface OnAnimationOverListener {

	/** 动画结束之后执行的方法 */
	void onOver();

}
