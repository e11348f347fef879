/*
 * Holds one set of images, sounds and music in static fields shared by the whole app. load decodes
 * every asset scaled to the current screen size, with car images one fifteenth of the screen
 * width, and destroy disposes each one and sets its field to null. load assigns fields without
 * disposing what they held, so destroy belongs between two loads, and load must run before any
 * field is read.
 */
package moja.hra;

import com.elradex.framework.Graphics;
import com.elradex.framework.Image;
import com.elradex.framework.Music;
import com.elradex.framework.Sound;

public class Assets {
	public static Image menuBg, speaker, speakerCrossed, car[], carb[], tree, button, bg, panel, yarr, garr, coin, oil;
	public static Music music;
	public static Sound click, crash, pick;
	final public static int MODELSCOUNT = 5;
	
	public static void load (SampleGame game){
		final Graphics g = game.getGraphics();
		// One fifteenth of the screen width, the same width Car computes; a 1920-pixel-wide screen
		// gives 128.
		final int pLaneSize = g.getWidth() / 15;
		// Height is 2.12 times the width, rounded, the same ratio Car uses; 128 gives
		// round(271.36) = 271.
		final int pLaneHeight = (int) Math.round(pLaneSize * 2.12);
		speaker = g.newImage("speaker.png", Graphics.ImageFormat.ARGB4444, g.getHeight() / 20, g.getHeight() / 20);
		speakerCrossed = g.newImage("speakerCr.png", Graphics.ImageFormat.ARGB4444, g.getHeight() / 20, g.getHeight() / 20);
		menuBg = g.newImage("backgr.png", Graphics.ImageFormat.ARGB8888, g.getWidth() / 5, g.getHeight());
		car = new Image[MODELSCOUNT];//named as model by production company
		// carb holds a second image for each model at the same index as car, both indexed 0 to
		// MODELSCOUNT - 1.
		carb = new Image[MODELSCOUNT];
		// Loaded without a target size, unlike menuBg, which comes from the same file at one fifth
		// of the width.
		bg = g.newImage("backgr.png", Graphics.ImageFormat.ARGB8888);
		// Must run before coin and oil, which take their size from car[0].
		loadCarImages(g, pLaneSize, pLaneHeight);
		
		tree = g.newImage("strom.png", Graphics.ImageFormat.ARGB4444, pLaneSize, (int) Math.round((pLaneSize) * 1.587));
		// Width is what remains beside a span of 1.16 times the height, the same span AssetsMenu
		// gives its menu background; on 1920x1080 that is 1920 - 1253 = 667 wide by 270 high.
		button = g.newImage("button.png", Graphics.ImageFormat.ARGB8888, g.getWidth() - ((int) (Math.round(g.getHeight() * 1.16))), g.getHeight() / 4);
		panel = g.newImage("panel.png", Graphics.ImageFormat.ARGB8888, g.getWidth(), g.getHeight() / 4);
		// getWidth() / 20 is integer division before the 1.31 factor: 1920 gives 96, and
		// round(125.76) = 126.
		yarr = g.newImage("yarr.png", Graphics.ImageFormat.ARGB4444, g.getWidth() / 20, (int) (Math.round(g.getWidth() / 20 * 1.31)));
		garr = g.newImage("garr.png", Graphics.ImageFormat.ARGB4444, g.getWidth() / 20, (int) (Math.round(g.getWidth() / 20 * 1.31)));
		// Coin and oil are squares as wide as a car.
		coin = g.newImage("coin.png", Graphics.ImageFormat.ARGB4444, car[0].getWidth(), car[0].getWidth());
		oil = g.newImage("oil.png", Graphics.ImageFormat.ARGB4444, car[0].getWidth(), car[0].getWidth());
		click = game.getAudio().createSound("click.mp3");
		crash= game.getAudio().createSound("crash2.mp3");
		pick = game.getAudio().createSound("coin1.wav");
		music = game.getAudio().createMusic("race.mp3");
	}
	
	/**
	 * Fills indices 0 to 4 in pairs, so it covers MODELSCOUNT only while that stays 5.
	 */
	private static void loadCarImages(Graphics gr, int pLaneWidth, int pLaneHeight) {
		car[0] = gr.newImage("aromeo.png", Graphics.ImageFormat.ARGB4444, pLaneWidth, pLaneHeight);
		carb[0] = gr.newImage("aromeob.png", Graphics.ImageFormat.ARGB4444, pLaneWidth, pLaneHeight);
		car[1] = gr.newImage("audir8.png", Graphics.ImageFormat.ARGB4444, pLaneWidth, pLaneHeight);
		carb[1] = gr.newImage("audir8b.png", Graphics.ImageFormat.ARGB4444, pLaneWidth, pLaneHeight);
		car[2] = gr.newImage("911.png", Graphics.ImageFormat.ARGB4444, pLaneWidth, pLaneHeight);
		carb[2] = gr.newImage("911b.png", Graphics.ImageFormat.ARGB4444, pLaneWidth, pLaneHeight);
		car[3] = gr.newImage("viper.png", Graphics.ImageFormat.ARGB4444, pLaneWidth, pLaneHeight);
		carb[3] = gr.newImage("viperb.png", Graphics.ImageFormat.ARGB4444, pLaneWidth, pLaneHeight);
		car[4] = gr.newImage("lexus.png", Graphics.ImageFormat.ARGB4444, pLaneWidth, pLaneHeight);
		carb[4] = gr.newImage("lexusb.png", Graphics.ImageFormat.ARGB4444, pLaneWidth, pLaneHeight);
	}

	/**
	 * Each field is nulled after disposal, so a second call finds only nulls and does nothing.
	 */
	public static void destroy(){
		// Only car is checked: once it is non-null, every car and carb slot must hold an image, as
		// load leaves them.
		if(car != null){
			for(int a = 0; a < Assets.MODELSCOUNT; a ++){
				car[a].dispose();
				car[a] = null;
				carb[a].dispose();
				carb[a] = null;
			}
		}
		car = null;
		carb = null;
		if(tree != null) tree.dispose();
		tree = null;
		if(button != null) button.dispose();
		button = null;
		if(panel != null) panel.dispose();
		panel = null;
		if(bg != null) bg.dispose();
		bg = null;
		if(click != null) click.dispose();
		click = null;
		if(crash != null) crash.dispose();
		crash = null;
		if(garr != null) garr.dispose();
		garr = null;
		if(yarr != null) yarr.dispose();
		yarr = null;
		if(pick != null) pick.dispose();
		pick = null;
		if(oil != null) oil.dispose();
		oil = null;
		if(coin != null) coin.dispose();
		coin = null;
		if(speaker != null) speaker.dispose();
		speaker = null;
		if(speakerCrossed != null) speakerCrossed.dispose();
		speakerCrossed = null;
		// Music is stopped first unless already stopped, then disposed.
		if(music != null){
			if(!music.isStopped()) music.stop();
			music.dispose();
		}
		music = null;
		if(menuBg != null) menuBg.dispose();
		menuBg = null;
	}
}
