/*
 * Shows a full-screen screen over the keyguard, built in onCreate from settings in the default
 * SharedPreferences: a name, a clock, a date, a background and two photos, each masked into a
 * shape and framed. A background thread wakes once per second and posts a clock refresh and a
 * short wake lock to the UI thread. The screen finishes on a left-to-right fling when no password
 * is set, when the typed digits equal the stored password, or when a call goes off-hook. It also
 * finishes at start when the intent carries kill=1. onDestroy stops the thread and the call
 * listener that onCreate started.
 */
package jad.valentine.lock.screen;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Lock_Final_Screen extends Activity {

	/**
	 * Fling limits used by MyGestureDetector, in pixels and pixels per second: a swipe must travel
	 * more than 120 px sideways, drift no more than 250 px vertically and move faster than 200
	 * px/s horizontally.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	SharedPreferences.Editor editor;
	boolean lockbol;
	TextView txtScTime;
	TextView txtScDate;
	TextView txtScName, dispass;
	ImageView imgPhotoView, imgHelp, imgPhotoViewsecond;
	LinearLayout layoutpassword;
	TelephonyManager telephonyManager;
	private GestureDetector gestureDetector;

	boolean namebol, clockbol, datebol, passwordbol, timebol;
	String nameset, backset, ImagePath, finaltimepass, passwordset, img0, img1,
			shapename;
	/**
	 * A colour of 0 means none was chosen; where it is applied, that case is replaced by the
	 * near-black 0xff050505. shapeint holds a drawable resource id, not an index.
	 */
	int namecolor, datecolor, timecolor, shapeint;

	private ViewFlipper viewFlipper;
	private Animation slideLeftIn, slideLeftOut, slideRightIn, slideRightOut;

	/**
	 * b00 and b10 hold the first and second framed images shown in imgPhotoView and
	 * imgPhotoViewsecond.
	 */
	Bitmap b00, b10;

	File file, file1;

	SharedPreferences share;
	RelativeLayout realbackground;
	Bitmap finalbitmap, setbitmap, shapBitmap, finalbitmapsec, effectBitmap;

	boolean checkback;
	String galbackpath;
	PowerManager.WakeLock wakeLock;
	Thread clockThread;
	StateListener phoneStateListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the platform throws when the
		// title feature is changed after the content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// FLAG_SHOW_WHEN_LOCKED lets this window appear above the keyguard, and
		// FLAG_KEEP_SCREEN_ON keeps the display lit while the window is visible.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_FULLSCREEN
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_lock_final_screen);
		// finish() only schedules the close, so with kill=1 the rest of onCreate still runs,
		// including starting the clock thread and the call listener, which onDestroy then stops.
		if (getIntent() != null) {
			if (getIntent().hasExtra("kill")) {
				Bundle key = getIntent().getExtras();
				int kill = key.getInt("kill");
				if (kill == 1) {
					finish();
				}
			}
		}

		share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		dispass = findViewById(R.id.dot1lover_valentine);
		txtScTime = findViewById(R.id.txtScTimelover_valentine);
		txtScDate = findViewById(R.id.txtScDatelover_valentine);
		txtScName = findViewById(R.id.txtScNamelover_valentine);
		imgHelp = findViewById(R.id.txtScHelplover_valentine);
		// The cast below requires the help background to be an animation-list drawable; start()
		// begins its frame loop.
		imgHelp.setBackgroundResource(R.drawable.slidetounlover_valentine);
		AnimationDrawable anime = (AnimationDrawable) imgHelp.getBackground();
		anime.start();
		layoutpassword = findViewById(R.id.passlayoutlover_valentine);
		realbackground = findViewById(R.id.relativeLayoutlover_valentine);
		imgPhotoView = findViewById(R.id.imgPhotoViewlover_valentine);
		imgPhotoViewsecond = findViewById(R.id.imgPhotoViewseclover_valentine);
		viewFlipper = findViewById(R.id.flipperlover_valentine);
		slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.flipin);
		slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.flipout);
		slideRightIn = AnimationUtils.loadAnimation(this, R.anim.flipin_reverse);
		slideRightOut = AnimationUtils.loadAnimation(this,
				R.anim.flipout_reverse);

		backset = share.getString("img", "");
		namebol = share.getBoolean("nameboolean", false);
		nameset = share.getString("displayname", "");
		namecolor = share.getInt("namecolor", 0);
		// When the name is shown, an empty stored name falls back to the placeholder text and
		// colour 0 falls back to near-black.
		if (namebol == true) {
			if (nameset.equals("")) {
				txtScName.setText("Your Name");
			} else {
				txtScName.setText(nameset);
			}
			if (namecolor == 0) {
				txtScName.setTextColor(0xff050505);
			} else {
				txtScName.setTextColor(namecolor);
			}
		}
		if (namebol == false) {
			txtScName.setVisibility(View.INVISIBLE);
		}

		// "timeboolean" only controls whether the clock is visible, while "time" picks the 24-hour
		// format in updateclock.
		clockbol = share.getBoolean("timeboolean", false);
		timebol = share.getBoolean("time", false);
		timecolor = share.getInt("timecolor", 0);
		if (clockbol == true) {
			txtScTime.setVisibility(View.VISIBLE);
		}
		if (clockbol == false) {
			txtScTime.setVisibility(View.INVISIBLE);
		}

		datebol = share.getBoolean("dateboolean", false);
		datecolor = share.getInt("datecolor", 0);
		if (datebol == true) {
			txtScDate.setVisibility(View.VISIBLE);
		}
		if (datebol == false) {
			txtScDate.setVisibility(View.INVISIBLE);
		}

		// passwordbol decides what a fling does: with a password, flings flip the ViewFlipper
		// pages; without one, a left-to-right fling unlocks.
		passwordbol = share.getBoolean("passwordboolean", false);
		passwordset = share.getString("password", "");
		shapeint = share.getInt("shapevalue", 0);
		// A stored 0 means no shape was picked, so the first shape is used, which ProcessedData
		// pairs with the first frame.
		if (shapeint == 0) {
			shapeint = R.drawable.shape1lover_valentine;
		}

		img0 = share.getString("storepath0", "");
		img1 = share.getString("storepath1", "");

		// With no stored path, or one that no longer decodes (the photo was moved or deleted),
		// the bare shape drawable is shown instead of a framed photo.
		if (!img0.isEmpty()) {
			Bitmap bit1 = BitmapFactory.decodeFile(img0);
			b00 = bit1 == null ? getBitmapFor(shapeint) : ProcessedData(bit1, shapeint);
		} else {
			b00 = getBitmapFor(shapeint);

		}
		imgPhotoView.setImageBitmap(b00);

		// The second photo goes through ProcessedDatafor2, which uses the same shape but the
		// second set of frame drawables.
		if (!img1.isEmpty()) {
			Bitmap bit2 = BitmapFactory.decodeFile(img1);
			b10 = bit2 == null ? getBitmapFor(shapeint) : ProcessedDatafor2(bit2, shapeint);
		} else {

			b10 = getBitmapFor(shapeint);
		}
		imgPhotoViewsecond.setImageBitmap(b10);
		// Touches reach this detector through onTouchEvent, and flings are reported to
		// MyGestureDetector.
		gestureDetector = new GestureDetector(new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (gestureDetector.onTouchEvent(event)) {

					return true;
				}

				return false;
			}
		};

		// Refreshes the clock and keeps the device awake once per second, until onDestroy
		// interrupts it
		clockThread = new Thread(new Runnable() {
			public void run() {
				while (!Thread.interrupted())
					try {
						// The sleep comes before the first update, so the clock and date text are
						// first filled about one second after onCreate.
						Thread.sleep(1000);
						// Views may only be changed on the UI thread, so each tick posts
						// updateclock and wakeDevice there instead of calling them from this
						// thread.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								updateclock();
								wakeDevice();
							}
						});
					} catch (InterruptedException e) {
						return;
					}
			}
		});
		clockThread.start();

		// "getwall" defaults to true, which picks a built-in background; false loads the image
		// saved at "backstorepath".
		checkback = share.getBoolean("getwall", true);
		galbackpath = share.getString("backstorepath", "");

		if (checkback == true) {

			// The names "one" to "ten" map to the numbered backgrounds and "eleven" to a separate
			// drawable; any other value, including an empty one, falls back to the first.
			if (backset.equals("one")) {
				realbackground.setBackgroundResource(R.drawable.bg1lover_valentine);
			} else if (backset.equals("two")) {
				realbackground.setBackgroundResource(R.drawable.bg2lover_valentine);
			} else if (backset.equals("three")) {
				realbackground.setBackgroundResource(R.drawable.bg3lover_valentine);
			} else if (backset.equals("four")) {
				realbackground.setBackgroundResource(R.drawable.bg4lover_valentine);
			} else if (backset.equals("five")) {
				realbackground.setBackgroundResource(R.drawable.bg5lover_valentine);
			} else if (backset.equals("six")) {
				realbackground.setBackgroundResource(R.drawable.bg6lover_valentine);
			} else if (backset.equals("seven")) {
				realbackground.setBackgroundResource(R.drawable.bg7lover_valentine);
			} else if (backset.equals("eight")) {
				realbackground.setBackgroundResource(R.drawable.bg8lover_valentine);
			} else if (backset.equals("nine")) {
				realbackground.setBackgroundResource(R.drawable.bg9lover_valentine);
			} else if (backset.equals("ten")) {
				realbackground.setBackgroundResource(R.drawable.bg10lover_valentine);
			} else if (backset.equals("eleven")) {
				realbackground.setBackgroundResource(R.drawable.background);
			} else {
				realbackground.setBackgroundResource(R.drawable.bg1lover_valentine);
			}

		} else if (checkback == false) {
			Bitmap bitback = BitmapFactory.decodeFile(galbackpath);
			Drawable backbitdr = new BitmapDrawable(getResources(), bitback);
			realbackground.setBackground(backbitdr);
		}

		// Call-state changes are delivered to StateListener until onDestroy passes LISTEN_NONE.
		phoneStateListener = new StateListener();
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * Each call makes a new partial wake lock that releases itself after 3500 ms. Because the
	 * clock thread calls this every 1000 ms, the timeouts overlap and the CPU stays held while the
	 * thread runs.
	 */
	public void wakeDevice() {

		PowerManager.WakeLock screenLock = ((PowerManager) getSystemService(POWER_SERVICE))
				.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TAG");
		screenLock.acquire(3500);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only the wakeLock field is released here; the locks made in wakeDevice are separate
		// objects that time out on their own.
		if (wakeLock != null) {
			wakeLock.release();
		}

	}

	/**
	 * Stops the clock thread and the call-state listener that onCreate started.
	 */
	@Override
	protected void onDestroy() {
		clockThread.interrupt();
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	/**
	 * The date always takes timecolor. "HH:mm" is used when "time" is true, whatever the system's
	 * setting. When "time" is false, "hh:mm" is used with no AM/PM marker.
	 */
	public void updateclock() {
		// The pattern gives the full weekday, the full month name and a two-digit day, with a
		// trailing space, in the default locale.
		SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, MMMM dd ");
		String strDate = dateFormat.format(new Date());
		txtScDate.setText(strDate);
		if (timecolor == 0) {
			txtScDate.setTextColor(0xff050505);
		} else {
			txtScDate.setTextColor(timecolor);
		}

		if (timebol==true) {
			SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
			Calendar calendar2 = Calendar.getInstance();
			txtScTime.setText(timeFormat.format(calendar2.getTime()));
			if (timecolor == 0) {
				txtScTime.setTextColor(0xff050505);
			} else {
				txtScTime.setTextColor(timecolor);
			}
		} else {
			// With "hh" the hour runs 01 to 12, so 14:05 shows as "02:05", and nothing tells
			// morning from afternoon.
			SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm");
			Calendar calendar2 = Calendar.getInstance();
			txtScTime.setText(timeFormat.format(calendar2.getTime()));
			if (timecolor == 0) {
				txtScTime.setTextColor(0xff050505);
			} else {
				txtScTime.setTextColor(timecolor);
			}
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				// A swipe that drifts too far vertically is ignored whatever its horizontal
				// travel: a start y of 500 and an end y of 800 differ by 300, which is over 250.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
					return false;
				}
				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					if (passwordbol == true) {

						viewFlipper.setInAnimation(slideLeftIn);
						viewFlipper.setOutAnimation(slideLeftOut);
						viewFlipper.showNext();

					}

				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

					if (passwordbol == true) {
						viewFlipper.setInAnimation(slideRightIn);
						viewFlipper.setOutAnimation(slideRightOut);
						viewFlipper.showPrevious();

					}
					if (passwordbol == false) {
						layoutpassword.setVisibility(View.INVISIBLE);
						finish();
					}

				}
			} catch (Exception e) {
			}
			return false;
		}
	}

	View.OnTouchListener gestureListener;

	/**
	 * Only CALL_STATE_OFFHOOK acts, which is reported when a call is answered or dialled; ringing
	 * and idle states leave the screen up.
	 */
	class StateListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);

			switch (state) {
			case TelephonyManager.CALL_STATE_OFFHOOK:
				System.out.println("call Activity off hook");
				finish();
				break;

			}
		}
	};

	// Masks the photo with the chosen shape and places it inside the matching frame
	public final Bitmap ProcessedData(Bitmap srcBmp, int shapBmpId) {

		// The shape bitmap sets the size of the masked photo, while the frame chosen below sets
		// the size of the result.
		Bitmap shapBmp = BitmapFactory.decodeResource(this.getResources(),
				shapBmpId);

		int FrameBmpId = 0;
		int MaskBmpId = 0;

		// Each of the seven shape ids below selects a frame and an overlay drawable. Decoding the
		// shape again inside each branch gives the same bitmap as the decode above.
		if (shapBmpId == R.drawable.shape1lover_valentine) {
			shapBmp = BitmapFactory.decodeResource(this.getResources(),
					shapBmpId);
			FrameBmpId = R.drawable.frame_1_malelover_valentine;
			MaskBmpId = R.drawable.framelover_valentine;
		}

		if (shapBmpId == R.drawable.mask_2lover_valentine) {
			shapBmp = BitmapFactory.decodeResource(this.getResources(),
					shapBmpId);
			FrameBmpId = R.drawable.frame_2_malelover_valentine;
			MaskBmpId = R.drawable.frame2lover_valentine;
		}

		if (shapBmpId == R.drawable.mask_3lover_valentine) {
			shapBmp = BitmapFactory.decodeResource(this.getResources(),
					shapBmpId);
			FrameBmpId = R.drawable.frame_3_malelover_valentine;
			MaskBmpId = R.drawable.frame3lover_valentine;
		}

		if (shapBmpId == R.drawable.shape9lover_valentine) {
			shapBmp = BitmapFactory.decodeResource(this.getResources(),
					shapBmpId);
			FrameBmpId = R.drawable.frame_4_malelover_valentine;
			MaskBmpId = R.drawable.frame4lover_valentine;
		}

		if (shapBmpId == R.drawable.shape6lover_valentine) {
			shapBmp = BitmapFactory.decodeResource(this.getResources(),
					shapBmpId);
			FrameBmpId = R.drawable.frame_6_malelover_valentine;
			MaskBmpId = R.drawable.t_shape6lover_valentine;
		}

		if (shapBmpId == R.drawable.shape2lover_valentine) {
			shapBmp = BitmapFactory.decodeResource(this.getResources(),
					shapBmpId);
			FrameBmpId = R.drawable.frame_5_malelover_valentine;
			MaskBmpId = R.drawable.t_shape2lover_valentine;
		}

		if (shapBmpId == R.drawable.shape62lover_valentine) {
			shapBmp = BitmapFactory.decodeResource(this.getResources(),
					shapBmpId);
			FrameBmpId = R.drawable.frame_7_malelover_valentine;
			MaskBmpId = R.drawable.t_shape62lover_valentine;
		}

		// The photo is stretched to the shape's exact size, without keeping its aspect ratio, so
		// that its pixels line up with the shape for masking.
		Bitmap scaledSrcBmp = Bitmap.createScaledBitmap(srcBmp,
				shapBmp.getWidth(), shapBmp.getHeight(), false);

		Bitmap tBmp = Bitmap.createBitmap(shapBmp.getWidth(),
				shapBmp.getHeight(), Bitmap.Config.ARGB_8888);
		Bitmap maskbit = BitmapFactory.decodeResource(getResources(),
				MaskBmpId);

		Bitmap scaledMask = Bitmap.createScaledBitmap(maskbit, tBmp.getWidth(),
				tBmp.getHeight(), false);

		Canvas tCanvas = new Canvas(tBmp);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// DST_IN keeps the photo's pixels only where the shape is opaque, scaled by the shape's
		// alpha. The overlay drawn next uses normal blending on top, not masking.
		paint.setXfermode(new PorterDuffXfermode(
				android.graphics.PorterDuff.Mode.DST_IN));
		tCanvas.drawBitmap(scaledSrcBmp, 0, 0, null);
		tCanvas.drawBitmap(shapBmp, 0, 0, paint);
		tCanvas.drawBitmap(scaledMask, 0, 0, null);
		paint.setXfermode(null);

		Bitmap targetBmp = BitmapFactory.decodeResource(this.getResources(),
				FrameBmpId);
		Bitmap outBmp = Bitmap.createBitmap(targetBmp.getWidth(), targetBmp.getHeight(),
				Bitmap.Config.ARGB_8888);

		// The masked image is shrunk by 30 px in each dimension and drawn at (15, 15), leaving a
		// 15 px band on every side where the frame shows. For example, a 300x300 shape becomes
		// 270x270 and covers 15 to 285. A shape 30 px or smaller makes createScaledBitmap throw,
		// and a frame smaller than the shape clips the photo.
		int transparent_margin = 30;
		Bitmap mBmp = Bitmap.createScaledBitmap(
				tBmp,
				tBmp.getWidth() - transparent_margin,
				tBmp.getHeight() - transparent_margin,
				false
				// filter
				);
		Canvas cv = new Canvas(outBmp);
		cv.drawBitmap(targetBmp, 0, 0, null);
		cv.drawBitmap(mBmp, 15, 15, null);

		return outBmp;
	}

	/**
	 * Runs the same steps as ProcessedData with the same shape-to-overlay table, but uses the
	 * second set of frame drawables; the second photo goes through this method.
	 */
	public final Bitmap ProcessedDatafor2(Bitmap srcBmp, int shapBmpId) {

		Bitmap shapBmp = BitmapFactory.decodeResource(this.getResources(),
				shapBmpId);

		int FrameBmpId = 0;
		int MaskBmpId = 0;

		if (shapBmpId == R.drawable.shape1lover_valentine) {
			shapBmp = BitmapFactory.decodeResource(this.getResources(),
					shapBmpId);
			FrameBmpId = R.drawable.frame_1_femalelover_valentine;
			MaskBmpId = R.drawable.framelover_valentine;

		}

		if (shapBmpId == R.drawable.mask_2lover_valentine) {
			shapBmp = BitmapFactory.decodeResource(this.getResources(),
					shapBmpId);
			FrameBmpId = R.drawable.frame_2_femalelover_valentine;
			MaskBmpId = R.drawable.frame2lover_valentine;
		}

		if (shapBmpId == R.drawable.mask_3lover_valentine) {
			shapBmp = BitmapFactory.decodeResource(this.getResources(),
					shapBmpId);
			FrameBmpId = R.drawable.frame_3_femalelover_valentine;
			MaskBmpId = R.drawable.frame3lover_valentine;
		}

		if (shapBmpId == R.drawable.shape9lover_valentine) {
			shapBmp = BitmapFactory.decodeResource(this.getResources(),
					shapBmpId);
			FrameBmpId = R.drawable.frame_4_femalelover_valentine;
			MaskBmpId = R.drawable.frame4lover_valentine;
		}

		if (shapBmpId == R.drawable.shape6lover_valentine) {
			shapBmp = BitmapFactory.decodeResource(this.getResources(),
					shapBmpId);
			FrameBmpId = R.drawable.frame_6_femalelover_valentine;
			MaskBmpId = R.drawable.t_shape6lover_valentine;
		}

		if (shapBmpId == R.drawable.shape2lover_valentine) {
			shapBmp = BitmapFactory.decodeResource(this.getResources(),
					shapBmpId);
			FrameBmpId = R.drawable.frame_5_femalelover_valentine;
			MaskBmpId = R.drawable.t_shape2lover_valentine;
		}

		if (shapBmpId == R.drawable.shape62lover_valentine) {
			shapBmp = BitmapFactory.decodeResource(this.getResources(),
					shapBmpId);
			FrameBmpId = R.drawable.frame_7_femalelover_valentine;
			MaskBmpId = R.drawable.t_shape62lover_valentine;
		}

		Bitmap scaledSrcBmp = Bitmap.createScaledBitmap(srcBmp,
				shapBmp.getWidth(), shapBmp.getHeight(), false);

		Bitmap tBmp = Bitmap.createBitmap(shapBmp.getWidth(),
				shapBmp.getHeight(), Bitmap.Config.ARGB_8888);

		Bitmap maskbit = BitmapFactory.decodeResource(getResources(),
				MaskBmpId);

		Bitmap scaledMask = Bitmap.createScaledBitmap(maskbit, tBmp.getWidth(),
				tBmp.getHeight(), false);

		Canvas tCanvas = new Canvas(tBmp);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setXfermode(new PorterDuffXfermode(
				android.graphics.PorterDuff.Mode.DST_IN));
		tCanvas.drawBitmap(scaledSrcBmp, 0, 0, null);
		tCanvas.drawBitmap(shapBmp, 0, 0, paint);
		tCanvas.drawBitmap(scaledMask, 0, 0, null);
		paint.setXfermode(null);

		Bitmap targetBmp = BitmapFactory.decodeResource(this.getResources(),
				FrameBmpId);
		Bitmap outBmp = Bitmap.createBitmap(targetBmp.getWidth(), targetBmp.getHeight(),
				Bitmap.Config.ARGB_8888);

		int transparent_margin = 30;
		Bitmap mBmp = Bitmap.createScaledBitmap(
				tBmp,
				tBmp.getWidth() - transparent_margin,
				tBmp.getHeight() - transparent_margin,
				false
				// filter
				);
		Canvas cv = new Canvas(outBmp);
		cv.drawBitmap(targetBmp, 0, 0, null);
		cv.drawBitmap(mBmp, 15, 15, null);

		return outBmp;
	}

	/**
	 * Returns the bare shape drawable, used when there is no usable photo to frame.
	 */
	private Bitmap getBitmapFor(int shapBmpId) {
		return BitmapFactory.decodeResource(getApplicationContext()
				.getResources(), shapBmpId);
	}

	/**
	 * Each digit key appends its view's tag, set in the layout, and then tests the entry. btn0 to
	 * btn9 behave the same way, so the tag, not the method name, decides the digit.
	 */
	public void btn0(View v) {
		dispass.append(v.getTag().toString());
		check();
	}

	public void btn1(View v) {
		dispass.append(v.getTag().toString());
		check();
	}

	public void btn2(View v) {
		dispass.append(v.getTag().toString());
		check();
	}

	public void btn3(View v) {
		dispass.append(v.getTag().toString());
		check();
	}

	public void btn4(View v) {
		dispass.append(v.getTag().toString());
		check();
	}

	public void btn5(View v) {
		dispass.append(v.getTag().toString());
		check();
	}

	public void btn6(View v) {
		dispass.append(v.getTag().toString());
		check();
	}

	public void btn7(View v) {
		dispass.append(v.getTag().toString());
		check();
	}

	public void btn8(View v) {
		dispass.append(v.getTag().toString());
		check();
	}

	public void btn9(View v) {
		dispass.append(v.getTag().toString());
		check();
	}

	/**
	 * Empties the entry field so that a mistyped code can be entered again from the start.
	 */
	public void clear(View v) {
		finaltimepass = dispass.getText().toString();
		dispass.setText("");
	}

	/**
	 * Unlocks as soon as the whole entry equals the stored password. With "1234" stored, typing 1,
	 * 2 and 3 gives "123" and no match, and then 4 matches and finishes. Extra digits keep
	 * building up until clear is used.
	 */
	public void check() {
		finaltimepass = dispass.getText().toString();

		if (finaltimepass.equals(passwordset)) {
			finish();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key-downs for the volume, power, camera and home keys are reported as handled here, so
		// this activity takes no further action on them; any other key returns false without
		// calling super.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_POWER
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_CAMERA
				|| keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Home key events stop here, before normal dispatch reaches views or onKeyDown; all other
		// keys go through the usual path.
		if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {

			return true;
		}

		return super.dispatchKeyEvent(event);
	}
}
