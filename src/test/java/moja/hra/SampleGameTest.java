/*
 * Launches the game twice under Robolectric. The first launch shows the menu, writes default score
 * and settings files, and plays only the menu's music after a pause and resume. The test then
 * overwrites both files and checks that a second launch loads them into the high scores and
 * Settings.
 */
package moja.hra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SampleGameTest {
	@Before
	public void setUp() {
		GameDriver.host();
	}

	@Test
	public void launchShowsMenuAndNextLaunchReadsSavedEntries() {
		GameDriver first = new GameDriver();
		assertTrue(first.screen() instanceof MenuScreen);
		assertEquals(0xFF1E3A78, first.pixel(200, 160)); // the menu picture
		assertEquals(0xFFC8C8C8, first.pixel(420, 40)); // PLAY's button
		assertTrue(first.game.legal);
		// Five zero scores, each followed by a space; the next launch splits the same layout into
		// the five-entry array checked below.
		assertEquals("0 0 0 0 0 ", first.game.getFileIO().read_per_file("scores"));
		assertEquals("1\ntrue\ntrue", first.game.getFileIO().read_per_file("settings"));
		first.controller.pause().resume(); // both sets are loaded: only the menu's track goes on
		first.view.pause();
		assertTrue(AssetsMenu.music.isPlaying());
		assertFalse(Assets.music.isPlaying());
		first.close();

		// Written through the closed driver's file access, so only the next launch reads these
		// values; the first settings line becomes INP_DIR 2.
		first.game.getFileIO().write_per_file("9 8 7 6 5 ", "scores");
		first.game.getFileIO().write_per_file("2\nfalse\nfalse", "settings");
		GameDriver next = new GameDriver();
		assertArrayEquals(new String[] {"9", "8", "7", "6", "5"}, next.game.highScores);
		assertEquals(2, Settings.INP_DIR);
		assertFalse(Settings.TURN_DIR);
		assertFalse(Settings.VIBRATE);
		assertFalse(next.game.legal);
	}
}
