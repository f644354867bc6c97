/*
 * Bridges a web page's JavaScript to the app: the methods marked @JavascriptInterface let the page
 * show a toast or request the premium upgrade, and that request is forwarded to a click listener
 * held in a static field. The constructor registers the new instance with QuaneTorHelp as its
 * purchase listener. Purchase outcomes therefore come back through onPurchaseFinished and are
 * shown as an alert dialog on the same activity that created the interface.
 */
package quanetor.bobskteo.com.help;

import quanetor.bobskteo.com.inappbilling.util.IabResult;
import quanetor.bobskteo.com.inappbilling.util.Purchase;
import quanetor.bobskteo.com.view.DialogCreator;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class MyWebAppInterface implements InAppPurchaseListener {
	private static final String TAG = "MyWebAppInterface";
	Activity mContext;
	/**
	 * Static, so setBtnClickListener can be called before any instance exists; the last listener
	 * set serves every instance.
	 */
	private static HelpBtnClickListener btnClickListener;

	/** Instantiate the interface and set the context */
	MyWebAppInterface(Activity context) {
		this.mContext = context;
		Log.i("MyWebAppInterface.MyWebAppInterface", "in constructor");
		QuaneTorHelp.setPurchaseListener(this);
	}

	/** Show a toast from the web page */
	@JavascriptInterface
	public void showToast(String toast) {
		Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
	}

	@JavascriptInterface
	public void upgradeToPremium() {
		Log.i("MyWebAppInterface.upgradeToPremium", "Upgrade To Premium!");
		// If no listener has been set, the page's request is silently dropped; the listener
		// receives null instead of a View.
		if (btnClickListener != null) {
			btnClickListener.onHelpBtnClick(null);
		}
	}

	@Override
	public void onPurchaseFinished(IabResult result, Purchase purchase) {
		Log.i("MyWebAppInterface.onPurchaseFinished", "result:" + result
				+ " purchase:" + purchase);
		Log.i("MyWebAppInterface.onPurchaseFinished",
				"result message:" + result.getMessage());
		// 0: purchase OK, 7: item already owned
		if (result.getResponse() == 0) {
			alert("Congratulation! Thank you for upgrading to premium!");
		} else if (result.getResponse() == 7) {
			alert("Congratulation! You already upgraded to premium!");
		} else {
			alert(result.getMessage());
		}
	}

	private void alert(String message) {
		DialogCreator.alert(mContext, message);
	}

	public static void setBtnClickListener(HelpBtnClickListener btnClickListener) {
		MyWebAppInterface.btnClickListener = btnClickListener;
	}
	
	

}
