package quanetor.bobskteo.com.db;

import quanetor.bobskteo.com.models.TMap;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TPlusDataSource {

	// Database fields
	public static final String LOGTAG = "TPlusDataSource";
	/**
	 * database stays null until open() is called, so every other method requires open() first.
	 */
	SQLiteOpenHelper dbhelper;
	SQLiteDatabase database;

	private static final String[] allColumns = TABLE_TMap.getAllColumns();

	public TPlusDataSource(Context context) {
		dbhelper = new TPlusDBOpenHelper(context);
	}

	// Convenient method to open the source. It takes no arguments and returns no values.

	public void open() {
		// The database is only opened when explicitly requested
		// through the SQLiteOpenHelper, which calls onCreate
		// only when the database doesn't exist yet.
		Log.i(LOGTAG, "Database opened");
		// Creates the database file and table on first use through onCreate.
		database = dbhelper.getWritableDatabase();
	}

	/**
	 * close()
	 * A method that takes no arguments and returns no values
	 * is used to close the database connection using the 
	 * SQLiteOpenHelper that we have previously initialized.
	 */
	public void close() {
		Log.i(LOGTAG, "Database closed");		
		// Closes the database opened by open(); call open() again before reuse.
		dbhelper.close();
	}

	// ---------------------
	// Insert
	// ---------------------

	public TMap create(TMap tmap) {
		// Create new ContentValues Object
		ContentValues values = new ContentValues();

		// Push value pairs into Values
		// Column, value
		values.put(TABLE_TMap.COLUMN_KEY, tmap.getKey() );
		values.put(TABLE_TMap.COLUMN_VALUE, tmap.getValue() );
		values.put(TABLE_TMap.COLUMN_KEYBOARD_TYPE, tmap.getKeyboardType() );

		// Insert the row into your table
		long insertid = database.insert(TABLE_TMap.Name(), null, values);
		tmap.setId(insertid);
		return tmap;
	}

	// ---------------------
	// Update 
	// ---------------------
	public int update(String key, String value){

		Log.i(LOGTAG, "Datasource update() key:" +key );

		// Rows to update
		String selection = "(("
				+ TPlusDBOpenHelper.COLUMN_KEY + " = ? "				
				+ "))";

		// Value of update
		String[] selectionArgs = {key};

		// Create new ContentValues Object
		ContentValues values = new ContentValues();

		// Push value pairs into Values
		// Column, value
		values.put(TABLE_TMap.COLUMN_VALUE, value);

		// Only the value column changes; key and keyboard type stay as they were.
		int count = database.update(TABLE_TMap.Name(),
				values,
				selection,
				selectionArgs);

		Log.i(LOGTAG, "Updated " +count +" rows" );
		return count;

	}

	// ---------------------
	// Delete 
	// ---------------------
	public int delete (String key){

		Log.i(LOGTAG, "Datasource delete() key:" +key);

		// Row to be deleted
		String selection = "(("
				+ TPlusDBOpenHelper.COLUMN_KEY + " = ? "				
				+ "))";

		// Value of delete
		String[] selectionArgs = {key};

		int count = database.delete(TABLE_TMap.Name(), selection, selectionArgs); 

		Log.i(LOGTAG, "Deleted " +count +" rows" );
		return count;

	}

	public long count(){
		return DatabaseUtils.queryNumEntries(database, TABLE_TMap.Name());
	}

	// ---------------------
	// SELECT
	// ---------------------

	// findAll()
	public List<TMap> findAll() {
		List<TMap> tmaps = new ArrayList<TMap>();

		// All rows in storage order, since no orderBy is given.
		Cursor cursor = database.query(TABLE_TMap.Name(),
				allColumns,
				null,	// selection
				null, 	// selectionArgs
				null, 	// groupBy
				null, 	// having
				null	// orderBy
				);

		Log.i(LOGTAG, "Returned " + cursor.getCount() + " rows" );

		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				TMap tmap = new TMap();
				// Columns are looked up by name, so the order of allColumns does not matter.
				tmap.setId( cursor.getLong(cursor.getColumnIndex(TABLE_TMap.COLUMN_ID)));
				tmap.setKey(cursor.getString(cursor.getColumnIndex(TABLE_TMap.COLUMN_KEY)));
				tmap.setValue(cursor.getString(cursor.getColumnIndex(TABLE_TMap.COLUMN_VALUE)));
				tmap.setKeyboardType(cursor.getString(cursor.getColumnIndex(TABLE_TMap.COLUMN_KEYBOARD_TYPE)));

				tmaps.add(tmap);
			}
		}

		cursor.close();
		return tmaps;
	}

	// findFilteredCursor
	public Cursor findFilteredCursor(String selection, String[] selectionArgs, String orderBy) {

		// The caller owns the returned cursor and must close it. A null selection returns every
		// row.
		Cursor cursor = database.query(TABLE_TMap.Name(),
				allColumns,
				selection,	// selection
				selectionArgs, 	// selectionArgs
				null, 	// groupBy
				null, 	// having
				orderBy	// orderBy
				);

		Log.i(LOGTAG, "Returned " + cursor.getCount() + " rows" );		

		return cursor;

	}

	// findFiltered
	public List<TMap> findFiltered(String selection, String[] selectionArgs, String orderBy) {

		// Same query as findFilteredCursor, but the rows are copied into TMap objects.
		Cursor cursor = database.query(TABLE_TMap.Name(),
				allColumns,
				selection,	// selection
				selectionArgs, 	// selectionArgs
				null, 	// groupBy
				null, 	// having
				orderBy	// orderBy
				);

		Log.i(LOGTAG, "Returned " + cursor.getCount() + " rows" );

		List<TMap> tmaps = cursorToList(cursor);
		cursor.close();
		return tmaps;

	}

	// cursorToList (.) method
	private List<TMap> cursorToList(Cursor cursor) {

		List<TMap> tmaps = new ArrayList<TMap>();

		// On an empty cursor this returns an empty list, never null.
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				TMap tmap = new TMap();
				tmap.setId(cursor.getLong(cursor.getColumnIndex(TABLE_TMap.COLUMN_ID)));
				tmap.setKey(cursor.getString(cursor.getColumnIndex(TABLE_TMap.COLUMN_KEY)));
				tmap.setValue(cursor.getString(cursor.getColumnIndex(TABLE_TMap.COLUMN_VALUE)));
				tmap.setKeyboardType(cursor.getString(cursor.getColumnIndex(TABLE_TMap.COLUMN_KEYBOARD_TYPE)));

				tmaps.add(tmap);
			}
		}

		return tmaps;

	}

}
