/*
 * Hosts a three-page ViewPager under action-bar tabs and keeps the two in step: swiping to a page
 * selects the matching tab, and picking a tab moves the pager. The bar title is a premium or lite
 * string chosen from the "mIsPremium" default preference. The static current_position and
 * last_position outlive any one instance and are updated from both the pager listener and the tab
 * callbacks. Other classes read the current page through getCurrent_position.
 */
package quanetor.bobskteo.com.tplus;

import quanetor.bobskteo.com.R;
import quanetor.bobskteo.com.tplus.adapters.TPlus_PageAdapter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

public class TPlusManager extends SherlockFragmentActivity implements
		ActionBar.TabListener {

	private static String TAG = "TPlus";
	ActionBar bar;
	TPlus_PageAdapter adapter;
	ViewPager pager;
	/**
	 * Static, so it is shared across instances and is what getCurrent_position returns; it starts
	 * at 0, the first page.
	 */
	private static int current_position = 0;
	private static int last_position = 0;
	private String quaneTor_ver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tplus_manager);

		adapter = new TPlus_PageAdapter(getSupportFragmentManager());
		bar = getSupportActionBar();
		// A missing preference reads as false, so the lite title is shown until the flag is
		// stored.
		boolean isPremium = PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("mIsPremium", false);
		quaneTor_ver = isPremium ? getString(R.string.quanetor_premium)
				: getString(R.string.quanetor_lite);
		bar.setTitle(quaneTor_ver);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		// Both this listener and onTabSelected set current_position, so it follows the visible
		// page whether a swipe or a tab tap caused the change.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				Log.i(TAG + ".TabsPager", "onPageScrolled");
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				Log.i(TAG + ".TabsPager", "onPageScrollStateChanged");
			}

			@Override
			public void onPageSelected(int position) {
				Log.i(TAG + ".TabsPager", "onPageSelected last pos:"
						+ last_position);
				bar.setSelectedNavigationItem(position);
				current_position = position;
			}
		});

		getSupportActionBar().setNavigationMode(
				ActionBar.NAVIGATION_MODE_TABS);

		// page titles are looked up 1-based
		for (int i = 1; i <= 3; i++) {
			// Tabs are added in loop order, so tab position i-1 matches pager page i-1; for
			// example, i=1 gives title PageTitles[0] and tab position 0.
			ActionBar.Tab tab = getSupportActionBar().newTab();
			tab.setText(adapter.getPageTitle(i));
			tab.setTabListener(this);
			getSupportActionBar().addTab(tab);
		}
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {

		Log.i(TAG + ".onTabSelected", "last postion:" + last_position);

	}

	@Override
	public void onTabSelected(ActionBar.Tab tab,
			FragmentTransaction transaction) {
		// The tab position is used directly as the pager index, which holds because tabs and pages
		// share the same order.
		pager.setCurrentItem(tab.getPosition());
		Log.i(TAG + ".onTabSelected", "last postion:" + last_position);
		current_position = tab.getPosition();
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab,
			FragmentTransaction transaction) {
		Log.i(TAG + ".onTabUnselected", "postion:" + tab.getPosition());
		// The action mode is closed before the tab's position is stored as last_position.
		TMapListFrag.closeActionMode();
		last_position = tab.getPosition();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		// Orientations other than landscape or portrait fall through both branches and show no
		// toast.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			Toast.makeText(this, "landscape", Toast.LENGTH_SHORT).show();

		}

		else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

			Toast.makeText(this, "portrait", Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * Returns the page last selected by either a tab or a swipe, or 0 if nothing has been selected
	 * yet.
	 */
	public static int getCurrent_position() {
		return current_position;
	}
}
