/*
 * Three layout names; QWERTY's value is "ALPHABET" and SYMBOL_SHIFT's is "ACCENTS".
 */
package quanetor.bobskteo.com.models;

public class KeyboardTypes {

	public static final String QWERTY = "ALPHABET";
	public static final String SYMBOL = "SYMBOLS";
	public static final String SYMBOL_SHIFT = "ACCENTS";
}
