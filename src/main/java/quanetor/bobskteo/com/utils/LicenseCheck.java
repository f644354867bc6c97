package quanetor.bobskteo.com.utils;

import quanetor.bobskteo.com.QuaneTor;
import quanetor.bobskteo.com.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.google.android.vending.licensing.ServerManagedPolicy;

/**
 * Runs a license check on creation and reports the result on screen and through
 * QuaneTor.setLicenseValid; it finishes itself when access is allowed.
 */
public class LicenseCheck extends Activity {

	private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0 };

	private TextView mStatusText;
	private Handler mHandler;
	private LicenseCheckerCallback mLicenseCheckerCallback;
	private LicenseChecker mChecker;

	/**
	 * Key handed to LicenseChecker for verifying the signed licensing responses.
	 */
	String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";

	/**
	 * Each callback returns early while the activity is finishing, so a late result changes
	 * neither the screen nor the stored license flag.
	 */
	private class MyLicenseCheckerCallback implements LicenseCheckerCallback {

		@Override
		public void allow(int policycode) {

			if (isFinishing()) {
				return;
			}
			displayResult(getString(R.string.allow));
			QuaneTor.setLicenseValid(true);
			finish();

		}

		@Override
		public void dontAllow(int policycode) {

			if (isFinishing()) {
				return;
			}
			displayResult(getString(R.string.dont_allow));
			QuaneTor.setLicenseValid(false);
			// A RETRY code leads to dialog id 1 (retry); any other denial code leads to id 0
			// (buy).
			displayDialog(policycode == Policy.RETRY);
		}

		@Override
		public void applicationError(int errorCode) {
			if (isFinishing()) {
				return;
			}
			// For example, ERROR_MISSING_PERMISSION is formatted by name into the
			// application_error string; no dialog is shown and the activity stays open.
			String result = String.format(
					getString(R.string.application_error),
					getErrorFromCode(errorCode));
			displayResult(result);
			QuaneTor.setLicenseValid(false);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
		setContentView(R.layout.activity_licensecheck);

		mStatusText = (TextView) findViewById(R.id.status_text);
		// Created in onCreate on the main thread, so the runnables posted to it run there.
		mHandler = new Handler();

		String deviceId = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		mLicenseCheckerCallback = new MyLicenseCheckerCallback();
		// Construct the LicenseChecker with a policy.
		mChecker = new LicenseChecker(this, new ServerManagedPolicy(this,
				new AESObfuscator(SALT, getPackageName(), deviceId)),
				BASE64_PUBLIC_KEY);

		doCheck();
	}

	/**
	 * Id 1 builds the retry dialog; any other id builds the buy dialog. The positive button either
	 * runs doCheck again or opens this package's store page, and the negative button finishes the
	 * activity.
	 */
	protected Dialog onCreateDialog(int id) {
		final boolean bRetry = id == 1;
		return new AlertDialog.Builder(this)
				.setTitle(R.string.unlicensed_dialog_title)
				.setMessage(
						bRetry ? R.string.unlicensed_dialog_retry_body
								: R.string.unlicensed_dialog_body)
				.setPositiveButton(
						bRetry ? R.string.retry_button : R.string.buy_button,
						new DialogInterface.OnClickListener() {
							boolean mRetry = bRetry;

							public void onClick(DialogInterface dialog,
									int which) {
								if (mRetry) {
									doCheck();
								} else {
									Intent marketIntent = new Intent(
											Intent.ACTION_VIEW, Uri
													.parse("http://market.android.com/details?id="
															+ getPackageName()));
									startActivity(marketIntent);
								}
							}
						}).setNegativeButton(R.string.quit_button, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).create();
	}

	/**
	 * Shows the spinner and "checking" text before the asynchronous check; displayResult or
	 * displayDialog hides the spinner again.
	 */
	private void doCheck() {
		setProgressBarIndeterminateVisibility(true);
		mStatusText.setText(R.string.checking_license);
		mChecker.checkAccess(mLicenseCheckerCallback);
	}

	/**
	 * Posted so the TextView and spinner are changed on the main thread.
	 */
	private void displayResult(final String result) {
		mHandler.post(new Runnable() {
			public void run() {
				mStatusText.setText(result);
				setProgressBarIndeterminateVisibility(false);
			}
		});
	}

	private void displayDialog(final boolean showRetry) {
		mHandler.post(new Runnable() {
			public void run() {
				setProgressBarIndeterminateVisibility(false);
				// showDialog builds each id through onCreateDialog once and then reuses that
				// dialog.
				showDialog(showRetry ? 1 : 0);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets the checker release its licensing service connection along with the activity.
		mChecker.onDestroy();
	}

	/**
	 * Returns the constant's name, used with %s in the error message; unlisted codes give "UNKNOWN
	 * ERROR".
	 */
	public Object getErrorFromCode(int errorCode) {
		String s;
		
		switch (errorCode) {
		case LicenseCheckerCallback.ERROR_CHECK_IN_PROGRESS:
			s = "ERROR_CHECK_IN_PROGRESS";
			break;
		case LicenseCheckerCallback.ERROR_INVALID_PACKAGE_NAME:
			s = "ERROR_INVALID_PACKAGE_NAME";
			break;
		case LicenseCheckerCallback.ERROR_INVALID_PUBLIC_KEY:
			s = "ERROR_INVALID_PUBLIC_KEY";
			break;
		case LicenseCheckerCallback.ERROR_MISSING_PERMISSION:
			s = "ERROR_MISSING_PERMISSION";
			break;
		case LicenseCheckerCallback.ERROR_NON_MATCHING_UID:
			s = "ERROR_NON_MATCHING_UID";
			break;
		case LicenseCheckerCallback.ERROR_NOT_MARKET_MANAGED:
			s = "ERROR_NOT_MARKET_MANAGED";
			break;

		default:
			s = "UNKNOWN ERROR";
			break;
		}

		return s;
	}
	
	/**
	 * Public with a View parameter, so a layout can name it as an onClick handler; it closes the
	 * activity without waiting for a result.
	 */
	public void iconOnClick(View v){
		finish();
	}
}
