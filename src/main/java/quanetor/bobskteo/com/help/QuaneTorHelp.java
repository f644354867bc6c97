/*
 * Hosts the help page in a WebView whose script reaches Java through the "Android" bridge. The
 * bridge's button click comes back to onHelpBtnClick, which starts the premium purchase with an
 * IabHelper. The purchase result returns through onActivityResult to mPurchaseFinishedListener,
 * which sets the shared premium flag for a verified premium purchase and then tells the static
 * purchaseListener. The helper is set up in onCreate and disposed in onDestroy.
 */
package quanetor.bobskteo.com.help;

import quanetor.bobskteo.com.QuaneTor;
import quanetor.bobskteo.com.inappbilling.util.IabHelper;
import quanetor.bobskteo.com.inappbilling.util.IabResult;
import quanetor.bobskteo.com.inappbilling.util.Purchase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

/**
 * Shows the help page, whose upgrade button runs the premium purchase through the page's
 * MyWebAppInterface; the result goes to the listener set with setPurchaseListener.
 */
public class QuaneTorHelp extends Activity implements HelpBtnClickListener {

	private static final String TAG = "QuaneTorHelp";
	private static final int RC_REQUEST = 10001;
	/**
	 * Static, so it stays set across instances until it is replaced; it is told about every
	 * finished purchase, failed ones included.
	 */
	private static InAppPurchaseListener purchaseListener;
	private IabHelper mHelper;

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.i(TAG + ".onIabPurchaseFinished", "result:" + result + " purchase:" + purchase);
			// Premium is set only when all three hold: a successful result, a payload that
			// QuickStartGuide accepts, and the premium SKU.
			if (result.isSuccess() && QuickStartGuide.verifyDeveloperPayload(purchase)
					&& purchase.getSku().equals(QuickStartGuide.SKU_PREMIUM)) {
				QuaneTor.setmIsPremium(true);
			}
			if (purchaseListener != null) {
				purchaseListener.onPurchaseFinished(result, purchase);
			}
		}
	};

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		// The page's script must run in order to call Android.upgradeToPremium(), which
		// QuaneTorHelpTest checks for.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new MyWebAppInterface(this), "Android");
		// The bridge's click listener is static, so the help screen created most recently receives
		// the clicks.
		MyWebAppInterface.setBtnClickListener(this);
		setContentView(webView);
		webView.loadUrl("file:///android_asset/help.html");

		mHelper = new IabHelper(this, QuickStartGuide.base64EncodedPublicKey);
		// Setup finishes asynchronously; its result is only logged, and nothing here waits for it.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.i(TAG + ".onIabSetupFinished", "result:" + result);
			}
		});
	}

	@Override
	public void onHelpBtnClick(View view) {
		Log.i(TAG + ".onHelpBtnClick", "launching purchase flow for upgrade");
		mHelper.launchPurchaseFlow(this, QuickStartGuide.SKU_PREMIUM, RC_REQUEST, mPurchaseFinishedListener, "");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The purchase result is offered to the helper first; only results it does not handle
		// reach the default handling.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		mHelper.dispose();
		super.onDestroy();
	}

	public static void setPurchaseListener(InAppPurchaseListener listener) {
		purchaseListener = listener;
	}
}
