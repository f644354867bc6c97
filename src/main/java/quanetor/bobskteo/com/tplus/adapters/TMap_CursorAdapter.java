/*
 * Fills list rows with the cursor's "key" and "value" columns. The two TextViews are cached in a
 * ViewHolder stored as the row's tag, so bindView reuses them without looking them up again.
 * newView also fills the row and logs the "keyboard_type" column along with the key and value.
 */
package quanetor.bobskteo.com.tplus.adapters;

import quanetor.bobskteo.com.R;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TMap_CursorAdapter extends SimpleCursorAdapter {

	/**
	 * Kept so newView can inflate the same row layout that was passed to the superclass.
	 */
	private int layout;

	public TMap_CursorAdapter(Context context, int layout, Cursor c,
			String[] from, int[] to, int flags) {
		super(context, layout, c, from, to, flags);
		this.layout = layout;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		Cursor c = getCursor();

		final LayoutInflater inflater = LayoutInflater.from(context);
		// attachToRoot is false: parent only supplies layout parameters, and the list attaches the
		// row itself.
		View tmap_item = inflater.inflate(layout, parent, false);

		int keyCol = c.getColumnIndex("key");
		String key = c.getString(keyCol);

		int valueCol = c.getColumnIndex("value");
		String value = c.getString(valueCol);
		Log.i("TMap_CursorAdapter.newView",
				"key:" + key + " value:" + value + " keyboard type:"
						+ c.getString(c.getColumnIndex("keyboard_type")));

		ViewHolder holder = new ViewHolder();
		holder.keyTxt = (TextView) tmap_item.findViewById(R.id.KeyTxt);
		holder.valueTxt = (TextView) tmap_item.findViewById(R.id.ValueTxt);

		// The null checks let a layout lacking KeyTxt or ValueTxt still be used; the missing field
		// is simply skipped.
		if (holder.keyTxt != null) {
			holder.keyTxt.setText(key);
		}

		if (holder.valueTxt != null) {
			holder.valueTxt.setText(value);
		}

		tmap_item.setTag(holder);
		return tmap_item;
	}

	@Override
	public void bindView(View v, Context context, Cursor c) {
		int keyCol = c.getColumnIndex("key");
		String key = c.getString(keyCol);

		int valueCol = c.getColumnIndex("value");
		String value = c.getString(valueCol);

		// Assumes v was built by newView, which set a ViewHolder as its tag.
		ViewHolder holder = (ViewHolder) v.getTag();
		if (holder.keyTxt != null) {
			holder.keyTxt.setText(key);
		}

		if (holder.valueTxt != null) {
			holder.valueTxt.setText(value);
		}

		v.setTag(holder);
	}

	/**
	 * Holds the row's two TextViews so that each row pays for findViewById only once.
	 */
	static class ViewHolder {
		TextView keyTxt;
		TextView valueTxt;
	}
}
