/*
 * Checks the T+ provider through the app's ContentResolver. It stores two rows, reads one of them
 * by id, checks both MIME types, and checks that a non-numeric id path is refused.
 */
package quanetor.bobskteo.com.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TPlusContentProviderTest {

	@Test
	public void answersTheTableOneRowByIdAndItsTypesAndRefusesOtherUris() {
		// The rows are stored in this order, and the test expects row 2 to hold "text b".
		StoredRows.store("ALPHABET", "a", "text a", "b", "text b");
		final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri all = TABLE_TMap.CONTENT_URI;
		Uri second = Uri.withAppendedPath(all, "2");

		// The "key = ?" selection for "a" is replaced by the id, so the one row found holds "text
		// b".
		Cursor row = resolver.query(second, TABLE_TMap.getAllColumns(), "key = ?", new String[] { "a" }, null);
		assertEquals(1, row.getCount());
		row.moveToFirst();
		assertEquals("text b", row.getString(row.getColumnIndex(TABLE_TMap.COLUMN_VALUE)));
		row.close();
		assertEquals(TABLE_TMap.CONTENT_TYPE, resolver.getType(all));
		assertEquals(TABLE_TMap.CONTENT_ITEM_TYPE, resolver.getType(second));
		assertThrows(IllegalArgumentException.class, new org.junit.function.ThrowingRunnable() {
			public void run() {
				// "2/x" is not a numeric id path, so the provider throws.
				resolver.query(Uri.withAppendedPath(all, "2/x"), null, null, null, null);
			}
		});
	}
}
