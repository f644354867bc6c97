/*
 * Drives TPlus and Tr through key codes sent to the keyboard service bound to the type test field.
 * Code -222 followed by a key opens TPlusDialog to store text for that key, and -221 followed by a
 * key types the stored text into the field. tplus and save drive the dialog, and warning reads the
 * warning line only while it is visible. The tests cover saving and overwriting, keys that cannot
 * be saved, and the lite limit that leads to BuyPopUp, whose purchase the billing helper answers
 * as a failure.
 */
package quanetor.bobskteo.com.tplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import quanetor.bobskteo.com.Host;
import quanetor.bobskteo.com.QuaneTor;
import quanetor.bobskteo.com.R;
import quanetor.bobskteo.com.db.StoredRows;
import quanetor.bobskteo.com.db.TPlusDataSource;
import quanetor.bobskteo.com.help.TypeTestActivity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TPlusTest {

	private Application app;
	private EditText field;
	private QuaneTor service;

	@Before
	public void bindKeyboard() throws Exception {
		// Premium is static, so each test starts as lite.
		QuaneTor.setmIsPremium(false);
		app = RuntimeEnvironment.getApplication();
		field = (EditText) Robolectric.setupActivity(TypeTestActivity.class).findViewById(R.id.typeTestTxt);
		service = Host.bindKeyboard(field);
		// Clears activities started while binding, so tplus reads the dialog's intent and not an
		// earlier one.
		shadowOf(app).clearNextStartedActivities();
	}

	private void tap(int... codes) {
		for (int code : codes) {
			service.onKey(code, null);
		}
	}

	private TPlusDialog tplus(int code) {
		tap(-222, code);
		return Robolectric.buildActivity(TPlusDialog.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	private void save(TPlusDialog dialog, String text) {
		((EditText) dialog.findViewById(R.id.inputTxt)).setText(text);
		dialog.findViewById(R.id.saveBtn).performClick();
	}

	private String warning(TPlusDialog dialog) {
		TextView warning = (TextView) dialog.findViewById(R.id.warningTxt);
		// A hidden warning reads as "", so an empty result means nothing is shown, whatever text
		// the view holds.
		return warning.getVisibility() == View.VISIBLE ? warning.getText().toString() : "";
	}

	@Test
	public void tplusStoresAKeysTextEditsItAndTrTypesIt() {
		TPlusDialog dialog = tplus('a');
		assertEquals("", warning(dialog));
		// Saving empty text shows input_empty; the following save with text finishes the dialog.
		save(dialog, "");
		assertEquals(app.getString(R.string.input_empty), warning(dialog));
		save(dialog, "hello");
		assertTrue(dialog.isFinishing());
		// The key is recorded under ALPHABET, the keyboard showing when the dialog opened.
		assertEquals("ALPHABET", TPlusCreator.checkKeyExist(app, "a").getKeyboardType());

		dialog = tplus('a');
		// Reopening an existing key warns data_exist. Saving again replaces the text, so the data
		// source still counts one row and Tr types the new text.
		assertEquals(app.getString(R.string.data_exist), warning(dialog));
		save(dialog, "hello world");
		tap(-221, 'a');
		assertEquals("hello world", field.getText().toString());
		TPlusDataSource rows = new TPlusDataSource(app);
		rows.open();
		assertEquals(1, rows.count());
		rows.close();
	}

	@Test
	public void onlySavableKeysTakeATextOfTheShowingKeyboard() {
		// -5 cannot take a text, so only a toast results; Tr on b with nothing stored shows
		// tr_key_empty and leaves the field empty.
		tap(-222, -5);
		assertEquals(app.getString(R.string.tplus_key_invalid), ShadowToast.getTextOfLatestToast());
		tap(-221, 'b');
		assertEquals(app.getString(R.string.tr_key_empty), ShadowToast.getTextOfLatestToast());
		assertEquals("", field.getText().toString());

		// After -2, the dialog for '1' carries keyboard_type SYMBOLS; cancelling finishes it
		// without storing, so checkKeyExist returns null.
		tap(-2);
		TPlusDialog dialog = tplus('1');
		assertEquals("SYMBOLS", dialog.getIntent().getStringExtra("keyboard_type"));
		dialog.findViewById(R.id.cancelBtn).performClick();
		assertTrue(dialog.isFinishing());
		assertNull(TPlusCreator.checkKeyExist(app, "1"));
	}

	@Test
	public void aLiteUserWithFiveTextsIsOfferedTheUpgradeWhichStaysUnpaid() {
		StoredRows.store("ALPHABET", "a", "ant", "b", "bee", "c", "cat", "d", "dog", "e", "eel");
		tplus('a');

		tap(-222, 'f');
		// With five texts stored for a lite user, the new key f starts BuyPopUp rather than
		// TPlusDialog.
		Intent buy = shadowOf(app).getNextStartedActivity();
		assertEquals(BuyPopUp.class.getName(), buy.getComponent().getClassName());
		BuyPopUp popup = Robolectric.buildActivity(BuyPopUp.class, buy).setup().get();
		// Idling delivers the billing setup and inventory answers posted on the main looper, after
		// which the upgrade button is enabled.
		ShadowLooper.idleMainLooper();
		View upgrade = popup.findViewById(R.id.upgradePremiumBtn);
		assertTrue(upgrade.isEnabled());
		upgrade.performClick();
		// The purchase result also arrives through the main looper. Its "Unpaid" message lands in
		// messageTxt, premium stays off and the popup stays open.
		ShadowLooper.idleMainLooper();
		String unpaid = ((TextView) popup.findViewById(R.id.messageTxt)).getText().toString();
		assertTrue(unpaid, unpaid.startsWith("Unpaid"));
		assertFalse(QuaneTor.ismIsPremium());
		assertFalse(popup.isFinishing());

		QuaneTor.setmIsPremium(true);
		tplus('f');
	}
}
