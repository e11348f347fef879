package moja.hra;

import static moja.hra.GameDriver.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The main menu on the 470 x 320 landscape display: menu picture 371 wide, buttons 99 x 80 to
 * its right (PLAY, HIGH SCORES, OPTIONS, EXIT from the top), the speaker 16 x 16 at the top left.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuScreenTest {
	GameDriver d;

	@Before
	public void setUp() {
		GameDriver.host();
		d = new GameDriver();
	}

	@After
	public void tearDown() {
		d.close();
	}

	String page() {
		return get(d.screen(), "state").toString();
	}

	@Test
	public void highScoresPageShowsTheScoresAndReturnsOnTouchOrBack() {
		d.game.highScores = new String[] {"9", "8", "7", "6", "5"};
		d.texts();
		d.tap(420, 120);
		assertEquals("HighScores", page());
		assertEquals("HIGH SCORES TABLE\n9\n8\n7\n6\n5\n", d.texts());
		d.tap(100, 300);
		assertEquals("Menu", page());

		d.tap(420, 120);
		d.game.onBackPressed();
		assertEquals("Menu", page());
		d.game.onBackPressed(); // does nothing on the menu page
		assertEquals("Menu", page());
		assertFalse(d.game.isFinishing());
	}

	@Test
	public void optionsOkSavesWhatTheNextLaunchReads() {
		assertTrue(d.adShown());
		d.tap(420, 200);
		assertEquals("Options", page());
		assertFalse(d.adShown());
		d.tap(200, 40); // VIBRATIONS
		d.tap(175, 100); // G-SENSOR AXIS: Y to Z
		d.tap(240, 140); // DIRECTION
		assertTrue(d.texts().endsWith("OFF\nNEGATIVE\nZ\nCANCEL\nOK\n"));
		assertEquals(1, Settings.INP_DIR); // only the working copies changed so far
		d.tap(313, 280); // OK
		assertEquals("Menu", page());
		assertTrue(d.adShown());
		assertEquals(2, Settings.INP_DIR);
		assertFalse(Settings.TURN_DIR);
		assertFalse(Settings.VIBRATE);

		d.close();
		GameDriver.host();
		d = new GameDriver();
		assertEquals(2, Settings.INP_DIR);
		assertFalse(Settings.TURN_DIR);
		assertFalse(Settings.VIBRATE);
	}

	@Test
	public void optionsCancelRestoresTheWorkingCopies() {
		d.tap(420, 200);
		d.tap(200, 40);
		assertFalse((Boolean) get(d.screen(), "VIBRATE"));
		d.tap(156, 280); // CANCEL
		assertEquals("Menu", page());
		assertTrue(d.adShown());
		assertTrue((Boolean) get(d.screen(), "VIBRATE"));
		assertTrue(Settings.VIBRATE);
		assertEquals("1\ntrue\ntrue", d.game.getFileIO().read_per_file("settings"));
	}

	@Test
	@Config(qualifiers = "w640dp-h360dp-land")
	public void optionsOnAWideDisplayTakeCancelAndOkWhereTheyAreDrawn() {
		// 640 x 360: buttons 222 x 90 from x 418; CANCEL drawn from x 98 and OK from 320 at the bottom
		d.tap(530, 225); // OPTIONS
		d.tap(500, 40); // VIBRATIONS
		d.tap(209, 315); // CANCEL
		assertEquals("Menu", page());
		assertTrue(Settings.VIBRATE);
		assertEquals("1\ntrue\ntrue", d.game.getFileIO().read_per_file("settings"));

		d.tap(530, 225);
		d.tap(500, 40);
		d.tap(431, 315); // OK
		assertEquals("Menu", page());
		assertFalse(Settings.VIBRATE);
		assertEquals("1\ntrue\nfalse", d.game.getFileIO().read_per_file("settings"));
	}

	@Test
	public void speakerMutesAndRestores() {
		MediaPlayer music = get(AssetsMenu.music, "mediaPlayer");
		d.tap(200, 160); // the menu picture is no button: nothing changes
		assertEquals("Menu", page());
		assertEquals(1f, d.game.volume, 0);

		d.tap(20, 20);
		assertEquals(0f, d.game.volume, 0);
		assertEquals(1f, d.game.lastVolume, 0);
		assertEquals(0f, shadowOf(music).getLeftVolume(), 0);
		assertEquals(0xFFFF8000, d.pixel(8, 8)); // the crossed speaker

		d.tap(20, 20);
		assertEquals(1f, d.game.volume, 0);
		assertEquals(1f, shadowOf(music).getLeftVolume(), 0);
		assertEquals(0xFFFFFFFF, d.pixel(8, 8));
	}

	@Test
	public void exitFreesTheAssetsAndFinishes() {
		MediaPlayer music = get(AssetsMenu.music, "mediaPlayer");
		d.tap(420, 280);
		assertTrue(d.game.isFinishing());
		assertFalse(shadowOf(music).isReallyPlaying());
		assertNull(AssetsMenu.music);
		assertNull(AssetsMenu.button);
		assertNull(Assets.car);
		assertSame(null, Assets.music);
	}
}
