package tv.cylenor.x.util;

/**
 * Input rules; the screens' toasts state them.
 */
public class ValidateUtil {

	/**
	 * 4-16 characters with a Chinese character counting two (so at most 8 Chinese), only
	 * Chinese, letters and digits.
	 */
	public static boolean isValidNickname(String nickname) {
		if (nickname == null || !nickname.matches("[\\u4e00-\\u9fa5a-zA-Z0-9]+")) {
			return false;
		}
		int len = nickname.length() + AppUtil.getChineseCount(nickname);
		return len >= 4 && len <= 16;
	}

	/**
	 * At most 150 characters.
	 */
	public static boolean isValidIntro(String intro) {
		return intro != null && intro.length() <= 150;
	}

	/**
	 * A user name: a letter, then 3-19 letters, digits or underscores.
	 */
	public static boolean isValidAccount(String account) {
		return account != null && account.matches("[a-zA-Z][a-zA-Z0-9_]{3,19}");
	}

	public static boolean isValidEmail(String email) {
		return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/**
	 * 6-16 characters, no spaces.
	 */
	public static boolean isValidPassword(String password) {
		return password != null && password.matches("\\S{6,16}");
	}

	/**
	 * Whether the installed versionCode must update: regular is the server's
	 * force_update_regular, a regular expression matched against the version code.
	 */
	public static boolean isForceUpdate(int versionCode, String regular) {
		try {
			return String.valueOf(versionCode).matches(regular);
		} catch (java.util.regex.PatternSyntaxException e) {
			return false;
		}
	}
}
