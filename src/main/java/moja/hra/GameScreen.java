package moja.hra;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.elradex.framework.Graphics;
import com.elradex.framework.Input.GEvent;
import com.elradex.framework.Input.TouchEvent;
import com.elradex.framework.Screen;
import com.elradex.framework.implementation.AndroidGame;

import java.util.List;
import java.util.Random;

public class GameScreen extends Screen {
	// Global assets
	Graphics g;
	// Local assets
	private static Paint paint;
	private static Paint paint2;

	// Definitions
	/** Game state definition */
	enum GameState {
		Ready, Running, Paused, GameOver
	}
	/** X start positions of cars for each of the 4 lanes */
	static int[] carsStartX;
	/** X positions of the lane arrows for each of the 4 lanes */
	static int[] arrowsStartX;
	/** X start positions of the roadside areas for trees */
	static int[] objectsStartX;
	static float[] linesY;
	/** Rand between 0 and 3*/
	static int nextCarLane;
	/** Rand between 0 and 3*/
	static int nextNextCarLane;
	/** Collision margins, decreasing with the index */
	static int[] tolerances;
	/** Y border used to count cars approaching the player's car before adding a new one */
	static int canAddBorder;
	/** Width of one lane */
	private static int laneWidth;
	/** Two lane widths, left edge of the road */
	private static int laneWidth2;
	/** Three lane widths, x of a road line */
	private static int laneWidth3;
	/** Four lane widths, road centre */
	private static int laneWidth4;
	/** Five lane widths, x of a road line */
	private static int laneWidth5;
	/** Six lane widths, right edge of the road */
	private static int laneWidth6;
	/** Just a laneWidth2 - carWidth value. */
	private static float laneWidth2_cw;
	/** Just a laneWidth6 - carWidth value. */
	private static float laneWidth6_cw;
	/** = laneWidth / 20, offset of the centre double line from the road centre */
	private static int laneWidth_20;
	private static int lineHeight;
	private static int lineHeight2;
	/** = laneWidth / 15 */
	private static int lineWidth;
	private static int halfArr;
	/** = lineHeight / 4, y of the lane arrows */
	private static int lineHeight_4;
	/** Index of the topmost road line */
	static int lastLine;
	private static int widthForObjects;
	static int colisionBorder;
	/** Number of road lines fitting on screen */
	static int roadLinesCnts;
	static int roadLinesVertDist;

	// Precomputed screen positions
	static int sizeX_30;
	static int sizeY_10;
	private static int siY_10_siX_30;
	private static int siY_10_3siX_30;
	private static int siY_10_4siX_30;
	private static int siY_10_5siX_30;
	private static int rpX_rpW_2;
	private static int rpxp30;
	private static int sY_apg_3;
	private static int sY_2apg_3;

	private static Random rand;

	private static Car car;
	/** Array of other cars on the road */
	private static Car[] cars;
	/** Array of Objects type (trees)*/
	private static Objects[] trees;
	private static Objects[] bonuses;
	/** Remaining time of bonus effects (oil) */
	private static float[] bonusesTime;

	/** Currently used speed*/
	private static float SPEED = Settings.SPEED;
	/** Speed of cars in lanes 0 and 1 */
	private static float SPEED2 = SPEED + 0.9f;
	/** Speed of cars in lanes 2 and 3 */
	private static float SPEED3_2 = SPEED - 0.9f;
	/** Speed shown on screen in km/h */
	private static float SPEED_SHOW = SPEED * 30;
	/** Current state*/
	private static GameState state = GameState.Ready;
	/** Current score */
	private static long score = 0;
	/** Time ticks since the last time-based score increment */
	private static int scoreInc = 0;
	private static int gameScreenSize_CarWid;
	private static int actCarCnt = 0;
	private static int actTreeCnt = 0;
	private static int actObjectCnt = 0;
	/** Whether paint() redraws the screen */
	private static boolean redraw = true;
	/**  For dragging Volume slider */
	private boolean drag = false;
	/** Accumulated time for score increments */
	float dt = 0;
	/** Points left until the next speed increase */
	static int nextSpeed;
	private StatPanel rightPanel;

	/** Constructor with initialization of all values */
	public GameScreen(AndroidGame game) {
		super(game);
		// Calling children init functions
		initDisplaySize(game);
		makeObjects();
		rightPanel = new StatPanel(screenSize);
		initWorldSizes();
		initObjectStartPositions();
		initUtils();
		initOthers();

		Assets.music.setLooping(true);
		Assets.music.setVolume(game.volume);
		Assets.music.play();
		getReady();
		final SampleGame g = (SampleGame) game;
		// Tutorial dialog is shown on start if requested
		if (((SampleGame) game).legal) {
			pause();
			((SampleGame) game).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Cleared so the tutorial is shown only once per request.
					g.legal = false;
					Dialog d = new Dialog(g);
					d.requestWindowFeature(Window.FEATURE_NO_TITLE);
					d.setContentView(R.layout.d_tutorial);
					ViewFlipper f = (ViewFlipper) d.findViewById(R.id.flipper);
					for (int i = 0; i < f.getChildCount(); i++) ((MyScrollView) f.getChildAt(i)).setParentView(f);
					d.setCancelable(true);
					d.show();
				}
			});
		}
	}

	/** For responsive drawing positions/sizes */
	private void initDisplaySize(AndroidGame game) {
		sizeX_30 = screenSize.x / 30;
		sizeY_10 = screenSize.y / 10;
	}

	/** Arrays and objects initiation function */
	private void makeObjects() {
		g = game.getGraphics();
		int a;
		car = new Car(0, 0, screenSize, Assets.car[0]);
		cars = new Car[Settings.CARSCOUNT];
		for (a = 0; a < Settings.CARSCOUNT; a++) {
			// Parked just below the screen with no image, which marks the slot as free.
			cars[a] = new Car(0, screenSize.y, screenSize, null);
		}
		trees = new Objects[Settings.TREESCOUNT];
		for (a = 0; a < Settings.TREESCOUNT; a++) {
			// The height is 1.587 times the width, so at screenSize.x 1500 trees are 100 x 159.
			// The active area is the middle half of the width and the lower half of the height.
			trees[a] = new Objects(0, screenSize.y, screenSize.x / 15,
					(int) Math.round(1.587 * screenSize.x / 15), null);
			trees[a].activeHeight = trees[a].height / 2;
			trees[a].activeWidth = trees[a].width / 2;
			trees[a].activeX = trees[a].width / 4;
			trees[a].activeY = trees[a].height / 2;
		}
		// Coins and oil holding array
		bonuses = new Objects[Settings.OBJECTSCOUNT];
		for (a = 0; a < Settings.OBJECTSCOUNT; a++) {
			bonuses[a] = new Objects(0, screenSize.y, Assets.coin.getWidth(), 
					Assets.coin.getWidth(), null);
		}
		// Remaining oil effect time
		bonusesTime = new float[1];
	}

	/** Start positions of cars, arrows and roadside objects, and UI text positions */
	private void initObjectStartPositions() {
		// Cars
		carsStartX = new int[4];
		// Each car is centred in its lane. With laneWidth 150 and a 90 px car, lane 0 gives 300 +
		// 30 = 330.
		carsStartX[0] = laneWidth2 + (laneWidth - car.getWidth()) / 2;
		carsStartX[1] = laneWidth3 + (laneWidth - car.getWidth()) / 2;
		carsStartX[2] = laneWidth4 + (laneWidth - car.getWidth()) / 2;
		carsStartX[3] = laneWidth5 + (laneWidth - car.getWidth()) / 2;
		// Lane arrows
		arrowsStartX = new int[4];
		arrowsStartX[0] = laneWidth2 + halfArr;
		arrowsStartX[1] = laneWidth3 + halfArr;
		arrowsStartX[2] = laneWidth4 + halfArr;
		arrowsStartX[3] = laneWidth5 + halfArr;
		// Roadside objects
		objectsStartX = new int[4];
		objectsStartX[0] = 0;
		objectsStartX[1] = laneWidth2;
		objectsStartX[2] = laneWidth6;
		objectsStartX[3] = laneWidth2 + laneWidth6;
		// Precomputed UI text positions
		siY_10_siX_30 = sizeY_10 + sizeX_30;
		siY_10_3siX_30 = sizeY_10 + sizeX_30 * 3;
		siY_10_4siX_30 = sizeY_10 + sizeX_30 * 4;
		siY_10_5siX_30 = sizeY_10 + sizeX_30 * 5;
		rpX_rpW_2 = rightPanel.x + rightPanel.width / 2;
		sY_apg_3 = screenSize.y - Assets.button.getHeight() / 3;
		sY_2apg_3 = screenSize.y - Assets.button.getHeight() - Assets.button.getHeight() / 3;
		
	}

	/** World size measurements */
	private void initWorldSizes() {
		// The screen is ten lane widths wide. The road spans widths 2 to 6, giving four lanes with
		// a two-width roadside strip on its left.
		laneWidth = screenSize.x / 10;
		laneWidth2 = laneWidth * 2;
		laneWidth3 = laneWidth * 3;
		laneWidth4 = laneWidth * 4;
		laneWidth5 = laneWidth * 5;
		laneWidth6 = laneWidth * 6;
		laneWidth_20 = laneWidth / 20;
		lineWidth = laneWidth / 15;
		// Centres the arrow image within a lane.
		halfArr = (laneWidth - Assets.garr.getWidth()) / 2;
		lineHeight = screenSize.y / 10;
		lineHeight2 = lineHeight * 2;
		lineHeight_4 = lineHeight / 4;
		// 8 * laneWidth / 3 is integer division, so the value is already truncated before
		// rounding; laneWidth 150 gives 400.
		roadLinesVertDist = Math.round(8 * laneWidth / 3);
		gameScreenSize_CarWid = screenSize.x - rightPanel.width - car.width;
	}

	private void initUtils() {
		rand = new Random();
		// Paint objects
		// Standard values menu
		paint = new Paint();
		paint.setTextSize(screenSize.x / 30);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		// Buttons set
		paint2 = new Paint();
		paint2.setTextSize(Assets.button.getWidth() / 5);
		paint2.setTextAlign(Paint.Align.CENTER);
		paint2.setAntiAlias(true);
		paint2.setFakeBoldText(true);
		paint2.setColor(0x99000000);
	}

	private void initOthers() {
		// Road line positions
		linesY = new float[6];
		// For example, screenSize.y 900 with laneWidth 150 gives 900 / 450 + 2 = 4.
		roadLinesCnts = (screenSize.y / (3 * laneWidth)) + 2;
		// Other objects are checked for collision only below this border
		colisionBorder = screenSize.y - car.height - screenSize.y / 16;
		// Collision margins, decreasing with the index
		tolerances = new int[10];
		for (int a = 0; a < 10; a++) {
			// The margin falls linearly from screenSize.x / 15 at index 0 to a tenth of that at
			// index 9. For example, screenSize.x 1500 gives 100, 90, ..., 10.
			tolerances[a] = ((10 - a) * (screenSize.x / 15)) / 10;
		}
		rpxp30 = rightPanel.x + sizeX_30;
	}

	@Override
	public void update(float deltaTime) {

		// Game Logics
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
		GEvent gevent = game.getInput().getGEvent();

		if (state == GameState.Ready)
			updateReady(touchEvents);
		else if (state == GameState.Running) {
			updateRunning(touchEvents, gevent, deltaTime);
		} else if (state == GameState.Paused)
			updatePaused(touchEvents);
		else if (state == GameState.GameOver)
			updateGameOver(touchEvents);
	}

	/** Game over menu responses function */
	private void updateGameOver(List<TouchEvent> touchEvents) {
		if (touchEvents.size() > 0) {
			int len = touchEvents.size();
			for (int i = 0; i < len; i++) {
				TouchEvent event = touchEvents.get(i);
				// Touch up
				if (event.type == TouchEvent.TOUCH_UP) {

					// Buttons side by side at 1/3 and 2/3 of the width if they fit, otherwise next to the centre
					if ((screenSize.x / 3 + Assets.button.getWidth() / 2) < (screenSize.x * 2 / 3 - Assets.button.getWidth() / 2)) {
						if (event.inBounds((screenSize.x * 2 / 3 - Assets.button.getWidth() / 2),
								(screenSize.y - Assets.button.getHeight()), Assets.button.getWidth(), Assets.button.getHeight()) == true) {
							Assets.click.play(((AndroidGame) game).volume);
							// Update high scores!
							for (int q = 0; q < 5; q++) {
								// highScores holds five numeric strings, highest first. The score
								// goes in above the first strictly smaller entry, the rest shift
								// down and the fifth is dropped. For example, 50 40 30 20 10 with
								// 35 becomes 50 40 35 30 20. A tie lands below the existing entry,
								// and Long.valueOf throws on an entry that is not a number.
								if (score > Long.valueOf(((SampleGame) game).highScores[q])) {
									for (int k = 4; k > q; k--) {
										((SampleGame) game).highScores[k] = ((SampleGame) game).highScores[k - 1];
									}
									((SampleGame) game).highScores[q] = Long.toString(score);
									break;
								}
							}
							// Saved as the five scores each followed by a space.
							String wr = "";
							for (int q = 0; q < 5; q++) {
								wr += ((SampleGame) game).highScores[q] + " ";
							}
							game.getFileIO().write_per_file(wr, "scores");
							// Switch to ready!
							state = GameState.Ready;
							((AndroidGame) game).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									((AndroidGame) game).mainrl.removeView(((AndroidGame) game).adView);
								}
							});
							redraw = true;
						} else if (event.inBounds((screenSize.x / 3 - Assets.button.getWidth() / 2),
								(screenSize.y - Assets.button.getHeight()), Assets.button.getWidth(), Assets.button.getHeight()) == true) {
							Assets.click.play(((AndroidGame) game).volume);
							for (int q = 0; q < 5; q++) {
								if (score > Long.valueOf(((SampleGame) game).highScores[q])) {
									for (int k = 4; k > q; k--) {
										((SampleGame) game).highScores[k] = ((SampleGame) game).highScores[k - 1];
									}
									((SampleGame) game).highScores[q] = Long.toString(score);
									break;
								}
							}
							String wr = "";
							for (int q = 0; q < 5; q++) {
								wr += ((SampleGame) game).highScores[q] + " ";
							}
							game.getFileIO().write_per_file(wr, "scores");
							// Back to menu
							nullify();
							game.setScreen(new LoadingScreen((AndroidGame) game, SampleGame.AssetsEn.Menu));
						}
					} else {
						if (event.inBounds((screenSize.x / 2), (screenSize.y - Assets.button.getHeight()), Assets.button.getWidth(),
								Assets.button.getHeight()) == true) {
							Assets.click.play(((AndroidGame) game).volume);
							for (int q = 0; q < 5; q++) {
								if (score > Long.valueOf(((SampleGame) game).highScores[q])) {
									for (int k = 4; k > q; k--) {
										((SampleGame) game).highScores[k] = ((SampleGame) game).highScores[k - 1];
									}
									((SampleGame) game).highScores[q] = Long.toString(score);
									break;
								}
							}
							String wr = "";
							for (int q = 0; q < 5; q++) {
								wr += ((SampleGame) game).highScores[q] + " ";
							}
							game.getFileIO().write_per_file(wr, "scores");
							state = GameState.Ready;
							((AndroidGame) game).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									((AndroidGame) game).mainrl.removeView(((AndroidGame) game).adView);
								}
							});
							redraw = true;
						} else if (event.inBounds((screenSize.x / 2 - Assets.button.getWidth()),
								(screenSize.y - Assets.button.getHeight()), Assets.button.getWidth(), Assets.button.getHeight()) == true) {
							Assets.click.play(((AndroidGame) game).volume);
							for (int q = 0; q < 5; q++) {
								if (score > Long.valueOf(((SampleGame) game).highScores[q])) {
									for (int k = 4; k > q; k--) {
										((SampleGame) game).highScores[k] = ((SampleGame) game).highScores[k - 1];
									}
									((SampleGame) game).highScores[q] = Long.toString(score);
									break;
								}
							}
							String wr = "";
							for (int q = 0; q < 5; q++) {
								wr += ((SampleGame) game).highScores[q] + " ";
							}
							game.getFileIO().write_per_file(wr, "scores");
							nullify();
							game.setScreen(new LoadingScreen((AndroidGame) game, SampleGame.AssetsEn.Menu));
						}
					}
				}
			}
		}
	}

	/** Call before switch to state = Ready
	 * 
	 * Reseting all objects - after Game Over
	 */
	private void getReady() {
		// Reset to a good position
		car.setXY((screenSize.x - rightPanel.width - car.width) / 2, (screenSize.y * 19 / 20) - car.height);
		// Null all objects
		for (int i = 0; i < Settings.CARSCOUNT; i++) {
			cars[i].setImage(null);
			cars[i].setXY(0, screenSize.y);
		}
		for (int i = 0; i < 6; i++) {
			// Road lines set
			linesY[i] = ((i - 1) * 2 * lineHeight);
		}
		lastLine = 0;
		for (int j = 0; j < Settings.TREESCOUNT; j++) {
			trees[j].setImage(null);
			trees[j].setXY(0, screenSize.y);
			trees[j].activeHeight = trees[j].height / 2;
			trees[j].activeWidth = trees[j].width / 2;
			trees[j].activeX = trees[j].width / 4;
			trees[j].activeY = trees[j].height / 2;
		}

		for (int f = 0; f < Settings.OBJECTSCOUNT; f++) {
			bonuses[f].setImage(null);
			bonuses[f].setXY(0, screenSize.y);
		}
		SPEED = Settings.SPEED;
		SPEED2 = SPEED + 0.9f;
		SPEED3_2 = SPEED - 0.9f;
		SPEED_SHOW = SPEED * 30;
		score = 0;
		scoreInc = 0;
		actCarCnt = 0;
		actTreeCnt = 0;
		actObjectCnt = 0;
		nextCarLane = rand.nextInt(4);
		nextNextCarLane = rand.nextInt(4);
		state = GameState.Ready;
		// These edges depend on car.width and are recomputed on every reset.
		laneWidth2_cw = laneWidth2 - car.width;
		laneWidth6_cw = laneWidth6 - car.width;
		// This reads car.y, so it must follow the car reset at the top of this method.
		canAddBorder = Math.round(car.y - car.height - screenSize.y / 20);
		widthForObjects = screenSize.x - rightPanel.width - Assets.coin.getWidth();
		nextSpeed = 10;
		for (int i = 0; i < 1; i++) {
			bonusesTime[i] = 0;
		}
		((AndroidGame) game).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((AndroidGame) game).mainrl.removeView(((AndroidGame) game).adView);
			}
		});
		redraw = true;
	}

	/** Updating car coordinates function only
	 * 
	 * Just left and right directions
	 * @param gevent Accelerometer event
	 */
	private void updateCar(GEvent gevent, float deltaTime) {
		// TURN_DIR flips the steering sign, and INP_DIR picks which entry of gevent.direction
		// steers.
		if (Settings.TURN_DIR) {
			car.x += gevent.direction[Settings.INP_DIR] * Settings.SENSITIVITY;
		} else {
			car.x -= gevent.direction[Settings.INP_DIR] * Settings.SENSITIVITY;
		}
		// The oil jitter is nextInt(OIL_MAGNITUDE) - 4, which is centred on zero only when
		// OIL_MAGNITUDE is 9.
		if (bonusesTime[0] > 0) {
			car.x += rand.nextInt(Settings.OIL_MAGNITUDE) - 4;
			if (Settings.VIBRATE) {
				((AndroidGame) game).getVibrator().vibrate(
						Math.round(10 * deltaTime));
			}
		}
		// Car border test
		if (car.x < laneWidth2) {
			if (Settings.VIBRATE) {
				((AndroidGame) game).getVibrator().vibrate(
						Math.round(10 * deltaTime));
			}
			car.x -= rand.nextInt(Settings.SKID_MAGNITUDE);
			if (car.x < 0) {
				car.x = 0;
				((AndroidGame) game).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						((AndroidGame) game).adView.setLayoutParams(lp);
						((AndroidGame) game).mainrl.addView(((AndroidGame) game).adView);
					}
				});
				state = GameState.GameOver;
				Assets.crash.play(((AndroidGame) game).volume);
			}
			else if (car.x < laneWidth2_cw) {
				car.x -= rand.nextInt(Settings.SKID_MAGNITUDE);
			}
		} else if (car.x > laneWidth6_cw) {
			if (Settings.VIBRATE) {
				((AndroidGame) game).getVibrator().vibrate(
						Math.round(10 * deltaTime));
			}
			car.x += rand.nextInt(Settings.SKID_MAGNITUDE);
			if (car.x < laneWidth6) {
				car.x += rand.nextInt(Settings.SKID_MAGNITUDE);
			} else if (car.x > gameScreenSize_CarWid) {
				car.x = gameScreenSize_CarWid;
				((AndroidGame) game).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						((AndroidGame) game).adView.setLayoutParams(lp);
						((AndroidGame) game).mainrl.addView(((AndroidGame) game).adView);
					}
				});
				state = GameState.GameOver;
				Assets.crash.play(((AndroidGame) game).volume);
			}
		}
	}

	private void increaseScore(float deltaTime) {
		dt += deltaTime;
		// This allows at most one tick per call. dt keeps the remainder, so time from a long frame
		// carries into later calls.
		if (dt > 1.5) {
			// A point is scored when the counter equals SCORE_INC_TRESHOLD before its increment,
			// so after the reset the counter restarts at 1. With a threshold of 2, the first point
			// comes on the third tick and then one comes every second tick.
			if (scoreInc == Settings.SCORE_INC_TRESHOLD) {
				score++;
				nextSpeed--;
				scoreInc = 0;
				// A coin can push nextSpeed below zero. Adding 10 instead of assigning it keeps
				// the surplus: 2 minus 3 gives -1, which becomes 9.
				if (nextSpeed <= 0) {
					nextSpeed += 10;
					SPEED += Settings.SPEED_INC;
					SPEED2 = SPEED + 0.9f;
					SPEED3_2 = SPEED - 0.9f;
					SPEED_SHOW = SPEED * 30;
				}
			}
			scoreInc++;
			dt -= 1.5;
		}
	}

	private void updateRunning(List<TouchEvent> touchEvents, GEvent gevent,
			float deltaTime) {
		// Time based score update
		increaseScore(deltaTime);
		// Car
		// Left, right controls:
		updateCar(gevent, deltaTime);
		int ln = bonusesTime.length;
		// Count down bonus times
		for (int i = 0; i < ln; i++) {
			if (bonusesTime[i] > 0) {
				bonusesTime[i] -= deltaTime;
			}
		}
		// Car generation
		if (actCarCnt < Settings.CARSCOUNT) {
			// Random spawn chance
			if (rand.nextInt(10000) > 9000) {
				Car cr = null;
				// Find a free car slot
				int i = 0;
				// A null image marks a free slot in cars, trees and bonuses. This search relies on
				// actCarCnt equalling the number of cars with an image. If no slot were free, cr
				// would be left at the last one.
				for (i = 0; i < Settings.CARSCOUNT; i++) {
					cr = cars[i];
					if (cr.getImage() == null) {
						break;
					}
				}
				int lane = nextCarLane;
				boolean canAdd = true;
				int carsIn = 0;
				double canAddTime;
				// Lanes 2 and 3 are marked by direction true and move at SPEED3_2. Lanes 0 and 1
				// move at SPEED2.
				if (lane > 1) {
					cr.direction = true;
					canAddTime = car.y / SPEED3_2;
				} else {
					cr.direction = false;
					canAddTime = car.y / SPEED2;
				}
				for (int j = 0; j < Settings.CARSCOUNT; j++) {
					Car aCar = cars[j];
					// A car in the same lane still near the top blocks the new one
					if (aCar.x == carsStartX[lane] && -cr.height >= aCar.y - aCar.height5_2) {
						canAdd = false;
						break;
					}
					// Count cars that will have passed the border by the time the new car reaches the player
					if (aCar.lane > 1 && cars[j].img != null && aCar.y + SPEED3_2 * canAddTime > canAddBorder) {
						carsIn++;
					} else if (aCar.lane <= 1 && aCar.img != null && aCar.y + SPEED2 * canAddTime > canAddBorder) {
						carsIn++;
					}
					if (carsIn == 3) {
						canAdd = false;
						break;
					}
				}
				if (canAdd == true) {
					// The lane queue only advances when a car is actually placed, so the two
					// arrows in drawRunningUI always show the next two spawn lanes.
					nextCarLane = nextNextCarLane;
					nextNextCarLane = rand.nextInt(4);
					actCarCnt++;
					cr.lane = lane;
					int carIndex;
					// Any index whose Assets.car entry is the player's image is rerolled.
					// Assets.car and Assets.carb need at least five entries each.
					do {
						carIndex = rand.nextInt(Assets.MODELSCOUNT);
					} while (car.getImage() == Assets.car[carIndex]);
					// Lanes 2 and 3 take images from Assets.car, lanes 0 and 1 from Assets.carb.
					if (lane > 1)
						cr.setImage(Assets.car[carIndex]);
					else
						cr.setImage(Assets.carb[carIndex]);
					cr.x = carsStartX[lane];
					cr.y = -cr.height;
				}
			}
		}
		Objects cr;
		// Bonus objects generation
		if (actObjectCnt < Settings.OBJECTSCOUNT) {
			// All bonuses has same insertion frequency:
			if (rand.nextInt(10000) > 9950) {
				cr = null;
				int i = 0;
				for (i = 0; i < Settings.OBJECTSCOUNT; i++) {
					cr = bonuses[i];
					if (cr.getImage() == null) {
						break;
					}
				}
				actObjectCnt++;
				cr.y = -cr.height;
				int o = rand.nextInt(2);
				// Insert object type:
				if (o == 0) {
					cr.img = Assets.coin;
					cr.type = Objects.ObjType.COIN;
					// A coin can appear anywhere left of the panel with its full width visible.
					// Oil always starts at a car lane position.
					cr.x = rand.nextInt(widthForObjects);
				} else if (o == 1) { 
					cr.img = Assets.oil;
					cr.type = Objects.ObjType.OIL;
					cr.x = carsStartX[rand.nextInt(4)];
				}
			} // endif for frequency
		} // endif for count
		if (actTreeCnt < Settings.TREESCOUNT) {
			if (rand.nextInt(10000) > 9000) {
				cr = null;
				int i = 0;
				for (i = 0; i < Settings.TREESCOUNT; i++) {
					cr = trees[i];
					if (cr.getImage() == null) {
						break;
					}
				}
				int lane = rand.nextInt(2);
				boolean canAdd = true;
				if (lane > 0) {
					for (i = 0; i < Settings.TREESCOUNT; i++) {
						// Only one tree per roadside may still be above the top edge, so new trees
						// on the same side never start overlapping.
						if (trees[i].direction && trees[i].y < 0) {
							canAdd = false;
							break;
						}
					}
					int x;
					if (canAdd == true) {
						actTreeCnt++;
						// objectsStartX[2] is the right road edge. The random range keeps the
						// whole tree inside the two lane widths of roadside. nextInt needs
						// laneWidth2 to exceed the tree width; at screenSize.x 1500 these are 300
						// and 100.
						x = objectsStartX[2]
								+ rand.nextInt((laneWidth2 - cr.width));
						cr.direction = true;
						cr.x = x;
						cr.y = -cr.height;
						// From here on, activeX and activeY hold screen coordinates of the
						// collision area. The relative values set in getReady are overwritten at
						// spawn.
						cr.activeX = cr.width_4 + x;
						cr.activeY = cr.m_height_2;
						cr.setImage(Assets.tree);
					}
				} else {
					for (i = 0; i < Settings.TREESCOUNT; i++) {
						if (!trees[i].direction && trees[i].y < 0) {
							canAdd = false;
							break;
						}
					}
					int x;
					if (canAdd == true) {
						actTreeCnt++;
						x = rand.nextInt(laneWidth2 - cr.width);
						cr.direction = false;
						cr.x = x;
						cr.y = -cr.height;
						cr.activeX = cr.width_4 + x;
						cr.activeY = cr.m_height_2;
						cr.setImage(Assets.tree);
					}
				}
			}
		}
		// cars
		for (int i = 0; i < Settings.CARSCOUNT; i++) {
			if (cars[i].getImage() != null) {
				if (cars[i].direction) {
					cars[i].y += SPEED3_2 * deltaTime;
				} else {
					cars[i].y += SPEED2 * deltaTime;
				}
				// Checks for collisions only once the car is low enough
				if (cars[i].y + cars[i].height > colisionBorder) {
					// Only a running race ends here, and in the tree test below: one that already
					// ended in this update, at the road's edge or on a car, adds no second ad banner.
					if (state == GameState.Running && isCollision(car.x, car.y, car.width, car.getHeight(),
							cars[i].x, cars[i].y, cars[i].width,
							cars[i].height) == true) {
						((AndroidGame) game).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.WRAP_CONTENT,
										RelativeLayout.LayoutParams.WRAP_CONTENT);
								lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
								lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
								((AndroidGame) game).adView.setLayoutParams(lp);
								((AndroidGame) game).mainrl.addView(((AndroidGame) game).adView);
							}
						});
						state = GameState.GameOver;
						Assets.crash
								.play(((AndroidGame) game).volume);
						// Scanning stops at the first hit, so the remaining cars do not move this
						// update.
						break;
					}
				}
				// Leaving the bottom frees the slot and lowers the count, allowing a new spawn.
				if (cars[i].y > screenSize.y) {
					cars[i].setImage(null);
					actCarCnt--;
				}
			}
		}

		// trees
		for (int i = 0; i < Settings.TREESCOUNT; i++) {
			if (trees[i].getImage() != null) {
				trees[i].y += SPEED * deltaTime;
				// The collision area must advance by the same amount as y, or it would drift off
				// the tree image.
				trees[i].activeY += SPEED * deltaTime;
				// Collision is tested against the active area of the tree
				if (trees[i].y + trees[i].height > colisionBorder) {

					if (state == GameState.Running && isCollision(car.x, car.y, car.width, car.height,
							trees[i].activeX, trees[i].activeY,
							trees[i].activeWidth, trees[i].activeHeight) == true) {
						((AndroidGame) game).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.WRAP_CONTENT,
										RelativeLayout.LayoutParams.WRAP_CONTENT);
								lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
								lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
								((AndroidGame) game).adView.setLayoutParams(lp);
								((AndroidGame) game).mainrl.addView(((AndroidGame) game).adView);
							}
						});
						state = GameState.GameOver;
						Assets.crash
								.play(((AndroidGame) game).volume);
						break;
					}
				}
				if (trees[i].y > screenSize.y) {
					trees[i].setImage(null);
					actTreeCnt--;
				}
			}
		}

		for (int i = 0; i < Settings.OBJECTSCOUNT; i++) {
			if (bonuses[i].getImage() != null) {
				// Falling with road speed
				bonuses[i].y += SPEED * deltaTime;
				if (bonuses[i].y + trees[i].height > colisionBorder) {

					if (isCollision(car.x, car.y, car.width, car.height,
							bonuses[i].x, bonuses[i].y, bonuses[i].width,
							bonuses[i].height) == true) {
						if (bonuses[i].type == Objects.ObjType.COIN) {
							Assets.pick.play(((AndroidGame) game).volume);
							score += 3;
							nextSpeed -= 3;
							// Same carry rule as in increaseScore. Each coin counts as three
							// points towards the next speed step.
							if (nextSpeed <= 0) {
								nextSpeed += 10;
								SPEED += Settings.SPEED_INC;
								SPEED2 = SPEED + 0.9f;
								SPEED3_2 = SPEED - 0.9f;
								SPEED_SHOW = SPEED * 30;
							}
						} else if (bonuses[i].type == Objects.ObjType.OIL) {
							// Oil lasts 300 units of deltaTime and is counted down at the top of
							// this method.
							bonusesTime[0] = 300;
						}
						actObjectCnt--;
						bonuses[i].img = null;
					}
				}
				if (bonuses[i].y > screenSize.y) {
					bonuses[i].setImage(null);
					actObjectCnt--;
				}
			}
		}
		// Scrolling road lines, a line leaving the screen moves above the topmost one
		for (int i = 0; i < 6; i++) {
			linesY[i] += SPEED * deltaTime;
			if (linesY[i] > screenSize.y) {
				// A line leaving the bottom moves lineHeight2 above the current topmost line and
				// becomes the new topmost, which keeps the spacing even. A topmost line later in
				// the array has not yet moved in this update, so its move is added.
				linesY[i] = linesY[lastLine] + (lastLine > i ? SPEED * deltaTime : 0) - lineHeight2;
				lastLine = i;
			}
		}
		handleTouchEvents(touchEvents);
	}

	/** Button responses handling function for running state */
	private void handleTouchEvents(List<TouchEvent> touchEvents) {
		int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			TouchEvent event = touchEvents.get(i);
			// Touch up
			if (event.type == TouchEvent.TOUCH_UP) {
				// Help
				if (event.inBounds(rightPanel.x,
						(screenSize.y - Assets.button.getHeight() * 2), 
						rightPanel.width,
						Assets.button.getHeight()) == true) {
					Assets.click.play(((AndroidGame) game).volume);
					pause();
					((SampleGame)game).runOnUiThread(new Runnable() {
						@Override
						public void run() {
									Dialog d =  new Dialog(((SampleGame) game));
									d.requestWindowFeature(Window.FEATURE_NO_TITLE);
									d.setContentView(R.layout.d_tutorial);
									ViewFlipper f = (ViewFlipper) d.findViewById(R.id.flipper);
									for (int i = 0; i < f.getChildCount(); i++) ((MyScrollView) f.getChildAt(i)).setParentView(f);
									d.setCancelable(true);
									d.show();
								}
					});					
				// Menu
				} else if (event.inBounds(rightPanel.x,
						(screenSize.y - Assets.button.getHeight()), rightPanel.width,
						Assets.button.getHeight()) == true) {
					Assets.click.play(((AndroidGame) game).volume);
					nullify();
					game.setScreen(new LoadingScreen((AndroidGame) game, 
							SampleGame.AssetsEn.Menu));					
				}

				// Top left sound switch
				// Tap
				else if (event.inBounds(0, 0, Assets.speaker.getWidth() * 3,
						Assets.speaker.getHeight() * 3)) {
					// Only exactly 0 counts as muted. Muting stores the current level in
					// lastVolume, and unmuting restores it.
					if (((AndroidGame) game).volume == 0f) {
						((AndroidGame) game).volume = ((AndroidGame) game).lastVolume;
					} else {
						((AndroidGame) game).lastVolume = ((AndroidGame) game).volume;
						((AndroidGame) game).volume = 0;
					}
					Assets.music
							.setVolume(((AndroidGame) game).volume);
					redraw = true;
				}

			}
		}

	}

	/** Collision detection for checking direct collision on 4 points of rect
	 * 
	 * @param x1 Car x
	 * @param y1 Car y
	 * @param w1 Car width
	 * @param h1 Car height
	 * @param x2 Object X
	 * @param y2 Object Y
	 * @param w2 Object width
	 * @param h2 Object height
	 * @return boolean If detected collision
	 */
	private boolean isCollision(float x1, float y1, int w1, int h1, float x2,
			float y2, int w2, int h2) {
		// Four overlap tests, each shrinking the hit area by a different margin pair. The widest
		// horizontal margin pairs with no vertical margin and the narrowest with the largest,
		// which trims the corners of both rectangles. With screenSize.x 1500, tolerances[6..9] are
		// 40, 30, 20 and 10, so the last test needs only 10 px of horizontal overlap but 45 px at
		// the top and 30 px at the bottom.
		if (tolerances[6] + x1 <= (x2 + w2) // Left bound intersection
				&& (x1 + w1 - tolerances[6]) >= x2 // Right bound intersection
				&& y1 <= (y2 + h2) // Top bound intersection
				&& (y1 + h1) >= y2)
			return true;
		else if (tolerances[7] + x1 <= x2 + w2 // Left bound intersection
				&& x1 + w1 >= tolerances[7] + x2 // Right bound intersection
				&& tolerances[9] + y1 <= (y2 + h2) // Top bound intersection
				&& (y1 + h1) >= tolerances[9] + y2)
			return true;
		else if (tolerances[8] + x1 <= (x2 + w2) // Left bound intersection
				&& (x1 + w1) >= tolerances[8] + x2 // Right bound intersection
				&& (y1 + tolerances[8] * 1.5) <= (y2 + h2) // Top bound
															// intersection
				&& (y1 + h1) >= tolerances[8] + y2) {
			return true;
		} else if (tolerances[9] + x1 <= x2 + w2 // Left bound intersection
				&& x1 + w1 >= tolerances[9] + x2 // Right bound intersection
				&& y1 + tolerances[7] * 1.5 <= (y2 + h2) // Top bound
															// intersection
				&& y1 + h1 >= tolerances[7] + y2) {
			return true;
		}
		return false;
	}

	private void drawRunningUI() {

		// Arrow for the lane after the next car
		g.drawImage(Assets.garr, arrowsStartX[nextNextCarLane], lineHeight_4);
		// Arrow for the next car lane
		g.drawImage(Assets.yarr, arrowsStartX[nextCarLane], lineHeight_4);
		g.drawImage(Assets.menuBg, rightPanel.x, rightPanel.y);
		g.drawString("Score:", rpxp30, sizeY_10, paint);
		g.drawString(Long.toString(score), rpxp30, siY_10_siX_30, paint);
		g.drawString("Speed:", rpxp30, siY_10_3siX_30, paint);
		g.drawString(Double.toString(SPEED_SHOW), rpxp30, siY_10_4siX_30, paint);
		g.drawString("km/h", rpxp30, siY_10_5siX_30, paint);
		g.drawImage(Assets.button, rightPanel.x,
				screenSize.y - Assets.button.getHeight() * 2, 0, 0, rightPanel.width,
				Assets.button.getHeight());
		g.drawString("HELP", rpX_rpW_2, sY_2apg_3, paint2);
		g.drawImage(Assets.button, rightPanel.x,
				screenSize.y - Assets.button.getHeight(), 0, 0, rightPanel.width,
				Assets.button.getHeight());
		g.drawString("MENU", rpX_rpW_2, sY_apg_3, paint2);

		if (((AndroidGame) game).volume != 0) {
			g.drawImage(Assets.speaker, 0, 0);
		} else {
			g.drawImage(Assets.speakerCrossed, 0, 0);
		}
	}

	@Override
	public void paint(float deltaTime) {
		// Only the game over screen clears redraw, so every other state repaints each frame.
		if (redraw) {
			// First draw the game elements.
			// Background and road
			g.clearScreen(0xFF0B4A0A);
			g.drawRect(laneWidth2, 0, laneWidth4, screenSize.y,
					0xFF323533);

			// The double centre line sits at laneWidth4 plus or minus laneWidth_20. Dashed lines
			// at laneWidth3 and laneWidth5 split each side into two lanes.
			g.drawRect(laneWidth4 - laneWidth_20, 0, lineWidth, screenSize.y, Color.WHITE);
			g.drawRect(laneWidth4 + laneWidth_20, 0, lineWidth, screenSize.y, Color.WHITE);

			for (int i = 0; i < 6; i++) {
				g.drawRect(laneWidth3, Math.round(linesY[i]), lineWidth,
						lineHeight, Color.WHITE);
				g.drawRect(laneWidth5, Math.round(linesY[i]), lineWidth,
						lineHeight, Color.WHITE);
			}
			// Then draw the car element.
			g.drawImage(car.getImage(), Math.round(car.x), Math.round(car.y));
			
			// Bonuses
			for (int i = 0; i < Settings.OBJECTSCOUNT; i++) {
				if (bonuses[i].getImage() != null) {
					g.drawImage(bonuses[i].getImage(),
							Math.round(bonuses[i].x), Math.round(bonuses[i].y));
				}
			}
			for (int i = 0; i < Settings.CARSCOUNT; i++) {
				if (cars[i].getImage() != null)
					g.drawImage(cars[i].getImage(),
							Math.round(cars[i].x), Math.round(cars[i].y));
			}
			for (int i = 0; i < Settings.TREESCOUNT; i++) {
				if (trees[i].getImage() != null)
					g.drawImage(trees[i].getImage(), Math.round(trees[i].x),
							Math.round(trees[i].y));
			}
			// Then, draw anything else.
			if (state == GameState.Running) {
				drawRunningUI();
			} else if (state == GameState.Ready) {
				drawReadyUI();
			} else if (state == GameState.Paused) {
				drawPausedUI();
			} else if (state == GameState.GameOver) {
				drawGameOverUI();
			}
		}
	}

	@Override
	protected void nullify() {
		super.nullify();
		// These fields are static and shared by every GameScreen, so they are released here when
		// the screen is left.
		linesY = null;
		carsStartX = null;
		objectsStartX = null;
		tolerances = null;
		paint = null;
		paint2 = null;
		rand = null;
		if (car != null) {
			car.setImage(null);
		}
		if (cars != null) {
			for (int i = 0; i < Settings.CARSCOUNT; i++) {
				cars[i].setImage(null);
			}
		}
		cars = null;
		if (trees != null) {
			for (int i = 0; i < Settings.TREESCOUNT; i++) {
				trees[i].setImage(null);
			}
		}
		trees = null;
		System.gc();
	}

	/** Ready state screen */
	private void drawReadyUI() {
		g.clearScreen(Color.WHITE);
	}

	private void updateReady(List<TouchEvent> touchEvents) {
		// Ready lasts a single update: the game is reset and started at once. dt is cleared so
		// earlier time cannot score.
		getReady();
		dt = 0;
		state = GameState.Running;
	}

	/** Paused screen with volume slider */
	private void drawPausedUI() {
		drawRunningUI();
		// Darken the entire screen so you can display the Paused screen.
		g.drawARGB(155, 0, 0, 0);
		Paint paint2 = new Paint();
		paint2.setTextSize(Assets.button.getWidth() / 5);
		paint2.setTextAlign(Paint.Align.CENTER);
		paint2.setAntiAlias(true);
		paint2.setFakeBoldText(true);
		paint2.setColor(0x99000000);
		g.drawImage(Assets.panel, 0, 0);
		g.drawString("PAUSE - TAP TO CONTINUE", screenSize.x / 2,
				Assets.panel.getHeight() * 2 / 3, paint2);

		Paint paint3 = new Paint();
		paint3.setTextSize(Assets.button.getWidth() / 5);
		paint3.setTextAlign(Paint.Align.RIGHT);
		paint3.setAntiAlias(true);
		paint3.setFakeBoldText(true);
		paint3.setColor(0xFFF30000);
		g.drawString("VOLUME:",
				Math.round(screenSize.x - paint3.getTextSize() / 5),
				Math.round(Assets.panel.getHeight() + paint3.getTextSize()),
				paint3);
		g.drawRect(
				Math.round(screenSize.x - paint3.getTextSize() / 5
						- paint3.measureText("VOLUME:")),
				Math.round(Assets.panel.getHeight() + 2 * paint3.getTextSize()
						- paint3.getTextSize() / 10),
				Math.round((paint3.measureText("VOLUME:"))),
				Math.round(paint3.getTextSize() / 5), 0xFFF30000);
		// The knob travels over the track width minus its own width, so at volume 1 it ends flush
		// with the track's right end.
		g.drawRect(
				Math.round(screenSize.x - paint3.getTextSize() / 5
						- paint3.measureText("VOLUME:")
						+ ((AndroidGame) game).volume
						* (paint3.measureText("VOLUME:") - paint3
								.getTextSize() / 5)),
				Math.round(Assets.panel.getHeight() + 1.5f
						* paint3.getTextSize()),
				Math.round(paint3.getTextSize() / 5),
				Math.round((paint3.getTextSize())), 0xFFC30000);
		redraw = true;
	}

	/** Paused state handling function
	 * 
	 * Tap outside the volume slider resumes, the slider sets the volume
	 */
	private void updatePaused(List<TouchEvent> touchEvents) {
		int len = touchEvents.size();
		Paint paint3 = new Paint();
		paint3.setTextSize(Assets.button.getWidth() / 5);
		for (int i = 0; i < len; i++) {
			TouchEvent event = touchEvents.get(i);
			// Touch up
			if (event.type == TouchEvent.TOUCH_UP) {
				// The release zone extends 2/5 of the text size further left than the track and
				// 3/5 further right, so lifting a finger near the slider does not resume. A
				// release outside it resumes only if no slider touch came first; otherwise it just
				// clears drag.
				if (!event.inBounds(
						Math.round(screenSize.x - 3f * paint3.getTextSize() / 5
								- paint3.measureText("VOLUME:")),
						Assets.panel.getHeight(),
						Math.round((paint3.measureText("VOLUME:") + 5f
								* paint3.getTextSize() / 5)),
						Math.round(3f * paint3.getTextSize()))) {
					if (drag == false) {
						Assets.click.play(((AndroidGame) game).volume);
						((AndroidGame) game).runOnUiThread(new Runnable() {
							// The ad shown by pause() is removed when play resumes.
							@Override
							public void run() {
								((AndroidGame) game).mainrl.removeView(((AndroidGame) game).adView);
							}
						});
						state = GameState.Running;
					} else
						drag = false;
				}
			// Touch down
			} else if (event.type == TouchEvent.TOUCH_DOWN) {
				if (event.inBounds(
						Math.round(screenSize.x - paint3.getTextSize() / 5
								- paint3.measureText("VOLUME:")),
						Assets.panel.getHeight(),
						Math.round(paint3.measureText("VOLUME:")),
						Math.round(3f * paint3.getTextSize()))) {
					((AndroidGame) game).volume = (event.x - (screenSize.x
							- paint3.getTextSize() / 5 - paint3
							.measureText("VOLUME:")))
							/ paint3.measureText("VOLUME:");
					System.err
							.println(((AndroidGame) game).volume);
					Assets.music
							.setVolume(((AndroidGame) game).volume);
					drag = true;
					redraw = true;
				}
			// Touch dragged
			} else if (event.type == TouchEvent.TOUCH_DRAGGED) {
				// The drag zone is wider than the track on both sides, so the computed value can
				// fall outside 0..1 and is clamped below.
				if (event.inBounds(
						Math.round(screenSize.x - 2f * paint3.getTextSize() / 5
								- paint3.measureText("VOLUME:")),
						Assets.panel.getHeight(),
						Math.round(paint3.measureText("VOLUME:") + 3f
								* paint3.getTextSize() / 5),
						Math.round(3f * paint3.getTextSize()))) {
					((AndroidGame) game).volume = (event.x - (screenSize.x
							- paint3.getTextSize() / 5 - paint3
							.measureText("VOLUME:")))
							/ paint3.measureText("VOLUME:");
					if (((AndroidGame) game).volume < 0) {
						((AndroidGame) game).volume = 0;
					} else if (((AndroidGame) game).volume > 1) {
						((AndroidGame) game).volume = 1;
					}
					System.err
							.println(((AndroidGame) game).volume);
					Assets.music
							.setVolume(((AndroidGame) game).volume);
					redraw = true;
				}
			}
		}
	}

	/** Game over screen drawing function */
	private void drawGameOverUI() {
		g.drawARGB(155, 0, 0, 0);
		Paint paint = new Paint();
		g.drawScaledImage(Assets.bg, 0, 0, screenSize.x,
				(screenSize.y - Assets.button.getHeight()), 0, 0,
				Assets.bg.getWidth(), Assets.bg.getHeight());
		paint.setTextSize(Assets.button.getWidth() / 5);
		paint.setAntiAlias(true);
		paint.setFakeBoldText(true);
		paint.setColor(0x99000000);
		paint.setTextAlign(Paint.Align.LEFT);
		int margin = (int) Math.round(1.5 * Assets.button.getWidth() / 5);
		int margin2 = margin;
		// Smaller margins if the texts would not fit the screen width
		if ((margin + Assets.button.getWidth() + Assets.button.getWidth() * 3
				/ 5 + Assets.button.getWidth() * 8 / 5) > screenSize.x) {
			margin2 = (int) Math.round(margin / 1.5);
			margin = margin / 2;
		}
		g.drawString("GAME OVER!", margin, margin2, paint);
		g.drawString("YOUR SCORE:", margin, Assets.button.getWidth() / 5 + margin2,
				paint);
		g.drawString("YOUR SPEED:", margin, Assets.button.getWidth() * 3 / 5 + margin2,
				paint);
		paint.setTextAlign(Paint.Align.RIGHT);

		g.drawString(Long.toString(score), screenSize.x - margin,
				Assets.button.getWidth() * 2 / 5 + margin2, paint);
		g.drawString(Float.toString(SPEED_SHOW) + "km/h", screenSize.x - margin,
				Assets.button.getWidth() * 4 / 5 + margin2, paint);
		paint.setTextAlign(Paint.Align.CENTER);

		g.drawRect(0, screenSize.y - Assets.button.getHeight(), screenSize.x,
				Assets.button.getHeight(), Color.BLACK);
		// Buttons at 1/3 and 2/3 of the width if they fit, otherwise next to the centre
		if ((screenSize.x / 3 + Assets.button.getWidth() / 2) < (screenSize.x * 2 / 3 - Assets.button
				.getWidth() / 2)) {
			g.drawImage(Assets.button, screenSize.x / 3 - Assets.button.getWidth() / 2,
					screenSize.y - Assets.button.getHeight());
			g.drawString("MENU", screenSize.x / 3, Assets.button.getHeight() * 2 / 3
					+ Assets.button.getHeight() * 3, paint);

			g.drawImage(Assets.button, screenSize.x * 2 / 3 - Assets.button.getWidth() / 2,
					screenSize.y - Assets.button.getHeight());
			g.drawString("NEW GAME", screenSize.x * 2 / 3,
					Assets.button.getHeight() * 2 / 3 + Assets.button.getHeight() * 3,
					paint);
		} else {
			// Must match the fallback hit areas in updateGameOver.
			g.drawImage(Assets.button, screenSize.x / 2 - Assets.button.getWidth(),
					screenSize.y - Assets.button.getHeight());
			g.drawString("MENU", screenSize.x / 2 - Assets.button.getWidth()/2,
					Assets.button.getHeight() * 2 / 3 + Assets.button.getHeight() * 3,
					paint);

			g.drawImage(Assets.button, screenSize.x / 2, screenSize.y - Assets.button.getHeight());
			g.drawString("NEW GAME", screenSize.x / 2 + Assets.button.getWidth() / 2,
					Assets.button.getHeight() * 2 / 3 + Assets.button.getHeight() * 3,
					paint);
		}
		// The game over screen is drawn once. paint then skips work until a touch sets redraw
		// again.
		redraw = false;
	}

	@Override
	public void pause() {
		// Only a running or ready game can pause. The ad is shown at the bottom left while paused.
		if (state == GameState.Running || state == GameState.Ready) {
			((AndroidGame) game).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					((AndroidGame) game).adView.setLayoutParams(lp);
					((AndroidGame) game).mainrl.addView(((AndroidGame) game).adView);
				}
			});
			state = GameState.Paused;
		}
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}

	@Override
	public void backButton() {
		Assets.click.play(((AndroidGame) game).volume);
		pause();
	}
}
