package com.tencent.map.gps;

/**
 * The tables {@link SignatureChecker} works with: a 32-character alphabet for the signature's
 * characters and the 256-entry CRC-16 table (polynomial 0xA001) for its checksums.
 */
final class SignatureUtils {
	static final String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
	static final int[] table = new int[256];

	static {
		for (int i = 0; i < 256; i++) {
			int c = i;
			for (int bit = 0; bit < 8; bit++) {
				c = (c & 1) != 0 ? c >>> 1 ^ 0xA001 : c >>> 1;
			}
			table[i] = c;
		}
	}

	private SignatureUtils() {
	}

	static int charValue(char c) {
		return c;
	}

	static boolean isValidKey(String key) {
		return key != null && key.length() > 0;
	}

	/** A value carries at least the 29 characters the checker reads. */
	static boolean isValidValue(String value) {
		return value != null && value.length() >= 29;
	}
}
