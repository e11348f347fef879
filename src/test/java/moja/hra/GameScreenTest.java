/*
 * Drives the race screen through GameDriver. Each test launches the game and taps PLAY, then
 * either stays behind the first tutorial or dismisses it and touches to start. road swaps the
 * screen's static random source so spawning is fixed. tilt sends accelerometer readings. tree and
 * traffic put the first slot of a static array at a chosen spot. Tests then step frames and check
 * static fields, pixels, painted text, saved scores and whether the ad banner is shown.
 */
package moja.hra;

import static moja.hra.GameDriver.get;
import static moja.hra.GameDriver.set;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.elradex.framework.Image;
import com.elradex.framework.implementation.GSensorHandler;

import java.util.Arrays;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;

/**
 * The race on the 470 x 320 landscape display: lanes 47 wide with the road from 94 to 282, the
 * player's car 31 x 66 starting at 172, 238, the panel from 376 with HELP (y 160) and MENU (y 240)
 * 80 high; on GAME OVER, MENU is centred at 156 and NEW GAME at 313 along the bottom.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
	GameDriver d;
	Car car;

	@Before
	public void setUp() {
		// host must run before the driver launches the game, so the accelerometer, media info and
		// default settings are in place when the activity sets up.
		GameDriver.host();
		d = new GameDriver();
	}

	@After
	public void tearDown() {
		// Closing also destroys the asset sets, so the next launch loads them again.
		d.close();
	}

	/** PLAY on the menu, then the frames that load the race and start it, or leave it behind the first tutorial. */
	void play() {
		// (420, 40) is PLAY. Its frame switches to the loading screen, the next step loads the
		// race, and the third runs the race's first frame.
		d.tap(420, 40);
		d.step();
		d.step();
		// car is a static field of GameScreen, set once the race has loaded.
		car = get(GameScreen.class, "car");
	}

	/** The first race on a launch waits behind the tutorial: close it and touch to go on. */
	void race() {
		play();
		// The first race of a launch opens the tutorial dialog.
		ShadowDialog.getLatestDialog().dismiss();
		// A touch on the race field after the dialog closes resumes the race.
		d.tap(200, 200);
	}

	/** The road's dice: a spawn on every frame with traffic, none without; other throws count up. */
	void road(boolean traffic) {
		set(GameScreen.class, "rand", new Random() {
			int turn;

			@Override
			public int nextInt(int bound) {
				// Throws with bound 10000 decide spawning: 9999 with traffic, 0 without. Every
				// other bound gets 1, 2, 3 and so on modulo the bound, e.g. bound 4 gives 1, 2, 3,
				// 0.
				return bound == 10000 ? (traffic ? 9999 : 0) : ++turn % bound;
			}
		});
	}

	String state() {
		return get(GameScreen.class, "state").toString();
	}

	long score() {
		return get(GameScreen.class, "score");
	}

	void tilt(float x, float y, float z) {
		SensorManager sensors = GameDriver.sensors();
		// The reading goes straight to each listener registered on the accelerometer, including
		// the game's sensor handler.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {x, y, z}).build());
	}

	static <T extends Objects> T place(T thing, Image image, float x, float y) {
		thing.setImage(image);
		thing.setXY(x, y);
		return thing;
	}

	Objects tree(float x, float y) {
		// Reuses the first tree slot, so no spawning is needed.
		Objects tree = place(((Objects[]) get(GameScreen.class, "trees"))[0], Assets.tree, x, y);
		// where spawning puts the active area: width_4 right of x, m_height_2 below the bottom
		tree.activeX = x + tree.width_4;
		// m_height_2 is negative, so the active area starts half the height above the bottom: a
		// tree 60 high at y 0 gets activeY 60 - 30 = 30.
		tree.activeY = y + tree.height + tree.m_height_2;
		return tree;
	}

	Car traffic(float x, float y) {
		// Reuses the first car slot and gives it a car image so it counts as present.
		return place(((Car[]) get(GameScreen.class, "cars"))[0], Assets.car[1], x, y);
	}

	@Test
	public void playLoadsTheRaceWithItsMusic() {
		d.texts();
		d.tap(420, 40);
		// The tap's own frame already switched screens, and the loading screen paints only its
		// LOADING text.
		assertTrue(d.screen() instanceof LoadingScreen);
		assertEquals("LOADING\n", d.texts());
		d.step();
		assertTrue(d.screen() instanceof GameScreen);
		// Loading the race frees the menu's assets.
		assertNull(AssetsMenu.menuBg);
		assertTrue(Assets.car[4] != null);
		assertTrue(shadowOf((MediaPlayer) get(Assets.music, "mediaPlayer")).isReallyPlaying());
		d.step();
		assertEquals("Paused", state()); // behind the first launch's tutorial
	}

	@Test
	public void accelerometerSteersOnTheChosenAxisWithTheChosenSign() {
		race();
		road(false);
		// With INP_DIR 1 and TURN_DIR true the y reading steers: 2 times 3 moves the car from 172
		// to 178.
		tilt(5, 2, 0);
		d.step();
		assertEquals(172 + 2 * 3, car.x, 0.001); // axis Y times SENSITIVITY 3
		// The flipped sign moves it back by 6 to 172.
		Settings.TURN_DIR = false;
		d.step();
		assertEquals(172, car.x, 0.001);
		// INP_DIR 0 reads x with the flipped sign: 172 - 5 * 3 = 157.
		Settings.INP_DIR = 0;
		d.step();
		assertEquals(172 - 5 * 3, car.x, 0.001);

		GSensorHandler handler = get(d.game.getInput(), "gSensorHandler");
		assertTrue(shadowOf(GameDriver.sensors()).hasListener(handler));
		// Pausing the activity unregisters the sensor listener, and resuming registers it again.
		d.controller.pause();
		assertFalse(shadowOf(GameDriver.sensors()).hasListener(handler));
		d.controller.resume();
		// Resuming restarted the render loop; stopping it keeps the test stepping frames on its
		// own.
		d.view.pause();
		assertTrue(shadowOf(GameDriver.sensors()).hasListener(handler));
	}

	@Test
	public void trafficComesInTheArrowedLanesBetweenTreesAndBonuses() {
		race();
		road(true);
		// two different lanes, so the second car is not held back behind the first
		GameScreen.nextCarLane = 0;
		GameScreen.nextNextCarLane = 3;
		Car[] cars = get(GameScreen.class, "cars");
		int spawned = 0;
		// Up to 60 frames to see three cars spawn, filling the slots in order.
		for (int frame = 0; spawned < 3 && frame < 60; frame++) {
			int next = GameScreen.nextCarLane, after = GameScreen.nextNextCarLane;
			d.step();
			// A frame that spawned nothing leaves the next slot empty and is skipped.
			if (cars[spawned].getImage() == null) continue;
			Car newest = cars[spawned++];
			assertEquals(next, newest.lane);
			assertEquals(GameScreen.carsStartX[next], newest.x, 0);
			// Lanes 0 and 1 use the carb images, lanes 2 and 3 the car images.
			assertTrue(Arrays.asList(next > 1 ? Assets.car : Assets.carb).contains(newest.getImage()));
			// After a spawn, the lane that was queued second becomes the next lane.
			assertEquals(after, GameScreen.nextCarLane);
			// The arrows' row is a quarter of a tenth of the 320 height plus 2: 320 / 10 / 4 + 2 =
			// 10.
			int arrowY = 320 / 10 / 4 + 2, arrowMiddle = Assets.yarr.getWidth() / 2;
			// Yellow marks the next lane; green marks the one after, when it differs.
			assertEquals(0xFFFFFF00, d.pixel(GameScreen.arrowsStartX[GameScreen.nextCarLane] + arrowMiddle, arrowY));
			if (GameScreen.nextNextCarLane != GameScreen.nextCarLane) {
				assertEquals(0xFF00FF00, d.pixel(GameScreen.arrowsStartX[GameScreen.nextNextCarLane] + arrowMiddle, arrowY));
			}
		}
		assertEquals(3, spawned);
		boolean left = false, right = false, coin = false, oil = false;
		for (Objects tree : (Objects[]) get(GameScreen.class, "trees")) {
			if (tree.getImage() == null) continue;
			// The left roadside ends at the road's edge 94; the right one lies between the road's
			// end at 282 and the panel at 376.
			left |= tree.x + tree.width <= 94;
			right |= tree.x >= 282 && tree.x + tree.width <= 376;
		}
		for (Objects bonus : (Objects[]) get(GameScreen.class, "bonuses")) {
			coin |= bonus.getImage() == Assets.coin && bonus.type == Objects.ObjType.COIN;
			oil |= bonus.getImage() == Assets.oil && bonus.type == Objects.ObjType.OIL;
		}
		assertTrue(left && right && coin && oil);
	}

	@Test
	public void coinScoresThreeAndCarriesTheSpeedStepWhileOilSkidsFor300Units() {
		race();
		road(false);
		Objects[] bonuses = get(GameScreen.class, "bonuses");
		set(GameScreen.class, "actObjectCnt", 2);
		// A coin right on the car is collected in the next frame.
		place(bonuses[0], Assets.coin, car.x, car.y).type = Objects.ObjType.COIN;
		GameScreen.nextSpeed = 2;
		d.step(0);
		assertEquals(3, score());
		assertEquals(9, GameScreen.nextSpeed); // 2 - 3 carries over to 9
		assertEquals(2.5f, (float) get(GameScreen.class, "SPEED"), 0);
		assertNull(bonuses[0].getImage());

		place(bonuses[1], Assets.oil, car.x, car.y).type = Objects.ObjType.OIL;
		d.step(0);
		// The oil's timer starts at 300 in slot 0.
		assertEquals(300, ((float[]) get(GameScreen.class, "bonusesTime"))[0], 0);
		float x = car.x;
		d.step(1);
		assertTrue(car.x != x);
		assertTrue(shadowOf(d.game.getVibrator()).isVibrating());
		// 1 + 299 units run the timer down to 0, after which the car no longer slides.
		d.step(299);
		x = car.x;
		d.step(1);
		assertEquals(x, car.x, 0);
	}

	@Test
	public void scoreRisesWithTimeAndTheSpeedStepsUpEveryTenPoints() {
		race();
		road(false);
		for (int i = 0; i < 101; i++) d.step(2); // a point per 100 ticks of 1.5 units
		assertEquals(1, score());
		assertEquals(9, GameScreen.nextSpeed);
		// Starting from 1, the step at the next point brings nextSpeed to 10.
		GameScreen.nextSpeed = 1;
		for (int i = 0; i < 99; i++) d.step(2);
		// Drains the text history so only the next frame's text is checked.
		d.texts();
		d.step(2);
		assertEquals(2, score());
		assertEquals(10, GameScreen.nextSpeed);
		assertTrue(d.texts().contains("Score:\n2\nSpeed:\n75.0\nkm/h\n"));
	}

	@Test
	public void leavingTheRoadSkidsAndVibratesAndOffTheScreenEndsTheRace() {
		race();
		road(false);
		tilt(0, -27, 0); // 172 - 81 = 91, left of the road
		d.step();
		// Off the road the car slides further left than the tilt alone moves it.
		assertTrue(car.x < 91);
		// Leaving the road vibrates for 10 ms.
		assertEquals(10, shadowOf(d.game.getVibrator()).getMilliseconds());
		assertEquals("Running", state());

		tilt(0, -100, 0);
		d.texts();
		d.step();
		// The car stops at the screen's edge, 0, and the race ends.
		assertEquals(0, car.x, 0);
		assertEquals("GameOver", state());
		assertTrue(d.adShown());
		assertEquals("GAME OVER!\nYOUR SCORE:\nYOUR SPEED:\n0\n60.0km/h\nMENU\nNEW GAME\n", d.texts());
	}

	@Test
	public void collisionsTakeTheCarsWithTheirMarginsAndOnlyATreesActiveArea() {
		race();
		road(false);
		traffic(car.x + car.width - 2, car.y); // two pixels of side overlap are within the margin
		d.step(0);
		assertEquals("Running", state());
		// Moves the car away so only the tree can hit.
		traffic(-100, 320);
		tree(car.x + 25, car.y); // the crown overlaps the car's side, the trunk does not
		d.step(0);
		assertEquals("Running", state());
		// A tree at the car's own position reaches its active area.
		tree(car.x, car.y);
		d.step(0);
		assertEquals("GameOver", state());

		d.tap(313, 280); // NEW GAME
		// The tap restarts the race; the next frame runs it.
		d.step();
		assertEquals("Running", state());
		traffic(car.x, car.y - car.height + 5);
		tree(car.x, car.y); // two hits in one frame end the race once, with one banner
		d.step(0);
		assertEquals("GameOver", state());
		assertTrue(d.adShown());
	}

	@Test
	public void gameOverEntersTheScoreInTheTableOnNewGameAndOnMenu() {
		race();
		road(false);
		// Five entries, highest first.
		d.game.highScores = new String[] {"50", "40", "30", "20", "10"};
		set(GameScreen.class, "score", 30L);
		// A car on top of the player ends the race at once.
		traffic(car.x, car.y);
		d.step(0);
		d.tap(313, 280); // NEW GAME: a tie lands below the equal entry, the last drops out
		assertArrayEquals(new String[] {"50", "40", "30", "30", "20"}, d.game.highScores);
		// The table is saved under "scores", each entry followed by a space.
		assertEquals("50 40 30 30 20 ", d.game.getFileIO().read_per_file("scores"));
		// Leaving GAME OVER hides the banner.
		assertFalse(d.adShown());
		d.step();
		assertEquals("Running", state());
		assertEquals(0, score());

		set(GameScreen.class, "score", 45L);
		traffic(car.x, car.y);
		d.step(0);
		d.tap(156, 280); // MENU
		// 45 goes between 50 and 40, and the lowest entry, 20, drops out.
		assertArrayEquals(new String[] {"50", "45", "40", "30", "30"}, d.game.highScores);
		assertEquals("50 45 40 30 30 ", d.game.getFileIO().read_per_file("scores"));
		// MENU goes through the loading screen, which reaches the menu on the next frame.
		assertTrue(d.screen() instanceof LoadingScreen);
		d.step();
		assertTrue(d.screen() instanceof MenuScreen);
	}

	@Test
	public void menuDuringTheRaceLoadsTheMainMenu() {
		race();
		// (420, 280) is MENU on the panel during the race.
		d.tap(420, 280);
		assertTrue(d.screen() instanceof LoadingScreen);
		d.step();
		assertTrue(d.screen() instanceof MenuScreen);
		// Loading the menu frees the race's assets.
		assertNull(Assets.car);
		assertTrue(shadowOf((MediaPlayer) get(AssetsMenu.music, "mediaPlayer")).isReallyPlaying());
	}

	void swipe(View page, int dx) {
		// A down, then an up dx across: -100 flips to the next page, 100 flips back.
		page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 20, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 150 + dx, 25, 0));
	}

	@Test
	public void tutorialShowsOnTheFirstRaceAndOnHelpAndSwipesFlipItsPages() {
		play();
		Dialog tutorial = ShadowDialog.getLatestDialog();
		assertTrue(tutorial.isShowing());
		assertEquals("Paused", state());
		assertTrue(d.adShown());
		road(true);
		tilt(0, 5, 0);
		float x = car.x;
		for (int i = 0; i < 202; i++) d.step(2); // would score a point and bring traffic if running
		assertEquals(0, score());
		assertEquals(x, car.x, 0);
		assertNull(((Car[]) get(GameScreen.class, "cars"))[0].getImage());
		ViewFlipper pages = tutorial.findViewById(R.id.flipper);
		swipe(pages.getCurrentView(), -100);
		assertEquals(1, pages.getDisplayedChild());
		// Flipping sets an animation for the incoming page.
		assertTrue(pages.getInAnimation() != null);
		swipe(pages.getCurrentView(), 100);
		assertEquals(0, pages.getDisplayedChild());
		tutorial.dismiss();
		d.tap(200, 200);
		assertEquals("Running", state());
		assertFalse(d.adShown());

		d.tap(420, 200); // HELP
		assertEquals("Paused", state());
		Dialog help = ShadowDialog.getLatestDialog();
		assertNotSame(tutorial, help);
		assertTrue(help.isShowing());

		// A relaunch within the same test reads the settings saved by the first launch.
		d.close();
		GameDriver.host();
		d = new GameDriver();
		play();
		assertSame(help, ShadowDialog.getLatestDialog()); // settings are saved: no tutorial
		assertEquals("Running", state());
	}

	@Test
	public void pauseShowsTheVolumeSliderAndATouchElsewhereResumes() {
		race();
		road(false);
		// Back pauses the race and shows the banner.
		d.game.onBackPressed();
		assertEquals("Paused", state());
		assertTrue(d.adShown());
		d.texts();
		d.step();
		assertTrue(d.texts().contains("PAUSE - TAP TO CONTINUE\nVOLUME:\n"));

		Paint paint = new Paint();
		// The track spans the width of "VOLUME:" in text a fifth of the button's width, ending a
		// fifth of the text size before the right edge at 470; the touch lands in the middle of
		// the track.
		paint.setTextSize(Assets.button.getWidth() / 5);
		float track = paint.measureText("VOLUME:"), start = 470 - paint.getTextSize() / 5 - track;
		int x = Math.round(start + track / 2), y = Assets.panel.getHeight() + 20;
		MediaPlayer music = get(Assets.music, "mediaPlayer");
		d.touch(MotionEvent.ACTION_DOWN, x, y);
		d.step();
		// Volume is the touch's fraction along the track, about 0.5 here, and it goes to the music
		// player too.
		assertEquals((x - start) / track, d.game.volume, 0.0001);
		assertEquals(d.game.volume, shadowOf(music).getLeftVolume(), 0);
		// Dragging past either end clamps the volume to 1 or 0.
		d.touch(MotionEvent.ACTION_MOVE, Math.round(start + track + 2), y);
		d.step();
		assertEquals(1, d.game.volume, 0);
		d.touch(MotionEvent.ACTION_MOVE, Math.round(start - 2), y);
		d.touch(MotionEvent.ACTION_UP, Math.round(start - 2), y);
		d.step();
		assertEquals(0, d.game.volume, 0);
		assertEquals("Paused", state());

		d.tap(200, 200); // the first release away from the slider only ends its drag
		assertEquals("Paused", state());
		d.tap(200, 200);
		assertEquals("Running", state());
		assertFalse(d.adShown());
		// Pausing the activity also pauses the race and shows the banner.
		d.controller.pause();
		assertEquals("Paused", state());
		assertTrue(d.adShown());
	}

	@Test
	public void speakerMutesAndRestoresTheRace() {
		race();
		MediaPlayer music = get(Assets.music, "mediaPlayer");
		// (20, 20) is the speaker in the corner.
		d.tap(20, 20);
		assertEquals(0, d.game.volume, 0);
		assertEquals(0, shadowOf(music).getLeftVolume(), 0);
		// The speaker turns orange while muted and white again once restored.
		assertEquals(0xFFFF8000, d.pixel(8, 8));
		// A second tap brings back the volume from before muting, 1 here.
		d.tap(20, 20);
		assertEquals(1, d.game.volume, 0);
		assertEquals(1, shadowOf(music).getLeftVolume(), 0);
		assertEquals(0xFFFFFFFF, d.pixel(8, 8));
	}
}
