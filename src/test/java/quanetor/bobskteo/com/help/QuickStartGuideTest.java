/*
 * Drives the quick start guide, which the package's launch intent opens, first as a lite user and
 * then through the premium path. The launch, title and click helpers open the guide, read its
 * title, and press a labelled button; click returns the intent that button started. The first test
 * checks where each button leads. The second pauses the main looper to see the guide before the
 * billing answers arrive, then lets them run and checks that the guide falls back to lite and that
 * an upgrade ends unpaid.
 */
package quanetor.bobskteo.com.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import quanetor.bobskteo.com.QuaneTor;
import quanetor.bobskteo.com.R;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
public class QuickStartGuideTest {

	private Application app;

	@Before
	public void startLite() {
		app = RuntimeEnvironment.getApplication();
		// Premium is set through a static call on the keyboard service class, so each test resets
		// it to lite before any activity reads it.
		QuaneTor.setmIsPremium(false);
	}

	private QuickStartGuide launch() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails early if the launcher entry stops pointing at the guide, instead of testing a
		// screen that is not opened first.
		assertEquals(QuickStartGuide.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(QuickStartGuide.class, launcher).setup().get();
	}

	private String title(QuickStartGuide guide) {
		return ((TextView) guide.findViewById(R.id.titleTxt)).getText().toString();
	}

	private Intent click(QuickStartGuide guide, int label) {
		// Buttons are searched only among the children of the upgrade button's parent, so a
		// labelled button elsewhere ends in the AssertionError below.
		ViewGroup buttons = (ViewGroup) guide.findViewById(R.id.upgradePremiumBtn).getParent();
		for (int i = 0; i < buttons.getChildCount(); i++) {
			View child = buttons.getChildAt(i);
			if (child instanceof Button && ((Button) child).getText().toString().equals(app.getString(label))) {
				child.performClick();
				return shadowOf(app).getNextStartedActivity();
			}
		}
		throw new AssertionError("no button " + app.getString(label));
	}

	@Test
	public void showsTheGuideAndEachButtonOpensItsScreen() {
		QuickStartGuide guide = launch();
		assertEquals(app.getString(R.string.quanetor_lite), title(guide));
		Spanned navGuide = (Spanned) ((TextView) guide.findViewById(R.id.settingNavGuideTxt)).getText();
		// The navigation text must be a Spanned carrying two ImageSpans; plain text would fail the
		// cast.
		assertEquals(2, navGuide.getSpans(0, navGuide.length(), ImageSpan.class).length);
		assertTrue(guide.findViewById(R.id.upgradePremiumBtn).isEnabled());

		assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, click(guide, R.string.enable_keyboard).getAction());
		assertEquals(QuaneTorSettings.class.getName(), click(guide, R.string.settings).getComponent().getClassName());
		assertEquals("market://details?id=" + app.getString(R.string.hero51lite_package_name),
				click(guide, R.string.get_hero51).getDataString());
		assertEquals(TypeTestActivity.class.getName(), click(guide, R.string.try_typing).getComponent().getClassName());
		// Once an app can handle a plain-text send, the same try-typing button starts an
		// ACTION_SEND intent instead of the type test screen.
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		ResolveInfo messaging = new ResolveInfo();
		messaging.activityInfo = new android.content.pm.ActivityInfo();
		messaging.activityInfo.packageName = "messaging";
		messaging.activityInfo.name = "messaging.Compose";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, messaging);
		assertEquals(Intent.ACTION_SEND, click(guide, R.string.try_typing).getAction());
		click(guide, R.string.close);
		assertTrue(guide.isFinishing());
	}

	@Test
	public void theUpgradeWaitsForTheInventoryAndEndsUnpaid() {
		// Storing the premium flag first makes the guide open as premium; the empty inventory,
		// answered later on the main looper, must then clear it.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("mIsPremium", true).commit();
		// Pausing keeps the billing helper's posted setup and inventory answers queued, so the
		// checks below see the guide before they run.
		ShadowLooper.pauseMainLooper();
		QuickStartGuide guide = Robolectric.buildActivity(QuickStartGuide.class).create().get();
		assertEquals(app.getString(R.string.quanetor_premium), title(guide));
		assertEquals(View.GONE, guide.findViewById(R.id.upgradePremiumBtn).getVisibility());
		assertFalse(guide.findViewById(R.id.upgradePremiumBtn).isEnabled());

		// Running the queue delivers setup and the empty inventory, which turns the title back to
		// lite, writes false to the flag and shows the upgrade button.
		ShadowLooper.idleMainLooper();
		assertEquals(app.getString(R.string.quanetor_lite), title(guide));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("mIsPremium", true));
		View upgrade = guide.findViewById(R.id.upgradePremiumBtn);
		assertEquals(View.VISIBLE, upgrade.getVisibility());
		upgrade.performClick();
		// The "Unpaid" toast is shown by launchPurchaseFlow itself; idling delivers the failed
		// result, after which premium must still be off.
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unpaid"));
		assertFalse(QuaneTor.ismIsPremium());
	}
}
