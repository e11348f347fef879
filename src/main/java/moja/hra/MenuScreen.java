/*
 * Runs the main menu as a small state machine over three views, the button menu, a high-score
 * table and an options page, chosen by the state field. Each update sends this frame's touch
 * events to the handler for the current state, and paint draws only while redraw is set, so every
 * handler that changes what is shown sets redraw to true. The options page edits copies of the
 * three Settings values, which go back to Settings and the "settings" file only on OK and are
 * reloaded from Settings on cancel. Leaving for play or exit first calls nullify, which stops the
 * menu music, and adView is detached from mainrl while options are open.
 */
package moja.hra;

import android.graphics.Color;
import android.graphics.Paint;
import android.widget.RelativeLayout;

import com.elradex.framework.Graphics;
import com.elradex.framework.Input;
import com.elradex.framework.Screen;
import com.elradex.framework.implementation.AndroidGame;

import java.util.List;

public class MenuScreen extends Screen {
	/**
	 * Every state change or toggle sets this and each draw method clears it, so a new frame is
	 * drawn only after something changed.
	 */
	private boolean redraw = true;
	private GameState state = GameState.Menu; //inicooo do menu
	/**
	 * Cached size of the menu button bitmap; the four menu buttons are stacked in one column, each
	 * this many pixels tall.
	 */
	private int buttonHeight;
	private int buttonWidth;
	private Paint paint;
	
	/**
	 * Working copies edited on the options page and committed to Settings only by OK; INP_DIR
	 * holds 0, 1 or 2, drawn as X, Y or Z.
	 */
	private int INP_DIR;
	private boolean TURN_DIR;
	private boolean VIBRATE;
	
	private enum GameState {
		HighScores, Options, Menu
	} 	
	
	public MenuScreen(AndroidGame game) {
		super(game);	    
		
		buttonHeight = AssetsMenu.button.getHeight();
		buttonWidth = AssetsMenu.button.getWidth();
    	INP_DIR = Settings.INP_DIR;
    	TURN_DIR = Settings.TURN_DIR;
    	VIBRATE = Settings.VIBRATE;
		
		paint = new Paint();
        // Text size is a fifth of the button width, e.g. a 250-pixel button gives 50-pixel text;
        // the same fifth also spaces the rows in the other views.
        paint.setTextSize(AssetsMenu.button.getWidth()/5);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
        paint.setColor(0x99000000);
        
        //reklama		
		final AndroidGame g = game;		
        // runOnUiThread posts the view changes to Android's UI thread, the only thread allowed to
        // change the view tree.
        game.runOnUiThread(new Runnable() {
  		  public void run() {
  			  boolean hasAd = false;
  			  // mainrl's children are scanned first because adding a view that already has a
  			  // parent throws an IllegalStateException.
  			  for (int i = 0; i < g.mainrl.getChildCount(); i++) {
  				  if (g.mainrl.getChildAt(i) == g.adView) {
  					  hasAd = true;
  					  break;
  				  }
  			  }
  			  if (!hasAd) {
  				 g.mainrl.addView(g.adView);
  			  }
  			  
  			  // Pins adView to the lower left corner of mainrl.
  			  RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
  				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
  				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
  				g.adView.setLayoutParams(lp);
  		  }
  		});
        
        
        //menu song
        AssetsMenu.music.setVolume(game.volume);
        AssetsMenu.music.setLooping(true);
        AssetsMenu.music.play();
		
	}
	
	@Override
	public void update(float deltaTime) {
		// All of this frame's touch events go to exactly one handler, picked by state.
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		
		if (state == GameState.Options)
			updateOptions(touchEvents);
		else if (state == GameState.Menu)
			updateMenu(touchEvents);
		else if (state == GameState.HighScores)
			updateHighScores(touchEvents);
	}

	/**
	 * Only finger lifts count. Buttons form a column at x = menuBg width, one buttonHeight per
	 * row: row 0 play, row 1 high scores, row 2 options, row 3 exit, as drawMenuUI draws them;
	 * e.g. with a 100-pixel button height a lift at y 250 lands in the options row.
	 */
	private void updateMenu(List<Input.TouchEvent> touchEvents) {
		int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			Input.TouchEvent event = touchEvents.get(i);
			if (event.type == Input.TouchEvent.TOUCH_UP) {
				// Exit calls nullify so the music stops before the assets are destroyed and the
				// activity is finished.
				if (event.inBounds(AssetsMenu.menuBg.getWidth(), buttonHeight * 3, buttonWidth, buttonHeight)) {
					AssetsMenu.click.play(((AndroidGame) game).volume);
					nullify();
					((SampleGame) game).destroyAssets();
					((SampleGame) game).finish();
				} else if (event.inBounds(AssetsMenu.menuBg.getWidth(), 0, buttonWidth, buttonHeight)) {
					AssetsMenu.click.play(((AndroidGame) game).volume);
					nullify();
					// Play hands control to a LoadingScreen for the game assets; nullify runs
					// first so the menu music stops.
					game.setScreen(new LoadingScreen((AndroidGame) game, SampleGame.AssetsEn.Game));
				} else if (event.inBounds(AssetsMenu.menuBg.getWidth(), AssetsMenu.button.getHeight(), buttonWidth, buttonHeight)) {
					AssetsMenu.click.play(((AndroidGame) game).volume);
					state = GameState.HighScores;
					redraw = true;
				} else if (event.inBounds(AssetsMenu.menuBg.getWidth(), AssetsMenu.button.getHeight() * 2, buttonWidth, buttonHeight)) {
					AssetsMenu.click.play(((AndroidGame) game).volume);
					//reklama
					final AndroidGame g = (AndroidGame) game;
					g.runOnUiThread(new Runnable() {
		    		  public void run() {
		    			  g.mainrl.removeView(g.adView);
		    		  }
		    		});
					state = GameState.Options;
					redraw = true;
				} else if (event.inBounds(0, 0, AssetsMenu.speaker.getWidth() * 3, AssetsMenu.speaker.getHeight() * 3)) {
					if (((AndroidGame) game).volume == 0) {
						((AndroidGame) game).volume = ((AndroidGame) game).lastVolume;
					} else {
						((AndroidGame) game).lastVolume = ((AndroidGame) game).volume;
						((AndroidGame) game).volume = 0f;
					}
					// The looping music is already playing, so its volume has to follow the new
					// value at once.
					AssetsMenu.music.setVolume(((AndroidGame) game).volume);
					redraw = true;
				}
			}
		}
	}

	@Override
	public void paint(float deltaTime) {
		// Skips all drawing when nothing changed since the last draw.
		if (redraw) {
			if (state == GameState.Menu)
				drawMenuUI(); //draw menu ui
			else if (state == GameState.Options)
				drawOptionsUI();
			else if (state == GameState.HighScores)
				drawHighScoresUI();
		}		
	}
	
	private void drawHighScoresUI() {
		Graphics g = game.getGraphics();
		g.clearScreen(Color.BLACK);
		
		// Top margin is 1.5 fifths of the button width, rounded: a 250-pixel button gives 75.
		int margin = (int) Math.round(1.5 * AssetsMenu.button.getWidth()/5);
		g.drawScaledImage(AssetsMenu.bg, 0, 0, screenSize.x, screenSize.y, 0, 0, AssetsMenu.bg.getWidth(), AssetsMenu.bg.getHeight());
		
		g.drawString("HIGH SCORES TABLE", screenSize.x/2, margin, paint);
		// Scores are right-aligned at three quarters of the width, a fifth of a button width apart
		// and starting two rows down, so with width 250 and margin 75 the first sits at y 175.
		// Alignment goes back to CENTER afterwards because paint is shared with the menu view.
		paint.setTextAlign(Paint.Align.RIGHT);
		// Reads five entries, so highScores must hold at least five strings.
		for (int i = 0; i < 5; i++) g.drawString(((SampleGame) game).highScores[i], screenSize.x*3/4, AssetsMenu.button.getWidth() * (i+2)/5 + margin, paint);
		paint.setTextAlign(Paint.Align.CENTER);
		
		redraw = false;
	}

	/**
	 * Any finger lift goes back to the menu; several lifts in one frame each play the click.
	 */
	private void updateHighScores(List<Input.TouchEvent> touchEvents) { // return to menu
		if (touchEvents.size() > 0) {
			int len = touchEvents.size();
			for (int i = 0; i < len; i++) {
				Input.TouchEvent event = touchEvents.get(i);
				if (event.type == Input.TouchEvent.TOUCH_UP) {
					AssetsMenu.click.play(((AndroidGame) game).volume);
					state = GameState.Menu;
					redraw = true;
				}
			}
		}		
	}

	/**
	 * Hit areas are worked out again on every call from the button and screen sizes. The three
	 * value rows toggle or cycle the working copies; the bottom pair is OK and cancel, and which
	 * positions are tested depends on the same width check drawOptionsUI uses to place them.
	 */
	private void updateOptions(List<Input.TouchEvent> touchEvents) {
		if (touchEvents.size() > 0) {
			int len = touchEvents.size();
			int margin = (int) Math.round(1.5 * AssetsMenu.button.getWidth()/5);
			for (int i = 0; i < len; i++) {
				Input.TouchEvent event = touchEvents.get(i);
				if (event.type == Input.TouchEvent.TOUCH_UP) {
					if ( event.inBounds(AssetsMenu.button.getWidth() + margin + AssetsMenu.button.getWidth()*2/5, 0, AssetsMenu.button.getWidth(), AssetsMenu.button.getHeight() ) ) {
						AssetsMenu.click.play(((AndroidGame) game).volume);
						VIBRATE = !VIBRATE;
						redraw = true;
					} else if ( event.inBounds(AssetsMenu.button.getWidth() + margin + AssetsMenu.button.getWidth()*3/5, AssetsMenu.button.getWidth()*4/5, AssetsMenu.button.getWidth(), AssetsMenu.button.getHeight() ) ) {
						AssetsMenu.click.play(((AndroidGame) game).volume);
						TURN_DIR = !TURN_DIR;
						redraw = true;
					} else if ( event.inBounds(AssetsMenu.button.getWidth() + margin + AssetsMenu.button.getWidth()*2/5, AssetsMenu.button.getWidth()*2/5, AssetsMenu.button.getWidth(), AssetsMenu.button.getHeight() ) ) {
						AssetsMenu.click.play(((AndroidGame) game).volume);
						// Cycles 0, 1, 2 and back to 0.
						INP_DIR =(INP_DIR + 1) % 3;
						redraw = true;
					} else if (screenSize.x/3 + AssetsMenu.button.getWidth()/2 < screenSize.x*2/3 - AssetsMenu.button.getWidth()/2) {
						if ( event.inBounds(screenSize.x*2/3 - AssetsMenu.button.getWidth()/2, screenSize.y - AssetsMenu.button.getHeight(), AssetsMenu.button.getWidth(), AssetsMenu.button.getHeight() ) ) { //OK button
							AssetsMenu.click.play(((AndroidGame) game).volume);
							Settings.INP_DIR = INP_DIR;
							Settings.TURN_DIR = TURN_DIR;
							Settings.VIBRATE = VIBRATE;
							// Saved as three lines, the axis number and then the two booleans, the
							// format SampleGame.init splits on newlines and parses.
							game.getFileIO().write_per_file(Integer.toString(Settings.INP_DIR) + "\n" + Settings.TURN_DIR + "\n" + Settings.VIBRATE, "settings");
							//reklama
							final AndroidGame g = (AndroidGame) game;
							// Puts back the adView removed when options opened, pinned lower left
							// again.
							g.runOnUiThread(new Runnable() {
			    		  		public void run() {
			    		  			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			    					lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			    					lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			    					g.adView.setLayoutParams(lp);
			    		  			g.mainrl.addView(g.adView);
			    		  		}
			    			});
							state = GameState.Menu;
							redraw = true;
						} else if ( event.inBounds(screenSize.x/3 - AssetsMenu.button.getWidth()/2, screenSize.y - AssetsMenu.button.getHeight(), AssetsMenu.button.getWidth(), AssetsMenu.button.getHeight() ) ) {//NO button
							AssetsMenu.click.play(((AndroidGame) game).volume);
							// Cancel drops the edits by reloading the copies from Settings.
							INP_DIR = Settings.INP_DIR;
							TURN_DIR = Settings.TURN_DIR;
							VIBRATE = Settings.VIBRATE;
							//reklama
							final AndroidGame g = (AndroidGame) game;
							g.runOnUiThread(new Runnable() {
			    		  		public void run() {
			    		  			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			    					lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			    					lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			    					g.adView.setLayoutParams(lp);
			    		  			g.mainrl.addView(g.adView);
			    		  		}
			    			});
							state = GameState.Menu;
							redraw = true;
						}
					} else if (event.inBounds(screenSize.x/2, screenSize.y - AssetsMenu.button.getHeight(), AssetsMenu.button.getWidth(), AssetsMenu.button.getHeight() ) ) { //OK button
						AssetsMenu.click.play(((AndroidGame) game).volume);
						Settings.INP_DIR = INP_DIR;
						Settings.TURN_DIR = TURN_DIR;
						Settings.VIBRATE = VIBRATE;
						game.getFileIO().write_per_file(Integer.toString(Settings.INP_DIR) + "\n" + Settings.TURN_DIR + "\n" + Settings.VIBRATE, "settings");
						//reklama
						final AndroidGame g = (AndroidGame) game;
						g.runOnUiThread(new Runnable() {
		    		  		public void run() {
		    		  			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		    					lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		    					lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		    					g.adView.setLayoutParams(lp);
		    		  			g.mainrl.addView(g.adView);
		    		  		}
		    			});
						state = GameState.Menu;
						redraw = true;
					} else if (event.inBounds(screenSize.x/2 - AssetsMenu.button.getWidth(), screenSize.y - AssetsMenu.button.getHeight(), AssetsMenu.button.getWidth(), AssetsMenu.button.getHeight() ) ) { //NO button
						AssetsMenu.click.play(((AndroidGame) game).volume);
						INP_DIR = Settings.INP_DIR;
						TURN_DIR = Settings.TURN_DIR;
						VIBRATE = Settings.VIBRATE;
						//reklama
						final AndroidGame g = (AndroidGame) game;
						g.runOnUiThread(new Runnable() {
		    		  		public void run() {
		    		  			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		    					lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		    					lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		    					g.adView.setLayoutParams(lp);
		    		  			g.mainrl.addView(g.adView);
		    		  		}
		    			});
						state = GameState.Menu;
						redraw = true;
					}
				}
			}
		}
	}

	/**
	 * Draws three labels at the left, their current values underlined in a second column, and
	 * cancel and OK buttons along the bottom.
	 */
	private void drawOptionsUI() {
		Graphics g = game.getGraphics();
	    g.clearScreen(Color.BLACK);
	    // The background is stretched over the whole screen except the bottom button row.
	    g.drawScaledImage(AssetsMenu.bg, 0, 0, screenSize.x, screenSize.y - AssetsMenu.button.getHeight(), 0, 0, AssetsMenu.bg.getWidth(), AssetsMenu.bg.getHeight());
	    
	    // A local Paint keeps the left alignment and underline off the shared paint used by the
	    // other views.
	    Paint paint2 = new Paint();
	    paint2.setTextSize(AssetsMenu.button.getWidth()/5);
	    paint2.setAntiAlias(true);
	    paint2.setFakeBoldText(true);
	    paint2.setColor(0x99000000);
	    paint2.setTextAlign(Paint.Align.LEFT);
	    
	    int margin = (int) Math.round(1.5 * AssetsMenu.button.getWidth()/5);
	    int margin2 = margin;
	    // If the value column plus 8/5 of a button width would pass the screen edge, the left
	    // margin is halved and the top margin cut to two thirds: margin 75 becomes 37 and margin2
	    // 50.
	    if (AssetsMenu.button.getWidth() + margin + AssetsMenu.button.getWidth()*3/5 + AssetsMenu.button.getWidth()*8/5 > screenSize.x) {
	    	margin2 = (int) Math.round(margin/1.5);
	    	margin /= 2;
	    }
	    g.drawString("VIBRATIONS:", margin, margin2, paint2);
	    g.drawString("G-SENSOR AXIS:", margin, AssetsMenu.button.getWidth()*2/5 + margin2, paint2);
	    g.drawString("DIRECTION:", margin, AssetsMenu.button.getWidth()*4/5 + margin2, paint2);
	    
	    paint2.setUnderlineText(true);
	    paint2.setColor(0xee000000);
	    if (VIBRATE) g.drawString("ON", AssetsMenu.button.getWidth() + margin + AssetsMenu.button.getWidth()*3/5, margin2, paint2);
	    	else g.drawString("OFF", AssetsMenu.button.getWidth() + margin + AssetsMenu.button.getWidth()*3/5, margin2, paint2);

	    if (TURN_DIR) {
	    	g.drawString("POSITIVE", AssetsMenu.button.getWidth() + margin + AssetsMenu.button.getWidth()*3/5, AssetsMenu.button.getWidth()*4/5 + margin2, paint2);
	    } else {
	    	g.drawString("NEGATIVE", AssetsMenu.button.getWidth() + margin + AssetsMenu.button.getWidth()*3/5, AssetsMenu.button.getWidth()*4/5 + margin2, paint2);
	    }
	    // 0 shows X, 1 shows Y, and any other value shows Z.
	    if (INP_DIR == 0) {
		    g.drawString("X", AssetsMenu.button.getWidth() + margin + AssetsMenu.button.getWidth()*3/5, AssetsMenu.button.getWidth()*2/5 + margin2, paint2);
	    } else if (INP_DIR == 1) {
		    g.drawString("Y", AssetsMenu.button.getWidth() + margin + AssetsMenu.button.getWidth()*3/5, AssetsMenu.button.getWidth()*2/5 + margin2, paint2);
	    } else {
		    g.drawString("Z", AssetsMenu.button.getWidth() + margin + AssetsMenu.button.getWidth()*3/5, AssetsMenu.button.getWidth()*2/5 + margin2, paint2);
	    }
	    paint2.setUnderlineText(false);
	     
	    paint2.setColor(0x99000000);
	    paint2.setTextAlign(Paint.Align.CENTER);
		    // The same overlap test as updateOptions, so buttons are drawn where they are
		    // hit-tested.
		    if (screenSize.x/3 + AssetsMenu.button.getWidth()/2 < screenSize.x*2/3 - AssetsMenu.button.getWidth()/2) {
			    g.drawImage(AssetsMenu.button, screenSize.x/3 - AssetsMenu.button.getWidth()/2, screenSize.y - AssetsMenu.button.getHeight() );
			    g.drawString("CANCEL", screenSize.x/3, AssetsMenu.button.getHeight() * 2/3 + AssetsMenu.button.getHeight() * 3, paint2);
			    g.drawImage(AssetsMenu.button, screenSize.x*2/3 - AssetsMenu.button.getWidth()/2, screenSize.y - AssetsMenu.button.getHeight() );
			    g.drawString("OK", screenSize.x*2/3, AssetsMenu.button.getHeight() * 2/3 + AssetsMenu.button.getHeight() * 3 , paint2);
		    } else {
		    	g.drawImage(AssetsMenu.button, screenSize.x/2 - AssetsMenu.button.getWidth(), screenSize.y - AssetsMenu.button.getHeight() );
		    	g.drawString("CANCEL", screenSize.x/2 - AssetsMenu.button.getWidth()/2, AssetsMenu.button.getHeight() * 2/3 + AssetsMenu.button.getHeight() * 3, paint2);
		    	g.drawImage(AssetsMenu.button, screenSize.x/2, screenSize.y - AssetsMenu.button.getHeight() );
		    	g.drawString("OK", screenSize.x/2 + AssetsMenu.button.getWidth()/2, AssetsMenu.button.getHeight() * 2/3 + AssetsMenu.button.getHeight() * 3 , paint2);
		    }
		redraw = false;
	}
	
	private void drawMenuUI() {
		// draws Menu UI
		Graphics g = game.getGraphics();
		g.clearScreen(Color.BLACK);
		g.drawImage(AssetsMenu.menuBg, 0,0);
        
		// Button labels are centred half a button width in from the right screen edge.
		int buttonTextX = screenSize.x - AssetsMenu.button.getWidth()/2;
		
		if ( ((AndroidGame) game).volume != 0 ) {
			g.drawImage(AssetsMenu.speaker, 0, 0);
		} else {
			g.drawImage(AssetsMenu.speakerCrossed, 0, 0);
		}
		
        g.drawImage(AssetsMenu.button, AssetsMenu.menuBg.getWidth(), 0);
        g.drawString("PLAY", buttonTextX, AssetsMenu.button.getHeight() * 2/3, paint);
        
		g.drawImage(AssetsMenu.button, AssetsMenu.menuBg.getWidth(), buttonHeight);
		// The second button carries a two-line label, both lines inside the second row.
		g.drawString("HIGH", buttonTextX, buttonHeight * 4/3 + buttonHeight/7, paint);
		g.drawString("SCORES", buttonTextX, buttonHeight * 5/3 + buttonHeight/7, paint);
        
        g.drawImage(AssetsMenu.button, AssetsMenu.menuBg.getWidth(), buttonHeight * 2);
		g.drawString("OPTIONS", buttonTextX, buttonHeight * 8/3, paint);
		g.drawImage(AssetsMenu.button, AssetsMenu.menuBg.getWidth(), buttonHeight * 3);
		g.drawString("EXIT", buttonTextX , buttonHeight * 2/3 + buttonHeight * 3, paint);		
		redraw = false;
	}
	
	@Override
	protected void nullify() {
		super.nullify();
		AssetsMenu.music.stop();
		paint = null;
		System.gc();
	}
	
	@Override
	public void pause() {
		
	}
	
	@Override
	public void resume() {
		
	}
	
	@Override
	public void dispose() {
		
	}
	
	/**
	 * Back only leaves the high-score table; in the menu and options views it does nothing.
	 */
	@Override
	public void backButton() {
		if (state == GameState.HighScores) {
			AssetsMenu.click.play(((AndroidGame) game).volume);
			state = GameState.Menu;
			redraw = true;
		} 
	}

}
