/*
 * Stand-in (with LicenseChecker) for the licensing library that no package registry serves: the
 * policy that would keep the server's answers, obfuscated. The stand-in server answers every check
 * with a refusal, so nothing is kept.
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {

	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
	}
}
