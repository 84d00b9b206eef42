/*
 * Serializable holder for a list of rtmp strings, kept as the setter gives it.
 */
package tv.cylenor.x.chatroom.data;

import java.io.Serializable;
import java.util.List;

public class Source implements Serializable {
	private List<String> rtmp;

	public List<String> getRtmp() {
		return rtmp;
	}

	public void setRtmp(List<String> rtmp) {
		this.rtmp = rtmp;
	}
}
