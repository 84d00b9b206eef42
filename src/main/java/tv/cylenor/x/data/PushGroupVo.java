/*
 * Groups pushed social messages into three lists of SocialPushIMVo named notice, reminds and ims.
 * It only stores the lists it is given, so each getter returns null until its setter has run.
 */
package tv.cylenor.x.data;

import java.util.List;

public class PushGroupVo {
	private List<SocialPushIMVo> notice;
	private List<SocialPushIMVo> reminds;
	private List<SocialPushIMVo> ims;

	public List<SocialPushIMVo> getNotice() {
		return notice;
	}

	public List<SocialPushIMVo> getReminds() {
		return reminds;
	}

	public List<SocialPushIMVo> getIms() {
		return ims;
	}

	public void setNotice(List<SocialPushIMVo> notice) {
		this.notice = notice;
	}

	public void setReminds(List<SocialPushIMVo> reminds) {
		this.reminds = reminds;
	}

	public void setIms(List<SocialPushIMVo> ims) {
		this.ims = ims;
	}
}
