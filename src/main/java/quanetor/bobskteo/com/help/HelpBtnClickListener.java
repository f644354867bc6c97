package quanetor.bobskteo.com.help;

import android.view.View;

/**
 * Told when a button of the help page is clicked.
 */
public interface HelpBtnClickListener {
	void onHelpBtnClick(View view);
}
