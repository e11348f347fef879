/*
 * Base for each game state, with abstract update and paint taking deltaTime plus pause, resume,
 * dispose and backButton hooks.
 */
package com.elradex.framework;

import android.graphics.Point;

public abstract class Screen {
	protected final Game game;
	protected Point screenSize = new Point(); 

	/**
	 * Copies the graphics width and height once, so screenSize keeps the size at construction and
	 * getGraphics must already return non-null.
	 */
	public Screen(Game game) {
		this.game = game;
		screenSize.x = game.getGraphics().getWidth();
		screenSize.y = game.getGraphics().getHeight();
	}
	
	public abstract void update(float deltaTime);
	
	public abstract void paint(float deltaTime);
	
	public abstract void pause();
	
	public abstract void resume();
	
	public abstract void dispose();
	
	public abstract void backButton();
	
	protected void nullify(){//uvolnuje odkazy
		screenSize = null;
	}
}
