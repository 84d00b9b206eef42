/*
 * Holds a title, a description and an archivesId for an entry message. archivesId is a String
 * here, while LiveTipVo keeps its archivesId as an int, so comparing the two needs a conversion.
 */
package tv.cylenor.x.data;

public class EnterMsgVo {
	private String title;
	private String describe;
	private String archivesId;

	public String getTitle() {
		return title;
	}

	public String getDescribe() {
		return describe;
	}

	public String getArchivesId() {
		return archivesId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public void setArchivesId(String archivesId) {
		this.archivesId = archivesId;
	}
}
