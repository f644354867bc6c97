/*
 * Decides whether a key code may be saved. It accepts codes 48–57 and 97–122, the ASCII digits and
 * lowercase letters. It also accepts any code listed in latinkeys or latinspecial_keys, and logs
 * which group matched.
 */
package quanetor.bobskteo.com.utils;

import android.util.Log;

public class ValidateTPlusKey {
	/**
	 * Each char widens to its Unicode value when compared with the int keycode, so 'ñ' matches its
	 * code point.
	 */
	private static final char[] latinkeys = { 'ħ', 'ĵ', 'ł', 'ñ', 'è', 'î',
			'õ', '₵', 'ř','ś','ť', 'á', 'ß', 'ç', 'ď','ü'};
	private static final int[] latinspecial_keys = { 8453, 8544, 9742, 9733,
	 9734, 945 };

	/**
	 * For example, uppercase 'A' (65) falls in no group, so it returns false.
	 */
	public static boolean isSavedKey(int keycode) {
		boolean valid = true;

		if (isNumber(keycode) || isAlphabet(keycode)) {
			Log.i("ValidateTPlusKey", "keycode:" + keycode + " char:"
					+ (char) keycode + " AlphaNumeric true");
		} else if (isLatinKey(keycode)) {
			Log.i("ValidateTPlusKey", "keycode:" + keycode + " char:"
					+ (char) keycode + " LatinKey true");
		} else if (isLatinSpecialKey(keycode)) {
			Log.i("ValidateTPlusKey", "keycode:" + keycode + " char:"
					+ (char) keycode + " LatinSpecialKey true");
		} else {
			Log.i("ValidateTPlusKey", "keycode:" + keycode + " char:"
					+ (char) keycode + " false");
			valid = false;
		}

		return valid;
	}

	private static boolean isLatinSpecialKey(int keycode) {
		boolean found = false;
		int i = 0;

		// Linear scan that stops at the first match; an empty array would give false.
		while (!found && i < latinspecial_keys.length) {
			if (keycode == latinspecial_keys[i]) {
				found = true;
			}

			i++;

		}

		return found;
	}

	private static boolean isLatinKey(int keycode) {
		boolean found = false;
		int i = 0;

		while (!found && i < latinkeys.length) {
			if (keycode == latinkeys[i]) {
				found = true;
			}

			i++;

		}

		return found;
	}

	private static boolean isAlphabet(int keycode) {
		return (97 <= keycode && keycode <= 122);
	}

	private static boolean isNumber(int keycode) {
		return (48 <= keycode && keycode <= 57);
	}
}
