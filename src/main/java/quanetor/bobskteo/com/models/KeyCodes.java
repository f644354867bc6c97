/*
 * Integer codes for keyboard keys, held only as constants. Negative values name special or action
 * keys, and zero marks a disabled placeholder key. Positive values such as ENTER, SPACE and the
 * KEYCODE_ letters share a number space with character codes. Every value is distinct, so code
 * that switches over these codes has no clashing cases.
 */
package quanetor.bobskteo.com.models;

public class KeyCodes {
		
	/**
	 * The layout merge and split actions sit at -111 and -110, next to each other and apart from
	 * the other action keys.
	 */
	public static final int MERGE_LAYOUT = -111;
	public static final int SPLIT_LAYOUT = -110;
	
	public static final int DISABLED = 0; // for placeholder keys
	public static final int TPLUS_MANAGER = -7;
	public static final int CLIPBOARD = -12;
	
	public static final int QUICK_TEXT_POPUP = -102;
	public static final int SETTINGS = -100;
	
	public static final int MODE_SYMBOLS = -2; // switch number and symbols
	public static final int MODE_ALPHABET = -99;
	
	public static final int DONE = -4;		// finish entering current field
	public static final int CANCEL = -3; // cancel current field enter and go to 
											// previous activity
	public static final int SHIFT = -1;
	/**
	 * These three keys sit far below the other negative codes, so they cannot collide with the
	 * small negative action codes.
	 */
	public static final int TPLUS_KEY = -222;
	public static final int TR_KEY = -221;
	public static final int SMILEY_KEY = -1234;
	
	public static final int ALT = -6;
	public static final int TAB = 6;
	public static final int ENTER = 10;
	public static final int SPACE = 32;
	public static final int WWW = 64;

	public static final int CLEAR_INPUT = -13;
	
	public static final int QUICK_TEXT = -10; // "Quick Text" popup	
	public static final int CTRL = -11;
	public static final int DOMAIN = -9;
	public static final int DELETE = -5;   // delete before cursor
		
	// for up/down/left/right keys
	public static final int ARROW_LEFT = -20;
	public static final int ARROW_RIGHT = -21;
	public static final int ARROW_UP = -22;
	public static final int ARROW_DOWN = -23;
	
	/**
	 * Each value equals the Unicode code point of that lowercase letter, so it can be compared
	 * directly against a char, e.g. 'a' == 97.
	 */
	public static final int KEYCODE_a = 97;
	public static final int KEYCODE_e = 101;
	public static final int KEYCODE_i = 105;
	public static final int KEYCODE_o = 111;
	public static final int KEYCODE_s = 115;
	public static final int KEYCODE_r = 114;
	public static final int KEYCODE_t = 116;
	public static final int KEYCODE_u = 117;

	
}
