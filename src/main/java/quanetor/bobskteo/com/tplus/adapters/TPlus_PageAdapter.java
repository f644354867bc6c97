/*
 * Supplies the pager with one TMapListFrag for each entry of PageTitles, passing that title as the
 * "keyboard_type" argument. Fragments are made on demand and cached by index in a list. Titles are
 * looked up from a 1-based position.
 */
package quanetor.bobskteo.com.tplus.adapters;

import quanetor.bobskteo.com.tplus.TMapListFrag;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import java.util.ArrayList;

public class TPlus_PageAdapter extends FragmentPagerAdapter {

	private static String TAG = "TPlus_PageAdapter";
	/**
	 * Array order fixes the page indexes (0 ALPHABET, 1 SYMBOLS, 2 ACCENTS), and getCount returns
	 * its length, 3.
	 */
	private static String[] PageTitles = { "ALPHABET", "SYMBOLS", "ACCENTS" };
	private ArrayList<TMapListFrag> tmapListFrag;

	public TPlus_PageAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int i) {

		if (tmapListFrag == null) {
			tmapListFrag = new ArrayList<TMapListFrag>();
		}

		Log.i(TAG + ".getItem()", "i:" + i + " tmaplistFrag size:"
				+ tmapListFrag.size());

		// create fragments lazily up to the requested index
		if (i >= tmapListFrag.size()) {
			// Fills every missing index up to i so that list index always equals page index; for
			// example, with size 0 and i=2, fragments for 0, 1 and 2 are all created.
			for (int j = tmapListFrag.size(); j < i + 1; j++) {
				tmapListFrag.add((TMapListFrag) getTMapListFrag(j));
				Log.i(TAG + ".getItem()", "fragment added to list: size:"
						+ tmapListFrag.size());
			}
		}

		return tmapListFrag.get(i);

	}

	/**
	 * i must be 0 to 2, since it indexes PageTitles directly.
	 */
	public Fragment getTMapListFrag(int i) {
		Fragment fragment = new TMapListFrag();
		Bundle args = new Bundle();

		args.putString("keyboard_type", PageTitles[i]);
		fragment.setArguments(args);

		return fragment;

	}

	@Override
	public int getCount() {
		return PageTitles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// position must be 1 to 3; for example, 1 returns PageTitles[0], "ALPHABET".
		return PageTitles[position - 1];
	}
}
