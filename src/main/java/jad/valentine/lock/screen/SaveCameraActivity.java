/*
 * Shows a captured picture full-screen and lets the user keep it or take another. The image is
 * read from the static CameraPreviewActivity.bmp11, which must be set before this screen opens.
 * Save opens SetPhotoActivity, Cancel reopens CameraPreviewActivity, and each closes this screen.
 */
package jad.valentine.lock.screen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class SaveCameraActivity extends Activity {
 ImageView cameraimg;
 /**
  * This class's own bmp11 is a separate static; onCreate reads CameraPreviewActivity's field
  * instead.
  */
 static Bitmap bmp11;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_savecamera);
		
		cameraimg=findViewById(R.id.imageView1lover_valentine);
		cameraimg.setImageBitmap(CameraPreviewActivity.bmp11);
	}
	
	public void save(View v)
	{
		Intent i=new Intent(SaveCameraActivity.this, SetPhotoActivity.class);
		startActivity(i);
		finish();
	}
	
	public void cancle(View view)
	{
		Intent ic = new Intent(SaveCameraActivity.this, CameraPreviewActivity.class);
		startActivity(ic);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
