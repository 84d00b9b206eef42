/*
 * Holds one ranking entry (user, archive, dedication, rank and value) as a bean. Its fields are
 * package-private, so classes in the same package can read and write them directly without the
 * accessors.
 */
package tv.cylenor.x.chatroom.data;

public class FensiItem {

    int uid;
    int archives_id;
    int dedication;
    String avatar;
    int user_rank;
    String nickname;
    int rank;
	int value;

	/**
	 * Returns the same field as getArchives_id(), so bean readers see two readable properties,
	 * archivesId and archives_id, but only archives_id has a setter.
	 */
	public int getArchivesId() {
		return archives_id;
	}

	public int getArchives_id() {
		return archives_id;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getDedication() {
		return dedication;
	}

	public String getNickname() {
		return nickname;
	}

	public int getRank() {
		return rank;
	}

	public int getUid() {
		return uid;
	}

	public int getUser_rank() {
		return user_rank;
	}

    public int getValue() {
        return value;
    }

    public void setArchives_id(int archives_id) {
		this.archives_id = archives_id;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setDedication(int dedication) {
		this.dedication = dedication;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setUser_rank(int user_rank) {
		this.user_rank = user_rank;
	}

	public void setValue(int value) {
		this.value = value;
	}

	/**
	 * Builds a one-line debug string of every field, with the two strings wrapped in single
	 * quotes; a null avatar or nickname prints as 'null'.
	 */
	@Override
	public String toString() {
		return "FensiItem{" + "uid=" + uid + ", archives_id=" + archives_id +
				", dedication=" + dedication + ", avatar='" + avatar + '\'' +
				", user_rank=" + user_rank + ", nickname='" + nickname + '\'' +
				", rank=" + rank + ", value=" + value + '}';
	}
}
