package moja.hra;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;

import com.elradex.framework.Screen;
import com.elradex.framework.implementation.AndroidFastRenderView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/**
 * Launches SampleGame as Android does and lets its own loop run until the main menu shows; then
 * stops the loop, so that a test steps the frames itself, touches the game's view and idles the
 * main looper for what the screens hand to the UI thread.
 */
class GameDriver {
	final ActivityController<SampleGame> controller;
	final SampleGame game;
	final AndroidFastRenderView view;

	/**
	 * The host's part: the device has an accelerometer and the media player stand-in needs its
	 * info. Settings start as shipped, since their static fields outlive a test.
	 */
	static void host() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		Settings.INP_DIR = 1;
		Settings.TURN_DIR = true;
		Settings.VIBRATE = true;
	}

	static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	GameDriver() {
		controller = Robolectric.buildActivity(SampleGame.class).setup();
		game = controller.get();
		view = (AndroidFastRenderView) game.mainrl.getChildAt(0);
		long end = System.currentTimeMillis() + 20000;
		while (!(game.getCurrentScreen() instanceof MenuScreen) && System.currentTimeMillis() < end) {
			idle();
			Thread.yield();
		}
		view.pause();
		idle();
		step();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	Screen screen() {
		return game.getCurrentScreen();
	}

	/** One frame of the loop: update then paint, deltaTime in hundredths of a second. */
	void step(float deltaTime) {
		screen().update(deltaTime);
		screen().paint(deltaTime);
		idle();
	}

	void step() {
		step(1);
	}

	void touch(int action, int x, int y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A tap on the frame buffer's point x, y, then one frame. */
	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		step();
	}

	boolean adShown() {
		return game.adView.getParent() == game.mainrl;
	}

	int pixel(int x, int y) {
		return ((Bitmap) get(game.getGraphics(), "frameBuffer")).getPixel(x, y);
	}

	/** The texts painted on the frame since the last call, a line each. */
	String texts() {
		ShadowCanvas canvas = shadowOf((Canvas) get(game.getGraphics(), "canvas"));
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < canvas.getTextHistoryCount(); i++) texts.append(canvas.getDrawnTextEvent(i).text).append('\n');
		canvas.resetCanvasHistory();
		return texts.toString();
	}

	static <T> T get(Object target, String field) {
		return target instanceof Class ? ReflectionHelpers.getStaticField((Class<?>) target, field)
				: ReflectionHelpers.getField(target, field);
	}

	static void set(Class<?> type, String field, Object value) {
		ReflectionHelpers.setStaticField(type, field, value);
	}

	/** Leaves the game: the next launch starts on fresh asset sets, as a new process would. */
	void close() {
		controller.pause().stop().destroy();
		Assets.destroy();
		AssetsMenu.destroy();
	}
}
