package quanetor.bobskteo.com;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Provides access to resources and functions of the keyboard service context.
 */
public interface ABKeyboardContextProvider {

	public void performLengthyOperation(int msg_id, Runnable runnable);
	
	public void showToastMessage(int msg_id, boolean isLong);
	
	public Context getApplicationContext();
	
	public SharedPreferences getSharedPreferences();

	public void appendCharactersToInput(CharSequence text);
	
	/**
	 * Removes characters from the end of the current input, where i is how many characters to
	 * remove.
	 */
	public void deleteLastCharactersFromInput(int i);

}
