/*
 * Covers the TPlus manager screen, reached the way a user reaches it. Rows are stored for two
 * keyboards, a keyboard is bound to the type test field, and key code -7 starts the manager. Setup
 * skips any other activities started along the way. assertRows polls a tab's list because its
 * loader reads in the background. tick clicks a row and returns the action mode that the list
 * fragment keeps in a static field. The test edits one row through TPlusDialog and deletes two
 * after a confirm dialog, then checks that the other tab is unchanged.
 */
package quanetor.bobskteo.com.tplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import quanetor.bobskteo.com.Host;
import quanetor.bobskteo.com.R;
import quanetor.bobskteo.com.db.StoredRows;
import quanetor.bobskteo.com.help.TypeTestActivity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.ActionMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TPlusManagerTest {

	private Application app;
	private TPlusManager manager;

	@Before
	public void storeRowsAndOpenTheManagerFromTheKeyboard() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Values come in key/value pairs and out of key order; the tab is expected to list them
		// sorted as a, b, c.
		StoredRows.store("ALPHABET", "b", "bee", "a", "ant", "c", "cat");
		StoredRows.store("SYMBOLS", "1", "one");
		EditText field = (EditText) Robolectric.setupActivity(TypeTestActivity.class).findViewById(R.id.typeTestTxt);
		Host.bindKeyboard(field).onKey(-7, null);
		Intent open = nextStarted();
		// If the manager was never started, getNextStartedActivity returns null and this loop
		// fails with a NullPointerException rather than an assertion.
		while (!open.getComponent().getClassName().equals(TPlusManager.class.getName())) {
			open = nextStarted();
		}
		manager = Robolectric.buildActivity(TPlusManager.class, open).setup().get();
	}

	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	private TMapListFrag tab(int position) {
		return (TMapListFrag) manager.adapter.getItem(position);
	}

	/** The list's loader reads on a background thread: wait (bounded) for the expected rows. */
	private void assertRows(TMapListFrag tab, String expected) throws InterruptedException {
		String shown = "";
		// Up to 100 tries 20 ms apart, about two seconds. Each try drains the main looper so
		// loader results reach the adapter, and the last text seen is what the assertion reports.
		for (int i = 0; i < 100 && !shown.equals(expected); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			ListView list = tab.getListView();
			StringBuilder items = new StringBuilder();
			for (int position = 0; position < list.getAdapter().getCount(); position++) {
				// Each row view is built fresh from the adapter, so rows off screen are read too,
				// formatted as key=value and joined by spaces.
				View item = list.getAdapter().getView(position, null, list);
				items.append(((TextView) item.findViewById(R.id.KeyTxt)).getText()).append('=')
						.append(((TextView) item.findViewById(R.id.ValueTxt)).getText()).append(' ');
			}
			shown = items.toString().trim();
		}
		assertEquals(expected, shown);
	}

	private ActionMode tick(TMapListFrag tab, int position) {
		ListView list = tab.getListView();
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		// The mode is read after the click, since the click is what starts or updates it.
		return ReflectionHelpers.getStaticField(TMapListFrag.class, "mMode");
	}

	@Test
	public void listsEachTabsRowsThenEditsOneAndDeletesTwo() throws Exception {
		assertEquals(3, manager.getSupportActionBar().getTabCount());
		assertEquals("SYMBOLS", manager.getSupportActionBar().getTabAt(1).getText());
		assertRows(tab(0), "a=ant b=bee c=cat");
		manager.getSupportActionBar().setSelectedNavigationItem(1);
		assertEquals(1, manager.pager.getCurrentItem());
		assertRows(tab(1), "1=one");
		manager.getSupportActionBar().setSelectedNavigationItem(0);

		// With only row 1 (b=bee) ticked, the mode's title is the count 1 and its first menu item
		// is enabled.
		ActionMode mode = tick(tab(0), 1);
		assertEquals("1", mode.getTitle());
		assertTrue(mode.getMenu().getItem(0).isEnabled());
		mode.getMenu().performIdentifierAction(R.id.cab_action_edit, 0);
		// Edit starts TPlusDialog, which is expected to open with the row's value, bee.
		TPlusDialog dialog = Robolectric.buildActivity(TPlusDialog.class, nextStarted()).setup().get();
		EditText input = (EditText) dialog.findViewById(R.id.inputTxt);
		assertEquals("bee", input.getText().toString());
		input.setText("bear");
		dialog.findViewById(R.id.saveBtn).performClick();
		assertRows(tab(0), "a=ant b=bear c=cat");

		tick(tab(0), 0);
		// Ticking rows 0 and 2 (a and c) gives the title 2, so the earlier tick of b no longer
		// counts; with two ticked, the first menu item is disabled.
		mode = tick(tab(0), 2);
		assertEquals("2", mode.getTitle());
		assertFalse(mode.getMenu().getItem(0).isEnabled());
		mode.getMenu().performIdentifierAction(R.id.cab_action_delete, 0);
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Confirm Delete", shadowOf(confirm).getTitle());
		// Confirming removes a and c from ALPHABET only, leaving b=bear there and 1=one in
		// SYMBOLS.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertRows(tab(0), "b=bear");
		assertRows(tab(1), "1=one");
	}
}
