/*
 * Callback with one method for each view visibility state: visible, invisible and gone.
 */
package tv.cylenor.x.chatroom.views.visibilitylistenableview;

public interface VisibilityChangeListener {
	public void onVisable();

	public void onInvisable();

	public void onGone();
}
