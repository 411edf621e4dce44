/*
 * Lets the user turn password protection on or off and set the password, saving both to default
 * shared preferences under "passwordboolean" and "password". onCreate restores the checkbox from
 * the saved flag. Checking the box through password() opens the PIN dialog, whose save button
 * stores the entry only when both fields match. Leaving by done or back goes through
 * BackPressedAd, which shows a loaded interstitial and finishes when it closes, or finishes at
 * once.
 */
package jad.valentine.lock.screen;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SetPasswordActivity extends Activity {

	SharedPreferences share;
	SharedPreferences.Editor editor;
	CheckBox passcheck;
	/**
	 * Value password() commits to "passwordboolean"; onCreate reads the saved flag into
	 * passwordcheck instead.
	 */
	boolean passwordboolean = false;
	boolean passwordcheck;
	TextView passtext;
	EditText pinEditText, confirmPinEditText;
	/**
	 * Texts of the two dialog fields, read on each save click; sectime is the value stored.
	 */
	String firsttime, sectime;
	AdView admob_banner_view;
	AdRequest banner_adRequest;
	InterstitialAd admob_interstitial;
	AdRequest interstial_adRequest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_set_password);
		
		LoadAd();
		
		share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		passtext = findViewById(R.id.passtextlover_valentine);
		passtext.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
	
		passcheck = findViewById(R.id.passbutton1lover_valentine);
		
		// Restores the box's checked state, drawable and label visibility from the saved flag; a
		// key never written reads as false.
		passwordcheck = share.getBoolean("passwordboolean", false);
		passcheck.setChecked(passwordcheck);
		
		if(passwordcheck)
		{
			passcheck.setBackgroundResource(R.drawable.checklover_valentine);
			passtext.setVisibility(TextView.VISIBLE);
		}
		else
		{
			passcheck.setBackgroundResource(R.drawable.unchecklover_valentine);
			passtext.setVisibility(TextView.INVISIBLE);
		}
	}
	
	/**
	 * Click handler for the checkbox: the box has already toggled when this runs, so isChecked()
	 * gives the new state. The flag is committed either way. Cancelling the dialog opened here
	 * still leaves the flag saved as true.
	 */
	public void password(View v)
	{
		
		if(passcheck.isChecked())
		{
			passwordboolean = true;
			passtext.setVisibility(TextView.VISIBLE);
			passcheck.setBackgroundResource(R.drawable.checklover_valentine);
			showPinDialog();
		}
		else
		{
			passwordboolean = false;
			passtext.setVisibility(TextView.INVISIBLE);
			 passcheck.setBackgroundResource(R.drawable.unchecklover_valentine);
		}
		
		editor = share.edit();
		editor.putBoolean("passwordboolean", passwordboolean);
		editor.commit();
	}
	
	public void setpassword(View view) {
		showPinDialog();
	}
	
	/**
	 * Builds a fresh dialog on each call and repoints pinEditText and confirmPinEditText at its
	 * fields, so the save listener reads the dialog now showing.
	 */
	public void showPinDialog()
	{
		LayoutInflater layoutInflator = LayoutInflater.from(SetPasswordActivity.this);
		
		View promptView = layoutInflator.inflate(R.layout.dialog_pin,null);
		final Dialog builder = new Dialog(SetPasswordActivity.this,R.style.FullHeightDialog);
		builder.setContentView(promptView);
		builder.setTitle("Enter The Password");
		builder.setCancelable(true);

		pinEditText = promptView.findViewById(R.id.eddittext_pin);
		confirmPinEditText = promptView.findViewById(R.id.eddittextconfirm_pin);

		ImageButton save = promptView.findViewById(R.id.imageButtoncreatepin);
		ImageButton cancel = promptView.findViewById(R.id.imageButtoncancel);

		builder.show();

		save.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				firsttime = pinEditText.getText().toString();
				sectime = confirmPinEditText.getText().toString();

				// Exact string match, so two empty fields also pass and save an empty string. On a
				// match the value is committed before dismissing; on a mismatch both fields are
				// cleared and the dialog stays open.
				if(firsttime.equals(sectime))
				{
					passtext.setText(sectime);
					editor = share.edit();
					editor.putString("password", sectime);
					editor.commit();		
					
					builder.dismiss();
				}
				else
				{
					Toast.makeText(SetPasswordActivity.this, "Please Enter Same Password", Toast.LENGTH_LONG).show();
					pinEditText.setText(null);
					confirmPinEditText.setText(null);
				}
			}
		});

		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				builder.dismiss();

			}
		});
	}
	
	public void done(View view) {
		BackPressedAd();
	}
	
	/**
	 * If anything throws before the interstitial is created, the field stays null and
	 * BackPressedAd finishes directly.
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
				// When BackPressedAd showed the ad, finishing happens here, once the user
				// dismisses it.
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
	 * finishes; a missing or still-loading one finishes at once.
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
