package moja.hra;

import com.elradex.framework.Screen;
import com.elradex.framework.implementation.AndroidGame;

public class SampleGame extends AndroidGame {
	
	/**
	 * True while the matching assets are not loaded, so loadAssets loads each set at most once
	 * until destroyAssets sets them back.
	 */
	boolean firstTimeCreateMenu = true;
	boolean firstTimeCreateGame = true;
	
	public boolean legal = false;
	public boolean firstGame = false;
	
	public String[] highScores = {"0","0","0","0","0"};
	
	@Override
	public Screen getInitScreen() {
		// When our app is started, we'll first see our load screen
		return new LoadScreen(this);
	}
	
	public void init() {
		loadAssets(AssetsEn.Menu); //load menu assets
		loadAssets(AssetsEn.Game); //load game assets

		//load highscores file
		String hscs = getFileIO().read_per_file("scores");
		// A missing scores file is created with five zeros, and the built-in array is kept. split
		// drops the trailing empty string, so "0 0 0 0 0 " gives five entries; fewer would break
		// the high-score page.
		if (hscs == null) {
			getFileIO().write_per_file("0 0 0 0 0 ", "scores");
		} else {
			highScores = hscs.split(" ");
		}

		//load settings file
		String settings = getFileIO().read_per_file("settings");
		// No settings file marks a first run; the current Settings values are written as the
		// defaults.
		if (settings == null) { // default settings
			legal = true;
			firstGame = true;
			getFileIO().write_per_file(Integer.toString(Settings.INP_DIR) + "\n" + Settings.TURN_DIR + "\n" + Settings.VIBRATE, "settings");
		} else {
			// Line order is INP_DIR, TURN_DIR, VIBRATE. A non-number first line throws
			// NumberFormatException, and any later line other than "true" (in any case) reads as
			// false.
			String[] settingsParsed = settings.split("\n");
			Settings.INP_DIR = Integer.valueOf(settingsParsed[0]);
			Settings.TURN_DIR = Boolean.valueOf(settingsParsed[1]);
			Settings.VIBRATE = Boolean.valueOf(settingsParsed[2]);
		}
		
	}
	
	public enum AssetsEn {
		Menu, Game
	}
	
	public void loadAssets(AssetsEn asset) {
		if (asset == AssetsEn.Menu) {
			if (firstTimeCreateMenu) {
				AssetsMenu.load(this);
				firstTimeCreateMenu = false;
			}
		} else if (asset == AssetsEn.Game) {
			if (firstTimeCreateGame) {
				Assets.load(this);
				firstTimeCreateGame = false;
			}
		}
	}
	
	public void destroyAssets() {
		AssetsMenu.destroy();
		firstTimeCreateMenu = true;
		
		Assets.destroy();
		firstTimeCreateGame = true;
	}
	
	@Override
	public void onBackPressed() {
		// super is not called, so back never closes the activity by itself; the current screen
		// decides.
		getCurrentScreen().backButton(); //custom implementation 
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Either track may be null; only non-null ones are resumed or paused. Both sets are loaded
		// after the launch, so only the current screen's track is resumed.
		if (Assets.music != null && getCurrentScreen() instanceof GameScreen) Assets.music.play();
		if (AssetsMenu.music != null && getCurrentScreen() instanceof MenuScreen) AssetsMenu.music.play();
	}
	
	@Override
	public void onPause () {
		super.onPause();
		if (Assets.music != null) Assets.music.pause();
		if (AssetsMenu.music != null) AssetsMenu.music.pause();
	}
	
	

}
