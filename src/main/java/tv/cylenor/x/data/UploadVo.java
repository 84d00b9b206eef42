/*
 * Carries the values for one upload of a work as they were set: the work and file ids, a key and
 * token, a domain and port, and a cover. Nothing here checks them, so an unset string reads as
 * null and an unset number as 0.
 */
package tv.cylenor.x.data;

public class UploadVo {
	private int workId;
	/**
	 * A long, unlike the int workId, so file ids above 2147483647 still fit.
	 */
	private long fileId;
	private String key;
	private String token;
	private String domain;
	private String cover;
	private int port;

	public int getWorkId() {
		return workId;
	}

	public long getFileId() {
		return fileId;
	}

	public String getKey() {
		return key;
	}

	public String getToken() {
		return token;
	}

	public String getDomain() {
		return domain;
	}

	public String getCover() {
		return cover;
	}

	public int getPort() {
		return port;
	}

	public void setWorkId(int workId) {
		this.workId = workId;
	}

	public void setFileId(long fileId) {
		this.fileId = fileId;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setPort(int port) {
		this.port = port;
	}
}
