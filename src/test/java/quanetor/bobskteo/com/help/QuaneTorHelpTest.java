/*
 * Drives the help screen's upgrade path. It finds the WebView and checks the loaded page and its
 * script call. It takes the "Android" bridge object from the shadow WebView and calls it as the
 * page would. It then ends a purchase by calling the activity's listener directly, and checks the
 * alert and the shared premium flag.
 */
package quanetor.bobskteo.com.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import quanetor.bobskteo.com.QuaneTor;
import quanetor.bobskteo.com.inappbilling.util.IabResult;
import quanetor.bobskteo.com.inappbilling.util.Purchase;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class QuaneTorHelpTest {

	private String alerted() {
		// The alert is shown through posted work, so the looper runs before the latest dialog is
		// read.
		ShadowLooper.idleMainLooper();
		return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
	}

	@Test
	public void thePageRunsTheUpgradeThroughItsBridgeAndAlertsTheResult() throws Exception {
		// The premium flag is static and outlives a single test, so it is reset before and after.
		QuaneTor.setmIsPremium(false);
		QuaneTorHelp help = Robolectric.setupActivity(QuaneTorHelp.class);
		WebView page = (WebView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		ShadowWebView shadowPage = shadowOf(page);
		assertEquals("file:///android_asset/help.html", shadowPage.getLastLoadedUrl());
		InputStream asset = help.getAssets().open("help.html");
		// The "\\A" delimiter makes Scanner return the whole asset as one token.
		assertTrue(new Scanner(asset).useDelimiter("\\A").next().contains("Android.upgradeToPremium()"));
		MyWebAppInterface bridge = (MyWebAppInterface) shadowPage.getJavascriptInterface("Android");

		bridge.showToast("hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		bridge.upgradeToPremium();
		// With no completed purchase, the alert reports it as unpaid, and premium stays off.
		assertTrue(alerted().startsWith("Unpaid"));
		assertFalse(QuaneTor.ismIsPremium());

		// This result and purchase pass all three checks in the listener, so premium becomes true
		// and the success alert appears.
		help.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "OK"), new Purchase("premium", ""));
		assertEquals("Congratulation! Thank you for upgrading to premium!", alerted());
		assertTrue(QuaneTor.ismIsPremium());
		QuaneTor.setmIsPremium(false);
	}
}
