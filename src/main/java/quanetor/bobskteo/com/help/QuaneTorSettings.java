package quanetor.bobskteo.com.help;

import quanetor.bobskteo.com.R;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings hub: its entries open the T+ Manager, the help page and the quick start guide.
 */
public class QuaneTorSettings extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.quanetor_settings);
	}
}
