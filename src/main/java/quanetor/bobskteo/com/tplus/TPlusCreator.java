/*
 * Chooses between opening the mapping input activity and the buy popup. A new key is refused only
 * for non-premium users whose table already holds FREE_SLOTS or more rows. Editing an existing key
 * is always allowed. checkKeyExist runs and closes its own data source before createDialog opens
 * the shared static one.
 */
package quanetor.bobskteo.com.tplus;

import quanetor.bobskteo.com.QuaneTor;
import quanetor.bobskteo.com.db.TPlusDataSource;
import quanetor.bobskteo.com.models.TMap;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.List;

public class TPlusCreator {
	
	private static final int FREE_SLOTS = 5;
	private static TPlusDataSource datasource; 
	
	public static final String KEYEXIST = "KEYEXIST";

	public static void createDialog(Context context, String key, String value, String keyboard)
	{     		
		// A non-empty value means an existing entry is being edited, so the key lookup is skipped.
		boolean keyExist = false;
		
		if(!TextUtils.isEmpty(value))
		{
			keyExist = true;
		}
		else if(checkKeyExist(context,key) != null)
		{
			 keyExist = true;
		}
			
		datasource = new TPlusDataSource(context);
        datasource.open();
 
		// if it is not premium user and count not in the 5, cannot create new		
        if(!QuaneTor.ismIsPremium() && datasource.count() >=FREE_SLOTS && !keyExist)
        {
        	showBuyPopUp(context);
        	QuaneTor.setTplusInProgress(false);
        }
        else
        {        	
        	showTPlusInput(context, key, value, keyboard, keyExist);
        }
        datasource.close();
	}
	
	private static void showBuyPopUp(Context context)
	{
		Intent buyActivity = new Intent(context, BuyPopUp.class); // go to the popup dialog
		// Required because the context may not be an Activity, and starting an activity from such
		// a context needs a new task.
		buyActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(buyActivity);
	}
	
	private static void showTPlusInput(Context context, String key, String value, String keyboard, boolean keyExist)
	{
	   	Intent in = new Intent().setClass(context, TPlusDialog.class);
		// TPlusDialog reads these extras under the same names.
		in.putExtra(KEYEXIST, keyExist);
		in.putExtra("key", key);
		in.putExtra("value", value);
		in.putExtra("keyboard_type", keyboard);
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		context.startActivity(in);
	}
	
	public static TMap checkKeyExist(Context context, String key) 
	{
		datasource = new TPlusDataSource(context);
		datasource.open();
		String selection = "((key = ? ))";
		String [] selectionArgs = new String[] {key};

		List<TMap> tmaps = datasource.findFiltered(selection, selectionArgs, "_id");
		datasource.close();
		
		// Returns the row with the lowest _id for that key, or null when none exists.
		return (tmaps.size() > 0)? tmaps.get(0):null;
	}
	

}
