package moja.hra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.elradex.framework.Game;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start (README): launches the manifest's launcher activity under Robolectric as Android
 * would, on the landscape display of robolectric.properties. It does the host's part only: it
 * supplies the media player stand-in's info and idles the main looper while the game's own loop
 * runs, then saves the frame buffer to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Game game = (Game) Robolectric.buildActivity(launcher, launch).setup().get();
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		File png = new File("target/start.png");
		Bitmap frame = ReflectionHelpers.getField(game.getGraphics(), "frameBuffer");
		try (FileOutputStream out = new FileOutputStream(png)) {
			frame.copy(Bitmap.Config.ARGB_8888, false).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Frame buffer: " + png.getAbsolutePath());
		System.out.println("Current screen: " + game.getCurrentScreen().getClass().getName());
	}
}
