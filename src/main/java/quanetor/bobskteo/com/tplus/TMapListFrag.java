/*
 * Shows the stored key/value mappings for one keyboard type and lets the user edit one entry or
 * delete several. onCreateView installs an adapter with no cursor, onActivityCreated reads the
 * keyboard type from the arguments and starts loader 0, and onLoadFinished hands the filtered
 * cursor to the adapter. Checking rows starts a shared contextual action mode whose edit path
 * opens TPlusCreator's input and whose delete path confirms first, then removes rows and restarts
 * the loader. The action mode, the restored selection and the saved keyboard type are static and
 * shared by every instance, one per tab. For that reason only the instance whose type matches
 * TPlusManager's current tab resets or saves them.
 */
package quanetor.bobskteo.com.tplus;

import static quanetor.bobskteo.com.models.KeyboardTypes.QWERTY;
import static quanetor.bobskteo.com.models.KeyboardTypes.SYMBOL;
import static quanetor.bobskteo.com.models.KeyboardTypes.SYMBOL_SHIFT;

import quanetor.bobskteo.com.R;
import quanetor.bobskteo.com.db.TABLE_TMap;
import quanetor.bobskteo.com.db.TPlusDataSource;
import quanetor.bobskteo.com.tplus.adapters.TMap_CursorAdapter;
import quanetor.bobskteo.com.utils.OnTPlusCompletionListener;
import quanetor.bobskteo.com.view.DialogCreator;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;

public class TMapListFrag extends SherlockListFragment implements LoaderManager.LoaderCallbacks<Cursor>, OnTPlusCompletionListener {

	private static String TAG = "TPlus";
	/**
	 * Tab indexes compared against TPlusManager.getCurrent_position() through getTabPosition.
	 */
	private static final int SYMBOL_TAB_POSITION = 1;
	private static final int ALPHABET_TAB_POSITION = 0;
	private static final int ACCENT_TAB_POSITION = 2;
	/**
	 * The same key names the keyboard type in the fragment arguments and in the saved state
	 * bundle.
	 */
	public static final String KEYBOARD_TYPE = "keyboard_type";
  
    private TMap_CursorAdapter tmapCursorAdapter;
    /**
     * Read from the arguments before the loader starts. A null or empty value leaves the query
     * unfiltered.
     */
    private String KeyboardType;
    /**
     * Set only when a selection is restored. While it is non-null, closeActionMode leaves the
     * shared mode running; the next click clears it.
     */
    private static String savedKeyboardType;
    private static ArrayList<Integer> selectedItems;
    /**
     * Static, so all tab instances share one action mode and one reference to it.
     */
    private static ActionMode mMode;
    /**
     * Set true in onCreateActionMode and false in onDestroyActionMode, then written to the saved
     * state.
     */
    public boolean isInActionMode = false;
       
    TPlusDataSource datasource;
    //static variable to store the tmap table columns
 	static final String[] TMAP_PROJECTION = TABLE_TMap.getAllColumns();

	/**
	 * The adapter starts with a null cursor; onLoadFinished supplies the rows later. It maps the
	 * "key" and "value" columns to the KeyTxt and ValueTxt views.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Product Entry
		String from[] = { "key", "value" };
		int to[] = { R.id.KeyTxt, R.id.ValueTxt };
        
		tmapCursorAdapter = new TMap_CursorAdapter(getActivity(), 
				R.layout.tmap_item, null, from, to, 0);
		
        setListAdapter(tmapCursorAdapter);
        Log.i(TAG+".onCreateView", "KeyboardType:"+ KeyboardType + " onCreateView mMode:"+ mMode);
        return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	/**
	 * In multiple-choice mode the list has already toggled the clicked row's check when this runs,
	 * so performOnItemClick sees the updated set.
	 */
	public void onListItemClick(ListView l, View v, int position, long id) {
        performOnItemClick(v);
    }
		
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
        // Rows must not give focus to their children, or the row click and its check toggle would
        // not happen.
        getListView().setItemsCanFocus(false);
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);   
        // Arguments must be present, and this must run before initLoader because onCreateLoader
        // builds its filter from KeyboardType.
        KeyboardType = getArguments().getString(KEYBOARD_TYPE);
        
        // Only the visible tab drops the shared reference, so a mode left from an earlier instance
        // is not reused by performOnItemClick.
        if(isCurrentTab(KeyboardType)){        	
        	mMode = null;
        	Log.i(TAG+".onActivityCreated", "mMode(SET NULL):"+ mMode+ " CURRENT TAB:KeyboardType:"+KeyboardType);
        }
        
        // Initialize the Loader with id '0' and callbacks 'this'.
 		Log.i(TAG+".onActivityCreated", "mMode:"+mMode+ " KeyboardType:"+ KeyboardType);
 		// Loader id 0 is reused by restartLoader after edits and deletes.
 		getLoaderManager().initLoader(0, null, this);
 		
        // These keys exist only if this fragment was the current tab when state was saved.
        // Otherwise getBoolean returns false and nothing is restored.
        if(savedInstanceState != null)
        {     	
        	isInActionMode = savedInstanceState.getBoolean("ActionMode", false);
        	if(isInActionMode)
        	{
	        	selectedItems = savedInstanceState.getIntegerArrayList("SelectedItems");
	        	savedKeyboardType = savedInstanceState.getString("keyboard_type");
	        	Log.i(TAG+".onActivityCreated", savedInstanceState.getString("Trace") + " this.keyboardtype:"+ 
	        	KeyboardType +" savedKeyboardType:" + savedKeyboardType + " selectedItems size:" +
	        	selectedItems.size()+ " this.isInActionMode:"+ isInActionMode);
			    // The static selection is applied only to the tab whose type matches the saved
			    // type and only when it is non-empty. This keeps other tabs from checking the same
			    // positions.
			    if(!TextUtils.isEmpty(KeyboardType) && KeyboardType.equals(savedKeyboardType) && 
	    			selectedItems.size() > 0 )
	            {	            	
				 	for(int i=0; i < selectedItems.size(); i++) 
				 	{
				 		getListView().setItemChecked(selectedItems.get(i), true );
				 		Log.i(TAG+".onActivityCreated", "item checked:" + i);
				 	}			 	
				 	// Recomputes the count from the rows just checked. mMode was cleared above, so
				 	// a new action mode starts, and savedKeyboardType stays set on that path.
				 	performOnItemClick(null);
				}
     		}
        }
     }
	
	/**
	 * Queries every mapping row, sorted by key. When KeyboardType is "SYMBOLS", the selection
	 * binds "SYMBOLS" to the keyboard_type placeholder; when it is empty, no filter is applied.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String selection = null; 
		String [] selectionArgs = null;
		
		Uri tmapUri = Uri.parse("content://quanetor.bobskteo.com.data/TMAPS");
		if(!TextUtils.isEmpty(KeyboardType))
		{
			selection = "((keyboard_type = ? ))";
			selectionArgs = new String[] { KeyboardType};
		}
		// Now create and return a CursorLoader that will take care of
	    // creating a Cursor for the data specified
		return new CursorLoader(getActivity(), tmapUri, TMAP_PROJECTION, selection, selectionArgs, "key");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// The loader owns the cursor, so swapCursor replaces it without closing the old one.
		tmapCursorAdapter.swapCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's reference before the loader releases the cursor.
		tmapCursorAdapter.swapCursor(null);
	}
	
	/**
	 * Counts the checked rows and keeps the action mode in step. With a count above zero, the mode
	 * is started or kept and its title shows the count. The first menu item is enabled only at
	 * exactly one selection and the second at any selection, so 3 checked rows give title "3",
	 * item 0 disabled and item 1 enabled. With no rows checked, the mode is closed.
	 */
	protected void performOnItemClick(View v)
	{			
		SparseBooleanArray checkedItemPositions = getListView().getCheckedItemPositions();
		int selectedCounts = getSelectedCount(checkedItemPositions);
		Log.i(TAG+".performOnItemClick", "1.mMode is "+((mMode==null)?"null": "not null")+ 
				" keyboardtype:" + KeyboardType + " selected counts:" + selectedCounts);
		if(selectedCounts > 0)
		{
			if(mMode == null)
			{
				mMode = getSherlockActivity().startActionMode(new ActionModeCallback());
				Log.i(TAG+".performOnItemClick", "2.mMode is "+((mMode==null)?"null": "not null")+ " keyboardtype:" + KeyboardType);
			}
			else
			{
				// Any click on an already running mode ends the restore state, so closeActionMode
				// may finish the mode again.
				savedKeyboardType = null;
				Log.i(TAG+".performOnItemClick", "2.mMode is "+((mMode==null)?"null": "not null")+ " keyboardtype:" + KeyboardType + " savedKeyboardTyp(SET TO NULL)");
							
			}
			Log.i(TAG+".performOnItemClick", "a. set title, keyboardtype:" + KeyboardType);
			mMode.setTitle(Integer.toString(selectedCounts));
			mMode.setSubtitle("Item Selected");
	
			Log.i(TAG+".performOnItemClick", "b. set enabled, keyboardtype:" + KeyboardType);
			mMode.getMenu().getItem(0).setEnabled(selectedCounts == 1);
			mMode.getMenu().getItem(1).setEnabled(selectedCounts > 0);
			Log.i(TAG+".performOnItemClick", "c. end, keyboardtype:" + KeyboardType);
		}
		else
		{
			// This must be cleared first, or the guard in closeActionMode would skip finishing a
			// restored mode.
			savedKeyboardType = null;				
			closeActionMode();
		}
	}	
	
	/**
	 * Static, so it can be called without an instance; it finishes the shared mode only when no
	 * restored selection is pending.
	 */
	public static void closeActionMode()
	{
		Log.i(TAG+".closeActionMode", " mMode is "+((mMode==null)?"null": "not null")+ " savedKeyboard:" + savedKeyboardType);
		if(mMode != null && savedKeyboardType == null){
			mMode.finish();
		}
	}
	
	/**
	 * An inner class, because it uses this fragment's list and isInActionMode.
	 */
	public final class ActionModeCallback implements com.actionbarsherlock.view.ActionMode.Callback {
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			isInActionMode = true;
			Log.i(TAG+".onCreateActionMode", "KeyboardType:" + KeyboardType + " isInActionMode:"+ isInActionMode);
			mode.getMenuInflater().inflate(R.menu.tplus_cab_actions, menu);	
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) { 
			// Returning false reports that the menu was not changed.
			return false; 
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			Log.i(TAG+".onDestroyActionMode", "mode is "+((mode==null)?"null": "not null"));
			// Ending the mode unchecks every row, so the list's check state matches the closed
			// mode.
			for(int i=0; i < getListView().getAdapter().getCount(); i++)
			{
				getListView().setItemChecked(i, false );
				Log.i(TAG+".onDestroyActionMode", "isInActionMode:"+isInActionMode+ " item unchecked:" +i);
			}
			// Clears the shared reference only if it still points to this mode, so a newer mode is
			// not lost.
			if(mode == mMode)
			{
				mMode = null;
			}
			isInActionMode = false;
			Log.i(TAG+".onDestroyActionMode", "isInActionMode:"+isInActionMode);
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			
			boolean result = true;
			// Read before mode.finish(), because finishing unchecks every row.
			final SparseBooleanArray checkedItemPositions = getListView().getCheckedItemPositions();
			
			switch (item.getItemId()) {
			case R.id.cab_action_edit:
				// The edit uses the selection before finish clears it.
				editSelected(checkedItemPositions);
				mode.finish();
				result = true;
				break;
				
			case R.id.cab_action_delete:				
				DialogCreator dialog = new DialogCreator(getSherlockActivity(), "Confirm Delete", "Do you want to delete selected items?");
				 
				   Bundle extras = new Bundle();
				   // The positions are copied into the extras, because mode.finish() below
				   // unchecks the rows long before the dialog is answered.
				   extras.putIntegerArrayList("CHECKED_ITEMS", getSelectedPositions(checkedItemPositions));
				   dialog.setExtras(extras);
				   dialog.setOnDismissDialogListener(new DialogCreator.OnDismissDialogListener() {			 
					      public void onDismiss(boolean result, Bundle extra) {
					    	  Log.i(TAG+".dialog OnDismiss", "result:"+ result);
					    	  // Deletion runs only on a positive answer with extras attached.
					    	  if(result && extra != null)
					          { 
					          	deleteSelected(extra.getIntegerArrayList("CHECKED_ITEMS"));
					          }
				      }
				  });
				   dialog.show();
				   mode.finish();
				   result = true;
				   break;
				
			default:
				// Unknown item ids return false to mark them as not handled.
				result = false;
				break;
			}

			return result;
		}

	}
	
	/**
	 * Finds the first checked position, stopping at the first true entry; if none is true,
	 * position stays 0. It then reads that cursor row and opens the input for it.
	 */
	private void editSelected(SparseBooleanArray checkedItemPositions) {
		
		int position = 0;
		String key, value, keyboard;
		
		Cursor c = tmapCursorAdapter.getCursor();
		boolean findSelectedItem = false;
		for (int i = 0; i < checkedItemPositions.size() && !findSelectedItem; i++) 
		{
			findSelectedItem = checkedItemPositions.valueAt(i);
			if (findSelectedItem)
				position = checkedItemPositions.keyAt(i);
		}
		if (c != null && c.moveToPosition(position)) 
		{
			key = c.getString(c.getColumnIndex("key"));
			keyboard = c.getString(c.getColumnIndex("keyboard_type"));
			value = c.getString(c.getColumnIndex("value"));
			Context context = getSherlockActivity();
			TPlusCreator.createDialog(context, key, value, keyboard);
			// Registers this fragment so a save or cancel in the dialog calls onInputCompleted and
			// reloads the list.
			TPlusDialog.setOnTPlusCompletionListener(this);
		} 

	}
	
	/**
	 * The array may hold false entries for rows that were unchecked, so it counts the true values
	 * instead of using size().
	 */
	private int getSelectedCount(SparseBooleanArray checkedItemPositions )
	{		
		int count = 0;
		for(int i = 0; i < checkedItemPositions.size() ; i++){
			if(checkedItemPositions.valueAt(i)){
				count = count + 1;
			}
		}
		return count;
	}
	
	/**
	 * Keys come back in ascending order, so {2:true, 5:false, 7:true} gives [2, 7].
	 */
	private ArrayList<Integer> getSelectedPositions(SparseBooleanArray checkedItemPositions )
	{		
		ArrayList<Integer> selectedItems = new ArrayList<Integer>();
		
		for(int i = 0; i < checkedItemPositions.size() ; i++){
			if(checkedItemPositions.valueAt(i)){
				selectedItems.add(checkedItemPositions.keyAt(i));
			}
		}
		Log.i(TAG+".getSelectedPositions", "Selected items count:" + selectedItems.size());
		return selectedItems;
	}
		
	/**
	 * Each position is a row of the cursor currently shown, and each row is deleted by its key.
	 * The cursor is not requeried until restartLoader, so the positions stay valid for the whole
	 * loop.
	 */
	private void deleteSelected(ArrayList<Integer> selectedItems) 
	{
		datasource = new TPlusDataSource(getSherlockActivity());
		datasource.open();
	
		Cursor c = tmapCursorAdapter.getCursor();
		
		for (int i = 0; i < selectedItems.size(); i++)
		{
			if (c != null && c.moveToPosition(selectedItems.get(i))) 
			{
				// delete row by unique key
				datasource.delete(c.getString(c.getColumnIndex("key")));		
			} 
		}
		getLoaderManager().restartLoader(0, null, this);
		datasource.close();
	}

	/**
	 * Called when the input dialog saves or cancels; reloads the rows with the same filter.
	 */
	@Override
	public void onInputCompleted() {
		getLoaderManager().restartLoader(0, null, this);
	}
	
	/**
	 * Only the current tab writes its selection; the "Trace" string is used only in the restore
	 * log.
	 */
	@Override
	public void onSaveInstanceState(Bundle state) {
		
		Log.i(TAG+".onSaveInstanceState", "1.Keyboard:"+KeyboardType+ " isInActionMode:" + isInActionMode);
		
		if(isCurrentTab(KeyboardType)){			   		 	
			SparseBooleanArray checkedItemPositions = getListView().getCheckedItemPositions();
			ArrayList<Integer> selectedItems = getSelectedPositions(checkedItemPositions);
			Log.i(TAG+".onSaveInstanceState", "2.Keyboard:"+KeyboardType+ " isInActionMode:" + isInActionMode + " selectedCounts:" + selectedItems.size());
			state.putString("Trace","Keyboard:"+KeyboardType+ " isInActionMode:" + isInActionMode + " selectedCounts:" + selectedItems.size());
			state.putString(KEYBOARD_TYPE, KeyboardType);
			state.putBoolean("ActionMode", isInActionMode);
			state.putIntegerArrayList("SelectedItems", selectedItems);
		}
		super.onSaveInstanceState(state);
	}
	
	/**
	 * A null type is never current. An unknown type maps to -1.
	 */
	private boolean isCurrentTab(String keyboardType)
	{
		if(keyboardType != null)
		{
			int tabPos = getTabPosition(keyboardType);
			Log.i(TAG+".isCurrentTab", "keyboardType:" + keyboardType + " this.tabPos:" + tabPos + " tplusMgr's current_pos:" + TPlusManager.getCurrent_position());
			if(tabPos == TPlusManager.getCurrent_position())
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The caller must pass a non-null type. For example, "SYMBOLS" maps to 1 and "ACCENTS" maps to
	 * 2.
	 */
	private int getTabPosition(String keyboard_type)
	{
		return keyboard_type.equals(QWERTY)? ALPHABET_TAB_POSITION:
		keyboard_type.equals(SYMBOL)? SYMBOL_TAB_POSITION:
		keyboard_type.equals(SYMBOL_SHIFT)? ACCENT_TAB_POSITION: -1;
	}
}
