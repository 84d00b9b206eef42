/*
 * Describes a live room as bound by fastjson: chat servers, archive id, host nickname and avatar,
 * domain, source, dotey list, title, notices, status and more. The JSONField annotations map
 * snake_case JSON keys such as chat_server and archives_id onto camelCase fields, and the other
 * fields bind by their own names. Nested ChatServer and Dotey values fill in the same way from
 * their own properties.
 */
package tv.cylenor.x.chatroom.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 房间信息
 */
public class RoomInfo implements Serializable {

	/**
	 * Fixed at 1, so the serialized form keeps the same version id across field changes until
	 * someone edits this value.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Binds the JSON key chat_server to this field. Each element becomes a ChatServer carrying its
	 * own domain, data_port and policy_port.
	 */
	@JSONField(name = "chat_server")
	private List<ChatServer> chatServer;
	@JSONField(name = "archives_id")
	private int archivesId;
	private String nickname;
	/**
	 * The room carries its own domain and dataPort in addition to the ones inside each ChatServer,
	 * and nothing here keeps the two in step.
	 */
	private String domain;
	private Source source;
	private List<Dotey> dotey;
	private int uid;
	private String title;
	private int subscribe;
	@JSONField(name = "data_port")
	private int dataPort;
	private String avatar;
	private String cover;
	/**
	 * Has no JSONField annotation, so it binds under its own name, popUrl.
	 */
	private String popUrl;
	@JSONField(name = "private_notice")
	private String privateNotice;
	@JSONField(name = "common_notice")
	private String commonNotice;
	/**
	 * status and showDoneCode are plain ints, and this class checks no range on either.
	 */
	private int status;
	private int showDoneCode;

	public int getArchivesId() {
		return archivesId;
	}

	public String getAvatar() {
		return avatar;
	}

	public List<ChatServer> getChatServer() {
		return chatServer;
	}

	public String getCommonNotice() {
		return commonNotice;
	}

	public String getCover() {
		return cover;
	}

	public int getDataPort() {
		return dataPort;
	}

	public String getDomain() {
		return domain;
	}

	public List<Dotey> getDotey() {
		return dotey;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPrivateNotice() {
		return privateNotice;
	}

	public int getShowDoneCode() {
		return showDoneCode;
	}

	public Source getSource() {
		return source;
	}

	public int getStatus() {
		return status;
	}

	public int getSubscribe() {
		return subscribe;
	}

	public String getTitle() {
		return title;
	}

	public int getUid() {
		return uid;
	}

	public void setArchivesId(int archivesId) {
		this.archivesId = archivesId;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setChatServer(List<ChatServer> chatServer) {
		this.chatServer = chatServer;
	}

	public void setCommonNotice(String commonNotice) {
		this.commonNotice = commonNotice;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setDataPort(int dataPort) {
		this.dataPort = dataPort;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setDotey(List<Dotey> dotey) {
		this.dotey = dotey;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPrivateNotice(String privateNotice) {
		this.privateNotice = privateNotice;
	}

	public void setShowDoneCode(int showDoneCode) {
		this.showDoneCode = showDoneCode;
	}

	public void setSource(Source source) {
		this.source = source;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSubscribe(int subscribe) {
		this.subscribe = subscribe;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getPopUrl() {
		return popUrl;
	}

	public void setPopUrl(String popUrl) {
		this.popUrl = popUrl;
	}
}
