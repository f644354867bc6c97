/*
 * Runs the licence check that the keyboard service starts when it is set up, against a
 * LicenseChecker whose checkAccess answers dontAllow(NOT_LICENSED). Setup pauses the main looper
 * and only creates the activity, so its answers stay queued until a test idles the looper; status
 * reads the status line. One test follows the refusal to the buy-or-quit dialog. The other calls
 * the activity's callback directly with an error code, checks the name shown, and checks the
 * fallback for an unknown code.
 */
package quanetor.bobskteo.com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import quanetor.bobskteo.com.QuaneTor;
import quanetor.bobskteo.com.R;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.vending.licensing.LicenseCheckerCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LicenseCheckTest {

	private Application app;
	private ActivityController<LicenseCheck> check;

	@Before
	public void createTheKeyboardService() {
		app = RuntimeEnvironment.getApplication();
		// Starts from a valid licence so the refusal can be seen turning the static flag to false.
		QuaneTor.setLicenseValid(true);
		// Paused before the service starts, so work posted to the main looper waits, including the
		// handling of the refusal, and the first status read still sees checking_license.
		ShadowLooper.pauseMainLooper();
		Robolectric.setupService(QuaneTor.class);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(LicenseCheck.class.getName(), started.getComponent().getClassName());
		check = Robolectric.buildActivity(LicenseCheck.class, started).create();
	}

	private String status() {
		return ((TextView) check.get().findViewById(R.id.status_text)).getText().toString();
	}

	@Test
	public void theServersRefusalIsShownAndOffersToBuyOrQuit() {
		assertEquals(app.getString(R.string.checking_license), status());
		ShadowLooper.idleMainLooper();
		assertEquals(app.getString(R.string.dont_allow), status());
		assertFalse((Boolean) ReflectionHelpers.getStaticField(QuaneTor.class, "licenseValid"));

		AlertDialog buy = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(app.getString(R.string.unlicensed_dialog_title), shadowOf(buy).getTitle());
		// The positive button opens the store page for the package through ACTION_VIEW and leaves
		// the activity open; only the negative button finishes it.
		buy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().endsWith("details?id=quanetor.bobskteo.com"));
		assertFalse(check.get().isFinishing());
		buy.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(check.get().isFinishing());
	}

	@Test
	public void anErrorShowsItsName() {
		ShadowLooper.idleMainLooper();
		LicenseCheckerCallback callback = ReflectionHelpers.getField(check.get(), "mLicenseCheckerCallback");
		// applicationError is called directly on the activity's callback, outside checkAccess; its
		// effect on the status still waits for the main looper.
		callback.applicationError(LicenseCheckerCallback.ERROR_MISSING_PERMISSION);
		ShadowLooper.idleMainLooper();
		assertEquals(app.getString(R.string.application_error, "ERROR_MISSING_PERMISSION"), status());
		// -1 is not one of the error codes 1 to 6, so it maps to UNKNOWN ERROR.
		assertEquals("UNKNOWN ERROR", check.get().getErrorFromCode(-1));
	}
}
