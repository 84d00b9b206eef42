/*
 * Describes one song entry in a program: song id, name, author, price and price type, status,
 * time, requesting user and avatar, head type, program id, a done code and a selection flag.
 * ProgramSongQueue holds two lists of these. Each field is a plain bean property with no checks
 * and starts at its Java default.
 */
package tv.cylenor.x.chatroom.data;

import java.io.Serializable;

public class ProgramSongInfo implements Serializable {

	/**
	 * The field and its accessors are spelled avater, so the bean property is avater, not avatar.
	 */
	private String avater;
	private int headType;
	private int programId;
	/**
	 * Spelled isSelecet, read through isSelecet() and set through setSelecet(), which makes the
	 * bean property selecet.
	 */
	private boolean isSelecet;
	private int showDoneCode;
	private String songAuthor;
	private int songId;
	private String songName;
	private int songPrice;
	private String songPriceType;
	private String songStatus;
	/**
	 * The only long field here; nothing in this class fixes its unit.
	 */
	private long songTime;
	private int userId;

	public String getAvater() {
		return avater;
	}

	public int getHeadType() {
		return headType;
	}

	public int getProgramId() {
		return programId;
	}

	public int getShowDoneCode() {
		return showDoneCode;
	}

	public String getSongAuthor() {
		return songAuthor;
	}

	public int getSongId() {
		return songId;
	}

	public String getSongName() {
		return songName;
	}

	public int getSongPrice() {
		return songPrice;
	}

	public String getSongPriceType() {
		return songPriceType;
	}

	public String getSongStatus() {
		return songStatus;
	}

	public long getSongTime() {
		return songTime;
	}

	public int getUserId() {
		return userId;
	}

	public boolean isSelecet() {
		return isSelecet;
	}

	public void setAvater(String avater) {
		this.avater = avater;
	}

	public void setHeadType(int headType) {
		this.headType = headType;
	}

	public void setProgramId(int programId) {
		this.programId = programId;
	}

	public void setSelecet(boolean isSelecet) {
		this.isSelecet = isSelecet;
	}

	public void setShowDoneCode(int showDoneCode) {
		this.showDoneCode = showDoneCode;
	}

	public void setSongAuthor(String songAuthor) {
		this.songAuthor = songAuthor;
	}

	public void setSongId(int songId) {
		this.songId = songId;
	}

	public void setSongName(String songName) {
		this.songName = songName;
	}

	public void setSongPrice(int songPrice) {
		this.songPrice = songPrice;
	}

	public void setSongPriceType(String songPriceType) {
		this.songPriceType = songPriceType;
	}

	public void setSongStatus(String songStatus) {
		this.songStatus = songStatus;
	}

	public void setSongTime(long songTime) {
		this.songTime = songTime;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

}
