/*
 * Holds one program in a schedule: its id, name, schedule name, start time, live status and
 * subscribe flag.
 */
package tv.cylenor.x.data;

/**
 * status: 1 live now, 0 upcoming.
 */
public class ProgramVo {
	private int programId;
	private String programName;
	private String scheduleName;
	private long startTime;
	/**
	 * status reads 0 when unset, which counts as upcoming. A program shows as live only once
	 * status is set to 1.
	 */
	private int status;
	/**
	 * subscribe is an int flag and reads 0 until set.
	 */
	private int subscribe;

	public int getProgramId() {
		return programId;
	}

	public String getProgramName() {
		return programName;
	}

	public String getScheduleName() {
		return scheduleName;
	}

	public long getStartTime() {
		return startTime;
	}

	public int getStatus() {
		return status;
	}

	public int getSubscribe() {
		return subscribe;
	}

	public void setProgramId(int programId) {
		this.programId = programId;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public void setScheduleName(String scheduleName) {
		this.scheduleName = scheduleName;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSubscribe(int subscribe) {
		this.subscribe = subscribe;
	}
}
