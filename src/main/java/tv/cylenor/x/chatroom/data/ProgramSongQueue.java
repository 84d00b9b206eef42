/*
 * Holds two lists of ProgramSongInfo, one named list and one named userWaitSongList. This class
 * keeps no link between them, and both stay null until set.
 */
package tv.cylenor.x.chatroom.data;

import java.util.List;

public class ProgramSongQueue {

	private List<ProgramSongInfo> list;
	private List<ProgramSongInfo> userWaitSongList;

	public List<ProgramSongInfo> getList() {
		return list;
	}

	public List<ProgramSongInfo> getUserWaitSongList() {
		return userWaitSongList;
	}

	public void setList(List<ProgramSongInfo> list) {
		this.list = list;
	}

	public void setUserWaitSongList(List<ProgramSongInfo> userWaitSongList) {
		this.userWaitSongList = userWaitSongList;
	}

}
