package quanetor.bobskteo.com.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/*
 * SQLiteOpenHelper
 * This is a helper class to manage database creation and version
 * management. It takes care of...
 * * opening your database if it exists
 * * creating it if it does not exist
 * * upgrading it as necessary
 */

public class TPlusDBOpenHelper extends SQLiteOpenHelper {

	private static final String LOGTAG = "TPlusDBOpenHelper";
	private static final String DATABASE_NAME = "tplus.db";  
	/**
	 * Raising this runs onUpgrade, which drops the table and all stored mappings.
	 */
	private static final int DATABASE_VERSION = 1;
	/**
	 * Names come from TABLE_TMap so the schema and the queries in TPlusDataSource stay in step.
	 */
	public static final String TABLE_TMAP = TABLE_TMap.TABLE_Name;

	// Database table columns
	public static final String COLUMN_ID = TABLE_TMap.COLUMN_ID;
	public static final String COLUMN_KEY = TABLE_TMap.COLUMN_KEY;
	public static final String COLUMN_VALUE = TABLE_TMap.COLUMN_VALUE;
	public static final String COLUMN_KEYBOARD_TYPE = TABLE_TMap.COLUMN_KEYBOARD_TYPE;
	
	// TMap table create statement
	private static final String TABLE_CREATE = "CREATE TABLE " + TABLE_TMAP + " (" + COLUMN_ID
			 + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
			 + COLUMN_KEY + " TEXT, " 
			 + COLUMN_VALUE + " TEXT, " 
			 + COLUMN_KEYBOARD_TYPE + " TEXT "					 
			 + ")";

	public TPlusDBOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	} // note that this doesn't execute anything. The DB is created when it is first opened

	/*
	 * Method onCreate(SQLiteDatabase)
	 * called by the framework, if the database is accessed but not yet created.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL (TABLE_CREATE);
		Log.i (LOGTAG, "Table has been created");

	}

	/*
	 * Method onUpgrade (SQLiteDatabase, int, int)
	 * Called by the framework if the database version is increased. Drops the table and recreates it.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){

		// Data is discarded, not migrated; the table is rebuilt empty.
		db.execSQL ("DROP TABLE IF EXISTS " + TABLE_TMAP);
		onCreate(db);
	
	}
	
}
