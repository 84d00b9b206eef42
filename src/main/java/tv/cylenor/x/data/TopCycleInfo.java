/*
 * Describes one ranking cycle: a record id, a rankings id and its text, a sequence number, a type,
 * and a start and end time. TopTypeInfo groups these into month, total and week lists, and
 * TopCycleInfoTag wraps one.
 */
package tv.cylenor.x.data;

import java.io.Serializable;

public class TopCycleInfo implements Serializable {
	/**
	 * startTime and endTime are longs; nothing here keeps startTime before endTime.
	 */
	private long endTime;

	private String rankingsDec;

	private int rankingsId;

	private int recordId;

	private int seqNum;

	private long startTime;

	private int type;

	public long getEndTime() {
		return endTime;
	}

	public String getRankingsDec() {
		return rankingsDec;
	}

	public int getRankingsId() {
		return rankingsId;
	}

	public int getRecordId() {
		return recordId;
	}

	public int getSeqNum() {
		return seqNum;
	}

	public long getStartTime() {
		return startTime;
	}

	public int getType() {
		return type;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setRankingsDec(String rankingsDec) {
		this.rankingsDec = rankingsDec;
	}

	public void setRankingsId(int rankingsId) {
		this.rankingsId = rankingsId;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public void setSeqNum(int seqNum) {
		this.seqNum = seqNum;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setType(int type) {
		this.type = type;
	}
}
