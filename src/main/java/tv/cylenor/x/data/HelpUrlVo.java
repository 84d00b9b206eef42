/*
 * Holds two link strings, help and kefu, with getters and setters and no checks. Each stays null
 * until set.
 */
package tv.cylenor.x.data;

public class HelpUrlVo {
	private String help;
	private String kefu;

	public String getHelp() {
		return help;
	}

	public String getKefu() {
		return kefu;
	}

	public void setHelp(String help) {
		this.help = help;
	}

	public void setKefu(String kefu) {
		this.kefu = kefu;
	}
}
