/*
 * Robolectric tests that open the hub (SettingsActivity) and check what it starts: its settings
 * screens, the lock service, the reminder alarm and notification, the exit screen and the camera
 * flow. What was started is read from the shadows' queues, and each getNext call consumes one
 * entry, so every check must follow the tap that queued it. The hub's lock toggle and its stored
 * "lockcheck" flag carry state from one opening of the hub to the next within a test.
 */
package jad.valentine.lock.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.ImageView;

import jad.valentine.lock.screen.exit.ExitListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowApplication;

/** The hub and what it starts: its screens, the lock service, the reminder, exit and the camera. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * setup() runs create, start and resume, and the launcher intent gives the hub the same intent
	 * a launch from the home screen would.
	 */
	private SettingsActivity openHub() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(SettingsActivity.class, launch).setup().get();
	}

	/**
	 * Consumes the next queued activity start; this throws NullPointerException if nothing was
	 * started.
	 */
	private static String started(ShadowActivity activity) {
		return activity.getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void hubButtonsOpenTheirScreens() {
		SettingsActivity hub = openHub();
		int[] buttons = {R.id.photos, R.id.backgroundimage, R.id.password, R.id.name, R.id.time, R.id.date};
		Class<?>[] screens = {SetPhotoActivity.class, SelectBackgroundActivity.class, SetPasswordActivity.class,
				SetNameActivity.class, SetTimeActivity.class, Lock_Final_Screen.class};
		// Each click queues exactly one start, which is read right away, so buttons[i] must line
		// up with screens[i].
		for (int i = 0; i < buttons.length; i++) {
			hub.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), started(shadowOf(hub)));
		}
	}

	@Test
	public void lockButtonSwitchesTheServiceAndKeepsItsState() {
		ShadowApplication shadowApp = shadowOf(app);
		SettingsActivity hub = openHub();
		// A first opening, with no stored flag, starts the service.
		assertEquals(LockUnlockService.class.getName(),
				shadowApp.getNextStartedService().getComponent().getClassName());

		// The first click stops the service and stores lockcheck true, so a true flag means the
		// lock is switched off.
		hub.findViewById(R.id.lockenable_disablelover_valentine).performClick();
		assertEquals(LockUnlockService.class.getName(),
				shadowApp.getNextStoppedService().getComponent().getClassName());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("lockcheck", false));

		// A hub reopened with lockcheck true starts no service; one click turns the lock back on
		// and stores false.
		SettingsActivity reopened = openHub();
		assertNull(shadowApp.getNextStartedService());
		reopened.findViewById(R.id.lockenable_disablelover_valentine).performClick();
		assertEquals(LockUnlockService.class.getName(),
				shadowApp.getNextStartedService().getComponent().getClassName());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("lockcheck", true));
	}

	@Test
	public void screenOffShowsTheLockScreenWhileTheServiceRuns() {
		ServiceController<LockUnlockService> service = Robolectric.buildService(LockUnlockService.class).create();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Broadcasts are delivered on the main looper, so it must be idled before the started
		// activity can be read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent lock = shadowOf(app).getNextStartedActivity();
		assertEquals(Lock_Final_Screen.class.getName(), lock.getComponent().getClassName());
		assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// Destroying the service unregisters the receiver, so the second screen-off starts
		// nothing.
		service.destroy();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void reminderIsScheduledAndOpensTheHub() {
		openHub();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		// The repeat interval is in milliseconds: 154800000 ms is 43 hours.
		assertEquals(154800000L, alarm.interval);
		// The alarm's PendingIntent is unwrapped to its saved intent, which is then handed
		// straight to a new AlarmReceiver instead of waiting for the alarm to fire.
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());

		new AlarmReceiver().onReceive(app, fired);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only one notification is expected, so the first in the list is the reminder.
		Notification posted = shadowOf(manager).getAllNotifications().get(0);
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void backOffersToLeaveOrReturn() {
		SettingsActivity hub = openHub();
		// Back starts the exit screen and finishes the hub, which is why the exit screen's "No"
		// has to start the hub again.
		hub.onBackPressed();
		assertEquals(ExitListActivity.class.getName(), started(shadowOf(hub)));
		assertTrue(hub.isFinishing());

		ExitListActivity exit = Robolectric.buildActivity(ExitListActivity.class).setup().get();
		exit.findViewById(R.id.no).performClick();
		assertEquals(SettingsActivity.class.getName(), started(shadowOf(exit)));
		assertTrue(exit.isFinishing());

		// A new exit screen is built because the previous one is already finishing.
		exit = Robolectric.buildActivity(ExitListActivity.class).setup().get();
		exit.findViewById(R.id.yes).performClick();
		assertTrue(exit.isFinishing());
		// "Yes" only finishes; nothing is queued.
		assertNull(shadowOf(exit).getNextStartedActivity());
	}

	@Test
	public void cameraPhotoReachesTheSaveScreen() {
		CameraPreviewActivity camera = Robolectric.buildActivity(CameraPreviewActivity.class).setup().get();
		// The camera screen sends its capture request in onCreate, so the request is already
		// queued after setup.
		Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		// The bitmap travels in the "data" extra, and CameraPreviewActivity keeps it in its static
		// bmp11 for the save screen to read.
		shadowOf(camera).receiveResult(capture, CameraPreviewActivity.RESULT_OK, new Intent().putExtra("data", photo));
		assertEquals(SaveCameraActivity.class.getName(), started(shadowOf(camera)));

		SaveCameraActivity save = Robolectric.buildActivity(SaveCameraActivity.class).setup().get();
		ImageView shown = save.findViewById(R.id.imageView1lover_valentine);
		// The save screen shows the same bitmap instance, handed over through the static field and
		// not through an intent.
		assertEquals(photo, ((BitmapDrawable) shown.getDrawable()).getBitmap());
		save.findViewById(R.id.save).performClick();
		assertEquals(SetPhotoActivity.class.getName(), started(shadowOf(save)));
		// A second save screen checks that cancel goes back to the camera screen.
		save = Robolectric.buildActivity(SaveCameraActivity.class).setup().get();
		save.findViewById(R.id.cancle).performClick();
		assertEquals(CameraPreviewActivity.class.getName(), started(shadowOf(save)));
	}
}
