/*
 * Exposes the stored T+ rows for reading through a content URI. The matcher maps the table path to
 * one code and the table path plus a numeric id to another, and query and getType both switch on
 * those codes. Rows are written elsewhere, so every write method throws.
 */
package quanetor.bobskteo.com.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

/**
 * Serves the TMap rows to the T+ Manager's loaders. Rows are written through TPlusDataSource, so
 * this provider only reads.
 */
public class TPlusContentProvider extends ContentProvider {

	private static final String TAG = "TPlusContentProvider";
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		uriMatcher.addURI(TABLE_TMap.CONTENT_URI.getAuthority(), TABLE_TMap.getBASE_PATH(), UriCodes.TMAPS);
		// "#" matches only a number, so a path such as "2/x" gets NO_MATCH and query throws
		// IllegalArgumentException.
		uriMatcher.addURI(TABLE_TMap.CONTENT_URI.getAuthority(), TABLE_TMap.getBASE_PATH() + "/#", UriCodes.TMAP_ID);
	}

	private TPlusDBOpenHelper dbhelper;

	@Override
	public boolean onCreate() {
		dbhelper = new TPlusDBOpenHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Log.i(TAG + ".query", "uri:" + uri + " selection:" + selection);
		switch (uriMatcher.match(uri)) {
		case UriCodes.TMAPS:
			break;
		case UriCodes.TMAP_ID:
			// For one row, the caller's selection and arguments are replaced, not combined, so
			// "key = ?" with "a" on ".../2" still returns row 2.
			selection = TABLE_TMap.COLUMN_ID + " = ?";
			selectionArgs = new String[] { uri.getLastPathSegment() };
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		Cursor cursor = dbhelper.getReadableDatabase().query(TABLE_TMap.Name(), projection, selection,
				selectionArgs, null, null, sortOrder);
		// Lets observers of this URI, such as loaders, be told to reload when a change is notified
		// on it.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
		case UriCodes.TMAPS:
			return TABLE_TMap.CONTENT_TYPE;
		case UriCodes.TMAP_ID:
			return TABLE_TMap.CONTENT_ITEM_TYPE;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("TMAPS are written through TPlusDataSource");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("TMAPS are written through TPlusDataSource");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("TMAPS are written through TPlusDataSource");
	}
}
