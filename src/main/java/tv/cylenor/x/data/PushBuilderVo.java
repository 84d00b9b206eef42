/*
 * Holds a push message's int type, title and message text as plain fields with getters and
 * setters. Both strings stay null until set.
 */
package tv.cylenor.x.data;

public class PushBuilderVo {
	private int type;
	private String title;
	private String message;

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
