package jad.valentine.lock.screen.exit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import jad.valentine.lock.screen.R;
import jad.valentine.lock.screen.SettingsActivity;

/**
 * Exit screen shown when the hub is left with back: "Yes" closes the app, "No" returns to the hub.
 */
public class ExitListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_exit_list);
	}

	public void yes(View v) {
		finish();
	}

	public void no(View v) {
		startActivity(new Intent(this, SettingsActivity.class));
		finish();
	}
}
