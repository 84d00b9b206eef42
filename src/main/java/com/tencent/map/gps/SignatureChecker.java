package com.tencent.map.gps;

/**
 * Provide signature checking function for map service.
 */
public final class SignatureChecker {

	private static SignatureChecker instance = null;

	private SignatureChecker() {
	}

	// Sum of the key's character values, mixed with the key length.
	private static int keyHash(String key) {
		int length = key.length();
		int sum = 0;
		for (int i = 0; i < length; i++) {
			sum += SignatureUtils.charValue(key.charAt(i));
		}
		// + binds tighter than ^, so this is ((length << 7) + length) ^ sum; for length 3 that is
		// 387 ^ sum.
		return (length << 7) + length ^ sum;
	}

  /**
   * Get instance.
   *
   * @return instance
   */
	public static synchronized SignatureChecker getInstance() {
		if (instance == null) {
			instance = new SignatureChecker();
		}
		return instance;
	}

	/**
	 * Verify using key and value with verify algo.
	 *
	 * @param key   key
	 * @param value value
	 * @return verify result.
	 */
	public final boolean verify(String key, String value) {
		boolean ret = false;

		// Validity checks run first so the charAt calls below stay within the value's length.
		if (!SignatureUtils.isValidKey(key) || !SignatureUtils.isValidValue(value)) {
			ret = false;
		} else if (!new KeyVerifier().verify(key, value)) {
			ret = false;
		} else {

			// checksum over the first 27 characters of the value
			int val = 0;
			for (int i = 0; i < 27; i++) {
				val = SignatureUtils.table[(val ^ SignatureUtils.charValue(value.charAt(i))) & 0xFF] ^ val >> 8 & 0xFF;
			}

			// Characters 27 and 28 hold the low and next 5 bits of the checksum, each picked from
			// the 32-entry alphabet by & 0x1F.
			if (value.charAt(27) != SignatureUtils.alphabet.charAt(val & 0x1F)) {
				ret = false;
			} else if (value.charAt(28) != SignatureUtils.alphabet.charAt(val >> 5 & 0x1F)) {
				ret = false;
			} else {
				ret = true;
			}
		}

		return ret;
	}

	// Checks the value characters that are derived from the key.
	private class KeyVerifier {

		private KeyVerifier() {
		}

		public boolean verify(String key, String value) {
			// Each position in value must match one character derived from the key hash; any
			// mismatch returns false.
			boolean result = false;
			int hash = keyHash(key);
			if (value.charAt(4) == SignatureUtils.alphabet.charAt((hash * 9 + 10) / 3 + 36 & 0x1F)) {
				if (value.charAt(7) == SignatureUtils.alphabet.charAt((hash * 5 + 11) / 5 & 0x1F)) {
					if (value.charAt(12) == SignatureUtils.alphabet.charAt((hash + 10) / 3 << 3 & 0x1F)) {
						if (value.charAt(14) == SignatureUtils.alphabet.charAt((hash * 3 + 19) / 9 & 0x1F)) {
							if (value.charAt(19) == SignatureUtils.alphabet.charAt((hash * 3 + 39) / 8 & 0x1F)) {
								if (value.charAt(21) == SignatureUtils.alphabet.charAt((hash / 23 + 67) / 7 & 0x1F)) {
									// Only the check for position 26 uses the hash shifted by 23.
									hash += 23;
									if (value.charAt(26) == SignatureUtils.alphabet.charAt((hash / 6 + 3) * 7 & 0x1F)) {
										int checksum = 0;
										for (int i = 0; i < key.length(); i++) {
											checksum = SignatureUtils.table[(checksum ^ SignatureUtils.charValue(key.charAt(i))) & 0xFF] ^ checksum >> 8 & 0xFF;
										}
										// Characters 0 and 1 must encode the table checksum of the
										// key, low 5 bits first.
										if (value.charAt(0) == SignatureUtils.alphabet.charAt(checksum & 0x1F)
												&& value.charAt(1) == SignatureUtils.alphabet.charAt(checksum >> 5 & 0x1F)) {
											result = true;
										}
									}
								}
							}
						}
					}
				}
			}
			return result;
		}
	}
}
