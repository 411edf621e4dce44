/*
 * Turns each alarm broadcast into a notification that opens SettingsActivity when tapped and then
 * clears itself. The notification id is always 0, so a new reminder replaces one that was not yet
 * read instead of adding another.
 */
package jad.valentine.lock.screen;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fired by the hub's repeating alarm: posts a reminder to set up the lock screen, whose tap opens
 * SettingsActivity.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent open = new Intent(context, SettingsActivity.class);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every reminder reuse one PendingIntent,
		// updating it rather than creating another.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, open,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.ic_lock_lock)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText("Set up your lock screen")
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();

		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(0, notification);
	}
}
