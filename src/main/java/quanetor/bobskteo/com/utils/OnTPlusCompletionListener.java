/*
 * Single-method callback, with no arguments or result, for signalling that input has been
 * completed.
 */
package quanetor.bobskteo.com.utils;

public interface OnTPlusCompletionListener {
	void onInputCompleted();
}
