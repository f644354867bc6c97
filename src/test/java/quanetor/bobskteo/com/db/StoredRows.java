package quanetor.bobskteo.com.db;

import quanetor.bobskteo.com.models.TMap;

import org.robolectric.RuntimeEnvironment;

/**
 * A test's starting data: T+ rows stored through the app's own TPlusDataSource.
 */
public class StoredRows {

	public static void store(String keyboardType, String... keysAndValues) {
		TPlusDataSource rows = new TPlusDataSource(RuntimeEnvironment.getApplication());
		rows.open();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			TMap tmap = new TMap();
			tmap.setKey(keysAndValues[i]);
			tmap.setValue(keysAndValues[i + 1]);
			tmap.setKeyboardType(keyboardType);
			rows.create(tmap);
		}
		rows.close();
	}
}
