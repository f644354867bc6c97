/*
 * Holds the tmap table and column names, plus the content URI and MIME types for a provider, so
 * the open helper and data source build their SQL from one set of strings.
 */
package quanetor.bobskteo.com.db;

import android.net.Uri;

public class TABLE_TMap {
	
	/*
	 * provider settings
	 */
	
	private static final String BASE_PATH = "TMAPS";
	private static final String AUTHORITY = "quanetor.bobskteo.com.data";
	static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + BASE_PATH);
	static final String CONTENT_TYPE = "vnd.android.cursor.dir/TMAPS";
	static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/TMAP";
	
	public static String getBASE_PATH() {
		return BASE_PATH;
	}

	public static final String COLUMN_ID = "_id";
    public static final String COLUMN_KEY = "key";
    public static final String COLUMN_VALUE = "value";
    public static final String COLUMN_KEYBOARD_TYPE = "keyboard_type";
    
    public static final String TABLE_Name = "tmap";
    /**
     * Returns a literal equal to TABLE_Name, so a rename must change both: the helper creates the
     * table from TABLE_Name, while the data source queries through Name().
     */
    public static String Name(){
    	return "tmap"; 
    }
    
    /**
     * Builds a new array on each call; TPlusDataSource keeps one copy as the projection for its
     * queries.
     */
    public static String [] getAllColumns(){
    	return  new String[] { COLUMN_ID, COLUMN_KEY,
                COLUMN_VALUE, COLUMN_KEYBOARD_TYPE };
    	
    }

    
}
