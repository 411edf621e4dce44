package jad.valentine.lock.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way a launcher does, with Robolectric as the host, and writes its first
 * screen to target/screen.png. Run by the README's start command, not by the plain test command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> first = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(first, launch).setup().get();

		View root = activity.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + first.getName() + "; its screen is in target/screen.png");
	}
}
