/*
 * Checks that the settings list holds exactly three entries and that clicking each one starts its
 * screen, in order: the TPlus manager, help, then the quick start guide. The main looper is
 * drained after setup so the list's adapter is filled before it is counted and clicked.
 */
package quanetor.bobskteo.com.help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import quanetor.bobskteo.com.tplus.TPlusManager;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuaneTorSettingsTest {

	@Test
	public void eachEntryOpensItsScreen() {
		Application app = RuntimeEnvironment.getApplication();
		ListView entries = Robolectric.setupActivity(QuaneTorSettings.class).getListView();
		shadowOf(Looper.getMainLooper()).idle();
		Class<?>[] screens = { TPlusManager.class, QuaneTorHelp.class, QuickStartGuide.class };
		assertEquals(screens.length, entries.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			shadowOf(entries).performItemClick(i);
			// getNextStartedActivity removes and returns the oldest started intent, so each
			// click's intent is read before the next click.
			assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
