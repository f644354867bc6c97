/*
 * Tests the keyboard service end to end under Robolectric. Each test binds a fresh QuaneTor to a
 * text field through Host, reads the private input view by reflection and presses keys by calling
 * onKey directly. It then checks the field's text, the keyboard showing, the keys' icons and
 * colors, and what the service asked of the system.
 */
package quanetor.bobskteo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import quanetor.bobskteo.com.help.QuaneTorSettings;
import quanetor.bobskteo.com.help.TypeTestActivity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

	private Activity activity;
	private EditText field;
	private QuaneTor service;
	private LatinKeyboardView view;

	@Before
	public void bindToTypingTest() throws Exception {
		activity = Robolectric.setupActivity(TypeTestActivity.class);
		field = (EditText) activity.findViewById(R.id.typeTestTxt);
		bind(field);
	}

	private void bind(EditText target) throws Exception {
		service = Host.bindKeyboard(target);
		view = ReflectionHelpers.getField(service, "mInputView");
		// The service's onCreate starts LicenseCheck; clearing the queue keeps that launch out of
		// later checks of the next started activity.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	/**
	 * Searches only the keyboard now showing, by each key's first code, so a test fails here if a
	 * keyboard switch did not happen.
	 */
	private Keyboard.Key key(int code) {
		for (Keyboard.Key key : view.getKeyboard().getKeys()) {
			if (key.codes[0] == code) {
				return key;
			}
		}
		throw new AssertionError("no key " + code + " on the showing keyboard");
	}

	private void tap(int... codes) {
		for (int code : codes) {
			// Passes null for keyCodes because onKey uses only the primary code.
			service.onKey(code, null);
		}
	}

	private int iconOf(int code) {
		// Compares the resource the icon was created from, not its pixels.
		return shadowOf(key(code).icon).getCreatedFromResId();
	}

	@Test
	public void typesLettersShiftedOnceDeletesAndSpaces() {
		assertEquals(R.drawable.sym_keyboard_shift, iconOf(-1));
		tap('h', -1);
		assertEquals(R.drawable.sym_keyboard_shift_on, iconOf(-1));
		// Traced: "h", then shift and "i" give "hI"; the space and "@" follow; "x" is removed by
		// -5; then "o"; and enter in a field with no action types "\n".
		tap('i', ' ', '@', 'x', -5, 'o', 10);
		assertEquals("hI @o\n", field.getText().toString());
		assertEquals(R.drawable.sym_keyboard_shift, iconOf(-1));
	}

	@Test
	public void switchesKeyboardsAndHandlesLongPresses() {
		tap(-2);
		key('1');
		assertTrue(view.onLongPress(key(-99)));
		tap(-1);
		// Shift on the symbol keyboard switches keyboards instead of case, landing on the one
		// named "ACCENTS".
		assertEquals("ACCENTS", ReflectionHelpers.getField(service, "currentKeyboardType"));
		assertTrue(view.onLongPress(key(295)));
		tap(295, -1);
		// Shift on the accents keyboard goes back to the keyboard that has '1'.
		key('1');
		tap(-99);
		assertTrue(view.onLongPress(key(-2)));
		tap('q');
		assertEquals("Ħħq", field.getText().toString());
	}

	@Test
	public void enterPerformsTheActionItShows() throws Exception {
		EditText goField = new EditText(activity);
		goField.setSingleLine();
		goField.setImeOptions(EditorInfo.IME_ACTION_GO);
		// A one-element array lets the anonymous listener record the action it received.
		final int[] performed = { 0 };
		goField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				performed[0] = actionId;
				return true;
			}
		});
		bind(goField);
		// The enter key shows the field's action, applied through setImeOptions in
		// onStartInputView.
		assertEquals("Go", key(10).label);
		tap(10);
		assertEquals(EditorInfo.IME_ACTION_GO, performed[0]);
		// The action replaces the new line, so the field stays empty.
		assertEquals("", goField.getText().toString());
	}

	@Test
	public void doneHidesTheKeyboardAndItsLongPressOpensTheSettings() {
		tap(-3);
		assertTrue(Host.systemCalls.contains("hideMySoftInput"));
		assertTrue(view.onLongPress(key(-3)));
		assertEquals(QuaneTorSettings.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void keysAreStyledByTheirRole() {
		int[] codes = { 'q', -5, 'a', -221, -222 };
		// Each color is the one expected for the code at the same index.
		int[] colors = { R.color.key_normal, R.color.key_function, R.color.key_action, R.color.key_tr, R.color.key_tplus };
		// One state-list background serves all keys; setting a key's drawable state selects its
		// color.
		Drawable background = activity.getResources().getDrawable(R.drawable.key_background, null);
		for (int i = 0; i < codes.length; i++) {
			background.setState(key(codes[i]).getCurrentDrawableState());
			assertEquals(activity.getColor(colors[i]), ((ColorDrawable) background.getCurrent()).getColor());
		}
		Keyboard.Key tplus = key(-222);
		// Pressing adds the pressed state, which must select a color different from the T+ key's
		// resting one.
		tplus.onPressed();
		background.setState(tplus.getCurrentDrawableState());
		assertNotEquals(activity.getColor(R.color.key_tplus), ((ColorDrawable) background.getCurrent()).getColor());
	}
}
