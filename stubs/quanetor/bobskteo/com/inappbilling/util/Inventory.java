/*
 * Stand-in (with IabHelper) for the in-app billing helper that no package registry serves: what
 * the user owns. The billing stand-in sells nothing, so it stays empty.
 */
package quanetor.bobskteo.com.inappbilling.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

	private final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}
}
