package com.elradex.framework.implementation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.elradex.framework.Audio;
import com.elradex.framework.FileIO;
import com.elradex.framework.Game;
import com.elradex.framework.Graphics;
import com.elradex.framework.Input;
import com.elradex.framework.Screen;
import com.google.android.gms.ads.AdView;

/**
 * The game's activity: builds the frame buffer, its view and loop, graphics, audio, input and
 * files, then runs the screen from getInitScreen. mainrl is the content and holds the game's
 * view; the screens add and remove adView in it. volume 0 is muted.
 */
public abstract class AndroidGame extends Activity implements Game {
	AndroidFastRenderView renderView;
	Graphics graphics;
	Audio audio;
	Input input;
	FileIO fileIO;
	Screen screen;
	Vibrator vibrator;
	public RelativeLayout mainrl;
	public AdView adView;
	public float volume = 1;
	public float lastVolume = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The game is drawn in landscape, so the frame buffer takes the display's longer side as
		// its width.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int frameBufferWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
		int frameBufferHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
		Bitmap frameBuffer = Bitmap.createBitmap(frameBufferWidth, frameBufferHeight, Bitmap.Config.ARGB_8888);
		float scaleX = (float) frameBufferWidth / metrics.widthPixels;
		float scaleY = (float) frameBufferHeight / metrics.heightPixels;

		renderView = new AndroidFastRenderView(this, frameBuffer);
		graphics = new AndroidGraphics(getAssets(), frameBuffer);
		fileIO = new AndroidFileIO(this);
		audio = new AndroidAudio(this);
		input = new AndroidInput(this, renderView, scaleX, scaleY);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		adView = new AdView(this);
		mainrl = new RelativeLayout(this);
		mainrl.addView(renderView);
		setContentView(mainrl);
		screen = getInitScreen();
	}

	@Override
	public void onResume() {
		super.onResume();
		screen.resume();
		input.resume();
		renderView.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		renderView.pause();
		input.pause();
		screen.pause();
	}

	@Override
	public Audio getAudio() {
		return audio;
	}

	@Override
	public Input getInput() {
		return input;
	}

	@Override
	public FileIO getFileIO() {
		return fileIO;
	}

	@Override
	public Graphics getGraphics() {
		return graphics;
	}

	@Override
	public void setScreen(Screen screen) {
		this.screen.pause();
		this.screen.dispose();
		screen.resume();
		this.screen = screen;
	}

	@Override
	public Screen getCurrentScreen() {
		return screen;
	}

	@Override
	public Vibrator getVibrator() {
		return vibrator;
	}
}
