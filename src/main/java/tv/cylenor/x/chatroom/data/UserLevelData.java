/*
 * Holds one level track: current and next level thresholds, accumulated experience, a level number
 * and a display name. UserLevelWealth carries two of these, one for the user level and one for the
 * anchor level. The fields are package-private, so same-package code can reach them without the
 * accessors.
 */
package tv.cylenor.x.chatroom.data;

public class UserLevelData {
	/*
	 * "currentLevelValue": 0, "experience": 355, "levelName": "贡献值",
	 * "levelValue": 1, "nextlevelValue": 1000
	 */
	int currentLevelValue;
	int experience;
	String levelName;
	int levelValue;
	/**
	 * Spelled with a lower-case l, so the accessors are getNextlevelValue and setNextlevelValue.
	 */
	int nextlevelValue;

	public int getCurrentLevelValue() {
		return currentLevelValue;
	}

	public int getExperience() {
		return experience;
	}

	public String getLevelName() {
		return levelName;
	}

	public int getLevelValue() {
		return levelValue;
	}

	public int getNextlevelValue() {
		return nextlevelValue;
	}

	public void setCurrentLevelValue(int currentLevelValue) {
		this.currentLevelValue = currentLevelValue;
	}

	public void setExperience(int experience) {
		this.experience = experience;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public void setLevelValue(int levelValue) {
		this.levelValue = levelValue;
	}

	public void setNextlevelValue(int nextlevelValue) {
		this.nextlevelValue = nextlevelValue;
	}
}
