/*
 * Describes one chat server endpoint: a domain, a data port and a policy port, with snake_case
 * accessors that match the underscored field names. RoomInfo keeps a list of these under the
 * chat_server key.
 */
package tv.cylenor.x.chatroom.data;

import java.io.Serializable;

/**
 * 聊天服务器信息
 */
public class ChatServer implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private int data_port;
	private String domain;
	private int policy_port;

	public int getData_port() {
		return data_port;
	}

	public String getDomain() {
		return domain;
	}

	public int getPolicy_port() {
		return policy_port;
	}

	public void setData_port(int data_port) {
		this.data_port = data_port;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setPolicy_port(int policy_port) {
		this.policy_port = policy_port;
	}

}
