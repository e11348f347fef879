/*
 * Draws a LOADING message once, then on the next update swaps asset sets through SampleGame, first
 * destroyAssets and then loadAssets with the chosen set, and opens GameScreen or MenuScreen to
 * match. redraw moves from 0 to 1 in paint and from 1 to 2 in update, so the swap runs once and
 * only after the message has been painted.
 */
package moja.hra;

import android.graphics.Color;
import android.graphics.Paint;

import com.elradex.framework.Graphics;
import com.elradex.framework.Screen;
import com.elradex.framework.implementation.AndroidGame;

public class LoadingScreen extends Screen {
	int redraw = 0;
	SampleGame.AssetsEn assets;
	
	public LoadingScreen(AndroidGame game, SampleGame.AssetsEn asset) {
		super(game);
		System.err.println("TU");
		assets = asset;
	}

	@Override
	public void update(float deltaTime) {//swaps asset sets, then opens the matching screen
		if(redraw == 1){
			System.err.println("TU1");
			((SampleGame)game).destroyAssets();
			((SampleGame)game).loadAssets(assets);
			redraw++;
			nullify();
			// If assets is neither Game nor Menu, no screen is set and redraw stays at 2, so this
			// screen stays idle.
			if(assets == SampleGame.AssetsEn.Game){
				game.setScreen(new GameScreen((AndroidGame)game));
			} else if(assets == SampleGame.AssetsEn.Menu) {
				game.setScreen(new MenuScreen((AndroidGame)game));
			}
		}

	}

	@Override
	public void paint(float deltaTime) {
		if(redraw == 0){
			System.err.println("TU0");
			Graphics g = game.getGraphics();

			g.clearScreen(Color.BLACK);
			Paint p = new Paint();
			// Text size is one fifth of the height; 1080 pixels gives 216, and the baseline sits
			// at two fifths of the height, 432.
			p.setTextSize(game.getGraphics().getHeight() / 5);
			p.setColor(Color.RED);
			// getTextWidths fills one width per character of the 7-letter word; their sum is the
			// string width used to center it horizontally.
			float[] w = new float[7];
			float textWidth = 0;
			p.getTextWidths("LOADING", w);
			for(int a = 0; a < 7; a++){
				textWidth += w[a];
			}
			g.drawString("LOADING", (int) ((game.getGraphics().getWidth() - textWidth) / 2), game.getGraphics().getHeight() * 2 / 5, p);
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
	 * Empty, so screenSize is not cleared as the base version would.
	 */
	@Override
	protected void nullify() {

	}

}
