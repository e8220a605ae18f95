/*
 * Robolectric tests for the Setting screen. Each test opens the activity and the preferences
 * stored under Action's name. tap finds a preference by key in the list, clicks it, lets the
 * looper run and returns the newest dialog. seekBar searches that dialog's views depth-first for
 * the bar. Some tests also keep a WallpaperSystem running, to check that a choice stored through
 * the screen reaches the wallpaper.
 */
package uistore.fieldsystem.castleandsky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingTest {
	Setting setting;
	SharedPreferences prefs;

	@Before
	public void open() {
		setting = Robolectric.buildActivity(Setting.class).setup().get();
		prefs = setting.getSharedPreferences(Action.SHARED_PREFS_NAME, 0);
	}

	/** Taps the screen's item with that key and gives the dialog it opens. */
	AlertDialog tap(String key) {
		ListView list = setting.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
				// Clicks every item with a matching key; the dialog returned is whichever opened
				// last.
				list.performItemClick(null, i, i);
			}
		}
		// Runs the queued work, so the dialog is showing before it is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static SeekBar seekBar(View v) {
		if (v instanceof SeekBar) {
			return (SeekBar) v;
		}
		// Depth-first: the first SeekBar found in child order is returned.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			SeekBar found = seekBar(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void choosingNightShowsTheNightScene() throws Exception {
		WallpaperSystem w = new WallpaperSystem(1024, 1024, false, "0", 0);
		// Picks the fourth list entry, which the assertion below expects to store "2".
		tap("TimeScene").getListView().performItemClick(null, 3, 3);
		// Lets the engine draw a couple of frames after the preference changes.
		w.run(60);
		assertEquals("2", prefs.getString("TimeScene", null));
		WallpaperTest.assertScene(2, w);
	}

	@Test
	public void fireIntervalZeroStopsAutomaticFireworks() throws Exception {
		WallpaperSystem w = new WallpaperSystem(1024, 1024, false, "2", 3);
		AlertDialog dialog = tap("FireInterval");
		seekBar(dialog.getWindow().getDecorView()).setProgress(0);
		// Cancel must leave the stored 3 untouched, even though the bar was moved to 0.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, prefs.getInt("FireInterval", -1));

		dialog = tap("FireInterval");
		// Reopening shows the stored 3, not the cancelled 0, because the dialog view is rebuilt
		// from the stored value.
		assertEquals(3, seekBar(dialog.getWindow().getDecorView()).getProgress());
		seekBar(dialog.getWindow().getDecorView()).setProgress(0);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, prefs.getInt("FireInterval", -1));
		// With 0 stored, no firework may start by itself in four seconds.
		w.run(4000);
		assertEquals(0, WallpaperTest.launched(w));
	}

	@Test
	public void finishButtonClosesTheScreen() {
		setting.findViewById(R.id.finish).performClick();
		assertTrue(setting.isFinishing());
	}
}
