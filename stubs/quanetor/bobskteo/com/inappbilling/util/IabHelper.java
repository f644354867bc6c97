/*
 * Stand-in for the in-app billing helper and the store's billing service behind it, which no
 * package registry serves. Setup and the inventory query succeed with nothing owned; every purchase
 * answers unpaid (a failure response with its message, which the store's screen would show the
 * user). Nothing here makes anyone premium.
 */
package quanetor.bobskteo.com.inappbilling.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public class IabHelper {

	private static final String TAG = "IabHelper";
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDisposed = false;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public IabHelper(Context context, String base64PublicKey) {
		Log.i(TAG + ".IabHelper", "billing stand-in for " + context.getPackageName());
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		answer(new Runnable() {
			public void run() {
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		answer(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
						new Inventory());
			}
		});
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, String extraData) {
		final IabResult result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Unpaid: no payment was made for " + sku + ".");
		Toast.makeText(activity, result.getMessage(), Toast.LENGTH_LONG).show();
		answer(new Runnable() {
			public void run() {
				listener.onIabPurchaseFinished(result, null);
			}
		});
	}

	/** No purchase screen is ever started, so no activity result belongs to this helper. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
		mDisposed = true;
	}

	/** Answers later on the main thread, as the billing service does; not once disposed. */
	private void answer(final Runnable callback) {
		mHandler.post(new Runnable() {
			public void run() {
				if (!mDisposed) {
					callback.run();
				}
			}
		});
	}
}
