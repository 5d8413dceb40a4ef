/*
 * Runs the game's single full-screen canvas as a state machine. A background thread repaints every
 * frameDelay ms. Each paint first does any loading work tied to the current state, then updates
 * and draws that state's screen. Startup runs 0 → 1 → 2 → 20, where a language menu takes input;
 * state 22 then loads localized text and moves to 17, which builds the screens and waits for fire
 * or a tap to reach the main menu (3). Key and pointer events go to the screen object matching the
 * state, and setState prepares that screen and plays sounds before switching.
 */
package app.race;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.LayoutUtil;
import ui.SettingsStore;
import util.DeviceUtil;
import app.level.LevelSelectScreen;
import app.level.TextDialog;
import gfx.AnimationSet;
import game.graphics.SoundManager;
import unnamed.BundleManager;

/**
 * Singleton reached through getInstance; the private constructor starts the repaint thread, so
 * frames begin as soon as the instance is created.
 */
public final class GameCanvas extends Canvas implements Runnable {
	/**
	 * Integer screen code read by paint and the input handlers; 0 is the logo-loading state the
	 * canvas starts in.
	 */
	private int state = 0;
	private int frameCounter = 0;
	public RaceScreen gameBoard;
	public MainMenuScreen mainMenu;
	CreditsScreen resultScreen;
	private InfoPanel completedPanel;
	private InfoPanel failedPanel;
	private TextDialog helpPanel;
	private static GameCanvas instance;
	private LevelSelectScreen levelSelectScreen;
	private OptionsScreen optionsScreen;
	private SettingsScreen settingsScreen;
	private HighScoreScreen aboutScreen;
	private HighScoreScreen helpScreen;
	/**
	 * Name of the record holding the best score as decimal text, written in setState(8) and parsed
	 * in paint.
	 */
	private static String recordStoreName = "HighScoreDB";
	private LoadingScreen loadingScreen;
	private StringTable stringTable;
	private GameData2 gameData;
	private long screenStartTime;
	/**
	 * Makes the state 17 construction block run on the first paint in that state only, although
	 * state 17 keeps painting every frame.
	 */
	private boolean screensBuilt = false;
	/**
	 * Counts paints spent in state 2; after 20 of them the canvas moves to state 20.
	 */
	private int ticks = 0;

	public final GameData2 getGameData() {
		return this.gameData;
	}

	public static GameCanvas getInstance() {
		if (instance == null)
			instance = new GameCanvas();
		return instance;
	}

	public final OptionsScreen getOptionsScreen() {
		return this.optionsScreen;
	}

	public final SettingsScreen getSettingsScreen() {
		return this.settingsScreen;
	}

	/**
	 * Full-screen mode is set before the size is read, so GameAssets receives the full-screen
	 * dimensions.
	 */
	private GameCanvas() {
		this.stringTable = new StringTable();
		setFullScreenMode(true);
		GameAssets.screenHeight = getHeight();
		GameAssets.screenWidth = getWidth();
		new Thread(this).start();
	}

	// Repaints every frameDelay ms; an exception restarts the loop.
	public final void run() {
		while (true) {
			try {
				while (true) {
					long startTime = System.currentTimeMillis();
					// Busy-waits with yield instead of sleeping; frameDelay is reread every frame,
					// so a change takes effect on the next one.
					while (System.currentTimeMillis() - startTime < GameAssets.frameDelay)
						Thread.yield();
					repaint();
				}
			} catch (Exception localException) {
			}
		}
	}

	// Keeps the current screen up until 1.5 seconds have passed since screenStartTime.
	private void waitMinimumSplash() {
		// Sleeps only for the remainder: if 400 ms have passed, it sleeps 1100 ms; after 1500 ms
		// or more, it returns at once.
		if (System.currentTimeMillis() - this.screenStartTime < 1500L)
			try {
				Thread.sleep(1500L
						- (System.currentTimeMillis() - this.screenStartTime));
			} catch (Exception localException) {
			}
	}

	protected final void paint(Graphics g) {
		try {
			try {
				if (this.state == 1) {
					// Each call is preceded by a fresh timestamp, so each waitMinimumSplash here
					// sleeps about 1.5 s, about 3 s in all, with the screen size reread between
					// them.
					this.screenStartTime = System.currentTimeMillis();
					waitMinimumSplash();
					this.screenStartTime = System.currentTimeMillis();
					GameAssets.screenWidth = getWidth();
					GameAssets.screenHeight = getHeight();
					waitMinimumSplash();
					GameAssets.scaleLayout();
					Sprite.initEffects();
					GameAssets.laneTable[1][1] = GameAssets.screenHeight;

					GameAssets.currentLayout = new ItemLayout(
							10,
							GameAssets.laneTable[0][0],
							0,
							GameAssets.laneTable[1][0],
							GameAssets.screenHeight);

					// Lanes mirrored around the screen centre.
					GameAssets.nextLayout = new ItemLayout(
							10,
							GameAssets.laneTable[0][0]
									+ (((GameAssets.screenWidth >> 1) - GameAssets.laneTable[0][0]) << 1),
							0,
							GameAssets.laneTable[1][0]
									+ (((GameAssets.screenWidth >> 1) - GameAssets.laneTable[1][0]) << 1),
							GameAssets.screenHeight);

					SoundManager.getInstance().loadSounds();
					GameAssets.splashImage.load();
					GameAssets.pauseImage.load();
					// gameData must exist before states 20, 22 and 17, which read its strings,
					// language and languageMenu.
					this.gameData = new GameData2();
					setState(2);
				} else {
					if (this.state == 0)
						try {
							// The state advances only after the logo loads; on IOException it
							// stays 0, and the load is tried again on the next paint.
							if (GameAssets.loadingImageA == null) {
								GameAssets.loadingImageA = Image
										.createImage(BundleManager
												.rewriteResource2("/360x640images/appOn-logo.png"));
								setState(1);
							}

						} catch (IOException localIOException) {
							localIOException.printStackTrace();
						}
					else if ((this.state == 17) && (!this.screensBuilt)) {
						this.screensBuilt = true;

						this.screenStartTime = System.currentTimeMillis();
						// Drops the logo reference once the splash sequence is over.
						GameAssets.loadingImageA = null;
						GameAssets.ladyImage.load();
						this.loadingScreen = new LoadingScreen();

						// These constructors consume the GameAssets menu arrays and texts filled
						// in state 22, so this block must run after it.
						this.mainMenu = new MainMenuScreen(
								GameAssets.fontSmall,
								GameAssets.mainMenuItems,
								null,
								(String) this.gameData.strings
										.elementAt(6));

						this.gameBoard = new RaceScreen(
								null,
								GameAssets.pauseImage);
						this.resultScreen = new CreditsScreen(
								GameAssets.fontSmall,
								GameAssets.resultLines,
								(String) this.gameData.strings
										.elementAt(5),
								(String) this.gameData.strings
										.elementAt(49));

						this.levelSelectScreen = new LevelSelectScreen(
								(String) this.gameData.strings
										.elementAt(5),
								(String) this.gameData.strings
										.elementAt(6),
								(String) this.gameData.strings
										.elementAt(0));

						this.aboutScreen = new HighScoreScreen(
								null,
								(String) this.gameData.strings
										.elementAt(18),
								(String) this.gameData.strings
										.elementAt(3),
								GameAssets.aboutText);

						this.helpScreen = new HighScoreScreen(
								null,
								(String) this.gameData.strings
										.elementAt(18),
								(String) this.gameData.strings
										.elementAt(12),
								GameAssets.helpText);

						// Options uses pauseMenuItems and settings uses challengePauseMenuItems;
						// hideNotify picks between the two by challengeMode.
						this.optionsScreen = new OptionsScreen(
								GameAssets.fontSmall,
								GameAssets.pauseMenuItems,
								null,
								(String) this.gameData.strings
										.elementAt(6));

						this.settingsScreen = new SettingsScreen(
								GameAssets.fontSmall,
								GameAssets.challengePauseMenuItems,
								null,
								(String) this.gameData.strings
										.elementAt(6));

						this.helpPanel = new TextDialog(null,
								(String) this.gameData.strings
										.elementAt(8));

						LevelSelectScreen.loadProgress();
						waitMinimumSplash();
					} else {
						// State 16 swaps menu assets for race assets, then starts the race
						// directly (4) or shows the level help panel first (12).
						if (this.state == 16) {
							SoundManager.getInstance().stopPlayer();
							LevelSelectScreen.releaseResources();
							GameAssets.splashImage.release();
							this.gameBoard.loadResources();
							this.gameBoard.reset();
							if (this.gameBoard.getDefaultState().helpMode)
								setState(12);
							else
								setState(4);
						} else if (this.state == 15) {
							// State 15 reverses state 16: it frees the race assets, reloads
							// progress and the splash image, and returns to the main menu.
							SoundManager.getInstance().stopPlayer();
							this.gameBoard.unloadResources();
							LevelSelectScreen.loadProgress();
							GameAssets.splashImage.load();
							setState(3);
						} else if (this.state == 18) {
							// State 18 hands four images to SettingsStore by index 0–3 before the
							// menu that uses them is loaded.
							GameAssets.facebookLikeImage.load();
							GameAssets.cancelImage.load();
							GameAssets.fbLikeImage.load();
							GameAssets.cancelSelectionImage.load();

							SettingsStore.getInstance().setImage(
									0,
									GameAssets.facebookLikeImage.getImage());
							SettingsStore.getInstance().setImage(
									1,
									GameAssets.cancelImage.getImage());
							SettingsStore.getInstance().setImage(
									2,
									GameAssets.fbLikeImage.getImage());
							SettingsStore.getInstance().setImage(
									3,

									GameAssets.cancelSelectionImage.getImage());
							try {
								// Loads a layout designed for 360×640 and scales it to the screen.
								// If loading throws, menu keeps its previous value; if that is
								// null, setListener throws, the outer catch prints it, and the
								// state stays 18, so the load repeats next paint.
								LikeLauncher.menu = LayoutUtil
										.loadMenu(AnimationSet
												.load("/facebook.menuex"),
												360,
												640,
												GameAssets.screenWidth,
												GameAssets.screenHeight,
												false);

							} catch (Exception localException3) {
								localException3.printStackTrace();
							}
							LikeLauncher.menu.setListener(new MenuActionHandler());

							getInstance().setState(19);
						} else if (this.state == 22) {
							// Fills gameData.strings for the chosen language; everything below
							// reads that vector by fixed index.
							this.stringTable.loadStrings(
									this.gameData.strings,
									"langfilelocalized", this.gameData.language);

							// One inner array per menu row, built from the localized strings.
							GameAssets.mainMenuItems = new String[][] {
									{ (String) this.gameData.strings
											.elementAt(46) },
									{ (String) this.gameData.strings
											.elementAt(0) },
									{ (String) this.gameData.strings
											.elementAt(2),
											(String) this.gameData.strings
													.elementAt(47) },
									{ (String) this.gameData.strings
											.elementAt(12) },
									{ (String) this.gameData.strings
											.elementAt(4) } };

							// Mixes localized labels with fixed text entries.
							GameAssets.resultLines = new String[][] {
									{ (String) this.gameData.strings
											.elementAt(9) },
									{ (String) this.gameData.strings
											.elementAt(10) },
									{ " KM" },
									{ (String) this.gameData.strings
											.elementAt(11) },
									{ "5000" } };

							GameAssets.pauseMenuItems = new String[][] {
									{ (String) this.gameData.strings
											.elementAt(19) },
									{ (String) this.gameData.strings
											.elementAt(2),
											(String) this.gameData.strings
													.elementAt(47) },
									{ (String) this.gameData.strings
											.elementAt(18) } };

							GameAssets.challengePauseMenuItems = new String[][] {
									{ (String) this.gameData.strings
											.elementAt(19) },
									{ (String) this.gameData.strings
											.elementAt(2),
											(String) this.gameData.strings
													.elementAt(47) },
									{ (String) this.gameData.strings
											.elementAt(0) },
									{ (String) this.gameData.strings
											.elementAt(18) } };

							// Built but never stored.
							(new String[1][])[0] = new String[] { (String) this.gameData.strings
									.elementAt(18) };

							GameAssets.completedText = (String) this.gameData.strings
									.elementAt(13);
							GameAssets.failedText = (String) this.gameData.strings
									.elementAt(14);

							GameAssets.aboutText = "MAFIA DRIVER \n Version 1.1 ~ 2012 \nExample Studio Ltd.\n www.studio.example info@studio.example \n\n PROGRAMMER \n Mr.John Doe \n Mr.Richard Roe \n\n ART DIRECTOR \n J.Smith \n \n QUALITY ASSUR.\n Jane Miller \n\n C.T.O \n Alex Brown";
							// Joins three localized paragraphs with newlines.
							GameAssets.helpText = ((String) this.gameData.strings
									.elementAt(15)
									+ "\n"
									+ (String) this.gameData.strings
											.elementAt(16)
									+ "\n" + (String) this.gameData.strings
									.elementAt(17));

							this.completedPanel = new InfoPanel(
									GameAssets.completedText,
									(String) this.gameData.strings
											.elementAt(5),
									(String) this.gameData.strings
											.elementAt(48));

							this.failedPanel = new InfoPanel(
									GameAssets.failedText,
									(String) this.gameData.strings
											.elementAt(5),
									(String) this.gameData.strings
											.elementAt(20));

							// Moves to the splash state, where the screens are built from the
							// texts set above.
							setState(17);
						}
					}
				}
			} catch (Error er) {
				// Errors such as failed allocations show an alert that stays until dismissed, then
				// return the display to this canvas; the drawing switch below still runs in this
				// paint.
				Alert a = new Alert("Error", "Error while loading: "
						+ er.getMessage(), null, AlertType.ERROR);
				a.setTimeout(Alert.FOREVER);
				Display.getDisplay(AppContext.getInstance()).setCurrent(a, this);
			}
			// Update pass: per-state logic runs before drawing.
			switch (this.state) {
			case 1:
				byte[] buffer;
				// The score is stored as decimal text, so the bytes are turned back into a String
				// before parsing.
				if ((buffer = DeviceUtil
						.loadRecord(GameCanvas.recordStoreName)) != null)
					RaceScreen.score = Integer.parseInt(new String(
							buffer));
				break;
			case 2:
				this.ticks += 1;

				if (this.ticks >= 20) {
					setState(20);
				}
				break;
			case 4:
				this.gameBoard.update();
				// While the current lap count beats the stored best, the result screen's record
				// text moves up 10 pixels each frame.
				if (RaceScreen.score < RaceScreen.lapCount) {
					this.resultScreen.recordTextY -= 10;
				}
				break;
			case 9:
				RaceScreen.speedLevel = 8;
				break;
			case 10:
				RaceScreen.speedLevel = 8;
			case 5:
			case 6:
			case 7:
			case 8:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
				break;
			}

			// Drawing pass for the state as it stands after any transition above.
			switch (this.state) {
			case 0:
			case 1:
				// Reloads the logo if state 0 never managed to load it.
				try {
					if (GameAssets.loadingImageA == null)
						GameAssets.loadingImageA = Image
								.createImage(BundleManager
										.rewriteResource2("/360x640images/appOn-logo.png"));
				} catch (IOException localIOException2) {
					localIOException2.printStackTrace();
				}
				// Clears the screen to white behind the logo.
				g.setColor(16777215);
				g.fillRect(0, 0,
						GameAssets.screenWidth,
						GameAssets.screenHeight);

				// In landscape the logo is drawn rotated.
				if (getHeight() < getWidth()) {
					// Transform 5 is Sprite.TRANS_ROT90, so the image's width and height swap in
					// the centring maths. A 200×100 logo on a 640×360 screen is drawn at x = 320 −
					// 50 = 270, y = 180 − 100 = 80.
					g
							.drawRegion(
									GameAssets.loadingImageA,
									0,
									0,
									GameAssets.loadingImageA.getWidth(),
									GameAssets.loadingImageA.getHeight(),
									5,
									(GameAssets.screenWidth >> 1)
											- (GameAssets.loadingImageA
													.getHeight() >> 1),
									(GameAssets.screenHeight >> 1)
											- (GameAssets.loadingImageA
													.getWidth() >> 1), 0);
				} else {
					// Anchor 3 is HCENTER | VCENTER, so the point given is the image centre.
					g.drawImage(GameAssets.loadingImageA,
							GameAssets.screenWidth >> 1,
							GameAssets.screenHeight >> 1, 3);
				}
				break;
			case 2:
				if (GameAssets.loadingImageB == null) {
					try {
						GameAssets.loadingImageB = Image
								.createImage(BundleManager
										.rewriteResource2("/softgame.png"));
					} catch (IOException localIOException3) {
						localIOException3.printStackTrace();
					}
				}
				g.setColor(16744491);
				g.fillRect(0, 0,
						GameAssets.screenWidth,
						GameAssets.screenHeight);
				// Both orientations draw the same centred image.
				if (getHeight() < getWidth()) {
					g.drawImage(GameAssets.loadingImageB,
							GameAssets.screenWidth >> 1,
							GameAssets.screenHeight >> 1, 3);
				} else {
					g.drawImage(GameAssets.loadingImageB,
							GameAssets.screenWidth >> 1,
							GameAssets.screenHeight >> 1, 3);
				}
				break;
			case 3:
				this.mainMenu.paint(g);
				break;
			case 4:
			case 7:
				// The right-side control is enabled only while the race itself is shown; each
				// overlay state below disables it.
				this.gameBoard.setRightEnabled(true);
				this.gameBoard.paint(g);
				break;
			case 5:
				this.helpScreen.paint(g);
				break;
			case 6:
				this.aboutScreen.paint(g);
				break;
			case 8:
				this.gameBoard.setRightEnabled(false);
				this.gameBoard.paint(g);
				this.resultScreen.paint(g);
				break;
			case 9:
				this.gameBoard.setRightEnabled(false);
				this.gameBoard.paint(g);
				this.failedPanel.paint(g);
				break;
			case 10:
				this.gameBoard.setRightEnabled(false);
				this.gameBoard.paint(g);
				this.completedPanel.paint(g);
				break;
			case 11:
				this.levelSelectScreen.paint(g);
				break;
			case 12:
				this.gameBoard.setRightEnabled(false);
				this.gameBoard.paint(g);
				this.helpPanel.paint(g);
				break;
			case 13:
				this.gameBoard.setRightEnabled(false);
				this.gameBoard.paint(g);
				this.optionsScreen.paint(g);
				break;
			case 14:
				this.gameBoard.setRightEnabled(false);
				this.gameBoard.paint(g);
				this.settingsScreen.paint(g);
				break;
			case 15:
			case 16:
				this.loadingScreen.paint(g);
				break;
			case 17:
				// The splash fills from the top-left corner, and the prompt sits in a band two
				// font lines high at the bottom, with anchor 17 (HCENTER | TOP).
				g.drawImage(GameAssets.splashImage.getImage(), 0, 0, 0);

				GameAssets.fontSmall.setColor(1);
				this.frameCounter += 1;

				// The prompt blinks: drawn on every other frame.
				if (this.frameCounter % 2 == 0) {

					GameAssets.fontSmall
							.drawTextInRect(g,
									(String) this.gameData.strings
											.elementAt(45),
									0,
									GameAssets.screenHeight - (GameAssets.fontSmall.getHeight() << 1),
									GameAssets.screenWidth,
									GameAssets.fontSmall.getHeight() << 1, 17);
				}
				break;
			case 19:
				LikeLauncher.menu.paint(g);
				break;
			case 20:
				this.gameData.languageMenu.paint(g);
				break;
			}
		} catch (Exception localException1) {
			localException1.printStackTrace();
		}

	}

	/**
	 * Canvas.getGameAction throws IllegalArgumentException for an invalid key code.
	 * Integer.MAX_VALUE is returned then, and it matches no game action constant.
	 */
	public final int getGameAction(int keyCode) {
		try {
			return super.getGameAction(keyCode);
		} catch (Exception localException) {
		}
		return Integer.MAX_VALUE;
	}

	protected final void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		// Key 5 is handled as FIRE.
		if (keyCode == KEY_NUM5) {
			action = FIRE;
		}
		// States without a case, such as the loading states, ignore keys.
		switch (this.state) {
		case 17:
			if (DeviceUtil.isFire(keyCode, action)) {
				setState(3);
			}
			break;
		case 3:
			this.mainMenu.onKeyPressed(keyCode, action);
			break;
		case 4:
			this.gameBoard.onKeyPressed(keyCode, action);
			break;
		case 12:
			this.helpPanel.onKeyPressed(keyCode, action);
			break;
		case 8:
			this.resultScreen.onKeyPressed(keyCode, action);
			break;
		case 11:
			this.levelSelectScreen.onKeyPressed(keyCode, action);
			break;
		case 13:
			this.optionsScreen.onKeyPressed(keyCode, action);
			break;
		case 14:
			this.settingsScreen.onKeyPressed(keyCode, action);
			break;
		case 6:
			this.aboutScreen.onKeyPressed(keyCode, action);
			break;
		case 5:
			this.helpScreen.onKeyPressed(keyCode, action);
			break;
		case 9:
			this.failedPanel.onKeyPressed(keyCode, action);
			break;
		case 10:
			this.completedPanel.onKeyPressed(keyCode, action);
			break;
		case 19:
			// In state 19, the soft keys pick one of the two exits directly, and other keys move
			// through the menu.
			if (DeviceUtil.isLeftSoftKey(keyCode))
				LikeLauncher.openFacebookPage();
			else if (DeviceUtil.isRightSoftKey(keyCode)) {
				LikeLauncher.recordLikeAndExit();
			} else
				LikeLauncher.menu.onKeyPressed(keyCode, action);
			break;
		case 20:
			// Key input in state 20 goes to gameData itself, while pointer input goes to its
			// languageMenu.
			this.gameData.onKeyPressed(keyCode, action);
		}
	}

	/**
	 * The result is discarded; no state reacts to key release.
	 */
	protected final void keyReleased(int keyCode) {
		getGameAction(keyCode);
	}

	protected final void pointerPressed(int x, int y) {
		// Any pointer press in state 17 leaves the splash for the main menu, matching the fire
		// key.
		switch (this.state) {
		case 4:
			this.gameBoard.onPointerPressed(x, y);
			break;
		case 12:
			this.helpPanel.onPointerPressed(x, y);
			break;
		case 8:
			this.resultScreen.onPointerPressed(x, y);
			break;
		case 11:
			this.levelSelectScreen.onPointerPressed(x, y);
			break;
		case 13:
			this.optionsScreen.onPointerPressed(x, y);
			break;
		case 14:
			this.settingsScreen.onPointerPressed(x, y);
			break;
		case 17:
			setState(3);
			break;
		case 3:
			this.mainMenu.onPointerPressed(x, y);
			break;
		case 6:
			this.aboutScreen.onPointerPressed(x, y);
			break;
		case 5:
			this.helpScreen.onPointerPressed(x, y);
			break;
		case 9:
			this.failedPanel.onPointerPressed(x, y);
			break;
		case 10:
			this.completedPanel.onPointerPressed(x, y);
			break;
		case 19:
			LikeLauncher.menu.onPointerPressed(x, y);
			break;
		case 20:
			this.gameData.languageMenu.onPointerPressed(x, y);
		case 15:
		case 16:
		case 18:
		}

	}

	/**
	 * Only scrollable or draggable screens receive drags.
	 */
	protected final void pointerDragged(int x, int y) {
		if (this.state == 4)
			this.gameBoard.onPointerDragged(x, y);
		else if (this.state == 12) {
			this.helpPanel.onPointerDragged(x, y);
		} else if (this.state == 6) {
			this.aboutScreen.onPointerDragged(x, y);
		} else if (this.state == 5) {
			this.helpScreen.onPointerDragged(x, y);
		} else if (this.state == 19) {
			LikeLauncher.menu.onPointerDragged(x, y);
		} else if (this.state == 20)
			this.gameData.languageMenu.onPointerDragged(x, y);
	}

	/**
	 * Releases reach only the race and the two menu-driven states.
	 */
	protected final void pointerReleased(int x, int y) {
		if (this.state == 4) {
			this.gameBoard.onPointerReleased(x, y);
		} else {
			if (this.state == 19)
				LikeLauncher.menu.onPointerReleased(x, y);
			else if (this.state == 20)
				this.gameData.languageMenu.onPointerReleased(x, y);
		}
	}

	/**
	 * The side effects run before the state changes, so checks such as state != 9 still see the
	 * previous state. The target screen must already exist; for example, state 9 needs failedPanel,
	 * which is built in state 22.
	 */
	public final void setState(int newState) {
		if (newState == 9) {
			this.failedPanel.reset();

			// The sound is not replayed when state 9 is entered again from state 9.
			if (this.state != 9) {
				SoundManager.getInstance().play(8);
			}
		}

		if (newState == 10) {
			// getInstance() is this same object, so this stops the current race state before the
			// completed panel is shown.
			getInstance().gameBoard.getDefaultState().stop();
			this.completedPanel.reset();
			SoundManager.getInstance().play(9);
		}

		if (newState == 3) {
			// Exceptions from reset are ignored, so the menu sound and the state change still
			// happen.
			try {
				this.mainMenu.reset();
			} catch (Exception localException) {
			}

			SoundManager.getInstance().play(0);
		}

		if (newState == 13) {
			this.optionsScreen.reset();
		}

		if (newState == 14) {
			this.settingsScreen.reset();
		}

		if (newState == 12) {
			// The state is set before setText as well as at the end; both assignments store the
			// same value.
			this.state = newState;
			this.helpPanel
					.setText(gameBoard.getDefaultState().getHelpText());
		}

		if (newState == 8) {
			SoundManager.getInstance().play(8);

			// Store a new best score.
			if (RaceScreen.score < RaceScreen.lapCount) {
				RaceScreen.score = RaceScreen.lapCount;
				DeviceUtil.saveRecord(
						GameCanvas.recordStoreName, (RaceScreen.score + "")
								.getBytes());
			}
		}

		this.state = newState;
	}

	public final int getState() {
		return this.state;
	}

	/**
	 * MIDP calls this when the canvas leaves the screen. It stops sound and turns a running race
	 * into a pause screen: settings (14) in challenge mode, options (13) otherwise. The help panel
	 * (12) also goes to 14.
	 */
	protected final void hideNotify() {
		SoundManager.getInstance().stopPlayer();
		if (this.state == 4) {
			if (gameBoard.getDefaultState().challengeMode)
				setState(14);
			else
				setState(13);
		} else if (this.state == 12)
			setState(14);
	}
}
