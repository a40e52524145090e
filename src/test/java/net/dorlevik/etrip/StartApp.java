/*
 * Runs the app from SplashActivity with a device location set, idling the main looper over and
 * over and asking follow for any screen the current one opened. Each new screen resets a 5-second
 * deadline, and the loop ends once that deadline passes with no new screen. show draws a screen's
 * decor view into a bitmap, writes it as a numbered PNG and walks the view tree to print its
 * visible texts.
 */
package net.dorlevik.etrip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import net.dorlevik.etrip.activity.SplashActivity;

/**
 * The start (not part of the test run): the app in its host, Robolectric, against the AppService
 * stand-in. Launches SplashActivity, runs the main looper while the app works, follows each screen
 * it opens, saves a PNG of each under target/screens/ and prints its texts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends AppTestCase {

	@Test
	public void start() throws Exception {
		giveLocation(DEVICE_LAT, DEVICE_LON);
		Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
		int shown = 0;
		long quietUntil = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < quietUntil) {
			shadowOf(Looper.getMainLooper()).idle();
			Activity next = follow(screen);
			if (next != null) {
				show(screen, ++shown);
				screen = next;
				quietUntil = System.currentTimeMillis() + 5000;
			}
			// The pause gives background threads time to answer between looper runs.
			Thread.sleep(100);
		}
		show(screen, ++shown);
	}

	private static void show(Activity screen, int number) throws Exception {
		View decor = screen.getWindow().getDecorView();
		// The number prefix keeps the files in the order the screens opened.
		String name = number + "-" + screen.getClass().getSimpleName();
		// createBitmap throws on a zero width or height, so the decor must already be laid out;
		// the w360dp-h640dp qualifier sets that size.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== " + name + " (" + file + ")");
		printTexts(decor);
	}

	private static void printTexts(View view) {
		// Views that are INVISIBLE or GONE are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and edit fields are TextViews too, so their texts print as well.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
