/*
 * Robolectric tests for SelectBackgroundActivity and SetPhotoActivity. Each test taps a tile or
 * photo slot, answers the resulting gallery, crop or camera request the way the other app would,
 * and checks the paths and flags stored in shared preferences and the bitmaps shown. Requests are
 * read from the shadow's queue of for-result starts, so each helper consumes one request.
 * MediaScan is registered under MediaStore's authority in the tests that need scanning or gallery
 * paths resolved. Native graphics mode makes the pixel checks on frames and masks meaningful.
 */
package jad.valentine.lock.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The background and photo screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotosTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	/**
	 * The device's media store, as far as a camera request and a gallery pick need it: for this
	 * target SDK, starting the camera has the file it is to write scanned, and the scan answers with
	 * the file itself; a picked item's DATA column is the path of its content Uri.
	 */
	public static class MediaScan extends ContentProvider {
		/**
		 * Every call, whatever its method, answers with a file Uri for the path argument under
		 * EXTRA_STREAM, so the scan result points back to the file asked about.
		 */
		@Override public Bundle call(String method, String path, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return scanned;
		}
		@Override public boolean onCreate() { return true; }
		/**
		 * The row holds a single value, so only a one-column projection such as DATA can be
		 * answered; that value is the Uri's path, which picked() makes equal to the file's
		 * absolute path.
		 */
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor row = new MatrixCursor(p);
			row.addRow(new Object[] {u.getPath()});
			return row;
		}
		/**
		 * The remaining operations do nothing and return null or 0.
		 */
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Does the picker's or camera's part: writes a photo where the request asked for it. */
	private static File answer(Activity screen, Intent request, Uri output) throws Exception {
		// The output Uri names the file the other app would write. A green 80x80 JPEG is written
		// there and RESULT_OK is sent with an empty intent, so the screen has to read the photo
		// from its own output path.
		File file = new File(output.getPath());
		Bitmap photo = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.GREEN);
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent());
		return file;
	}

	private static Intent requested(Activity screen) {
		// Consumes the next for-result request that the screen queued.
		return shadowOf(screen).getNextStartedActivityForResult().intent;
	}

	/** Taps a photo slot, then the dialog's gallery or camera button; returns what was asked for. */
	private static Intent choose(Activity screen, int slot, int source) {
		screen.findViewById(slot).performClick();
		// The slot tap opens a dialog, and the source button is looked up on that latest dialog.
		ShadowDialog.getLatestDialog().findViewById(source).performClick();
		return requested(screen);
	}

	/** Taps the background screen's gallery tile; returns the picker request. */
	private static Intent galleryTile(SelectBackgroundActivity screen) {
		((GridView) screen.findViewById(R.id.gridviewone_valentine)).performItemClick(null, 0, 0);
		return requested(screen);
	}

	private static Uri cropOutput(Intent chooser) {
		// The gallery request is a chooser; the crop output Uri is the "output" extra of the
		// intent it wraps.
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra("output");
	}

	/** The gallery's answer for a file that the media store holds. */
	private static Intent picked(File file) {
		// Builds a gallery answer whose content Uri path is the file's absolute path, which
		// MediaScan.query then returns as the DATA column.
		return new Intent().setData(Uri.parse("content://" + MediaStore.AUTHORITY + file.getAbsolutePath()));
	}

	private static Bitmap shown(View slot) {
		// Slots show their bitmap as the view background, not as an image drawable.
		return ((BitmapDrawable) slot.getBackground()).getBitmap();
	}

	@Test
	public void builtInTileOrGalleryImageIsSaved() throws Exception {
		SelectBackgroundActivity screen = Robolectric.buildActivity(SelectBackgroundActivity.class).setup().get();
		GridView grid = screen.findViewById(R.id.gridviewone_valentine);
		// Position 3 is the built-in tile named "three": choosing it stores the name, sets getwall
		// and closes the screen. Position 0, used by galleryTile, opens the picker instead.
		grid.performItemClick(null, 3, 3);
		assertEquals("three", prefs.getString("img", ""));
		assertTrue(prefs.getBoolean("getwall", false));
		assertTrue(screen.isFinishing());

		screen = Robolectric.buildActivity(SelectBackgroundActivity.class).setup().get();
		Intent chooser = galleryTile(screen);
		// A cropped gallery image stores its file path and clears getwall, so the file is used
		// instead of a tile.
		File picked = answer(screen, chooser, cropOutput(chooser));
		assertEquals(picked.getAbsolutePath(), prefs.getString("backstorepath", ""));
		assertFalse(prefs.getBoolean("getwall", true));
	}

	@Test
	public void photosAreSavedFramedReshapedAndCleared() throws Exception {
		// MediaScan must be registered before the screen is created.
		Robolectric.buildContentProvider(MediaScan.class).create(MediaStore.AUTHORITY);
		SetPhotoActivity screen = Robolectric.buildActivity(SetPhotoActivity.class).setup().get();
		View slot0 = screen.findViewById(R.id.num0lover_valentine);
		View slot1 = screen.findViewById(R.id.num1lover_valentine);

		Intent chooser = choose(screen, R.id.num0lover_valentine, R.id.btngallery);
		File picked = answer(screen, chooser, cropOutput(chooser));
		assertEquals(picked.getAbsolutePath(), prefs.getString("storepath0", ""));
		assertTrue(prefs.getBoolean("btn0", false));
		// A stored photo is shown framed at 150 px wide.
		assertEquals(150, shown(slot0).getWidth());

		// Slot 1 uses the camera; its request carries the EXTRA_OUTPUT file that answer() writes.
		Intent capture = choose(screen, R.id.num1lover_valentine, R.id.btncamera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		File taken = answer(screen, capture, (Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		assertEquals(taken.getAbsolutePath(), prefs.getString("storepath1", ""));
		assertTrue(prefs.getBoolean("btn1", false));
		// The corner pixel is the frame colour and the centre is the photo. JPEG compression
		// shifts the green a little, hence the range check instead of an exact value.
		assertEquals(0xFF880E4F, shown(slot1).getPixel(0, 0));
		int centre = shown(slot1).getPixel(75, 75);
		assertTrue(Integer.toHexString(centre), Color.green(centre) > 200 && Color.red(centre) < 60);

		// Choosing mask_2 stores its drawable id as shapevalue and redraws both filled slots with
		// new frame colours.
		screen.findViewById(R.id.mask_2).performClick();
		assertEquals(R.drawable.mask_2lover_valentine, prefs.getInt("shapevalue", 0));
		assertEquals(0xFF1565C0, shown(slot0).getPixel(0, 0));
		assertEquals(0xFFAD1457, shown(slot1).getPixel(0, 0));

		// Clear removes both btn flags and both stored paths, and returns both slots to their 120
		// px empty look.
		screen.findViewById(R.id.clear).performClick();
		assertFalse(prefs.getBoolean("btn0", true) || prefs.getBoolean("btn1", true));
		assertFalse(prefs.contains("storepath0") || prefs.contains("storepath1"));
		assertEquals(120, shown(slot0).getWidth());
		assertEquals(120, shown(slot1).getWidth());
	}

	@Test
	public void emptySlotsAndPreviewFollowTheChoices() {
		// With img "eleven" the preview background is the built-in image of that name, checked by
		// its corner pixel.
		prefs.edit().putString("img", "eleven").commit();
		SetPhotoActivity screen = Robolectric.buildActivity(SetPhotoActivity.class).setup().get();
		assertEquals(0xFFFFF9C4, shown(screen.findViewById(R.id.realbagroundlover_valentine)).getPixel(0, 0));

		// A mask also reshapes empty slots: the centre pixel (60,60) of each 120 px placeholder
		// takes mask_5's colour.
		screen.findViewById(R.id.mask_5).performClick();
		assertEquals(0xFFFF9800, shown(screen.findViewById(R.id.num0lover_valentine)).getPixel(60, 60));
		assertEquals(0xFFFF9800, shown(screen.findViewById(R.id.num1lover_valentine)).getPixel(60, 60));
	}

	@Test
	public void pickedGalleryFilesAreCopiedNotRewritten() throws Exception {
		Robolectric.buildContentProvider(MediaScan.class).create(MediaStore.AUTHORITY);
		// The file's bytes are read first so that, after both screens have used it, the test can
		// show neither one wrote into it.
		File mine = new File(LockScreenTest.writePhoto(app, "mine.png", Color.BLUE));
		byte[] original = Files.readAllBytes(mine.toPath());

		SetPhotoActivity photos = Robolectric.buildActivity(SetPhotoActivity.class).setup().get();
		// The gallery answer is delivered directly with picked(), without a crop result, and the
		// screen still has to store a path that decodes.
		shadowOf(photos).receiveResult(choose(photos, R.id.num0lover_valentine, R.id.btngallery),
				Activity.RESULT_OK, picked(mine));
		assertNotNull(BitmapFactory.decodeFile(prefs.getString("storepath0", "")));
		assertArrayEquals(original, Files.readAllBytes(mine.toPath()));

		SelectBackgroundActivity backgrounds = Robolectric.buildActivity(SelectBackgroundActivity.class).setup().get();
		shadowOf(backgrounds).receiveResult(galleryTile(backgrounds), Activity.RESULT_OK, picked(mine));
		assertNotNull(BitmapFactory.decodeFile(prefs.getString("backstorepath", "")));
		assertArrayEquals(original, Files.readAllBytes(mine.toPath()));
	}

	@Test
	public void unreadablePicksAndPhotosSaveNothing() throws Exception {
		Robolectric.buildContentProvider(MediaScan.class).create(MediaStore.AUTHORITY);
		File notes = new File(app.getCacheDir(), "notes.jpg");
		// The file has a .jpg name but holds text; picking it must leave it byte for byte as it
		// was.
		Files.write(notes.toPath(), "no photo".getBytes());
		SelectBackgroundActivity backgrounds = Robolectric.buildActivity(SelectBackgroundActivity.class).setup().get();
		shadowOf(backgrounds).receiveResult(galleryTile(backgrounds), Activity.RESULT_OK, picked(notes));
		assertEquals("no photo", new String(Files.readAllBytes(notes.toPath())));
		// A screen recreated while the picker was open has no temp file.
		backgrounds = Robolectric.buildActivity(SelectBackgroundActivity.class).setup().get();
		// getpic is the screen's picker request code. A new screen never opened the picker, so an
		// OK result with an empty intent must store no path.
		backgrounds.onActivityResult(backgrounds.getpic, Activity.RESULT_OK, new Intent());
		assertFalse(prefs.contains("backstorepath"));

		SetPhotoActivity photos = Robolectric.buildActivity(SetPhotoActivity.class).setup().get();
		// A camera result with null data, and then one whose output file exists but is empty, must
		// both leave the btn flags unset.
		shadowOf(photos).receiveResult(choose(photos, R.id.num0lover_valentine, R.id.btncamera),
				Activity.RESULT_OK, null);
		Intent capture = choose(photos, R.id.num1lover_valentine, R.id.btncamera);
		new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).createNewFile();
		shadowOf(photos).receiveResult(capture, Activity.RESULT_OK, new Intent());
		assertFalse(prefs.contains("btn0") || prefs.contains("btn1"));
	}

	@Test
	public void cancelledPickLeavesTheNextPhotoInItsOwnSlot() throws Exception {
		SetPhotoActivity screen = Robolectric.buildActivity(SetPhotoActivity.class).setup().get();
		// Cancelling slot 0's pick must not leave slot 0 waiting: the next pick, made from slot 1,
		// lands in slot 1 and btn0 stays unset.
		shadowOf(screen).receiveResult(choose(screen, R.id.num0lover_valentine, R.id.btngallery),
				Activity.RESULT_CANCELED, null);
		Intent chooser = choose(screen, R.id.num1lover_valentine, R.id.btngallery);
		File picked = answer(screen, chooser, cropOutput(chooser));
		assertEquals(picked.getAbsolutePath(), prefs.getString("storepath1", ""));
		assertFalse(prefs.contains("btn0"));
	}
}
