package quanetor.bobskteo.com.db;

/**
 * Uri codes for the TMap table.
 */
public class UriCodes {
	
	/**
	 * Codes for matching content URIs.
	 * They MUST be DIFFERENT NUMBERS
	 */
	public static final int TMAPS = 1;
	/**
	 * Each code must differ, since the matched code is what selects how a URI is handled.
	 */
	public static final int TMAP_ID = 2;

}
