/*
 * Robolectric tests that open the password, name and clock screens, work their toggles and
 * dialogs, and check the preference keys each one writes and what its previews show. Dialogs are
 * reached through the shadows' latest dialog, so each helper acts on whatever dialog the previous
 * tap opened. A toggle whose flag is already stored true turns it off with a single tap.
 */
package jad.valentine.lock.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The password, name and clock screens, and leaving them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	/**
	 * Types both PIN fields in the newest dialog and presses its create button.
	 */
	private static void enterPins(String first, String second) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.eddittext_pin)).setText(first);
		((EditText) dialog.findViewById(R.id.eddittextconfirm_pin)).setText(second);
		dialog.findViewById(R.id.imageButtoncreatepin).performClick();
	}

	/** OK on the newest alert dialog (the name dialog or the colour picker). */
	private static void ok() {
		// The main looper is idled so that work posted by the click has run before the next
		// assertion.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void passwordIsSavedOnlyWhenBothEntriesMatch() {
		SetPasswordActivity screen = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
		// Turning on the password toggle stores passwordboolean and opens the PIN dialog.
		screen.findViewById(R.id.passbutton1lover_valentine).performClick();
		assertTrue(prefs.getBoolean("passwordboolean", false));

		// Mismatched entries show a toast, empty both fields and save nothing, while the same
		// dialog stays open for another try.
		enterPins("1234", "1243");
		assertEquals("Please Enter Same Password", ShadowToast.getTextOfLatestToast());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("", ((EditText) dialog.findViewById(R.id.eddittext_pin)).getText().toString());
		assertEquals("", ((EditText) dialog.findViewById(R.id.eddittextconfirm_pin)).getText().toString());
		assertFalse(prefs.contains("password"));

		// Matching entries store the PIN, show it on the screen and dismiss the dialog.
		enterPins("1234", "1234");
		assertEquals("1234", prefs.getString("password", ""));
		assertEquals("1234", ((TextView) screen.findViewById(R.id.passtextlover_valentine)).getText().toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void nameAndColourAreSaved() {
		SetNameActivity screen = Robolectric.buildActivity(SetNameActivity.class).setup().get();
		screen.findViewById(R.id.checknamelover_valentine).performClick();
		assertTrue(prefs.getBoolean("nameboolean", false));

		// Turning on the name toggle opens the name dialog, and OK stores its text as displayname.
		AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) nameDialog.findViewById(R.id.editTextDialogUserInputlover)).setText("Anna");
		ok();
		assertEquals("Anna", prefs.getString("displayname", ""));

		// OK in the colour picker stores whatever colour it holds, so the check compares the
		// stored value with the preview's text colour rather than with a fixed value.
		screen.findViewById(R.id.color).performClick();
		ok();
		TextView name = screen.findViewById(R.id.nametextview1lover_valentine);
		assertEquals(name.getCurrentTextColor(), prefs.getInt("namecolor", 0));
	}

	@Test
	public void clockSettingsAreSavedAndPreviewed() {
		SetTimeActivity screen = Robolectric.buildActivity(SetTimeActivity.class).setup().get();
		TextView time = screen.findViewById(R.id.datetimelover);
		TextView date = screen.findViewById(R.id.datetime1lover);

		// Tapping the full-time button stores time true and redraws the preview in 24-hour form,
		// even on a 12-hour system.
		LockScreenTest.assertShowsTwentyFourHourTime(time,
				() -> screen.findViewById(R.id.fulltimelover_valentine).performClick());
		assertTrue(prefs.getBoolean("time", false));

		screen.findViewById(R.id.timebtnlover_valentine).performClick();
		assertTrue(prefs.getBoolean("timeboolean", false));
		assertEquals(View.VISIBLE, time.getVisibility());
		screen.findViewById(R.id.datebtnlover_valentine).performClick();
		assertTrue(prefs.getBoolean("dateboolean", false));
		assertEquals(View.VISIBLE, date.getVisibility());
		// A second tap on the date toggle stores false and hides the date preview.
		screen.findViewById(R.id.datebtnlover_valentine).performClick();
		assertFalse(prefs.getBoolean("dateboolean", true));
		assertEquals(View.INVISIBLE, date.getVisibility());

		screen.findViewById(R.id.timecolor).performClick();
		ok();
		// timecolor is applied to both the time and the date preview.
		assertEquals(time.getCurrentTextColor(), prefs.getInt("timecolor", 0));
		assertEquals(date.getCurrentTextColor(), prefs.getInt("timecolor", 0));
	}

	@Test
	public void savedTwentyFourHoursShowsInThePreview() {
		prefs.edit().putBoolean("time", true).commit();
		SetTimeActivity screen = Robolectric.buildActivity(SetTimeActivity.class).setup().get();
		// With time true already stored, a redraw through updateclock shows 24-hour time.
		LockScreenTest.assertShowsTwentyFourHourTime(screen.findViewById(R.id.datetimelover), screen::updateclock);
	}

	@Test
	public void destroyedClockScreenStopsItsRefresh() throws Exception {
		// Running the lifecycle through destroy must end the preview's clock thread; join waits up
		// to 2 s for it.
		SetTimeActivity screen = Robolectric.buildActivity(SetTimeActivity.class).setup().pause().stop().destroy().get();
		screen.clockThread.join(2000);
		assertFalse(screen.clockThread.isAlive());
	}

	@Test
	public void reopenedScreensTurnASavedOptionOffWithOneTap() {
		prefs.edit().putBoolean("passwordboolean", true).putBoolean("nameboolean", true)
				.putBoolean("timeboolean", true).putBoolean("dateboolean", true).commit();
		Robolectric.buildActivity(SetPasswordActivity.class).setup().get()
				.findViewById(R.id.passbutton1lover_valentine).performClick();
		Robolectric.buildActivity(SetNameActivity.class).setup().get()
				.findViewById(R.id.checknamelover_valentine).performClick();
		SetTimeActivity clock = Robolectric.buildActivity(SetTimeActivity.class).setup().get();
		clock.findViewById(R.id.timebtnlover_valentine).performClick();
		clock.findViewById(R.id.datebtnlover_valentine).performClick();
		for (String flag : new String[] {"passwordboolean", "nameboolean", "timeboolean", "dateboolean"}) {
			assertFalse(flag, prefs.getBoolean(flag, true));
		}
	}

	@Test
	public void doneLeavesEachSettingsScreen() {
		// The done button finishes each of the three screens.
		Class<?>[] screens = {SetPasswordActivity.class, SetNameActivity.class, SetTimeActivity.class};
		for (Class<?> type : screens) {
			android.app.Activity screen = Robolectric.buildActivity(type.asSubclass(android.app.Activity.class))
					.setup().get();
			screen.findViewById(R.id.done).performClick();
			assertTrue(type.getName(), screen.isFinishing());
		}
	}
}
