/*
 * Stand-in (with IabHelper) for the in-app billing helper that no package registry serves: one
 * purchase of a product (sku) with the developer payload sent along.
 */
package quanetor.bobskteo.com.inappbilling.util;

public class Purchase {

	private final String mSku;
	private final String mDeveloperPayload;

	public Purchase(String sku, String developerPayload) {
		mSku = sku;
		mDeveloperPayload = developerPayload;
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}
}
