/*
 * Prints what a user first sees, with Robolectric as the host. It starts the package's launcher
 * activity and prints its visible texts and buttons. It then binds the keyboard service to the
 * typing-test field and prints the keyboard showing, row by row. Each key is printed by its label,
 * or by its first code when it has only an icon.
 */
package quanetor.bobskteo.com;

import quanetor.bobskteo.com.help.TypeTestActivity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start, with Robolectric as the host: launches the app's launcher activity and binds the
 * QuaneTor input method to a text field, then prints what each shows. Not part of the test run:
 * mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The launcher activity is looked up through the package manager rather than named, so
		// whatever the manifest declares as launcher is started.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity guide = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// Runs the work posted to the main thread during setup, so the printed views are in their
		// final state.
		ShadowLooper.idleMainLooper();
		System.out.println("== " + guide.getClass().getSimpleName());
		print(guide.getWindow().getDecorView());

		EditText field = (EditText) Robolectric.setupActivity(TypeTestActivity.class).findViewById(R.id.typeTestTxt);
		LatinKeyboardView keyboard = ReflectionHelpers.getField(Host.bindKeyboard(field), "mInputView");
		System.out.println("== keyboard");
		int rowTop = -1;
		StringBuilder row = new StringBuilder();
		for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
			// Keys come in row order; a change in a key's y starts a new row, and the length check
			// keeps the starting value of -1 from printing an empty line.
			if (key.y != rowTop && row.length() > 0) {
				System.out.println(row);
				row.setLength(0);
			}
			rowTop = key.y;
			row.append(key.label != null ? key.label : "[icon " + key.codes[0] + "]").append(' ');
		}
		// The last row has no following key to trigger its printing, so it is printed here.
		System.out.println(row);
	}

	private static void print(View view) {
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		} else if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			String text = ((TextView) view).getText().toString();
			System.out.println(view instanceof Button ? "[" + text + (view.isEnabled() ? "]" : "] (disabled)") : text);
		}
	}
}
