/*
 * Builds two kinds of dialog. One is a yes/no question whose answer goes, with any extras set
 * beforehand, to an OnDismissDialogListener. The other is a one-button message alert. Extras and
 * the listener must be set before show, which builds a new dialog on each call.
 */
package quanetor.bobskteo.com.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

/**
 * A yes/no dialog that hands its answer and the caller's extras to an OnDismissDialogListener, and
 * a plain message alert.
 */
public class DialogCreator {

	private static final String TAG = "DialogCreator";
	private final Context context;
	private final String title;
	private final String message;
	/**
	 * Stays null when setExtras is never called, and is passed to the listener as it is.
	 */
	private Bundle extras;
	private OnDismissDialogListener onDismissDialogListener;

	public interface OnDismissDialogListener {
		void onDismiss(boolean result, Bundle extras);
	}

	public DialogCreator(Context context, String title, String message) {
		this.context = context;
		this.title = title;
		this.message = message;
	}

	public void setExtras(Bundle extras) {
		this.extras = extras;
	}

	public void setOnDismissDialogListener(OnDismissDialogListener listener) {
		this.onDismissDialogListener = listener;
	}

	public void show() {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Yes reports true and No reports false; closing the dialog without a
						// button, for example with Back, calls neither.
						dismiss(true);
					}
				}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dismiss(false);
					}
				}).show();
	}

	private void dismiss(boolean result) {
		Log.i(TAG + ".dismiss", "result:" + result);
		// With no listener set, the answer is only logged.
		if (onDismissDialogListener != null) {
			onDismissDialogListener.onDismiss(result, extras);
		}
	}

	public static void alert(Activity activity, String message) {
		// The OK button has no listener, so it only closes the alert.
		new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
	}
}
