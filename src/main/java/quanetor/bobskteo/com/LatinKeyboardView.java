package quanetor.bobskteo.com;

import quanetor.bobskteo.com.models.KeyCodes;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public class LatinKeyboardView extends KeyboardView {
	static final int KEYCODE_OPTIONS = -100;
	/**
	 * Kept here for the input method picker and its fallback toast.
	 */
	Context context; // it is already defined in the super class but is private!

	public LatinKeyboardView(Context context, AttributeSet attrs) {

		super(context, attrs);
		this.context = context;

	}

	public LatinKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/*
	invalidate all keys and calls the view's onDraw(Canvas) method to 
	request that the view be redrawn (the process is asynchronous).*/ 
	@Override
	public boolean setShifted(boolean shifted) { 
		// Shift state is kept in the keyboard; this call also triggers a redraw of the keys.
		return super.setShifted(shifted);
	}

	/*
	 * Overriding to implement different actions for the long press of various keys.
	 */

	@Override
	protected boolean onLongPress(Keyboard.Key popupKey) {
		boolean result;

		// Long press of -3 is sent to the listener as KEYCODE_OPTIONS, as if that key were tapped.
		// Requires a listener to be set.
		if (popupKey.codes[0] == KeyCodes.CANCEL) {
			getOnKeyboardActionListener().onKey(KEYCODE_OPTIONS, null);
			result = true;
		} else if (popupKey.codes[0] == 295) {
			getOnKeyboardActionListener().onKey(294, null);
			result = true;

		} else if (popupKey.codes[0] == Keyboard.KEYCODE_MODE_CHANGE
				|| popupKey.codes[0] == KeyCodes.MODE_ALPHABET) {
			showInputMethodPicker();
			result = true;

		} else {
			// Other keys keep the default long-press behaviour.
			result = super.onLongPress(popupKey);
		}

		return result;
	}

	/*
	 * Logs when the keyboard's width differs from the view's width.
	 * @see android.inputmethodservice.KeyboardView#setKeyboard(android.inputmethodservice.Keyboard)
	 */
	@Override
	public void setKeyboard(Keyboard keyboard) {
		Log.i("LatinKeyboard", "this.getMinWidth() is " +keyboard.getMinWidth());
		// A width mismatch is only logged; the keyboard is set regardless. Before layout
		// getWidth() is 0, so the first set usually logs.
		if (keyboard != null && keyboard.getMinWidth() != getWidth()) {
			Log.i("setKeyboard", "NOTE: The SET keyboard has the wrong width! Keyboard width: "
					+ keyboard.getMinWidth() + ", device width:" + getWidth());
		}

		super.setKeyboard(keyboard);
	} // END override of setKeyboard()

	private void showInputMethodPicker() {
		// The application context is used to look up the service; a toast reports when none is
		// returned.
		InputMethodManager imeManager = (InputMethodManager) context.getApplicationContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (imeManager != null) {
			imeManager.showInputMethodPicker();
		} else {
			Toast.makeText(context, "Failed to start imeManager", Toast.LENGTH_LONG).show();
		}
	}

}
