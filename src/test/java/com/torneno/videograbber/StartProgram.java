/*
 * Boots the app under Robolectric in the order a device would: the download service, then the
 * welcome screen, then the activity that screen starts, returned visible. The other tests reuse
 * start as their setup. showMainScreen renders that screen offscreen to target/main-screen.png.
 */
package com.torneno.videograbber;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.torneno.videograbber.activity.MainActivity;
import com.torneno.videograbber.activity.WelcomeActivity;
import com.torneno.videograbber.service.DownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program in its host (Robolectric) the way Android would, and writes a picture of
 * the main screen: mvn -q test -Dtest=StartProgram
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

	/** Does the host's part: the service App asked for, the launcher, then the screen it opens. */
	public static MainActivity start() {
		// Sends one start request with flags 0 and start id 1 after creating the service.
		Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Advances the main looper clock two seconds, so work the welcome screen posted with
		// delays up to that long has run. The next activity must have been started by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		// visible attaches the window, so isShown checks in tests see the views as on screen.
		return Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
	}

	@Test
	public void showMainScreen() throws Exception {
		View screen = start().getWindow().getDecorView();
		// Gives the decor view an exact 480 by 800 size; without measure and layout it has no size
		// to draw into.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		// The class's native graphics mode is what makes draw produce real pixels here.
		Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File file = new File("target", "main-screen.png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG ignores the quality value. try-with-resources closes the stream even if compress
			// fails.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Main screen: " + file.getAbsolutePath());
	}
}
