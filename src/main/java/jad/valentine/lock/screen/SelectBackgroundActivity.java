/*
 * Lets the user choose a background, either one of the bundled drawables or a cropped picture from
 * the gallery, and saves the choice in the default shared preferences. A grid backed by the inner
 * adapter shows the drawables. A tap on cell 0 starts an image picker whose crop output points at
 * a fresh temp file. A tap on any other cell stores a name key under "img" and leaves.
 * onActivityResult hands the picked image to imageFromGallery, which re-encodes it as JPEG and
 * stores its path under "backstorepath", while "getwall" records which source was used (true for a
 * drawable, false for a file). Every exit, by tap or Back, goes through BackPressedAd, which shows
 * a loaded interstitial and finishes when that ad closes.
 */
package jad.valentine.lock.screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SelectBackgroundActivity extends Activity {
	AdRequest interstial_adRequest, banner_adRequest;
	AdView admob_banner_view;
	InterstitialAd admob_interstitial;
	/**
	 * tempFile holds the file most recently named by getTempFile; the catch path in
	 * imageFromGallery reads it back.
	 */
	File file, tempFile;
	@SuppressWarnings("deprecation")
	GridView grid = null, gridview, listViewRingtone;
	ImageAdapter adapter = null;

	SharedPreferences share;
	int pic;
	SharedPreferences.Editor editor;

	/**
	 * Name key of the last bundled background chosen, also written under "img"; it is static, so
	 * it is shared by every instance.
	 */
	public static String img;
	public static boolean enabled = true;
	Button button1;
	/**
	 * Request code for the picker; onActivityResult handles only results carrying it.
	 */
	int getpic = 2;
	/**
	 * True after a bundled background is chosen and false after a gallery image; saved as
	 * "getwall".
	 */
	boolean check_gal_def;

	static int position;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_select_background);
		LoadAd();

		share = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// The "grid" mode makes the adapter inflate the eachimg cell layout.
		adapter = new ImageAdapter(SelectBackgroundActivity.this, "grid");
		gridview = findViewById(R.id.gridviewone_valentine);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The index matches the adapter's images array: 0 is the add-image tile and 1 to
				// 10 store "one" to "ten". Any other index, which with twelve entries is only 11,
				// stores "eleven".
				pic = position;
				if (position == 0) {
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					// The crop extras ask for a 400 by 600 JPEG written to the temp URI. With
					// return-data false the picker is asked to write to that file rather than put
					// the bitmap in the result Intent.
					intent.putExtra("crop", "true");
					intent.putExtra("aspectX", 0);
					intent.putExtra("aspectY", 0);
					intent.putExtra("outputX", 400);
					intent.putExtra("outputY", 600);
					intent.putExtra("scale", true);
					intent.putExtra("return-data", false);
					// getTempUri also assigns tempFile, so the picker's output file is remembered
					// for the fallback path.
					intent.putExtra("output", getTempUri());
					intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG
							.toString());
					intent.putExtra("noFaceDetection", false);

					startActivityForResult(Intent.createChooser(intent,
							"Choose Image"), getpic);

				}

				else if (position == 1) {
					img = "one";
					// commit writes synchronously, so the choice is stored before BackPressedAd
					// may finish the screen.
					editor = share.edit();
					editor.putString("img", img);
					check_gal_def = true;
					editor.putBoolean("getwall", check_gal_def);
					editor.commit();
					BackPressedAd();

				}

				else if (position == 2) {
					img = "two";
					editor = share.edit();
					editor.putString("img", img);
					check_gal_def = true;
					editor.putBoolean("getwall", check_gal_def);
					editor.commit();
					BackPressedAd();

				}

				else if (position == 3) {
					img = "three";
					editor = share.edit();
					editor.putString("img", img);
					check_gal_def = true;
					editor.putBoolean("getwall", check_gal_def);
					editor.commit();
					BackPressedAd();

				} else if (position == 4) {
					img = "four";
					editor = share.edit();
					editor.putString("img", img);
					check_gal_def = true;
					editor.putBoolean("getwall", check_gal_def);
					editor.commit();
					BackPressedAd();

				}

				else if (position == 5) {
					img = "five";
					editor = share.edit();
					editor.putString("img", img);
					check_gal_def = true;
					editor.putBoolean("getwall", check_gal_def);
					editor.commit();
					BackPressedAd();

				}

				else if (position == 6) {
					img = "six";
					editor = share.edit();
					editor.putString("img", img);
					check_gal_def = true;
					editor.putBoolean("getwall", check_gal_def);
					editor.commit();
					BackPressedAd();

				} else if (position == 7) {
					img = "seven";
					editor = share.edit();
					editor.putString("img", img);
					check_gal_def = true;
					editor.putBoolean("getwall", check_gal_def);
					editor.commit();
					BackPressedAd();

				}

				else if (position == 8) {
					img = "eight";
					editor = share.edit();
					editor.putString("img", img);
					check_gal_def = true;
					editor.putBoolean("getwall", check_gal_def);
					editor.commit();
					BackPressedAd();

				}

				else if (position == 9) {
					img = "nine";
					editor = share.edit();
					editor.putString("img", img);
					check_gal_def = true;
					editor.putBoolean("getwall", check_gal_def);
					editor.commit();
					BackPressedAd();

				} else if (position == 10) {
					img = "ten";
					editor = share.edit();
					editor.putString("img", img);
					check_gal_def = true;
					editor.putBoolean("getwall", check_gal_def);
					editor.commit();
					BackPressedAd();

				}

				else {
					img = "eleven";
					editor = share.edit();
					editor.putString("img", img);
					check_gal_def = true;
					editor.putBoolean("getwall", check_gal_def);
					editor.commit();
					BackPressedAd();
				}

			}

		});

	}

	/**
	 * Each call builds a new timestamped name, so the URI differs from any earlier one.
	 */
	public Uri getTempUri() {
		return Uri.fromFile(getTempFile());
	}

	private File getTempFile() {

		try {
			String fileName = "Photo"
					+ System.currentTimeMillis() + ".jpg";
			// Files go into a hidden ".Image" folder at the root of external storage, created on
			// first use; the file itself is only named here, not created.
			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/.Image";
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			tempFile = new File(path, fileName);
		} catch (Exception e) {
			// On an exception tempFile keeps its previous value, which may be null, and that value
			// is returned.
			Toast.makeText(SelectBackgroundActivity.this, "file not found", Toast.LENGTH_LONG)
					.show();
		}
		return tempFile;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results for the picker request are handled; a null data Intent is passed
		// on too, and imageFromGallery then takes its catch path.
		if (requestCode == getpic && resultCode == RESULT_OK && null != data) {
			imageFromGallery(resultCode, data);
		} else if (requestCode == getpic && resultCode == RESULT_OK) {
			imageFromGallery(resultCode, data);
		}
	}

	private void imageFromGallery(int resultCode, Intent data) {

		String picturePath;

		try {
			// A null data Intent, or a null cursor from the query, throws a NullPointerException
			// here and sends control to the catch that reads the cropped temp file.
			Uri selectedImage = data.getData();
			// The content URI is resolved to a filesystem path through the MediaStore DATA column.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			try {
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				picturePath = cursor.getString(columnIndex);
			} finally {
				// The cursor is closed even when reading the path throws.
				cursor.close();
			}
			check_gal_def = false;

			File imageFile = new File(picturePath);

			// Nothing is saved when the resolved file does not exist or does not decode.
			Bitmap bm = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
			if (bm != null) {
				// getTempFile names a new file and also overwrites tempFile with it.
				picturePath = getTempFile().getAbsolutePath();
				OutputStream fOut = null;
				try {
					fOut = new FileOutputStream(picturePath);
					// The decoded image is written as JPEG at quality 80 to a new temp file,
					// whose path is stored; the picked file is left as it is.
					bm.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
					fOut.close();
				} catch (IOException e) {

				}

				// Saving the new file's path with getwall false marks the gallery image as the
				// active background.
				editor = share.edit();
				editor.putString("backstorepath", picturePath);
				editor.putBoolean("getwall", check_gal_def);
				editor.commit();

			}

		} catch (OutOfMemoryError e) {
			// An image too large to decode ends here with a toast and no preference change.
			Toast.makeText(SelectBackgroundActivity.this,
					"Image Cann't load.Try Again!!", Toast.LENGTH_SHORT).show();

		} catch (Exception e) {
			// fall back to the cropped copy written to the temp file; tempFile is null when the
			// screen was recreated while the picker was open, and a missing or undecodable temp
			// file saves nothing
			check_gal_def = false;

			File imageFile = tempFile;

			Bitmap bm = imageFile != null
					? BitmapFactory.decodeFile(imageFile.getAbsolutePath()) : null;
			if (bm != null) {
				// The temp file is re-encoded in place, so the stored path is the picker's own
				// crop output.
				picturePath = imageFile.getAbsolutePath();
				OutputStream fOut = null;
				try {
					fOut = new FileOutputStream(picturePath);
					bm.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
					fOut.close();
				} catch (IOException e1) {

				}

				editor = share.edit();
				editor.putString("backstorepath", picturePath);
				editor.putBoolean("getwall", check_gal_def);
				editor.commit();

			}

		}
	}

	/**
	 * Backs the grid: each position shows the drawable at the same index of images, and getItem
	 * returns that resource id boxed as an Integer.
	 */
	public class ImageAdapter extends BaseAdapter {
		private String mode = "";
		private Activity activity;
		private LayoutInflater inflater;

		// *** Use array of integers for images ***
		int[] images = {R.drawable.add_imglover_valentine,R.drawable.bg1lover_valentine,R.drawable.bg2lover_valentine,
				R.drawable.bg3lover_valentine,R.drawable.bg4lover_valentine,R.drawable.bg5lover_valentine,R.drawable.bg6lover_valentine,
				R.drawable.bg7lover_valentine,R.drawable.bg8lover_valentine,R.drawable.bg9lover_valentine,R.drawable.bg10lover_valentine,
				R.drawable.background  };

		/**
		 * Twelve entries, so positions run from 0 to 11, matching the click handler's branches.
		 */
		public int getCount() {
			return images.length;
		}

		@SuppressLint("UseValueOf")
		public Object getItem(int i) {
			return new Integer(images[i]);
		}

		public long getItemId(int i) {
			return i;
		}

		/**
		 * A recycled view is reused and only its image is reset; a mode other than "grid" or
		 * "gallery" returns the passed view unchanged.
		 */
		public View getView(int i, View view, ViewGroup parent) {
			// Recycle the views!
			if (mode.equalsIgnoreCase("grid")) {
				if (view == null) {
					view = inflater.inflate(R.layout.eachimg, null);
				}

				ImageView iv = view.findViewById(R.id.imageView);
				iv.setImageResource(images[i]);
			} else if (mode.equalsIgnoreCase("gallery")) {
				if (view == null) {
					view = inflater.inflate(R.layout.eachimage, null);
				}

				ImageView iv = view.findViewById(R.id.imageView);
				iv.setImageResource(images[i]);
			}

			return view;
		}

		public ImageAdapter(Activity context, String ScreenMode) {
			inflater = (LayoutInflater) context
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			activity = context;
			mode = ScreenMode;
		}	
	}

	/** Admob Code **/	
	private void LoadAd() {
		// Loads the banner and an interstitial. An exception is only printed; if it happens before
		// the interstitial is created, admob_interstitial stays null and BackPressedAd finishes
		// directly.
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

				// Closing the ad is what finishes the screen after BackPressedAd has shown it.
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
	 * Finishing is immediate when no interstitial exists or none is loaded yet; otherwise it waits
	 * for the listener's onAdClosed.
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
