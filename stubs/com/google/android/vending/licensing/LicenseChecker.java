/*
 * Stand-in for the store's licensing library and its licence server, which no package registry
 * serves. The server it stands for refuses every check: checkAccess always answers
 * dontAllow(Policy.NOT_LICENSED). Nothing here can allow access.
 */
package com.google.android.vending.licensing;

import android.content.Context;
import android.util.Log;

public class LicenseChecker {

	private static final String TAG = "LicenseChecker";

	public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
		Log.i(TAG + ".LicenseChecker", "licensing stand-in for " + context.getPackageName());
	}

	public synchronized void checkAccess(LicenseCheckerCallback callback) {
		Log.i(TAG + ".checkAccess", "the licence server refuses");
		callback.dontAllow(Policy.NOT_LICENSED);
	}

	/** No connection to a licensing service is ever opened, so there is nothing to release. */
	public synchronized void onDestroy() {
	}
}
