/*
 * Stand-in (with LicenseChecker) for the licensing library that no package registry serves: the
 * reasons a licence check gives.
 */
package com.google.android.vending.licensing;

public interface Policy {

	int LICENSED = 1;
	int NOT_LICENSED = 2;
	int RETRY = 3;
}
