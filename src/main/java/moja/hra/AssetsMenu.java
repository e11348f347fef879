/*
 * Holds the menu's images, click sound and music in static fields; load decodes them scaled to the
 * screen and destroy disposes each and nulls its field. Several of the same files are also loaded
 * by Assets, which keeps its own separate copies.
 */
package moja.hra;

import com.elradex.framework.Graphics;
import com.elradex.framework.Image;
import com.elradex.framework.Music;
import com.elradex.framework.Sound;

public class AssetsMenu {
	public static Image button, menuBg, bg, speaker, speakerCrossed;
	public static Sound click;
	public static Music music;

	public static void load(SampleGame game){
		Graphics g = game.getGraphics();
		// Width is 1.16 times the height, rounded; a screen 1080 pixels high gives 1253.
		menuBg = g.newImage("alfaStart.png", Graphics.ImageFormat.ARGB8888, (int) (Math.round(g.getHeight() * 1.16)), g.getHeight());
		speaker = g.newImage("speaker.png", Graphics.ImageFormat.ARGB4444, g.getHeight() / 20, g.getHeight() / 20);
		speakerCrossed = g.newImage("speakerCr.png", Graphics.ImageFormat.ARGB4444, g.getHeight() / 20, g.getHeight() / 20);
		// Sized from menuBg, so menuBg must load first; the button takes the width left over, 667
		// on a 1920-wide screen.
		button = g.newImage("button.png", Graphics.ImageFormat.ARGB8888, g.getWidth() - menuBg.getWidth(), g.getHeight() / 4);//take into consideration alfa
		bg = g.newImage("backgr.png", Graphics.ImageFormat.ARGB8888);
		click = game.getAudio().createSound("click.mp3");
		music = game.getAudio().createMusic("menu.mp3");
	}
	
	/**
	 * Null checks let destroy run before load or twice in a row.
	 */
	public static void destroy(){
		if(menuBg != null) menuBg.dispose();
		menuBg = null;
		if(button != null) button.dispose();
		button = null;
		if(bg != null) bg.dispose();
		bg = null;
		if(speaker != null) speaker.dispose();
		speaker = null;
		if(speakerCrossed != null) speakerCrossed.dispose();
		speakerCrossed = null;
		if(click != null) click.dispose();
		click = null;
		// Stopped before dispose unless already stopped.
		if(music != null){
			if(!music.isStopped()) music.stop();
			music.dispose();
		}
		music = null;
	}
}
