/*
 * Bundles two UserLevelData records, anchorLevelData and userLevelData, with a WealthInfo balance
 * of coin and integral. Each part is null until set, so code reading a nested value has to check
 * the parent first.
 */
package tv.cylenor.x.chatroom.data;

public class UserLevelWealth {

	private UserLevelData anchorLevelData;
	private UserLevelData userLevelData;
	private WealthInfo wealth;

	public UserLevelData getAnchorLevelData() {
		return anchorLevelData;
	}

	public UserLevelData getUserLevelData() {
		return userLevelData;
	}

	public WealthInfo getWealth() {
		return wealth;
	}

	public void setAnchorLevelData(UserLevelData anchorLevelData) {
		this.anchorLevelData = anchorLevelData;
	}

	public void setUserLevelData(UserLevelData userLevelData) {
		this.userLevelData = userLevelData;
	}

	public void setWealth(WealthInfo wealth) {
		this.wealth = wealth;
	}

}
