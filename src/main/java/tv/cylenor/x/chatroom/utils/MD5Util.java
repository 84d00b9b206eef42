/*
 * Hashes text with MD5 over its UTF-8 bytes and renders the 16-byte digest as 32 lowercase hex
 * characters, two per byte.
 */
package tv.cylenor.x.chatroom.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

	public static String hex(byte[] array) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < array.length; ++i) {
			// OR with 0x100 keeps the leading zero, then drop the extra digit
			sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(
					1, 3));
		}
		return sb.toString();
	}

	public static String md5Hex(String message) {

		// Stays null, and is returned as null, when either checked exception is caught.
		String str = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(message.getBytes("utf-8"));

			str = hex(digest);
		} catch (NoSuchAlgorithmException e) {
		} catch (UnsupportedEncodingException e) {
		}

		return str;
	}
}
