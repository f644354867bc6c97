/*
 * Runs the on-screen keyboard as an Android input method. onInitializeInterface builds the three
 * keyboards, onCreateInputView shows one, and onStartInputView returns to the unshifted letters
 * each time a field starts. Key presses arrive at onKey, which commits text through the current
 * InputConnection, switches or shifts keyboards, performs the field's enter action or opens a
 * screen. The T+ and Tr keys set a flag that hands the very next key, whatever it is, to the
 * stored-text lookup. The static premium, progress and license flags are changed by other screens
 * in the process through the static setters.
 */
package quanetor.bobskteo.com;

import quanetor.bobskteo.com.help.QuaneTorSettings;
import quanetor.bobskteo.com.models.KeyCodes;
import quanetor.bobskteo.com.models.KeyboardTypes;
import quanetor.bobskteo.com.models.TMap;
import quanetor.bobskteo.com.tplus.TPlusCreator;
import quanetor.bobskteo.com.tplus.TPlusDialog;
import quanetor.bobskteo.com.tplus.TPlusManager;
import quanetor.bobskteo.com.utils.LicenseCheck;
import quanetor.bobskteo.com.utils.OnTPlusCompletionListener;
import quanetor.bobskteo.com.utils.ValidateTPlusKey;

import android.content.Intent;
import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

/**
 * The input method: shows the LatinKeyboardView with the ALPHABET, SYMBOLS or ACCENTS keyboard,
 * types what its keys say, and runs the T+ and Tr keys, each of which arms the next key.
 */
public class QuaneTor extends InputMethodService implements KeyboardView.OnKeyboardActionListener,
		ABKeyboardContextProvider, OnTPlusCompletionListener {

	private static final String TAG = "QuaneTor";
	/**
	 * Static, so a purchase that QuaneTorHelp or BuyPopUp reports through setmIsPremium is seen
	 * here without a restart; onCreate reloads it from the "mIsPremium" preference.
	 */
	private static boolean mIsPremium = false;
	private static boolean tplusInProgress = false;
	private static boolean licenseValid = false;

	/**
	 * Filled in onInitializeInterface and keyed by the KeyboardTypes constants, so showKeyboard
	 * with any other string would hand the view a null keyboard.
	 */
	private final Map<String, LatinKeyboard> keyboards = new HashMap<String, LatinKeyboard>();
	private LatinKeyboardView mInputView;
	private String currentKeyboardType = KeyboardTypes.QWERTY;
	// the next key gets a T+ text (tplusArmed) or types its T+ text (trArmed)
	private boolean tplusArmed = false;
	/**
	 * At most one of the two flags is ever set, because each is set only in the switch of onKey,
	 * which is reached only when both are clear.
	 */
	private boolean trArmed = false;

	@Override
	public void onCreate() {
		super.onCreate();
		mIsPremium = getSharedPreferences().getBoolean("mIsPremium", false);
		Log.i(TAG + ".onCreate", "isPremium:" + mIsPremium);
		// Opens the LicenseCheck screen every time the service is created.
		startScreen(LicenseCheck.class);
	}

	@Override
	public void onInitializeInterface() {
		// Android calls this before onCreateInputView, which needs the map already filled.
		keyboards.put(KeyboardTypes.QWERTY, new LatinKeyboard(this, R.xml.qwerty));
		keyboards.put(KeyboardTypes.SYMBOL, new LatinKeyboard(this, R.xml.symbols));
		keyboards.put(KeyboardTypes.SYMBOL_SHIFT, new LatinKeyboard(this, R.xml.accents));
	}

	@Override
	public View onCreateInputView() {
		mInputView = (LatinKeyboardView) getLayoutInflater().inflate(R.layout.input, null);
		mInputView.setOnKeyboardActionListener(this);
		mInputView.setKeyboard(keyboards.get(currentKeyboardType));
		return mInputView;
	}

	@Override
	public void onStartInputView(EditorInfo info, boolean restarting) {
		super.onStartInputView(info, restarting);
		for (LatinKeyboard keyboard : keyboards.values()) {
			// Lets each keyboard label its enter key with the field's action, as the "Go" label
			// checked in KeyboardTest shows.
			keyboard.setImeOptions(getResources(), info.imeOptions);
		}
		// Each new field starts on the letters with shift off, whatever was showing before.
		showKeyboard(KeyboardTypes.QWERTY);
		mInputView.setShifted(false);
	}

	private void showKeyboard(String keyboardType) {
		Log.i(TAG + ".showKeyboard", "keyboardType:" + keyboardType);
		// Kept so that SHIFT knows which keyboard is showing and T+ texts are created with the
		// right keyboard type.
		currentKeyboardType = keyboardType;
		mInputView.setKeyboard(keyboards.get(keyboardType));
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		Log.i(TAG + ".onKey", "primaryCode:" + primaryCode + " keyboardType:" + currentKeyboardType);
		// The flag is cleared before use, so only one key is consumed; even DELETE or a mode key
		// then goes to the T+ lookup instead of doing its own action.
		if (tplusArmed) {
			tplusArmed = false;
			editTPlus(primaryCode);
			return;
		}
		if (trArmed) {
			trArmed = false;
			typeTPlus(primaryCode);
			return;
		}
		switch (primaryCode) {
		case KeyCodes.DELETE:
			deleteLastCharactersFromInput(1);
			break;
		case KeyCodes.SHIFT:
			// On the letters, shift only toggles case; on the symbol keyboards it swaps SYMBOL and
			// SYMBOL_SHIFT, so SYMBOL_SHIFT goes back to SYMBOL.
			if (currentKeyboardType.equals(KeyboardTypes.QWERTY)) {
				mInputView.setShifted(!mInputView.isShifted());
			} else {
				showKeyboard(currentKeyboardType.equals(KeyboardTypes.SYMBOL) ? KeyboardTypes.SYMBOL_SHIFT
						: KeyboardTypes.SYMBOL);
			}
			break;
		case KeyCodes.MODE_SYMBOLS:
			showKeyboard(KeyboardTypes.SYMBOL);
			break;
		case KeyCodes.MODE_ALPHABET:
			showKeyboard(KeyboardTypes.QWERTY);
			break;
		case KeyCodes.ENTER:
			handleEnter();
			break;
		case KeyCodes.CANCEL:
			requestHideSelf(0);
			break;
		case KeyCodes.SETTINGS:
			startScreen(QuaneTorSettings.class);
			break;
		case KeyCodes.TPLUS_MANAGER:
			startScreen(TPlusManager.class);
			break;
		case KeyCodes.TPLUS_KEY:
			tplusArmed = true;
			break;
		case KeyCodes.TR_KEY:
			trArmed = true;
			break;
		default:
			// Non-positive codes not matched above type nothing.
			if (primaryCode > 0) {
				if (mInputView.isShifted()) {
					primaryCode = Character.toUpperCase(primaryCode);
					// Shift is one-shot: it is released after any typed character, so 'h', SHIFT,
					// 'i', 'o' gives "hIo".
					mInputView.setShifted(false);
				}
				appendCharactersToInput(String.valueOf((char) primaryCode));
			}
			break;
		}
	}

	/**
	 * Performs the field's action when the enter key shows one (see LatinKeyboard.setImeOptions),
	 * else types a new line.
	 */
	private void handleEnter() {
		// Keeping IME_FLAG_NO_ENTER_ACTION in the mask means a field with that flag never equals
		// one of the four actions and gets a new line. For example, IME_ACTION_GO alone is
		// performed, while GO plus the flag types "\n", as do Done and every other action.
		int action = getCurrentInputEditorInfo().imeOptions
				& (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
		if (action == EditorInfo.IME_ACTION_GO || action == EditorInfo.IME_ACTION_NEXT
				|| action == EditorInfo.IME_ACTION_SEARCH || action == EditorInfo.IME_ACTION_SEND) {
			getCurrentInputConnection().performEditorAction(action);
		} else {
			appendCharactersToInput("\n");
		}
	}

	private void editTPlus(int primaryCode) {
		if (ValidateTPlusKey.isSavedKey(primaryCode)) {
			// The in-progress mark and the listener are set before the dialog opens, so that
			// onInputCompleted can clear the flags when the dialog ends.
			setTplusInProgress(true);
			TPlusDialog.setOnTPlusCompletionListener(this);
			TPlusCreator.createDialog(this, String.valueOf((char) primaryCode), null, currentKeyboardType);
		} else {
			// A key that ValidateTPlusKey rejects only shows a toast; the T+ flag is already
			// cleared.
			showToastMessage(R.string.tplus_key_invalid, false);
		}
	}

	private void typeTPlus(int primaryCode) {
		TMap tmap = TPlusCreator.checkKeyExist(this, String.valueOf((char) primaryCode));
		if (tmap != null) {
			appendCharactersToInput(tmap.getValue());
		} else {
			showToastMessage(R.string.tr_key_empty, false);
		}
	}

	private void startScreen(Class<?> screen) {
		Intent intent = new Intent(this, screen);
		// Android requires this flag when a non-activity context, such as this service, starts an
		// activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public void onInputCompleted() {
		Log.i(TAG + ".onInputCompleted", "T+ input completed");
		// Clearing both flags lets the next key after the dialog type normally.
		tplusArmed = false;
		trArmed = false;
	}

	@Override
	public void performLengthyOperation(int msg_id, Runnable runnable) {
		showToastMessage(msg_id, false);
		// The runnable runs off the main thread, so it must not touch views directly.
		new Thread(runnable).start();
	}

	@Override
	public void showToastMessage(int msg_id, boolean isLong) {
		Toast.makeText(this, msg_id, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	@Override
	public SharedPreferences getSharedPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(this);
	}

	@Override
	public void appendCharactersToInput(CharSequence text) {
		InputConnection ic = getCurrentInputConnection();
		// With no field bound there is no connection, and the text is dropped.
		if (ic != null) {
			// The value 1 places the cursor just after the committed text.
			ic.commitText(text, 1);
		}
	}

	@Override
	public void deleteLastCharactersFromInput(int i) {
		InputConnection ic = getCurrentInputConnection();
		if (ic != null) {
			// Deletes i characters before the cursor and none after it.
			ic.deleteSurroundingText(i, 0);
		}
	}

	@Override
	public void onText(CharSequence text) {
		// Text from keys that output a whole string is committed as it is, without the shift
		// handling in onKey.
		appendCharactersToInput(text);
	}

	@Override
	public void onPress(int primaryCode) {
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeUp() {
	}

	public static void setmIsPremium(boolean isPremium) {
		mIsPremium = isPremium;
	}

	public static boolean ismIsPremium() {
		return mIsPremium;
	}

	public static void setTplusInProgress(boolean inProgress) {
		Log.i(TAG + ".setTplusInProgress", "inProgress:" + inProgress);
		tplusInProgress = inProgress;
	}

	public static void setLicenseValid(boolean valid) {
		Log.i(TAG + ".setLicenseValid", "valid:" + valid);
		licenseValid = valid;
	}
}
