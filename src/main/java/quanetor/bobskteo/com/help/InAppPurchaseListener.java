package quanetor.bobskteo.com.help;

import quanetor.bobskteo.com.inappbilling.util.IabResult;
import quanetor.bobskteo.com.inappbilling.util.Purchase;

/**
 * Told how a purchase started from the help page ended.
 */
public interface InAppPurchaseListener {
	void onPurchaseFinished(IabResult result, Purchase purchase);
}
