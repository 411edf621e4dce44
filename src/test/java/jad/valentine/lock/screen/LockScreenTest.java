/*
 * Robolectric tests that write settings into the default shared preferences, open
 * Lock_Final_Screen and check what it shows, how swipes and the PIN keypad unlock it, and how it
 * reacts to a phone call and to being destroyed. Native graphics mode gives the bitmaps real
 * pixels, so colours and sizes can be asserted. writePhoto and assertShowsTwentyFourHourTime are
 * static because the photo and settings tests in this package use them too.
 */
package jad.valentine.lock.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;

/** The lock screen as the settings screens leave it: what it shows and how it unlocks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockScreenTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	@Before
	public void pauseAnimations() {
		// Pausing the choreographer holds back frame callbacks, so flipper animations never
		// advance and the views stay in the state the code set.
		ShadowChoreographer.setPaused(true);
	}

	/**
	 * Writes a solid 60x60 PNG to the cache directory and returns its absolute path, ready to be
	 * stored as a photo path; PNG is lossless, so the colour reads back exactly.
	 */
	static String writePhoto(Context context, String name, int color) throws Exception {
		Bitmap photo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		photo.eraseColor(color);
		File file = new File(context.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getAbsolutePath();
	}

	private Lock_Final_Screen open() {
		return Robolectric.buildActivity(Lock_Final_Screen.class).setup().get();
	}

	/**
	 * Sends a down event, two moves at one third and two thirds of the way, and an up event, 10 ms
	 * apart, so the gesture detector sees a fast horizontal fling. For example, 400 to 200 passes
	 * through 333.3 and 266.7, while y drifts only 20 px.
	 */
	private static void fling(Lock_Final_Screen lock, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		lock.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		lock.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX * 2 + toX) / 3, 305, 0));
		lock.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX * 2) / 3, 310, 0));
		lock.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, 320, 0));
	}

	@Test
	public void showsTheSavedSettings() throws Exception {
		// storepath1 names a file that does not exist, so slot 1 must fall back to its 120 px
		// empty look while the readable photo in slot 0 is framed at 150 px.
		prefs.edit().putBoolean("nameboolean", true).putString("displayname", "Anna")
				.putInt("namecolor", Color.RED).putBoolean("timeboolean", true).putBoolean("time", true)
				.putBoolean("dateboolean", false).putString("img", "three")
				.putString("storepath0", writePhoto(app, "p0.png", Color.GREEN))
				.putString("storepath1", new File(app.getCacheDir(), "moved.png").getPath()).commit();
		Lock_Final_Screen lock = open();

		TextView name = lock.findViewById(R.id.txtScNamelover_valentine);
		assertEquals("Anna", name.getText().toString());
		assertEquals(Color.RED, name.getCurrentTextColor());
		TextView time = lock.findViewById(R.id.txtScTimelover_valentine);
		assertEquals(View.VISIBLE, time.getVisibility());
		assertEquals(View.INVISIBLE, lock.findViewById(R.id.txtScDatelover_valentine).getVisibility());
		Bitmap background = ((BitmapDrawable) lock.findViewById(R.id.relativeLayoutlover_valentine)
				.getBackground()).getBitmap();
		// With img "three" the background is a built-in image, checked only by its top-left pixel.
		assertEquals(0xFFE1BEE7, background.getPixel(0, 0));

		Bitmap framed = ((BitmapDrawable) ((ImageView) lock.findViewById(R.id.imgPhotoViewlover_valentine))
				.getDrawable()).getBitmap();
		assertEquals(150, framed.getWidth());
		// The centre of the 150 px frame, at (75,75), is still the photo's green, so the photo
		// sits in the middle of the frame.
		assertEquals(Color.GREEN, framed.getPixel(75, 75));
		Bitmap bare = ((BitmapDrawable) ((ImageView) lock.findViewById(R.id.imgPhotoViewseclover_valentine))
				.getDrawable()).getBitmap();
		assertEquals(120, bare.getWidth());
	}

	@Test
	public void twentyFourHourClockShowsOnATwelveHourSystem() {
		prefs.edit().putBoolean("timeboolean", true).putBoolean("time", true).commit();
		Lock_Final_Screen lock = open();
		// lock::updateclock redraws the clock on demand, without waiting for the clock thread.
		assertShowsTwentyFourHourTime(lock.findViewById(R.id.txtScTimelover_valentine), lock::updateclock);
	}

	/** After the clock is redrawn, the view shows the time now as "HH:mm", whatever the system's setting. */
	static void assertShowsTwentyFourHourTime(TextView view, Runnable redraw) {
		// The system is set to 12-hour format, so only a view that follows the stored 24-hour
		// choice can show "HH:mm".
		ShadowSettings.set24HourTimeFormat(false);
		// The time is taken before and after the redraw, and either may match, so the check still
		// holds if the minute turns over during the redraw.
		String before = new SimpleDateFormat("HH:mm").format(new Date());
		redraw.run();
		String shown = view.getText().toString();
		assertTrue(shown, shown.equals(before) || shown.equals(new SimpleDateFormat("HH:mm").format(new Date())));
	}

	@Test
	public void swipeUnlocksWithoutPassword() {
		Lock_Final_Screen lock = open();
		// Without a password, a right-to-left fling leaves the screen open and only a
		// left-to-right fling finishes it.
		fling(lock, 400, 200);
		assertFalse(lock.isFinishing());
		fling(lock, 100, 300);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void pinUnlocksAfterSwipeToKeypad() {
		// With a password set, the leftward fling shows the keypad (child 1), and the rightward
		// fling goes back to child 0 without unlocking.
		prefs.edit().putBoolean("passwordboolean", true).putString("password", "1234").commit();
		Lock_Final_Screen lock = open();
		View root = lock.getWindow().getDecorView();
		ViewFlipper flipper = lock.findViewById(R.id.flipperlover_valentine);
		fling(lock, 400, 200);
		assertEquals(1, flipper.getDisplayedChild());
		fling(lock, 100, 300);
		assertEquals(0, flipper.getDisplayedChild());
		assertFalse(lock.isFinishing());

		// Keys are found by their tags; "clear" empties the first dot, so the stray 9 is discarded
		// before the code is typed.
		root.findViewWithTag("9").performClick();
		root.findViewWithTag("clear").performClick();
		assertEquals("", ((TextView) lock.findViewById(R.id.dot1lover_valentine)).getText().toString());
		for (String key : new String[] {"1", "2", "3"}) {
			root.findViewWithTag(key).performClick();
		}
		// Three correct digits are not enough; the fourth matching digit finishes the screen.
		assertFalse(lock.isFinishing());
		root.findViewWithTag("4").performClick();
		assertTrue(lock.isFinishing());
	}

	@Test
	public void destroyedLockScreenStopsItsClockAndCallWatch() throws Exception {
		// Running the whole lifecycle through destroy must end the clock thread; join waits up to
		// 2 s for it.
		Lock_Final_Screen lock = Robolectric.buildActivity(Lock_Final_Screen.class).setup().pause().stop()
				.destroy().get();
		lock.clockThread.join(2000);
		assertFalse(lock.clockThread.isAlive());
		// After destroy, an off-hook call no longer finishes the screen, which shows the call
		// listener was removed.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertFalse(lock.isFinishing());
	}

	@Test
	public void callOffHookCloses() {
		// While the screen is open, an off-hook call state finishes it.
		Lock_Final_Screen lock = open();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(lock.isFinishing());
	}
}
