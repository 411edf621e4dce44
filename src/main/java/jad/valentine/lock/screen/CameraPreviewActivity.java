package jad.valentine.lock.screen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Takes a photo with the device camera, keeps it in bmp11 and hands it to SaveCameraActivity. A
 * cancelled capture just closes this screen.
 */
public class CameraPreviewActivity extends Activity {

	static Bitmap bmp11;
	int takepic = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without EXTRA_OUTPUT the camera app returns the photo as a bitmap in the "data" extra.
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), takepic);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == takepic && resultCode == RESULT_OK && data != null) {
			bmp11 = (Bitmap) data.getExtras().get("data");
			startActivity(new Intent(this, SaveCameraActivity.class));
		}
		finish();
	}
}
