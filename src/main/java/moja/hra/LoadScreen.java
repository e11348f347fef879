/*
 * Shows a centered logo, then performs the app's first initialization and moves to the menu. paint
 * draws only while redraw is 0 and raises it to 1; update acts only at 1, calls SampleGame.init,
 * sets redraw to 2, disposes the logo and sets a MenuScreen. init therefore runs once, and only
 * after the logo has been painted.
 */
package moja.hra;

import android.graphics.Color;

import com.elradex.framework.Graphics;
import com.elradex.framework.Image;
import com.elradex.framework.Screen;
import com.elradex.framework.implementation.AndroidGame;

public class LoadScreen extends Screen {
	int lsize, redraw = 0;
	private Image logo = null;
	
	public LoadScreen(AndroidGame game) {
		super(game);
		final Graphics g = game.getGraphics();
		// Logo side is one third of the width, capped at the height; 1920x1080 gives 640.
		lsize = screenSize.x / 3;
		if(lsize > screenSize.y){
			lsize = screenSize.y;
		}
		logo  = g.newImage("logo.png", Graphics.ImageFormat.ARGB4444, lsize, lsize);
	}

	@Override
	public void update(float deltaTime) {
		if(redraw == 1){
			((SampleGame)game).init();
			redraw++;
			nullify();
			game.setScreen(new MenuScreen((AndroidGame)game));
			
		}
	}

	@Override
	public void paint(float deltaTime) {
		if(redraw == 0){
			Graphics g = game.getGraphics();
			g.clearScreen(Color.BLACK);
			g.drawImage(logo, (screenSize.x - lsize) / 2, (screenSize.y - lsize) / 2);
			redraw++;
		}

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		nullify();
	}

	@Override
	public void backButton() {
	}
	
	/**
	 * Overrides without calling the base version, so screenSize stays set; the null check makes
	 * the second call from dispose do nothing.
	 */
	@Override
	protected void nullify() {
		if(logo != null) logo.dispose();
		logo = null;
	}
}
