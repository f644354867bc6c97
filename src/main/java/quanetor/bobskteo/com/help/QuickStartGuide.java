/*
 * Shows the keyboard's quick start screen and runs the in-app purchase of the premium upgrade.
 * onCreate first draws the title and upgrade button from the premium flag saved in default shared
 * preferences, then InAppSetup creates a billing helper. Its asynchronous setup, on success,
 * queries the inventory; the inventory listener sets QuaneTor's premium flag, saves it back to
 * preferences, and updates the button and title. Tapping upgrade launches the purchase flow, whose
 * result returns through onActivityResult to the helper and then to mPurchaseFinishedListener. The
 * helper sits in a static field that onDestroy disposes and nulls, and the listeners check that
 * field before acting.
 */
package quanetor.bobskteo.com.help;

import quanetor.bobskteo.com.QuaneTor;
import quanetor.bobskteo.com.R;
import quanetor.bobskteo.com.inappbilling.util.IabHelper;
import quanetor.bobskteo.com.inappbilling.util.IabResult;
import quanetor.bobskteo.com.inappbilling.util.Inventory;
import quanetor.bobskteo.com.inappbilling.util.Purchase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class QuickStartGuide extends Activity {

	private static final String TAG = "QuickStartGuide";

	// The helper object
	private static IabHelper mHelper;

	// SKU for our subscription (upgrade to premium)
	public static final String SKU_PREMIUM = "premium";

	// (arbitrary) request code for the purchase flow
	private static final int RC_REQUEST = 10001;

	/**
	 * Not read by InAppSetup, which declares a local variable of the same name.
	 */
	public static final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

	/**
	 * Purchase finished listener
	 */
	public static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// Static, so it touches no views or preferences: a successful purchase here sets only the
		// premium flag, and the title, button and saved preference change on the next inventory
		// query.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d("QuickStartGuide.OnIabPurchaseFinishedListener",
					"Purchase finished: " + result + ", purchase: " + purchase);

			// if we were disposed of in the meantime, quit.
			if (mHelper == null)
				return;

			// A failed flow leaves the premium flag as it was.
			if (result.isFailure()) {
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				return;
			}

			Log.d("QuickStartGuide.OnIabPurchaseFinishedListener",
					"Purchase successful.");

			// Only the premium SKU changes state; a purchase of any other SKU is logged as
			// successful and otherwise ignored.
			if (purchase.getSku().equals(SKU_PREMIUM)) {
				Log.d("QuickStartGuide.OnIabPurchaseFinishedListener",
						"Purchase is premium upgrade. Congratulating user.");
				QuaneTor.setmIsPremium(true);
			}
		}
	};

	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			Log.d("QuickStartGuide.QueryInventoryFinishedListener",
					"Query inventory finished.");

			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null)
				return;

			// Is it a failure?
			if (result.isFailure()) {
				return;
			}

			Log.d("QuickStartGuide.QueryInventoryFinishedListener",
					"Query inventory was successful.");

			// Do we have the premium upgrade?
			Purchase premiumPurchase = inventory.getPurchase(SKU_PREMIUM);
			// True only when the inventory holds a SKU_PREMIUM purchase that passes
			// verifyDeveloperPayload; a missing purchase resets the flag to false, overwriting an
			// earlier saved true.
			QuaneTor.setmIsPremium((premiumPurchase != null && verifyDeveloperPayload(premiumPurchase)));
			// Persisted so the next onCreate can draw the correct title and button before billing
			// setup finishes.
			savePreference();

			// The button stays disabled from onCreate until this successful query, so a purchase
			// cannot start before mHelper is set up; if setup or the query fails, it stays
			// disabled.
			Button upgradeBtn = (Button) findViewById(R.id.upgradePremiumBtn);
			upgradeBtn.setEnabled(true);
			setabKey_Title(QuaneTor.ismIsPremium());
			setUpgradeBtnVisibility(!QuaneTor.ismIsPremium());

			Log.d("QuickStartGuide.QueryInventoryFinishedListener",
					"User is " + (QuaneTor.ismIsPremium() ? "PREMIUM" : "NOT PREMIUM"));
			Log.d("QuickStartGuide.QueryInventoryFinishedListener",
					"Initial inventory query finished; enabling main UI.");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quick_start_guide);
		Button upgradeBtn = (Button) findViewById(R.id.upgradePremiumBtn);
		upgradeBtn.setEnabled(false);
		// Reads the value last written by savePreference, and defaults to not premium on first
		// run.
		boolean isPremium = PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("mIsPremium", false);
		Log.i("QuickStartGuide.onCreate", "isPremium:" + isPremium);
		setabKey_Title(isPremium);
		setUpgradeBtnVisibility(!isPremium);
		setSettingNavGuide();
		OnTouchOutside();
		// Runs after setContentView, so the views that the billing callbacks later update already
		// exist.
		InAppSetup();
	}

	private void setSettingNavGuide() {
		ImageSpan doneImg = new ImageSpan(this, R.drawable.sym_keyboard_done);
		ImageSpan settingImg = new ImageSpan(this, R.drawable.setting_icon);
		String guide1 = getString(R.string.quanetor_setting_nav_guide1);
		String guide2 = getString(R.string.quanetor_setting_nav_guide2);
		// The last four characters of each guide string are covered by an icon. For example, if
		// guide1 has 30 characters, the done icon spans indices 26 to 30, and the setting icon
		// spans the final four characters of the combined text. A guide string shorter than four
		// characters would give a negative start, which setSpan rejects.
		int imgPlaceHolderLen = 4;
		
		SpannableString navGuide = new SpannableString(guide1 + guide2);
		navGuide.setSpan(doneImg, guide1.length() - imgPlaceHolderLen, guide1.length(), 0);
		navGuide.setSpan(settingImg, guide1.length() + guide2.length() - imgPlaceHolderLen, guide1.length() + guide2.length(), 0);		
		
		TextView navGuideTxt = (TextView)findViewById(R.id.settingNavGuideTxt);
		navGuideTxt.setText(navGuide);
	}

	private void setabKey_Title(boolean isPremium) {
		String s = isPremium ? getString(R.string.quanetor_premium) : getString(R.string.quanetor_lite);
		((TextView) findViewById(R.id.titleTxt)).setText(s);
	}

	private void InAppSetup() {
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		// Create the helper, passing it our context and the public key to
		// verify signatures with
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		Log.d(TAG + ".InAppSetup", "Starting setup.");

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG + ".InAppSetup", "Setup finished.");

				if (!result.isSuccess()) {
					return;
				}

				// Have we been disposed of in the meantime? If so, quit.
				if (mHelper == null)
					return;

				// IAB is fully set up. Now, let's get an inventory of stuff we
				// own.
				Log.d(TAG + ".InAppSetup",
						"Setup successful. Querying inventory.");
				// The result arrives in mGotInventoryListener.
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
	}

	// Save Preference
	private void savePreference() {
		Log.i(TAG + ".savePreference", "isPremium:" + QuaneTor.ismIsPremium());
		SharedPreferences.Editor settingsEditor = PreferenceManager.getDefaultSharedPreferences(
				this).edit();
		settingsEditor.putBoolean("mIsPremium", QuaneTor.ismIsPremium());
		// commit writes to storage on the calling thread before returning.
		settingsEditor.commit();
	}

	protected void setUpgradeBtnVisibility(boolean visible) {
		Log.i(TAG + ".setUpgradeBtnVisibility", "visible:" + visible);
		Button upgradePremiumBtn = (Button) findViewById(R.id.upgradePremiumBtn);
		// GONE rather than INVISIBLE, so premium users see no empty space where the button was.
		upgradePremiumBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** Verifies the developer payload of a purchase. */
	public static boolean verifyDeveloperPayload(Purchase p) {
		p.getDeveloperPayload();

		// TODO: the developer payload is not checked; every purchase is
		// accepted.

		return true;
	}

	/**
	 * Bound as a click handler; it relies on mHelper being ready, which the button's disabled
	 * state ensures until the inventory has loaded.
	 */
	public void onUpgradeButtonClicked(View v) {
		Log.d("BuyPopUp",
				"Upgrade button clicked; launching purchase flow for upgrade.");

		// TODO: an empty developer payload is sent with the purchase.
		String payload = "";

		// RC_REQUEST is the request code that handleActivityResult later matches in
		// onActivityResult.
		mHelper.launchPurchaseFlow(this, SKU_PREMIUM, RC_REQUEST,
				mPurchaseFinishedListener, payload);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
				+ data);
		// Once onDestroy has nulled mHelper, the result is dropped and super is not called.
		if (mHelper != null) {
			// Pass on the activity result to the helper for handling
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				// not handled by the billing helper
				super.onActivityResult(requestCode, resultCode, data);
			} else {
				Log.d(TAG, "onActivityResult handled by IABUtil.");
			}
		}
	}

	public void gotoInputMethodSettings(View view) {
		startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
	}

	public void gotoQuaneTorSettings(View view) {
		Intent intent = new Intent(this, QuaneTorSettings.class);
		startActivity(intent);
	}

	public void showInputMethodPicker(View view) {
		InputMethodManager imm = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// If there is no input method manager, the user is sent to the system input method
		// settings instead.
		if (imm != null) {
			imm.showInputMethodPicker();
		} else {
			gotoInputMethodSettings(view);
			Toast.makeText(this, R.string.no_input_method_picker,
					Toast.LENGTH_SHORT).show();
		}
	}

	public void launchToType(View view) {
		Log.i("MainActivity.LaunchToType", "LaunchToType");
		// When no app accepts plain text, the thrown ActivityNotFoundException routes into the
		// same catch as any other failure, which opens the built-in TypeTestActivity.
		try {
			// Check if there is an app (e.g. messaging)
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, "quaneTor Typing Test");
			sendIntent.setType("text/plain");
			if (sendIntent.resolveActivity(getPackageManager()) == null) {
				throw new ActivityNotFoundException("no app takes the text");
			}
			startActivity(sendIntent);
		} catch (Exception e) {
			e.printStackTrace();
			Intent intent = new Intent(this, TypeTestActivity.class);
			// The new-task flag starts the fallback screen in its own task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	public void downloadHero51(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Needs an app that handles market: URIs to open the store page for the package named in
		// resources.
		intent.setData(Uri.parse("market://details?id="
				+ getString(R.string.hero51lite_package_name)));
		startActivity(intent);
	}

	public void finish(View view) {
		finish();
	}

	@SuppressLint("NewApi")
	private void OnTouchOutside() {
		Log.i("QuickStartGuide.OnTouchOutside", "Version:"
				+ android.os.Build.VERSION.SDK_INT + " name:"
				+ android.os.Build.VERSION.CODENAME);
		// setFinishOnTouchOutside exists only from API 11; on older versions this step is skipped.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// this line works on Honeycomb and up
			this.setFinishOnTouchOutside(false);
		}
	}

	@Override
	public void onBackPressed() {
		Log.i("QuickStartGuide.onBackPressed", "Version:"
				+ android.os.Build.VERSION.SDK_INT + " name:"
				+ android.os.Build.VERSION.CODENAME);

		// Do nothing!
	}

	@Override
	public void onDestroy() {
		Log.d(TAG + ".onDestroy", "Destroying helper.");
		// Nulling the static helper is what the billing listeners check, so they stop after
		// disposal.
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
		super.onDestroy();
	}
}
