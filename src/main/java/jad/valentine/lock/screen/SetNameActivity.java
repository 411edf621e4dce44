/*
 * Edits a display name: whether it is shown, its text and its color, each saved at once to the
 * default shared preferences under "nameboolean", "displayname" and "namecolor". onCreate restores
 * only the display flag, setting the checkbox and the preview text's visibility from it. The
 * public methods taking a View act as click handlers. Checking the box also opens the name dialog,
 * and done or Back leave through an interstitial-then-finish path.
 */
package jad.valentine.lock.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

public class SetNameActivity extends Activity {
	boolean nameb;
	SharedPreferences.Editor editor;
	SharedPreferences share;

	CheckBox namebox;
	TextView nametext;
	String displayname;
	/**
	 * Set by checkname from the box's state and then committed under "nameboolean".
	 */
	boolean nameboolean = false;

	AdRequest interstial_adRequest, banner_adRequest;
	AdView admob_banner_view;
	InterstitialAd admob_interstitial;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_set_name);

		LoadAd();
		
		share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		nametext = findViewById(R.id.nametextview1lover_valentine); 
		namebox=findViewById(R.id.checknamelover_valentine);
		
		// The checkbox's checked state, its drawable and the text visibility are restored from the
		// stored flag, which defaults to false.
		nameb=share.getBoolean("nameboolean", false);
		namebox.setChecked(nameb);
		if(nameb){
			namebox.setBackgroundResource(R.drawable.checklover_valentine);
			nametext.setVisibility(View.VISIBLE);
		}else{
			namebox.setBackgroundResource(R.drawable.unchecklover_valentine);
			nametext.setVisibility(View.INVISIBLE);
			
		}
	}
	/**
	 * The box has already toggled when this runs. Checked shows the text, swaps the drawable and
	 * opens the name dialog; unchecked hides the text. Either way the new flag is committed.
	 */
	public void checkname(View v){
		if(namebox.isChecked()){
			nameboolean=true;
			namebox.setBackgroundResource(R.drawable.checklover_valentine);
			nametext.setVisibility(View.VISIBLE);
			changename();
		}else{
			nameboolean=false;
			namebox.setBackgroundResource(R.drawable.unchecklover_valentine);
			nametext.setVisibility(View.INVISIBLE);
			
		}
		editor = share.edit();
		editor.putBoolean("nameboolean", nameboolean);
		editor.commit();
	}
	public void name(View v){
		changename();
	}
	
	public void changename(){
		LayoutInflater li = LayoutInflater.from(this);
		View promptsView = li.inflate(R.layout.edittext, null);
 
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(promptsView);
 
		final EditText userInput = promptsView
				.findViewById(R.id.editTextDialogUserInputlover);
 
		// The dialog is not cancelable, so only its two buttons close it. OK saves the entered
		// text, even when empty, and shows it in the preview.
		alertDialogBuilder
			.setCancelable(false)
			.setPositiveButton("OK",
			  new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog,int id) {

			    	displayname = userInput.getText().toString();
			    	nametext.setText(displayname);
					editor = share.edit();
					editor.putString("displayname", displayname);
					editor.commit();
				    
			    }
			  })
			.setNegativeButton("Cancle",
			  new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog,int id) {
				dialog.cancel();
			    }
			  });
 
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
	}
	
	public void color(View v){
        // The picker opens at blue. OK applies the chosen ARGB color to the preview and saves it;
        // cancel changes nothing.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, Color.BLUE, new OnAmbilWarnaListener() {
                @Override
                public void onOk(AmbilWarnaDialog dialog, int color) {
                     nametext.setTextColor(color);
                     editor = share.edit();
     				 editor.putInt("namecolor", color);
     				 editor.commit();
                }

                @Override
                public void onCancel(AmbilWarnaDialog dialog) {
                }
        });

        dialog.show();
    }
	public void done(View v) {
		// Leaves the same way as Back.
		BackPressedAd();
    }
	
	private void LoadAd() {
		// Banner and interstitial are set up here; closing the interstitial finishes this
		// activity, and an exception is only printed.
		try {
			admob_banner_view = findViewById(R.id.banner_ad);
			banner_adRequest = new AdRequest.Builder().build();
			admob_banner_view.loadAd(banner_adRequest);

			admob_interstitial = new InterstitialAd(this);
			admob_interstitial
					.setAdUnitId(BhavikHelper.admob_interstial_ad_unit);
			interstial_adRequest = new AdRequest.Builder().build();
			admob_interstitial.loadAd(interstial_adRequest);
			admob_interstitial.setAdListener(new AdListener() {

				public void onAdLoaded() {

				}

				public void onAdFailedToLoad(int error) {

				}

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
	 * A loaded interstitial is shown and its onAdClosed finishes the screen; otherwise the screen
	 * finishes at once.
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
