/*
 * Settings screen for the clock text. It shows the current time and date, refreshed every second
 * by a background thread, and lets the user toggle the time and date lines, choose 24- or 12-hour
 * form and pick a text color. Each choice is committed at once to default shared preferences under
 * "timeboolean", "dateboolean", "time", "clock" and "timecolor"; onCreate restores the first three
 * into the checkboxes and radio buttons. The time field drives updateclock(), so fulltime() and
 * halftime() redraw straight after saving. Leaving goes through BackPressedAd, which lets a loaded
 * interstitial finish the activity when it closes.
 */
package jad.valentine.lock.screen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

public class SetTimeActivity extends Activity {

	RadioGroup clockgrp, timegrp;
	RadioButton analog, clockselected, fulltime, halftime, timeselected;
	TextView timeview, dateview;
	Boolean clockbol, timebol;
	int clockid,timeid;
	int radiobtnid;

	Boolean lock = false;
	Boolean clock = false;
	/**
	 * Hour form used by updateclock(): true means 24-hour. Set from the saved "time" key in
	 * onCreate and by fulltime() and halftime().
	 */
	Boolean time = false;

	boolean timeboolean, timecheck,datecheck, dateboolean;
	
	CheckBox datecheckbox, timecheckbox;
	boolean timecheckenable;
	
	SharedPreferences share;
	SharedPreferences.Editor editor;
	int timecolor;
	Thread clockThread;
	AdView admob_banner_view;
	AdRequest banner_adRequest;
	InterstitialAd admob_interstitial;
	AdRequest interstial_adRequest;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_set_time);
		
		LoadAd();
		
		share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		timeview = findViewById(R.id.datetimelover);
		dateview = findViewById(R.id.datetime1lover);

		fulltime = findViewById(R.id.fulltimelover_valentine);
		halftime = findViewById(R.id.halftimelover_valentine);
		timegrp = findViewById(R.id.timegrplover_valentine);

		timecheckbox = findViewById(R.id.timebtnlover_valentine);
		datecheckbox = findViewById(R.id.datebtnlover_valentine);

		timeid = timegrp.getCheckedRadioButtonId();
		timeselected = findViewById(timeid);
		
		timecheckenable = share.getBoolean("timeboolean", false);
		timecheckbox.setChecked(timecheckenable);
		
		if(timecheckenable)
		{
			timecheckbox.setBackgroundResource(R.drawable.checklover_valentine);
			timeview.setVisibility(TextView.VISIBLE);
		}
		else
		{
			timecheckbox.setBackgroundResource(R.drawable.unchecklover_valentine);
			timeview.setVisibility(TextView.INVISIBLE);
		}
		
		// A missing "time" key reads false, which selects the 12-hour button.
		timecheck = share.getBoolean("time", false);
		time = timecheck;

		if(timecheck)
		{
			fulltime.setChecked(true);
		}
		else
		{
			halftime.setChecked(true);
		}
		
		datecheck = share.getBoolean("dateboolean", false);
		datecheckbox.setChecked(datecheck);
		
		if(datecheck)
		{
			datecheckbox.setBackgroundResource(R.drawable.checklover_valentine);
			dateview.setVisibility(TextView.VISIBLE);
		}
		else
		{
			datecheckbox.setBackgroundResource(R.drawable.unchecklover_valentine);
			dateview.setVisibility(TextView.INVISIBLE);
		}
		
		// Refreshes the clock text once a second, until onDestroy interrupts it
		clockThread = new Thread(new Runnable() {
			// Sleeping first means the first refresh comes a second after start. Views may only be
			// changed on the UI thread, so each tick posts updateclock() there. An interrupt
			// during sleep ends the loop through the catch; one arriving between sleeps ends it at
			// the while check.
			public void run() {
				while (!Thread.interrupted())
					try {
						Thread.sleep(1000);
						runOnUiThread(new Runnable() { 
							@Override
							public void run() {

								updateclock();

								} 
							});
							} 
						catch (InterruptedException e) {
							return;
						}
				
					}
		});

		clockThread.start();
	}
	
	@Override
	protected void onDestroy() {
		// Stops the ticker so it no longer posts updates to a destroyed activity.
		clockThread.interrupt();
		super.onDestroy();
	}

	/**
	 * Only ever writes "clock" as false; nothing on this screen sets it true.
	 */
	public void digital(View v)
	{
		clock = false;
		editor = share.edit();
		editor.putBoolean("clock",clock );
		editor.commit();
		
	}
	
	public void fulltime(View v)
	{
		time = true;
		editor = share.edit();
		editor.putBoolean("time",time );
		editor.commit();
		updateclock();
	}
	public void halftime(View v)
	{
		time = false;
		editor = share.edit();
		editor.putBoolean("time",time );
		editor.commit();
		updateclock();
	}
	
	/**
	 * Opens a color picker starting at blue. OK applies the chosen color to both clock views and
	 * commits it as "timecolor"; cancel changes nothing.
	 */
	public void timecolor(View view)
	{
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(SetTimeActivity.this, Color.BLUE, new OnAmbilWarnaListener() {
            public void onOk(AmbilWarnaDialog dialog, int color) {
            	
                timecolor = color;
                dateview.setTextColor(timecolor);
                timeview.setTextColor(timecolor);
                
                editor = share.edit();
                editor.putInt("timecolor", color);
                editor.commit();
            }
                   
            public void onCancel(AmbilWarnaDialog dialog) {
            	
                    	
            }
    		});
        	
            dialog.show();
	}
	
	/**
	 * Checkbox click handler; the box has already toggled, so isChecked() is the new state. Shows
	 * or hides the time line and commits the choice as "timeboolean".
	 */
	public void time(View v)
	{
		if(timecheckbox.isChecked())
		{
			timeboolean = true;
			timecheckbox.setBackgroundResource(R.drawable.checklover_valentine);
			timeview.setVisibility(TextView.VISIBLE);
			
		}
		else
		{
			timeboolean = false;
			timecheckbox.setBackgroundResource(R.drawable.unchecklover_valentine);
			timeview.setVisibility(TextView.INVISIBLE);
		}
		
		editor = share.edit();
		editor.putBoolean("timeboolean", timeboolean);
		editor.commit();
	}
	
	/**
	 * Same pattern as time() for the date line, saved as "dateboolean".
	 */
	public void date(View v)
	{
		if(datecheckbox.isChecked())
		{
			dateboolean = true;
			datecheckbox.setBackgroundResource(R.drawable.checklover_valentine);
			dateview.setVisibility(TextView.VISIBLE);
			
		}
		else
		{
			dateboolean = false;
			datecheckbox.setBackgroundResource(R.drawable.unchecklover_valentine);
			dateview.setVisibility(TextView.INVISIBLE);
		}
		
		editor = share.edit();
		editor.putBoolean("dateboolean", dateboolean);
		editor.commit();
		
	}
	
	/**
	 * Builds the text anew on each call in the default locale, e.g. "Friday, February 14 " with a
	 * trailing space.
	 */
	public void updateclock() {

		SimpleDateFormat sdf = new SimpleDateFormat(
				"EEEE, MMMM dd ");
		String strDate = sdf.format(new Date());
		dateview.setText(strDate);

		if (time) {
			// 24-hour form whatever the system's setting, as on the lock screen: 13:05 shows
			// "13:05".
			SimpleDateFormat formatter = new SimpleDateFormat(
					"HH:mm");
			Calendar calendar = Calendar.getInstance();
			timeview.setText(formatter.format(calendar.getTime()));
		} else {
			// 12-hour form with no AM/PM marker: 13:05 shows "01:05".
			SimpleDateFormat formatter = new SimpleDateFormat("hh:mm");
			Calendar calendar = Calendar.getInstance();
			timeview.setText(formatter.format(calendar.getTime()));
		}
	}
	
	public void done(View view) {
		BackPressedAd();
	}
	
	/**
	 * Loads the banner and an interstitial; an exception before the interstitial exists leaves it
	 * null, which BackPressedAd checks.
	 */
	private void LoadAd() {
		try {
			admob_banner_view = findViewById(R.id.banner_ad);
			banner_adRequest = new AdRequest.Builder().build();
			admob_banner_view.loadAd(banner_adRequest);
			
			admob_interstitial = new InterstitialAd(this);
			admob_interstitial.setAdUnitId(BhavikHelper.admob_interstial_ad_unit);
			interstial_adRequest = new AdRequest.Builder().build();
			admob_interstitial.loadAd(interstial_adRequest);
			
			admob_interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
				
				}
				
				@Override
				public void onAdFailedToLoad(int errorCode) {
					
				}
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					BackScreen();
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		BackPressedAd();
	}
	
	/**
	 * Shared exit path for back and done: a loaded interstitial is shown and its onAdClosed
	 * finishes; otherwise the activity finishes at once.
	 */
	private void BackPressedAd() {
		if (admob_interstitial != null) {
			if (admob_interstitial.isLoaded()) {
				admob_interstitial.show();
			} else {
				BackScreen();
			}
		} else {
			BackScreen();
		}
	}
	
	private void BackScreen() {
		finish();
	}

}
