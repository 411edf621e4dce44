/*
 * Lets the user put a gallery or camera photo into each of two slots, b0 and b1, framed in one of
 * seven mask shapes. btn0 or btn1 opens a dialog whose buttons set bol0 or bol1 and start a picker
 * writing to a new temp file from getTempFile. onActivityResult sends a camera photo through
 * rotateImage, fitToScreen and a 250×250 JPEG rewrite, and a gallery pick through
 * imageFromGallery. ProcessedData composes b0 and ProcessedDatafor2 composes b1, and each stored
 * slot saves a path and a flag in default SharedPreferences. mask_1 to mask_7 switch the shared
 * shape flags, redraw both slots and save "shapevalue".
 */
package jad.valentine.lock.screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * bol0, bol1 and filec are plain fields that onActivityResult reads when a picker returns, so the
 * dialog handlers must set them before the picker starts; only the slot paths, slot flags and
 * chosen shape are kept in SharedPreferences.
 */
@SuppressLint("NewApi")
public class SetPhotoActivity extends Activity {

    HorizontalScrollView framelayout;
    /**
     * Request codes: onActivityResult treats 1 as a camera capture and 2 as a gallery pick.
     */
    int getpic = 2, takepic = 1;
    /**
     * Default SharedPreferences holding the slot flags "btn0" and "btn1", their photo paths
     * "storepath0" and "storepath1", the saved "shapevalue" and the background keys read in
     * onCreate.
     */
    SharedPreferences share;
    /**
     * The two photo slots. b0 is always composed with ProcessedData and b1 with ProcessedDatafor2,
     * which differ only in the frame image each shape maps to.
     */
    ImageView b0, b1;
    /**
     * Drawable id of the current mask, derived from whichever shape flag is true. It is saved as
     * "shapevalue" and passed as res to the compose methods, whose if chains recognise only these
     * seven ids.
     */
    int shapevalue;
    /**
     * Exactly one flag is true after check or any mask_N call. Flag numbers do not match drawable
     * names: shape4 picks shape9, shape5 shape6, shape6 shape2 and shape7 shape62. Where
     * shapevalue is derived, a later true flag would override an earlier one.
     */
    boolean shape1, shape2, shape3, shape4, shape5, shape6, shape7;
    LinearLayout layoutshape1;
    /**
     * Marks which slot, b0 or b1, the pending gallery or camera result belongs to. It is set, and
     * the other slot's flag cleared, just before the picker starts, so a cancelled pick can't send
     * a later result to the wrong slot. Both flags are cleared once a result is stored.
     */
    boolean bol0, bol1;
    /**
     * Temp file named by the most recent getTempFile call. Starting either picker sets it, a
     * camera result reads it, and the gallery copy in imageFromGallery replaces it again.
     */
    File filec;
    File f1;
    /**
     * Captured once in onCreate and used only by fitToScreen to size camera photos.
     */
    int displayWidth, displayHeight;
    /**
     * One editor field reused by every write; each use ends with commit(), which writes
     * synchronously before returning.
     */
    Editor editor;
    /**
     * Background choice: "img" names a built-in background, "getwall" (default true) says whether
     * to use it, and "backstorepath" names an image file used otherwise.
     */
    String backset;
    RelativeLayout realsetback;
    boolean checkback;
    String galbackpath;
    boolean checkpluseimage = false;
    File filestore;
    String storepath;
    /**
     * bitmap is scratch for the most recently decoded photo and is overwritten by every redraw and
     * result; imgbitmap carries rotateImage's result out of its Runnable.
     */
    Bitmap bitmap,imgbitmap;
    Bitmap finalbitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, since Android throws once content
        // has been added; the flags then hide the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_set_photo);
        // LoadAd runs after setContentView because it looks up the banner view in the inflated
        // layout.
        LoadAd();
        // Display size in pixels; fitToScreen later fits camera photos into this size less 10 px
        // each way.
        DisplayMetrics displaymetrics = this.getApplicationContext().getResources().getDisplayMetrics();
        displayWidth = displaymetrics.widthPixels;
        displayHeight = displaymetrics.heightPixels;
        share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        framelayout = findViewById(R.id.horizontalScrollViewframeslover_valentine);
        layoutshape1 = findViewById(R.id.passlayoutshap1lover_valentine);
        realsetback = findViewById(R.id.realbagroundlover_valentine);
        this.b1 = findViewById(R.id.num1lover_valentine);
        this.b0 = findViewById(R.id.num0lover_valentine);
        backset = share.getString("img", "");
        checkback = share.getBoolean("getwall", true);
        galbackpath = share.getString("backstorepath", "");
        // A true "getwall" picks a built-in background by name, as the lock screen does: "ten"
        // gets bg10, "eleven" the plain background, and any other value, including the empty
        // default, bg1. A false value decodes the file at "backstorepath".
        if (checkback) {
            if (backset.equals("one")) {
                realsetback.setBackgroundResource(R.drawable.bg1lover_valentine);
            } else if (backset.equals("two")) {
                realsetback.setBackgroundResource(R.drawable.bg2lover_valentine);
            } else if (backset.equals("three")) {
                realsetback.setBackgroundResource(R.drawable.bg3lover_valentine);
            } else if (backset.equals("four")) {
                realsetback.setBackgroundResource(R.drawable.bg4lover_valentine);
            } else if (backset.equals("five")) {
                realsetback.setBackgroundResource(R.drawable.bg5lover_valentine);
            } else if (backset.equals("six")) {
                realsetback.setBackgroundResource(R.drawable.bg6lover_valentine);
            } else if (backset.equals("seven")) {
                realsetback.setBackgroundResource(R.drawable.bg7lover_valentine);
            } else if (backset.equals("eight")) {
                realsetback.setBackgroundResource(R.drawable.bg8lover_valentine);
            } else if (backset.equals("nine")) {
                realsetback.setBackgroundResource(R.drawable.bg9lover_valentine);
            } else if (backset.equals("ten")) {
                realsetback.setBackgroundResource(R.drawable.bg10lover_valentine);
            } else if (backset.equals("eleven")) {
                realsetback.setBackgroundResource(R.drawable.background);
            } else {
                realsetback.setBackgroundResource(R.drawable.bg1lover_valentine);
            }
        } else if (!checkback) {
            // decodeFile returns null when galbackpath is empty or does not decode, and the
            // drawable is then built from that null bitmap.
            Bitmap bitback = BitmapFactory.decodeFile(galbackpath);
            Drawable backbitdr = new BitmapDrawable(getResources(), bitback);
            realsetback.setBackground(backbitdr);

        }
        // check resets the shape flags to shape1 and redraws both slots from their saved photos.
        check();
    }

    /**
     * Resets the shape flags to shape1 and redraws both slots: a slot whose "btnN" flag is set
     * shows its saved photo through its compose method, otherwise the bare shape1 drawable. A set
     * flag whose file no longer decodes leaves that slot's background unchanged. Unlike the mask_N
     * handlers, it does not write "shapevalue", so the saved shape keeps its last value while the
     * screen shows shape1.
     */
    public void check() {
        shape1 = true;
        shape2 = false;
        shape3 = false;
        shape4 = false;
        shape5 = false;
        shape6 = false;
        shape7 = false;
        boolean bol00 = share.getBoolean("btn0", false);
        boolean bol11 = share.getBoolean("btn1", false);
        BitmapDrawable drawable;

        if (bol00) {
            String path0 = share.getString("storepath0", "");
            bitmap = BitmapFactory.decodeFile(path0);
            if (bitmap != null) {
                // The composed bitmap takes the frame image's size, not the stored 250×250 photo's
                // size.
                drawable = new BitmapDrawable(getApplication().getResources(), ProcessedData(bitmap, R.drawable.shape1lover_valentine));
                b0.setBackgroundDrawable(drawable);

            }

        }
        if (!bol00) {
            b0.setBackgroundResource(R.drawable.shape1lover_valentine);
        }
        if (bol11) {
            String path1 = share.getString("storepath1", "");
            bitmap = BitmapFactory.decodeFile(path1);
            if (bitmap != null) {
                drawable = new BitmapDrawable(getApplication().getResources(), ProcessedDatafor2(bitmap, R.drawable.shape1lover_valentine));
                b1.setBackgroundDrawable(drawable);

            }
        }
        if (!bol11) {
            b1.setBackgroundResource(R.drawable.shape1lover_valentine);
        }
    }

    /**
     * Derives shapevalue from the shape flags and commits it under "shapevalue". If no flag were
     * true, the previous shapevalue would be saved unchanged.
     */
    public void doneonclick() {
        if (shape1) {
            shapevalue = R.drawable.shape1lover_valentine;
        }
        if (shape2) {
            shapevalue = R.drawable.mask_2lover_valentine;
        }
        if (shape3) {
            shapevalue = R.drawable.mask_3lover_valentine;
        }
        if (shape4) {
            shapevalue = R.drawable.shape9lover_valentine;
        }
        if (shape5) {
            shapevalue = R.drawable.shape6lover_valentine;
        }
        if (shape6) {
            shapevalue = R.drawable.shape2lover_valentine;
        }
        if (shape7) {
            shapevalue = R.drawable.shape62lover_valentine;
        }
        editor = share.edit();
        editor.putInt("shapevalue", shapevalue);
        editor.commit();
    }

    /**
     * Click handler for the first shape: selects shape1, redraws both slots with it and saves the
     * choice. mask_2 to mask_7 follow the same steps with their own flag and drawable.
     */
    public void mask_1(View V) {
        shape1 = true;
        shape2 = false;
        shape3 = false;
        shape4 = false;
        shape5 = false;
        shape6 = false;
        shape7 = false;
        boolean bol00 = share.getBoolean("btn0", false);
        boolean bol11 = share.getBoolean("btn1", false);
        BitmapDrawable drawable;

        if (bol00) {
            String path0 = share.getString("storepath0", "");
            bitmap = BitmapFactory.decodeFile(path0);
            if (bitmap != null) {
                drawable = new BitmapDrawable(getApplication().getResources(), ProcessedData(bitmap, R.drawable.shape1lover_valentine));
                b0.setBackgroundDrawable(drawable);
            }
        }
        if (!bol00) {
            b0.setBackgroundResource(R.drawable.shape1lover_valentine);
        }
        if (bol11) {
            String path1 = share.getString("storepath1", "");
            bitmap = BitmapFactory.decodeFile(path1);
            if (bitmap != null) {
                drawable = new BitmapDrawable(getApplication().getResources(), ProcessedDatafor2(bitmap, R.drawable.shape1lover_valentine));
                b1.setBackgroundDrawable(drawable);
            }
        }
        if (!bol11) {
            b1.setBackgroundResource(R.drawable.shape1lover_valentine);
        }
        // Saved only after both slots are redrawn, so if a compose call throws, the new shape is
        // not saved.
        doneonclick();
    }

    /**
     * Second shape: sets shape2 and uses mask_2lover_valentine for both slots. Reading the slot
     * flags before setting the shape flags makes no difference, as neither depends on the other.
     */
    public void mask_2(View V) {
        boolean bol00 = share.getBoolean("btn0", false);
        boolean bol11 = share.getBoolean("btn1", false);
        shape1 = false;
        shape2 = true;
        shape3 = false;
        shape4 = false;
        shape5 = false;
        shape6 = false;
        shape7 = false;
        BitmapDrawable drawable;

        if (bol00) {
            String path0 = share.getString("storepath0", "");
            bitmap = BitmapFactory.decodeFile(path0);
            if (bitmap != null) {
                drawable = new BitmapDrawable(getApplication().getResources(), ProcessedData(bitmap, R.drawable.mask_2lover_valentine));
                b0.setBackgroundDrawable(drawable);
            }
        }
        if (!bol00) {
            b0.setBackgroundResource(R.drawable.mask_2lover_valentine);
        }
        if (bol11) {
            String path1 = share.getString("storepath1", "");
            bitmap = BitmapFactory.decodeFile(path1);
            if (bitmap != null) {
                drawable = new BitmapDrawable(getApplication().getResources(), ProcessedDatafor2(bitmap, R.drawable.mask_2lover_valentine));
                b1.setBackgroundDrawable(drawable);
            }
        }
        if (!bol11) {
            b1.setBackgroundResource(R.drawable.mask_2lover_valentine);
        }
        doneonclick();
    }

    /**
     * Third shape: sets shape3 and uses mask_3lover_valentine for both slots.
     */
    public void mask_3(View V) {
        shape1 = false;
        shape2 = false;
        shape3 = true;
        shape4 = false;
        shape5 = false;
        shape6 = false;
        shape7 = false;
        boolean bol00 = share.getBoolean("btn0", false);
        boolean bol11 = share.getBoolean("btn1", false);
        BitmapDrawable drawable;

        if (bol00) {
            String path0 = share.getString("storepath0", "");
            bitmap = BitmapFactory.decodeFile(path0);
            if (bitmap != null) {
                drawable = new BitmapDrawable(getApplication().getResources(), ProcessedData(bitmap, R.drawable.mask_3lover_valentine));
                b0.setBackgroundDrawable(drawable);
            }
        }
        if (!bol00) {
            b0.setBackgroundResource(R.drawable.mask_3lover_valentine);
        }
        if (bol11) {
            String path1 = share.getString("storepath1", "");
            bitmap = BitmapFactory.decodeFile(path1);
            if (bitmap != null) {
                drawable = new BitmapDrawable(getApplication().getResources(), ProcessedDatafor2(bitmap, R.drawable.mask_3lover_valentine));
                b1.setBackgroundDrawable(drawable);
            }
        }
        if (!bol11) {
            b1.setBackgroundResource(R.drawable.mask_3lover_valentine);
        }
        doneonclick();

    }

    /**
     * Fourth shape: sets shape4, whose drawable is shape9lover_valentine.
     */
    public void mask_4(View V) {
        shape1 = false;
        shape2 = false;
        shape3 = false;
        shape4 = true;
        shape5 = false;
        shape6 = false;
        shape7 = false;
        // As in mask_1 to mask_3, a missing "btn0" or "btn1" key counts as false, so the slot
        // shows the bare shape.
        boolean bol00 = share.getBoolean("btn0", false);
        boolean bol11 = share.getBoolean("btn1", false);
        BitmapDrawable drawable;
        if (bol00) {
            String path0 = share.getString("storepath0", "");
            bitmap = BitmapFactory.decodeFile(path0);
            if (bitmap != null) {

                drawable = new BitmapDrawable(getApplication().getResources(), ProcessedData(bitmap, R.drawable.shape9lover_valentine));
                b0.setBackgroundDrawable(drawable);

            }
        }
        if (!bol00) {
            b0.setBackgroundResource(R.drawable.shape9lover_valentine);
        }
        if (bol11) {
            String path1 = share.getString("storepath1", "");
            bitmap = BitmapFactory.decodeFile(path1);
            if (bitmap != null) {
                drawable = new BitmapDrawable(getApplication().getResources(), ProcessedDatafor2(bitmap, R.drawable.shape9lover_valentine));
                b1.setBackgroundDrawable(drawable);
            }
        }
        if (!bol11) {
            b1.setBackgroundResource(R.drawable.shape9lover_valentine);
        }
        doneonclick();


    }

    /**
     * Fifth shape: sets shape5, whose drawable is shape6lover_valentine.
     */
    public void mask_5(View V) {
        shape1 = false;
        shape2 = false;
        shape3 = false;
        shape4 = false;
        shape5 = true;
        shape6 = false;
        shape7 = false;
        boolean bol00 = share.getBoolean("btn0", false);
        boolean bol11 = share.getBoolean("btn1", false);
        BitmapDrawable drawable;
        if (bol00) {
            String path0 = share.getString("storepath0", "");
            bitmap = BitmapFactory.decodeFile(path0);
            if (bitmap != null) {

                drawable = new BitmapDrawable(getApplication().getResources(),
                        ProcessedData(bitmap, R.drawable.shape6lover_valentine));
                b0.setBackgroundDrawable(drawable);

            }
        }
        if (!bol00) {
            b0.setBackgroundResource(R.drawable.shape6lover_valentine);
        }
        if (bol11) {
            String path1 = share.getString("storepath1", "");
            bitmap = BitmapFactory.decodeFile(path1);
            if (bitmap != null) {
                drawable = new BitmapDrawable(getApplication().getResources(),
                        ProcessedDatafor2(bitmap, R.drawable.shape6lover_valentine));
                b1.setBackgroundDrawable(drawable);
            }
        }
        if (!bol11) {
            b1.setBackgroundResource(R.drawable.shape6lover_valentine);
        }
        doneonclick();

    }

    /**
     * Sixth shape: sets shape6, whose drawable is shape2lover_valentine.
     */
    public void mask_6(View V) {
        shape1 = false;
        shape2 = false;
        shape3 = false;
        shape4 = false;
        shape5 = false;
        shape6 = true;
        shape7 = false;
        boolean bol00 = share.getBoolean("btn0", false);
        boolean bol11 = share.getBoolean("btn1", false);
        BitmapDrawable drawable;
        if (bol00) {
            String path0 = share.getString("storepath0", "");
            bitmap = BitmapFactory.decodeFile(path0);
            if (bitmap != null) {
                drawable = new BitmapDrawable(getApplication().getResources(), ProcessedData(bitmap, R.drawable.shape2lover_valentine));
                b0.setBackgroundDrawable(drawable);
            }
        }
        if (!bol00) {
            b0.setBackgroundResource(R.drawable.shape2lover_valentine);
        }
        if (bol11) {
            String path1 = share.getString("storepath1", "");
            bitmap = BitmapFactory.decodeFile(path1);
            if (bitmap != null) {
                drawable = new BitmapDrawable(getApplication().getResources(), ProcessedDatafor2(bitmap, R.drawable.shape2lover_valentine));
                b1.setBackgroundDrawable(drawable);
            }
        }
        if (!bol11) {
            b1.setBackgroundResource(R.drawable.shape2lover_valentine);
        }

        doneonclick();


    }

    /**
     * Seventh shape: sets shape7, whose drawable is shape62lover_valentine.
     */
    public void mask_7(View V) {
        shape1 = false;
        shape2 = false;
        shape3 = false;
        shape4 = false;
        shape5 = false;
        shape6 = false;
        shape7 = true;
        boolean bol00 = share.getBoolean("btn0", false);
        boolean bol11 = share.getBoolean("btn1", false);
        BitmapDrawable drawable;
        if (bol00) {
            String path0 = share.getString("storepath0", "");
            bitmap = BitmapFactory.decodeFile(path0);
            if (bitmap != null) {
                drawable = new BitmapDrawable(getApplication().getResources(), ProcessedData(bitmap, R.drawable.shape62lover_valentine));
                b0.setBackgroundDrawable(drawable);

            }
        }
        if (!bol00) {
            b0.setBackgroundResource(R.drawable.shape62lover_valentine);
        }
        if (bol11) {
            String path1 = share.getString("storepath1", "");
            bitmap = BitmapFactory.decodeFile(path1);
            if (bitmap != null) {
                drawable = new BitmapDrawable(getApplication().getResources(), ProcessedDatafor2(bitmap, R.drawable.shape62lover_valentine));
                b1.setBackgroundDrawable(drawable);
            }
        }
        if (!bol11) {
            b1.setBackgroundResource(R.drawable.shape62lover_valentine);
        }
        doneonclick();

    }


    /**
     * Opens a two-button dialog for slot b0. Both buttons set bol0 and clear bol1 before starting
     * their picker, so onActivityResult stores the result in b0.
     */
    public void btn0(View V) {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.popuplayout);
        dialog.setTitle("Choose Images");
        Button gallery = dialog.findViewById(R.id.btngallery);
        gallery.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    bol0 = true;
                    bol1 = false;
                    // ACTION_PICK on the external image collection, with extras asking for a
                    // 250×250 JPEG crop written to the output Uri.
                    Intent pickIntent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    pickIntent.setType("image/*");
                    pickIntent.putExtra("crop", "true");
                    pickIntent.putExtra("aspectX", 0);
                    pickIntent.putExtra("aspectY", 0);
                    pickIntent.putExtra("outputX", 250);
                    pickIntent.putExtra("outputY", 250);
                    pickIntent.putExtra("scale", true);
                    pickIntent.putExtra("return-data", true);
                    // getTempUri also sets filec to this output file, which the fallback in
                    // imageFromGallery reads.
                    pickIntent.putExtra("output", getTempUri());
                    pickIntent.putExtra("outputFormat",
                            Bitmap.CompressFormat.JPEG.toString());
                    pickIntent.putExtra("noFaceDetection", false);

                    // Wrapped in a chooser. Any exception while building or starting it is
                    // swallowed and the dialog is still dismissed, so a failure shows nothing.
                    startActivityForResult(Intent.createChooser(pickIntent, "Choose Image"), getpic);

                } catch (Exception e) {

                }
                dialog.dismiss();
            }
        });
        Button camera = dialog.findViewById(R.id.btncamera);
        camera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bol0 = true;
                bol1 = false;
                // getTempUri must run before startActivityForResult: it sets filec to the file the
                // camera is told to write, and the takepic branch reads that file.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
                startActivityForResult(intent, takepic);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same dialog as btn0 for slot b1; each button sets bol1 and clears bol0 instead.
     */
    public void btn1(View V) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.popuplayout);
        dialog.setTitle("Choose Images");
        Button gallery = dialog.findViewById(R.id.btngallery);
        gallery.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    bol1 = true;
                    bol0 = false;
                    Intent pickIntent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    pickIntent.setType("image/*");
                    pickIntent.putExtra("crop", "true");
                    pickIntent.putExtra("aspectX", 0);
                    pickIntent.putExtra("aspectY", 0);
                    pickIntent.putExtra("outputX", 250);
                    pickIntent.putExtra("outputY", 250);
                    pickIntent.putExtra("scale", true);
                    pickIntent.putExtra("return-data", true);
                    // As in btn0, this call replaces filec with the new output file.
                    pickIntent.putExtra("output", getTempUri());
                    pickIntent.putExtra("outputFormat",
                            Bitmap.CompressFormat.JPEG.toString());
                    pickIntent.putExtra("noFaceDetection", false);
                    startActivityForResult(Intent.createChooser(pickIntent, "Choose Image"), getpic);

                } catch (Exception e) {

                }
                dialog.dismiss();
            }

        });
        Button camera = dialog.findViewById(R.id.btncamera);
        camera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bol1 = true;
                bol0 = false;
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
                startActivityForResult(intent, takepic);

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Empties both photo slots and redraws them as bare shapes.
     */
    public void clear(View V) {
        editor = share.edit();
        editor.putBoolean("btn0", false);
        editor.putBoolean("btn1", false);
        editor.remove("storepath0");
        editor.remove("storepath1");
        // Both flags are reset and both paths removed; the photo files themselves stay on disk.
        editor.commit();
        // check also switches the shape flags back to shape1.
        check();
    }


    /**
     * Wraps a new temp file as a file Uri for a picker's output extra; each call replaces filec.
     */
    public Uri getTempUri() {
        return Uri.fromFile(getTempFile());
    }

    /**
     * Builds a name from the current time in milliseconds, such as "Photo" followed by the millis
     * and ".jpg", in a ".Image" folder at the root of external storage, and stores it in filec.
     * The folder is created if needed, but the file itself is not. If any step throws, a toast
     * shows and the previous filec is returned unchanged, which may be null.
     */
    private File getTempFile() {
        try {
            String temp_FILE = "Photo" + System.currentTimeMillis() + ".jpg";
            String save_location = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.Image";
            File dir = new File(save_location);
            if (!dir.exists())
                dir.mkdirs();
            filec = new File(save_location, temp_FILE);
        } catch (Exception e) {
            Toast.makeText(SetPhotoActivity.this, "file not found", Toast.LENGTH_LONG).show();
        }
        return filec;
    }


    /**
     * Routes results by request code: a successful camera capture (1) is read from filec, and a
     * gallery pick (2) with non-null data goes to imageFromGallery. The slot is chosen by bol0 or
     * bol1, and the mask by the shape flags as they are when the result arrives.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == takepic && resultCode == RESULT_OK) {
            // shape1 is the default in case no flag is set; the true flag then overrides it.
            shapevalue = R.drawable.shape1lover_valentine;
            if (shape1) {
                shapevalue = R.drawable.shape1lover_valentine;
            }
            if (shape2) {
                shapevalue = R.drawable.mask_2lover_valentine;
            }
            if (shape3) {
                shapevalue = R.drawable.mask_3lover_valentine;
            }
            if (shape4) {
                shapevalue = R.drawable.shape9lover_valentine;
            }
            if (shape5) {
                shapevalue = R.drawable.shape6lover_valentine;
            }
            if (shape6) {
                shapevalue = R.drawable.shape2lover_valentine;

            }
            if (shape7) {
                shapevalue = R.drawable.shape62lover_valentine;

            }
            // filec is cleared in the b0 branch after being copied. The b1 branch uses a local f1
            // that shadows the field. A missing or undecodable photo leaves the slot as it was.
            f1 = filec;
            // bol0 and bol1 are never both true, since each dialog button sets one and clears the
            // other, so at most one of the two branches below stores.
            if (bol0) {
                filec = null;
                Bitmap bit = f1.exists() ? rotateImage(f1.getAbsolutePath()) : null;
                if (bit != null) {
                    String storepath = f1.getAbsolutePath();
                    // Example: a 4000×3000 photo on a 1080×1920 display is scaled by
                    // min(1070/4000, 1910/3000) = 0.2675 to 1070×802, then forced to 250×250, so a
                    // non-square photo is stretched.
                    Bitmap bitmap0 = fitToScreen(bit);
                    bitmap = Bitmap.createScaledBitmap(bitmap0, 250, 250, false);
                    FileOutputStream out = null;
                    try {
                        // The 250×250 JPEG at quality 80 overwrites the camera file at the same
                        // path. A failed write is ignored and that path is saved anyway.
                        out = new FileOutputStream(storepath);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                        out.close();
                    } catch (IOException fnf) {
                    }
                    BitmapDrawable drawable;
                    drawable = new BitmapDrawable(getApplication().getResources(),
                            ProcessedData(bitmap, shapevalue));
                    b0.setBackgroundDrawable(drawable);
                    editor = share.edit();
                    editor.putString("storepath0", storepath);
                    editor.putBoolean("btn0", true);
                    editor.commit();
                    bol0 = false;
                    bol1 = false;
                }
            }
            if (bol1) {
                File f1 = filec;
                Bitmap bit = f1.exists() ? rotateImage(f1.getAbsolutePath()) : null;
                if (bit != null) {
                    String storepath = f1.getAbsolutePath();
                    Bitmap bitmap1 = fitToScreen(bit);
                    bitmap = Bitmap.createScaledBitmap(bitmap1, 250, 250, false);
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(storepath);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                        out.close();
                    } catch (IOException fnf) {
                    }
                    BitmapDrawable drawable;
                    drawable = new BitmapDrawable(getApplication().getResources(),
                            ProcessedDatafor2(bitmap, shapevalue)
                    );
                    editor = share.edit();
                    editor.putString("storepath1", storepath);
                    editor.putBoolean("btn1", true);
                    editor.commit();
                    b1.setBackgroundDrawable(drawable);
                    bol1 = false;
                    bol0 = false;
                }
            }
            // This runs inside the camera branch, so imageFromGallery also sees each successful
            // camera result; when the slot was just stored, both flags are already clear and it
            // stores nothing more.
            if (resultCode == RESULT_OK) {
                imageFromGallery(resultCode, data);
            }
        }
        // A gallery result is handled whenever data is present, even if resultCode is not
        // RESULT_OK. On RESULT_OK it is handled a second time, which finds both flags clear once
        // the first call has stored a photo.
        if (requestCode == getpic && data != null) {
            imageFromGallery(resultCode, data);
            if (resultCode == RESULT_OK) {

                imageFromGallery(resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resolves the picked content Uri to a file path through the MediaStore DATA column, copies
     * the decoded image to a new temp JPEG and composes it into the pending slot. Any Exception on
     * that path, such as a null intent, a null cursor, an empty result or a null column value,
     * switches to the fallback that reads filec instead. An OutOfMemoryError shows a toast and
     * stores nothing.
     */
    private void imageFromGallery(int resultCode, Intent data) {
        try {
            try {
                Uri selectedImage = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);
                String picturePath;
                try {
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePath[0]);
                    picturePath = c.getString(columnIndex);
                } finally {
                    // The cursor is closed even when reading fails. With a null cursor, close
                    // throws as well, and that exception still reaches the fallback.
                    c.close();
                }
                shapevalue = R.drawable.shape1lover_valentine;
                if (shape1) {
                    shapevalue = R.drawable.shape1lover_valentine;
                }
                if (shape2) {
                    shapevalue = R.drawable.mask_2lover_valentine;
                }
                if (shape3) {
                    shapevalue = R.drawable.mask_3lover_valentine;
                }
                if (shape4) {
                    shapevalue = R.drawable.shape9lover_valentine;
                }
                if (shape5) {
                    shapevalue = R.drawable.shape6lover_valentine;
                }
                if (shape6) {
                    shapevalue = R.drawable.shape2lover_valentine;

                }
                if (shape7) {
                    shapevalue = R.drawable.shape62lover_valentine;

                }
                // new File throws on a null path, which also sends control to the fallback.
                File f2 = new File(picturePath);
                BitmapDrawable drawable;
                if (bol0) {
                    File file = f2;
                    f2 = null;
                    // A path that no longer exists on disk stores nothing and leaves bol0 set.
                    if (file.exists()) {
                        String storepath = file.getAbsolutePath();
                        bitmap = BitmapFactory.decodeFile(storepath);
                        FileOutputStream out = null;
                        try {
                            // A JPEG copy at quality 80 goes to a new temp file, whose path is
                            // stored under "storepath0"; the picked file is left as it is. A file
                            // that does not decode gets no copy, and ProcessedData throws below.
                            if (bitmap != null) {
                                // getTempFile also replaces filec with this copy's path.
                                storepath = getTempFile().getAbsolutePath();
                                out = new FileOutputStream(storepath);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                                out.close();
                            }
                        } catch (IOException fnf) {
                        }
                        drawable = new BitmapDrawable(getApplication().getResources(),
                                ProcessedData(bitmap, shapevalue)
                        );
                        editor = share.edit();
                        editor.putString("storepath0", storepath);
                        editor.putBoolean("btn0", true);
                        editor.commit();
                        b0.setBackgroundDrawable(drawable);
                        bol0 = false;
                        bol1 = false;
                    }
                }
                // Same steps for b1, composed with ProcessedDatafor2 and saved under "storepath1"
                // and "btn1".
                if (bol1) {
                    File file = f2;
                    if (file.exists()) {
                        String storepath = file.getAbsolutePath();
                        bitmap = BitmapFactory.decodeFile(storepath);
                        FileOutputStream out = null;
                        try {
                            if (bitmap != null) {
                                storepath = getTempFile().getAbsolutePath();
                                out = new FileOutputStream(storepath);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                                out.close();
                            }
                        } catch (IOException fnf) {
                        }
                        drawable = new BitmapDrawable(getApplication().getResources(),
                                ProcessedDatafor2(bitmap, shapevalue)
                        );
                        editor = share.edit();
                        editor.putString("storepath1", storepath);
                        editor.putBoolean("btn1", true);
                        editor.commit();
                        b1.setBackgroundDrawable(drawable);
                        bol1 = false;
                        bol0 = false;


                    }
                }


            } catch (OutOfMemoryError e) {
                Toast.makeText(SetPhotoActivity.this, "Image Cann't load.Try Again!!", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                // Fall back to the last temporary file when the picked image can't be resolved
                shapevalue = R.drawable.shape1lover_valentine;
                if (shape1) {
                    shapevalue = R.drawable.shape1lover_valentine;
                }
                if (shape2) {
                    shapevalue = R.drawable.mask_2lover_valentine;
                }
                if (shape3) {
                    shapevalue = R.drawable.mask_3lover_valentine;
                }
                if (shape4) {
                    shapevalue = R.drawable.shape9lover_valentine;
                }
                if (shape5) {
                    shapevalue = R.drawable.shape6lover_valentine;
                }
                if (shape6) {
                    shapevalue = R.drawable.shape2lover_valentine;

                }
                if (shape7) {
                    shapevalue = R.drawable.shape62lover_valentine;

                }
                // The temp file is the one passed as the crop "output" when the picker was
                // started. filec is null after a camera result for b0, and a temp file that is
                // missing or does not decode stores nothing.
                f1 = filec;
                BitmapDrawable drawable;
                if (bol0) {
                    File file = filec;
                    filec = null;
                    bitmap = file != null ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
                    if (bitmap != null) {
                        String storepath = file.getAbsolutePath();
                        FileOutputStream out = null;
                        try {
                            // The fallback rewrites the temp file in place as a quality-80 JPEG
                            // and saves that same path.
                            out = new FileOutputStream(storepath);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                            out.close();
                        } catch (IOException fnf) {
                        }
                        drawable = new BitmapDrawable(getApplication().getResources(),
                                ProcessedData(bitmap, shapevalue)
                        );
                        editor = share.edit();
                        editor.putString("storepath0", storepath);
                        editor.putBoolean("btn0", true);
                        editor.commit();
                        b0.setBackgroundDrawable(drawable);
                        bol0 = false;
                        bol1 = false;
                    }
                }
                // Unlike the b0 fallback, this branch leaves filec set and decodes it directly.
                if (bol1) {
                    File file = filec;
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (bitmap != null) {
                        String storepath2 = file.getAbsolutePath();
                        FileOutputStream out = null;
                        try {
                            out = new FileOutputStream(storepath2);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                            out.close();
                        } catch (IOException fnf) {
                        }
                        drawable = new BitmapDrawable(getApplication().getResources(),
                                ProcessedDatafor2(bitmap, shapevalue)
                        );
                        editor = share.edit();
                        editor.putString("storepath1", storepath2);
                        editor.putBoolean("btn1", true);
                        editor.commit();
                        b1.setBackgroundDrawable(drawable);
                        bol1 = false;
                        bol0 = false;

                    }
                }


            }

        } catch (OutOfMemoryError e) {
            Toast.makeText(SetPhotoActivity.this, "Image Cann't load.Try Again!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Frames a photo in the given mask shape for slot b0. The mask drawable sets the working size:
     * the photo is scaled to it, cut to the mask's shape, and the shape's border is drawn over it.
     * That result is shrunk by 30 px in each dimension and drawn at (15, 15) on a copy of the
     * shape's frame image, whose size becomes the returned size. For example, a 300×300 mask gives
     * a 270×270 cut-out, and a 300×300 frame then shows 15 px of frame on every side.
     */
    public final Bitmap ProcessedData(Bitmap bit, int res) {
        int frameRes = 0;
        int borderRes = 0;
        Bitmap imagemask;
        Bitmap border;
        // The chain picks the frame and border for each of the seven mask ids; numbers in the
        // names differ, so shape9 pairs with frame_4 and frame4, and shape2 with frame_5 and
        // t_shape2.
        if (res == R.drawable.shape1lover_valentine) {
            imagemask = BitmapFactory.decodeResource(getResources(), res);
            frameRes = R.drawable.frame_1_malelover_valentine;
            borderRes = R.drawable.framelover_valentine;

        } else if (res == R.drawable.mask_2lover_valentine) {
            imagemask = BitmapFactory.decodeResource(getResources(), res);
            frameRes = R.drawable.frame_2_malelover_valentine;
            borderRes = R.drawable.frame2lover_valentine;
        } else if (res == R.drawable.mask_3lover_valentine) {
            imagemask = BitmapFactory.decodeResource(getResources(), res);
            frameRes = R.drawable.frame_3_malelover_valentine;
            borderRes = R.drawable.frame3lover_valentine;
        } else if (res == R.drawable.shape9lover_valentine) {
            imagemask = BitmapFactory.decodeResource(getResources(), res);
            frameRes = R.drawable.frame_4_malelover_valentine;
            borderRes = R.drawable.frame4lover_valentine;
        } else if (res == R.drawable.shape6lover_valentine) {
            imagemask = BitmapFactory.decodeResource(getResources(), res);
            frameRes = R.drawable.frame_6_malelover_valentine;
            borderRes = R.drawable.t_shape6lover_valentine;
        } else if (res == R.drawable.shape2lover_valentine) {
            imagemask = BitmapFactory.decodeResource(getResources(), res);
            frameRes = R.drawable.frame_5_malelover_valentine;
            borderRes = R.drawable.t_shape2lover_valentine;
        } else if (res == R.drawable.shape62lover_valentine) {
            imagemask = BitmapFactory.decodeResource(getResources(), res);
            frameRes = R.drawable.frame_7_malelover_valentine;
            borderRes = R.drawable.t_shape62lover_valentine;
        }
        imagemask = BitmapFactory.decodeResource(getResources(), res);

        // Scaling ignores aspect ratio and uses no filtering, so the photo fills the mask's box
        // exactly.
        Bitmap scaledSrcBmp = Bitmap.createScaledBitmap(bit, imagemask.getWidth(), imagemask.getHeight(), false);
        Bitmap resultBitmap = Bitmap.createBitmap(imagemask.getWidth(), imagemask.getHeight(), Bitmap.Config.ARGB_8888);
        border = BitmapFactory.decodeResource(getResources(), borderRes);
        border = Bitmap.createScaledBitmap(border, resultBitmap.getWidth(), resultBitmap.getHeight(), false);
        Canvas tempCanvas = new Canvas(resultBitmap);
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the photo pixels already on the canvas only where the mask is opaque,
        // scaling their alpha by the mask's alpha. The border then draws normally, because it is
        // drawn with a null paint.
        mPaint.setXfermode(new PorterDuffXfermode(android.graphics.PorterDuff.Mode.DST_IN));

        // Photo masked by the shape, then the shape's border drawn on top
        tempCanvas.drawBitmap(scaledSrcBmp, 0, 0, null);
        tempCanvas.drawBitmap(imagemask, 0, 0, mPaint);
        tempCanvas.drawBitmap(border, 0, 0, null);
        mPaint.setXfermode(null);
        Bitmap B = BitmapFactory.decodeResource(getResources(), frameRes);
        Bitmap B1 = Bitmap.createBitmap(
                B.getWidth(), B.getHeight(),
                Bitmap.Config.ARGB_8888);

        // createScaledBitmap throws for a width or height of 0 or less, so the mask must be larger
        // than 30 px each way; the 30 matches the 15 px offset on each side.
        Bitmap scaledSrcBmpl = Bitmap.createScaledBitmap(resultBitmap, resultBitmap.getWidth() - 30, resultBitmap.getHeight() - 30, false);
        Canvas tempCanvas1 = new Canvas(B1);
        tempCanvas1.drawBitmap(B, 0, 0, null);
        tempCanvas1.drawBitmap(scaledSrcBmpl, 15, 15, null);
        return B1;
    }

    /**
     * Same composition as ProcessedData, for slot b1. Masks and borders are identical, and only
     * the frame images differ, drawn from the frame_N_female set.
     */
    public final Bitmap ProcessedDatafor2(Bitmap bit, int res) {
        Bitmap imagemask, border;
        int frameRes = 0;
        int borderRes = 0;
        if (res == R.drawable.shape1lover_valentine) {
            imagemask = BitmapFactory.decodeResource(getResources(), res);
            frameRes = R.drawable.frame_1_femalelover_valentine;
            borderRes = R.drawable.framelover_valentine;

        } else if (res == R.drawable.mask_2lover_valentine) {
            imagemask = BitmapFactory.decodeResource(getResources(), res);
            frameRes = R.drawable.frame_2_femalelover_valentine;
            borderRes = R.drawable.frame2lover_valentine;
        } else if (res == R.drawable.mask_3lover_valentine) {
            imagemask = BitmapFactory.decodeResource(getResources(), res);
            frameRes = R.drawable.frame_3_femalelover_valentine;
            borderRes = R.drawable.frame3lover_valentine;
        } else if (res == R.drawable.shape9lover_valentine) {
            imagemask = BitmapFactory.decodeResource(getResources(), res);
            frameRes = R.drawable.frame_4_femalelover_valentine;
            borderRes = R.drawable.frame4lover_valentine;
        } else if (res == R.drawable.shape6lover_valentine) {
            imagemask = BitmapFactory.decodeResource(getResources(), res);
            frameRes = R.drawable.frame_6_femalelover_valentine;
            borderRes = R.drawable.t_shape6lover_valentine;
        } else if (res == R.drawable.shape2lover_valentine) {
            imagemask = BitmapFactory.decodeResource(getResources(), res);
            frameRes = R.drawable.frame_5_femalelover_valentine;
            borderRes = R.drawable.t_shape2lover_valentine;
        } else if (res == R.drawable.shape62lover_valentine) {
            imagemask = BitmapFactory.decodeResource(getResources(), res);
            frameRes = R.drawable.frame_7_femalelover_valentine;
            borderRes = R.drawable.t_shape62lover_valentine;
        }

        imagemask = BitmapFactory.decodeResource(getResources(), res);

        Bitmap scaledSrcBmp = Bitmap.createScaledBitmap(bit, imagemask.getWidth(), imagemask.getHeight(), false);
        Bitmap resultBitmap = Bitmap.createBitmap(imagemask.getWidth(), imagemask.getHeight(), Bitmap.Config.ARGB_8888);
        border = BitmapFactory.decodeResource(getResources(), borderRes);
        border = Bitmap.createScaledBitmap(border, resultBitmap.getWidth(), resultBitmap.getHeight(), false);
        Canvas tempCanvas = new Canvas(resultBitmap);
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setXfermode(new PorterDuffXfermode(android.graphics.PorterDuff.Mode.DST_IN));

        // Photo masked by the shape, then the shape's border drawn on top
        tempCanvas.drawBitmap(scaledSrcBmp, 0, 0, null);
        tempCanvas.drawBitmap(imagemask, 0, 0, mPaint);
        tempCanvas.drawBitmap(border, 0, 0, null);
        mPaint.setXfermode(null);
        Bitmap B = BitmapFactory.decodeResource(getResources(), frameRes);
        Bitmap B1 = Bitmap.createBitmap(
                B.getWidth(), B.getHeight(),
                Bitmap.Config.ARGB_8888);

        Bitmap scaledSrcBmpl = Bitmap.createScaledBitmap(resultBitmap, resultBitmap.getWidth() - 30, resultBitmap.getHeight() - 30, false);
        Canvas tempCanvas1 = new Canvas(B1);
        tempCanvas1.drawBitmap(B, 0, 0, null);
        tempCanvas1.drawBitmap(scaledSrcBmpl, 15, 15, null);
        return B1;
    }

    /**
     * Decodes the file and undoes an EXIF rotation of 90, 180 or 270 degrees; any other
     * orientation value, mirrored ones included, goes through createBitmap with an identity
     * matrix. runOnUiThread runs the work at once when called on the UI thread, as
     * onActivityResult is, so imgbitmap is set before the return reads it. If the file does not
     * decode, createBitmap throws on the null bitmap, the Throwable is caught, and null is
     * returned.
     */
    private Bitmap rotateImage(final String path) {
        this.runOnUiThread(new Runnable() {
            public void run() {
                Bitmap imgbm = BitmapFactory.decodeFile(path);
                try {

                    ExifInterface exif = new ExifInterface(path);
                    // A missing tag reads as ORIENTATION_NORMAL, which takes the default branch.
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    Matrix matrix = new Matrix();

                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            matrix.postRotate(90);
                            // Example: a 4000×3000 image tagged ROTATE_90 becomes 3000×4000.
                            imgbm = Bitmap.createBitmap(imgbm, 0, 0, imgbm.getWidth(), imgbm.getHeight(), matrix, true);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            matrix.postRotate(180);
                            imgbm = Bitmap.createBitmap(imgbm, 0, 0, imgbm.getWidth(), imgbm.getHeight(), matrix, true);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            matrix.postRotate(270);
                            imgbm = Bitmap.createBitmap(imgbm, 0, 0, imgbm.getWidth(), imgbm.getHeight(), matrix, true);
                            break;
                        default:
                            imgbm = Bitmap.createBitmap(imgbm, 0, 0, imgbm.getWidth(), imgbm.getHeight(), matrix, true);
                            break;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // Assigned even after a caught exception, so the decoded but unrotated bitmap, or
                // null, is what gets returned.
                imgbitmap = imgbm;
            }
        });
        return imgbitmap;
    }

    /**
     * Scales a bitmap uniformly to fit inside the display size less 10 px each way, keeping its
     * aspect ratio. setRectToRect with CENTER uses the smaller of the two ratios, and values[0]
     * and values[4] are the matrix's equal x and y scales. Example: 800×600 on a 1080×1920 display
     * gives min(1070/800, 1910/600) = 1.3375, so 1070×802; smaller images are enlarged too.
     */
    public Bitmap fitToScreen(Bitmap bitmap) {
        int dstWidth = displayWidth - 10;
        int dstHeight = displayHeight - 10;
        Matrix m = new Matrix();

        RectF inRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF outRect = new RectF(0, 0, dstWidth, dstHeight);
        m.setRectToRect(inRect, outRect, Matrix.ScaleToFit.CENTER);

        float[] values = new float[9];
        m.getValues(values);

        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * values[0]), (int) (bitmap.getHeight() * values[4]), true);

        return resizedBitmap;
    }

    /**
     * Ad objects created by LoadAd. admob_interstitial stays null if LoadAd throws before creating
     * it, and BackPressedAd then finishes at once.
     */
    AdView admob_banner_view;
    AdRequest banner_adRequest;
    InterstitialAd admob_interstitial;
    AdRequest interstial_adRequest;

    /**
     * Loads the banner in the layout and an interstitial whose unit id comes from a static field
     * of a helper class, then sets a listener so that closing the interstitial finishes the
     * activity. Any Exception is printed and ignored; if the banner view is absent, the banner's
     * loadAd throws before the interstitial is created.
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

            // onAdLoaded and onAdFailedToLoad do nothing, since BackPressedAd checks isLoaded
            // itself.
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
                    // onAdClosed is the only route from a shown interstitial to finish.
                    BackScreen();
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // BackPressedAd alone ends the screen, after the interstitial when one has loaded.
        BackPressedAd();
    }

    /**
     * A null interstitial, left by a failed LoadAd, and one that has not loaded yet both finish at
     * once; after show, finish waits for onAdClosed.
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

    /**
     * Single exit shared by the back press and the ad listener.
     */
    private void BackScreen() {
        finish();
    }
}
