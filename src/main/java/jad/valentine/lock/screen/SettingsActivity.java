/*
 * Main settings hub. It has a toggle that starts or stops LockUnlockService and remembers the
 * choice under "lockcheck", and buttons that open the individual setting screens. A repeating
 * alarm to AlarmReceiver is rescheduled on every resume. Back leaves through ExitListActivity.
 */
package jad.valentine.lock.screen;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import jad.valentine.lock.screen.exit.ExitListActivity;

import java.util.Calendar;

public class SettingsActivity extends Activity {

	SharedPreferences share;
	SharedPreferences.Editor editor;
	boolean check;
	boolean lockcheck = false;
	Button lockbutton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_settings);
		
		share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		lockbutton = findViewById(R.id.lockenable_disablelover_valentine);
		
		// Saved "lockcheck" true means the service was last stopped; false or a missing key shows
		// the enabled state and starts the service. lock() goes on from the saved state.
		check = share.getBoolean("lockcheck", false);
		lockcheck = check;
		
		// With the lock enabled, each create starts the service again; starting a running service
		// only delivers another start request.
		if(!check)
		{
			lockbutton.setBackgroundResource(R.drawable.lockscreenpressedlover_valentine);
			startService(new Intent(this, LockUnlockService.class));
		}
		else
		{
			lockbutton.setBackgroundResource(R.drawable.unlockscreenlover_valentine);
		}
		
	}

	public void lock(View v)
	{
		// Flips the state that onCreate restored: disabled (true) starts LockUnlockService and
		// becomes false, enabled (false) stops it and becomes true; the new value is saved.
		if(lockcheck)
		{
			lockcheck = false;
			lockbutton.setBackgroundResource(R.drawable.lockscreenpressedlover_valentine);
			
			Intent i = new Intent(this,LockUnlockService.class);
			startService(i);
		}
		else
		{
			lockcheck = true;
			lockbutton.setBackgroundResource(R.drawable.unlockscreenlover_valentine);
			
			Intent i = new Intent(this,LockUnlockService.class);
			stopService(i);
		}
		
		editor = share.edit();
		editor.putBoolean("lockcheck", lockcheck);
		editor.commit();
	}
	
	public void photos(View v)
	{
		Intent i = new Intent(SettingsActivity.this,SetPhotoActivity.class);	
		startActivity(i);
	}

	public void backgroundimage(View v)
	{
		Intent i = new Intent(SettingsActivity.this,SelectBackgroundActivity.class);	
		startActivity(i);
	}

	public void password(View v)
	{
		Intent i = new Intent(SettingsActivity.this,SetPasswordActivity.class);	
		startActivity(i);
	}

	public void name(View v)
	{
		Intent i = new Intent(SettingsActivity.this,SetNameActivity.class);	
		startActivity(i);
	}

	public void time(View v)
	{
		Intent i = new Intent(SettingsActivity.this,SetTimeActivity.class);	
		startActivity(i);
	}

	public void date(View v)
	{
		Intent i = new Intent(SettingsActivity.this,Lock_Final_Screen.class);	
		startActivity(i);
	}

	/**
	 * Request code 0 and the same intent give the same PendingIntent on every call, so each call
	 * replaces the earlier alarm instead of adding another.
	 */
	private void handleNotification() {
		Intent alarmIntent = new Intent(SettingsActivity.this,
				AlarmReceiver.class);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				SettingsActivity.this, 0, alarmIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		Calendar calendar = Calendar.getInstance();
		// Calendar is lenient by default, so hour 43 rolls into the next day: today's midnight
		// plus 43 hours makes 19:00 tomorrow the first trigger. The interval 154800000 ms is 43 ×
		// 3,600,000.
		calendar.set(Calendar.HOUR_OF_DAY, 43);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);

		// Repeats every 43 hours
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(),
				154800000L,
				pendingIntent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		handleNotification();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed() already finishes this activity; ExitScreen then opens
		// ExitListActivity and repeats the finish.
		super.onBackPressed();
		ExitScreen();
	}
	
	private void ExitScreen() {
		Intent i = new Intent(this, ExitListActivity.class);
		startActivity(i);
		finish();
	}

}
