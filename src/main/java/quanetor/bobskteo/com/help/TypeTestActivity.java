/*
 * Shows the activity_type_test layout; QuickStartGuide opens it when no app accepts shared text.
 */
package quanetor.bobskteo.com.help;

import quanetor.bobskteo.com.R;

import android.app.Activity;
import android.os.Bundle;

public class TypeTestActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_type_test);
	}
}
