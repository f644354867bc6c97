/*
 * Stand-in (with LicenseChecker) for the licensing library that no package registry serves: the
 * obfuscator that a policy would keep its answers through. The stand-in policy keeps none.
 */
package com.google.android.vending.licensing;

public class AESObfuscator {

	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
