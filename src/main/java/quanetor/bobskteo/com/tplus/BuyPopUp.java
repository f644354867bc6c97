/*
 * Offers the premium upgrade in a dialog-styled screen. The upgrade button stays disabled until
 * the billing helper's asynchronous setup succeeds. A click starts the purchase, and the result
 * returns through onActivityResult to mPurchaseFinishedListener. A verified premium purchase sets
 * the shared premium flag and closes the screen; any other result leaves it open and shows the
 * helper's message.
 */
package quanetor.bobskteo.com.tplus;

import quanetor.bobskteo.com.QuaneTor;
import quanetor.bobskteo.com.R;
import quanetor.bobskteo.com.help.QuickStartGuide;
import quanetor.bobskteo.com.inappbilling.util.IabHelper;
import quanetor.bobskteo.com.inappbilling.util.IabResult;
import quanetor.bobskteo.com.inappbilling.util.Purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * A dialog-styled activity shown when a lite user's free T+ texts are used up: it offers the
 * premium upgrade, shows how the purchase ended, or closes.
 */
public class BuyPopUp extends Activity {

	private static final String TAG = "BuyPopUp";
	private static final int RC_REQUEST = 10001;
	private IabHelper mHelper;

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.i(TAG + ".onIabPurchaseFinished", "result:" + result + " purchase:" + purchase);
			if (result.isSuccess() && QuickStartGuide.verifyDeveloperPayload(purchase)
					&& purchase.getSku().equals(QuickStartGuide.SKU_PREMIUM)) {
				QuaneTor.setmIsPremium(true);
				finish();
			} else {
				((TextView) findViewById(R.id.messageTxt)).setText(result.getMessage());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.buy_popup);
		// Disabled first so that no purchase can start before setup finishes; a failed setup
		// leaves the button disabled.
		findViewById(R.id.upgradePremiumBtn).setEnabled(false);

		mHelper = new IabHelper(this, QuickStartGuide.base64EncodedPublicKey);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.i(TAG + ".onIabSetupFinished", "result:" + result);
				findViewById(R.id.upgradePremiumBtn).setEnabled(result.isSuccess());
			}
		});
	}

	/**
	 * Public, with a single View parameter, which is the form a layout's onClick attribute needs.
	 */
	public void onUpgradeButtonClicked(View v) {
		Log.i(TAG + ".onUpgradeButtonClicked", "launching purchase flow for upgrade");
		mHelper.launchPurchaseFlow(this, QuickStartGuide.SKU_PREMIUM, RC_REQUEST, mPurchaseFinishedListener, "");
	}

	/**
	 * Has the same form, so a layout button can close the popup.
	 */
	public void finish(View view) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		mHelper.dispose();
		super.onDestroy();
	}
}
