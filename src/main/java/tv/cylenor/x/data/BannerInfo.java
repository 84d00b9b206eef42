/*
 * A serializable holder for one banner: its type and target id, title, image, url, a share flag
 * and share entries. Field and accessor names keep their underscores, as in getTarget_id and
 * getIs_share.
 */
package tv.cylenor.x.data;

import java.io.Serializable;
import java.util.List;

/**
 * type: 0 live room, 1 web page, 9 work, 10 user page, 11 label, 12 activity (see AdvJump).
 */
public class BannerInfo implements Serializable {
	private int type;
	private int target_id;
	private String title;
	private String image;
	private String url;
	/**
	 * is_share is an int flag and reads 0 until set.
	 */
	private int is_share;
	/**
	 * The setter stores the list reference it is given and the getter returns that same list, so
	 * changes made through either show here. The list is null until set.
	 */
	private List<ShareVo> share_info;

	public int getType() {
		return type;
	}

	public int getTarget_id() {
		return target_id;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}

	public int getIs_share() {
		return is_share;
	}

	public List<ShareVo> getShare_info() {
		return share_info;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTarget_id(int target_id) {
		this.target_id = target_id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setIs_share(int is_share) {
		this.is_share = is_share;
	}

	public void setShare_info(List<ShareVo> share_info) {
		this.share_info = share_info;
	}
}
