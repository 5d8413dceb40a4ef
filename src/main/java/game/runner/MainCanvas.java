/*
 * A singleton full-screen canvas that drives the whole game through one integer state. The
 * constructor starts a thread whose run loop paces frames, requests repaints and does slow loading
 * work. Loading steps through states 4 and 1 (each image held for 1.5 s), then 2 (the GameData
 * scene), then 0 (fonts and strings), then 20 (building every screen). paint applies per-state
 * updates and then draws through renderState, into a back buffer when the display is rotated. Key
 * and pointer events go to whichever screen owns the current state. setState runs each state's
 * entry side effects before the new value is stored.
 */
package game.runner;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import gfx.AnimationSet;
import gfx.BitmapFont;
import util.DeviceUtil;
import engine.Engine;
import audio.AudioManager;
import app.medal.CreditsScreen;
import app.medal.GameHud;
import app.medal.HelpScreen;
import app.medal.JetpackView;
import app.medal.MainMenu;
import app.medal.MedalScreen;
import app.medal.PauseScreen;
import app.medal.SettingsMenu;
import app.medal.StatusScreen;
import unnamed.BundleManager;

public final class MainCanvas extends Canvas implements Runnable {
	public GameScreen mainMenu;
	PauseScreen gameOverScreen;
	private PauseScreen levelCompleteScreen;
	private CreditsScreen levelFailedScreen;
	public SettingsMenu gameMenu;
	public MedalScreen levelSelectScreen;
	private HelpScreen creditsScreen;
	private HelpScreen helpScreen;
	private MainMenu pauseMenu;
	StatusScreen loadingScreen;
	private Image backBuffer;
	private GameHud background;
	/**
	 * Every setState call resets this to marginX. In state 5 it moves the splash sprite left, and
	 * in state 20 it is the sprite's bouncing y position.
	 */
	private int scrollX;
	private boolean scrollingRight;
	/**
	 * Skips the splash sprite on the first state 5 frame only. It is never set back to true.
	 */
	private boolean firstFrame;
	private long stateStartTime;
	private boolean ready;
	/**
	 * Set once the state 5 splash has scrolled past -2*screenWidth. From then on the sprite stays
	 * released and is no longer drawn or reloaded.
	 */
	private boolean introDone;
	private static String highScoreDbName;
	private JetpackView animScene;
	private LanguageLoader languageLoader;
	private GameData sceneData;
	private long lastFrameTime;
	/**
	 * Between passes this holds the length of the previous loop pass. The pacing wait reads it, so
	 * a long pass shortens the next wait.
	 */
	private long frameDelta;
	public static AnimationSet effectPlayer;
	private int state;
	/**
	 * Entering either of these states through setState also starts a TransitionThread.
	 */
	private int[] overlayStates;
	private static MainCanvas instance;
	private static boolean touched;
	
	/**
	 * Screen size is read here and read again in state 4, once full-screen mode is in effect. The
	 * loop thread starts last, after Engine is set up.
	 */
	private MainCanvas() {
		scrollX=GameResources.marginX;
		scrollingRight=true;
		firstFrame=true;
		lastFrameTime=0L;
		ready=false;
		introDone=false;
		overlayStates=new int[]{19, 18};
		state=4;
		setFullScreenMode(true);
		GameResources.screenHeight=getHeight();
		GameResources.screenWidth=getWidth();
		languageLoader=new LanguageLoader();
		Engine.init();
		Engine.setCanvas(this);
		(new Thread(this)).start();
	}
	
	/**
	 * Synchronized so that concurrent callers cannot create two canvases, each with its own loop
	 * thread.
	 */
	public static synchronized MainCanvas getInstance() {
		if(instance==null) {
			instance=new MainCanvas();
		}
		return instance;
	}
	
	/**
	 * Any exception in a pass is printed and the loop re-enters. A step that threw before its
	 * setState therefore runs again on the next pass.
	 */
	public final void run() {
		while(true) {
			try {
				while(true) {
					// The wait ends after frameTime ms. It is skipped when the previous pass took
					// at least half of frameTime; with a frameTime of 60, a pass of 30 ms or more
					// means no wait.
					long l=System.currentTimeMillis();
					// wait for the rest of the frame time before repainting
					while(System.currentTimeMillis()-l<
							 GameResources.frameTime && 
							 frameDelta<(GameResources.frameTime>>1)) {
						Thread.yield();
					}
					// Briefly holds a timestamp here. It becomes a duration again at the end of
					// the pass.
					frameDelta=System.currentTimeMillis();
					repaint();
					// Any language index outside 0 to 3 keeps whatever fonts were loaded before.
					if(state==0) {
						// load the fonts matching the selected language
						switch(sceneData.language) {
						case 0:
							GameResources.fontSmall=new BitmapFont(AnimationSet.load("/mainfont.GT"), sceneData.getCharset(5), true);
							GameResources.fontLarge=new BitmapFont(AnimationSet.load("/softkeyfont.GT"), sceneData.getCharset(6), true);
							break;
						case 1:
							GameResources.fontSmall=new BitmapFont(AnimationSet.load("/font_german_big.GT"), sceneData.getCharset(7), true);
							GameResources.fontLarge=new BitmapFont(AnimationSet.load("/font_german_small.GT"), sceneData.getCharset(8), true);
							break;
						case 2:
							GameResources.fontSmall=new BitmapFont(AnimationSet.load("/font_french_big.GT"), sceneData.getCharset(9), true);
							GameResources.fontLarge=new BitmapFont(AnimationSet.load("/font_french_small.GT"), sceneData.getCharset(10), true);
							break;
						case 3:
							GameResources.fontSmall=new BitmapFont(AnimationSet.load("/font_russian_big.GT"), sceneData.getCharset(11), true);
							GameResources.fontLarge=new BitmapFont(AnimationSet.load("/font_russian_small.GT"), sceneData.getCharset(12), true);
							break;
						default:
							break;
						}
						// The language index also picks the table inside the language file.
						// Strings are appended, and the fixed indexes below count from the
						// vector's first element, so it must be empty before this call.
						languageLoader.loadStrings(sceneData.strings, 
										 "langfilelocalized", 
										 sceneData.language);
						GameResources.mainMenuItems=new String[][]{
								{(String)sceneData.strings.elementAt(0)}, 
								{(String)sceneData.strings.elementAt(1)}, 
								{(String)sceneData.strings.elementAt(2), 
								 (String)sceneData.strings.elementAt(55)}, 
								{(String)sceneData.strings.elementAt(5)}, 
								{(String)sceneData.strings.elementAt(6)}
						};
						GameResources.gameOverLines=new String[][]{
								{(String)sceneData.strings.elementAt(7)}, 
								{(String)sceneData.strings.elementAt(8)}, 
								{(String)sceneData.strings.elementAt(9)}, 
								{(String)sceneData.strings.elementAt(10)}, 
								{"5000"}
						};
						GameResources.levelCompleteLines=new String[][]{
								{(String)sceneData.strings.elementAt(11)}, 
								{(String)sceneData.strings.elementAt(12)}, 
								{(String)sceneData.strings.elementAt(56)}, 
								{(String)sceneData.strings.elementAt(10)}, 
								{"100"}
						};
						GameResources.levelFailedText=(String)sceneData.
									   strings.elementAt(13);
						GameResources.helpText=(String)sceneData.
													strings.
													elementAt(14)+"\n"+
													(String)sceneData.strings.
													elementAt(15);
						GameResources.pauseMenuItems=new String[][]
															 {
								{(String)sceneData.strings.elementAt(16)}, 
								{(String)sceneData.strings.elementAt(2), 
								 (String)sceneData.strings.elementAt(55)}, 
								{(String)sceneData.strings.elementAt(17)}
						};
						(new String[][]{
								{(String)sceneData.strings.elementAt(16)}, 
								{(String)sceneData.strings.elementAt(2), 
								 (String)sceneData.strings.elementAt(55)}, 
								{(String)sceneData.strings.elementAt(1)}, 
								{(String)sceneData.strings.elementAt(17)}
						})[0]=new String[]{(String)sceneData.strings.elementAt(17)};
						// The screens that use these tables are built in state 20 on a later pass.
						setState(20);
					} else if(state==4) {
						// paint loads the splash image in state 4. Until that has happened, this
						// pass does nothing.
						if(GameResources.splashImage!=null) {
							// stateStartTime is set just before the wait, so the splash is always
							// held for the full 1500 ms.
							stateStartTime=System.currentTimeMillis();
							waitForSplash();
							// The size is read again here and applyScale runs after it, so scaling
							// uses the full-screen dimensions.
							GameResources.screenWidth=getWidth();
							GameResources.screenHeight=getHeight();
							GameResources.applyScale();
							GameResources.splashSprite.load();
							background=new GameHud();
							AudioManager.getInstance().init();
							setState(1);
						}
					} else if(state==20 && !ready) {
						gameMenu=new SettingsMenu(GameResources.
												fontSmall, 
												GameResources.
												mainMenuItems, null, 
												(String)sceneData.strings.
												elementAt(23));
						loadingScreen=new StatusScreen();
						mainMenu=new GameScreen(null, 
												GameResources.
												pauseSprite);
						gameOverScreen=new PauseScreen(GameResources.
													 fontSmall, 
													 GameResources.
													 gameOverLines, 
													 (String)sceneData.strings.
													 elementAt(22), 
													 (String)sceneData.strings.
													 elementAt(24));
						levelCompleteScreen=new PauseScreen(GameResources.
													   fontSmall, 
													   GameResources.
													   levelCompleteLines, 
													   (String)sceneData.
													   strings.
													   elementAt(22), 
													   (String)sceneData.strings.
													   elementAt(25));
						levelFailedScreen=new CreditsScreen(GameResources.
													 levelFailedText, 
													 (String)sceneData.
													 strings.
													 elementAt(22), 
													 (String)sceneData.strings.
													 elementAt(26));
						levelSelectScreen=new MedalScreen((String)sceneData.strings.
												elementAt(22), 
												(String)sceneData.strings.
												elementAt(23), 
												(String)sceneData.strings.
												elementAt(27));
						creditsScreen=new HelpScreen(GameResources.
												fontLarge, null, 
												(String)sceneData.strings.
												elementAt(17), 
												(String)sceneData.strings.
												elementAt(4), 
												null);
						helpScreen=new HelpScreen(GameResources.
													fontLarge, null, 
													(String)sceneData.strings.
													elementAt(17), 
													(String)sceneData.strings.
													elementAt(28), 
													GameResources.
													helpText);
						pauseMenu=new MainMenu(GameResources.
												fontSmall, 
												GameResources.
												pauseMenuItems, null, 
												(String)sceneData.strings.
												elementAt(23));
						effectPlayer=new AnimationSet();
						effectPlayer.load(AnimationSet.
													   load("/spark.GT"), 
													   true);
						animScene=new JetpackView(instance, 
													  GameResources.
													  fontSmall, 
													  GameResources.
													  fontLarge, 
													  GameResources.
													  pauseSprite.getImage());
						// Both calls need the screens constructed just above.
						levelSelectScreen.loadState();
						levelCompleteScreen.restart();
						ready=true;
						// The language sprites and splash image are no longer drawn after this
						// point, so their resources are dropped.
						GameResources.langDeSprite.release();
						GameResources.langFrSprite.release();
						GameResources.langRuSprite.release();
						GameResources.langEnSprite.release();
						GameResources.splashImage=null;
						AudioManager.getInstance().stop();
						AudioManager.getInstance().play(0);
					} else if(state==1 && 
					   GameResources.menuImage!=null) {
						stateStartTime=System.currentTimeMillis();
						waitForSplash();
						sceneData=new GameData();
						setState(2);
					}
					frameDelta=System.currentTimeMillis()-lastFrameTime;
					lastFrameTime=System.currentTimeMillis();
				}
			} catch(Exception exception) {
				exception.printStackTrace();
			}
		}
	}
	
	/**
	 * Sleeps for whatever remains of 1500 ms since stateStartTime. If 400 ms have passed it sleeps
	 * 1100 ms; past 1500 ms it returns at once. Interruptions are ignored.
	 */
	private void waitForSplash() {
		if(System.currentTimeMillis()-stateStartTime<1500L) {
			try {
				Thread.sleep(1500L-(System.currentTimeMillis()-stateStartTime));
			} catch (Exception exception) {	}
		}
	}
	
	/**
	 * Draws only. All per-state movement happens in paint before this is called.
	 */
	private void renderState(Graphics graphics) {
		switch(state) {
		// The splash scrolls left from marginX, and the menu is drawn over it once scrollX drops
		// below -screenWidth/2. With a width of 240 the menu appears below -120 and the splash
		// stops drawing below -480.
		case 5:
			background.paint(graphics);
			if(firstFrame) {
				firstFrame=false;
			} else if(scrollX>-(GameResources.screenWidth<<1) && !introDone) {
				graphics.drawImage(GameResources.splashSprite.getImage(), 
								   scrollX, GameResources.marginX<<1, 0);
			}
			if(scrollX<-(GameResources.screenWidth>>1)) {
				gameMenu.draw(graphics);
				return;
			}
			break;
		// These states draw the game screen in its active form. The overlay states below draw it
		// inactive and then draw their own screen on top.
		case 6:
		case 9:
		case 21:
			mainMenu.setActive(true);
			mainMenu.draw(graphics);
			return;
		case 12:
			mainMenu.setActive(false);
			mainMenu.draw(graphics);
			levelFailedScreen.draw(graphics);
			return;
		case 10:
			mainMenu.setActive(false);
			mainMenu.draw(graphics);
			gameOverScreen.draw(graphics);
			return;
		case 16:
			mainMenu.setActive(false);
			mainMenu.draw(graphics);
			pauseMenu.draw(graphics);
			return;
		case 17:
			mainMenu.setActive(false);
			mainMenu.draw(graphics);
			pauseMenu.draw(graphics);
			return;
		case 13:
			mainMenu.setActive(false);
			mainMenu.draw(graphics);
			levelCompleteScreen.draw(graphics);
			return;
		case 15:
			mainMenu.setActive(false);
			mainMenu.draw(graphics);
			return;
		case 18:
		case 19:
			loadingScreen.draw(graphics);
			return;
		case 11:
			background.paint(graphics);
			animScene.paint(graphics);
			return;
		case 14:
			background.paint(graphics);
			levelSelectScreen.draw(graphics);
			return;
		case 7:
			background.paint(graphics);
			helpScreen.draw(graphics);
			return;
		case 8:
			background.paint(graphics);
			creditsScreen.draw(graphics);
			return;
		case 23:
			GameController.activeScreen.paint(graphics);
			return;
		// Transform 5 turns the image 90 degrees. That is why its height is used for horizontal
		// centering and its width for vertical centering.
		case 4:
			if(GameResources.splashImage==null) {
				try {
					GameResources.splashImage=Image.createImage(BundleManager.rewriteResource1("/appOn-logo.png"));
				} catch (IOException ioexception) {
					ioexception.printStackTrace();
				}
			}
			graphics.setColor(16777215);
			graphics.fillRect(0, 0, GameResources.screenWidth, GameResources.screenHeight);
			graphics.drawRegion(GameResources.splashImage, 0, 0, GameResources.splashImage.getWidth(), GameResources.splashImage.getHeight(), 5, (GameResources.screenWidth>>1)-(GameResources.splashImage.getHeight()>>1), (GameResources.screenHeight>>1)-(GameResources.splashImage.getWidth()>>1), 0);
			break;
		case 1:
			if(GameResources.menuImage==null) {
				try {
					GameResources.menuImage=Image.createImage(BundleManager.rewriteResource1("/softgame.png"));
				} catch (IOException ioexception) {
					ioexception.printStackTrace();
				}
			}
			graphics.setColor(16744491);
			graphics.fillRect(0, 0, GameResources.screenWidth, GameResources.screenHeight);
			if(getHeight()<getWidth()) {
				graphics.drawImage(GameResources.menuImage, GameResources.screenWidth>>1, GameResources.screenHeight>>1, 3);
				return;
			}
			graphics.drawImage(GameResources.menuImage, GameResources.screenWidth>>1, GameResources.screenHeight>>1, 3);
			return;
		case 2:
			sceneData.scene.paint(graphics);
			return;
		// scrollX moves in steps of 3, so its parity flips every frame. Values 10, 13, 16 show,
		// hide, show the prompt, which makes it blink.
		case 20:
			background.paint(graphics);
			graphics.drawImage(GameResources.splashSprite.getImage(), (GameResources.screenWidth>>1)-(GameResources.splashSprite.getImage().getWidth()>>1), scrollX, 0);
			GameResources.fontSmall.setColor(1);
			if(scrollX%2==0) {
				GameResources.fontSmall.drawTextInRect(graphics, (String)sceneData.strings.elementAt(30), 0, GameResources.screenHeight-(GameResources.fontSmall.getHeight()<<1), GameResources.screenWidth, GameResources.fontSmall.getHeight()<<1, 17);
				return;
			}
			break;
		case 0:
			background.paint(graphics);
			graphics.drawImage(GameResources.splashSprite.getImage(), (GameResources.screenWidth>>1)-(GameResources.splashSprite.getImage().getWidth()>>1), scrollX, 0);
			return;
		}
	}
	
	/**
	 * Updates run before rendering so each frame draws the positions just computed. Exceptions are
	 * printed and the frame is dropped.
	 */
	protected final void paint(Graphics graphics) {
		try {
			if(state==4) {
				byte record[];
				// The high score is stored as decimal text. It is read into GameScreen.highScore on
				// every paint during state 4.
				if((record=DeviceUtil.loadRecord(highScoreDbName))!=null) {
					GameScreen.highScore=Integer.parseInt(new String(record));
				}
			}else if(state==5) {
				if(GameResources.splashSprite.isReleased() && !introDone) {
					GameResources.splashSprite.load();
				}
				if(scrollX<-(GameResources.screenWidth<<1) && !introDone) {
					GameResources.splashSprite.release();
					introDone=true;
				}
				// With a scrollSpeed of 3 the splash moves 6 px left per paint.
				scrollX-=GameResources.scrollSpeed<<1;
				background.update();
			}else if(state==20) {
				background.update();
				// scrollX bounces in 3 px steps between marginX*2 and one eighth of the sprite
				// height.
				if(scrollingRight) {
					if(scrollX<(GameResources.splashSprite.getImage().getHeight()>>3)) {
						scrollX+=3;
					} else {
						scrollingRight=false;
					}
				} else if(scrollX>GameResources.marginX<<1) {
					scrollX-=3;
				} else {
					scrollingRight=true;
				}
				GameResources.menuImage=null;
			}else if(state==6) {
				mainMenu.update();
				// While the current score beats the high score, recordTextY rises 10 px per paint.
				if(GameScreen.highScore<GameScreen.score) {
					gameOverScreen.recordTextY-=10;
				}
			}else if(state==7) {
				background.update();
			}else if(state==8) {
				background.update();
			}else if(state==13) {
				mainMenu.levelState.setPosition(GameResources.screenWidth+(getWidth()>>3));
			}else if(state==11) {
				background.update();
			}else if(state==14) {
				background.update();
			}else if(state==22) {
				GameController.update();
			}
			// a rotated display is drawn into a back buffer and blitted turned
			if(DeviceUtil.rotated) {
				// Created once, at the screen size of the first rotated paint.
				if(backBuffer==null) {
					backBuffer=Image.createImage(GameResources.screenWidth, GameResources.screenHeight);
				}
				renderState(backBuffer.getGraphics());
				// Transform 5 is a 90-degree turn of the whole buffer, anchored at the top-left
				// corner.
				graphics.drawRegion(backBuffer, 0, 0, backBuffer.getWidth(), backBuffer.getHeight(), 5, 0, 0, 0);
				return;
			}
			renderState(graphics);
			return;
		} catch(Exception exception) {
			exception.printStackTrace();
		}
	}
	
	/**
	 * If the platform throws, this returns Integer.MAX_VALUE. Because that is not 0, the key is
	 * not turned into FIRE.
	 */
	public final int getGameAction(int keyCode) {
		int result=Integer.MAX_VALUE;
		try {
			result=super.getGameAction(keyCode);
		} catch(Exception exception) {
		}
		return result;
	}
	
	protected final void keyPressed(int keyCode) {
		int gameCode;
		
		// A key with no game action (0) is treated as FIRE.
		if((gameCode=getGameAction(keyCode))==0) {
			gameCode=FIRE;
		}
		// States without a case ignore key presses. That includes state 15, which reacts only to
		// touch.
		switch(state) {
		case 2:
			sceneData.keyPressed(keyCode, gameCode);
			break;
		case 5:
			gameMenu.keyPressed(keyCode, gameCode);
			break;
		case 6:
		case 21:
			mainMenu.keyPressed(keyCode, gameCode);
			break;
		case 10:
			gameOverScreen.keyPressed(keyCode, gameCode);
			break;
		case 12:
			levelFailedScreen.keyPressed(keyCode, gameCode);
			break;
		case 16:
			pauseMenu.keyPressed(keyCode, gameCode);
			break;
		case 17:
			pauseMenu.keyPressed(keyCode, gameCode);
			break;
		case 13:
			levelCompleteScreen.keyPressed(keyCode, gameCode);
			break;
		case 14:
			levelSelectScreen.keyPressed(keyCode, gameCode);
			break;
		case 15:
			break;
		case 11:
			animScene.keyPressed(keyCode, gameCode);
			break;
		case 20:
			// Fire is ignored until state 20 has built the screens.
			if(DeviceUtil.isFire(keyCode, gameCode) && ready) {
				setState(5);
				break;
			}
			break;
		case 7:
			helpScreen.keyPressed(keyCode, gameCode);
			break;
		case 8:
			creditsScreen.keyPressed(keyCode, gameCode);
			break;
		case 23:
			// Soft keys go to GameController, and every other key goes to its active screen.
			if(DeviceUtil.isLeftSoftKey(keyCode)) {
				GameController.onLeftSoftkey();
			} else if(DeviceUtil.isRightSoftKey(keyCode)) {
				GameController.onRightSoftkey();
			} else {
				GameController.activeScreen.onKeyPressed(keyCode, gameCode);
			}
			break;
		}
	}
	
	/**
	 * State 6 is the only state that receives key releases.
	 */
	protected final void keyReleased(int keyCode) {
		int gameCode;
		if((gameCode=getGameAction(keyCode))==0) {
			gameCode=FIRE;
		}
		if(state==6) {
			mainMenu.keyReleased(keyCode, gameCode);
			return;
		}
	}
	
	protected final void pointerPressed(int pointerX, int pointerY) {
		// Set on the first press and never cleared here. isTouched reports it.
		touched=true;
		// map touch coordinates onto the rotated display
		if(DeviceUtil.rotated) {
			// With a screen height of 320, a touch at (50, 100) becomes (100, 270).
			int temp = pointerX;
			pointerX=pointerY;
			pointerY=GameResources.screenHeight-temp;
		}
				
		switch(state) {
		case 2:
			sceneData.scene.onPointerPressed(pointerX, pointerY);
			break;
		case 5:
			gameMenu.pointerPressed(pointerX, pointerY);
			break;
		case 6:
		case 21:
			mainMenu.pointerPressed(pointerX, pointerY);
			break;
		case 10:
			gameOverScreen.pointerPressed(pointerX, pointerY);
			break;
		case 12:
			levelFailedScreen.pointerPressed(pointerX, pointerY);
			break;
		case 16:
			pauseMenu.pointerPressed(pointerX, pointerY);
			break;
		case 17:
			pauseMenu.pointerPressed(pointerX, pointerY);
			break;
		case 13:
			levelCompleteScreen.pointerPressed(pointerX, pointerY);
			break;
		case 14:
			levelSelectScreen.pointerPressed(pointerX, pointerY);
			break;
		case 15:
			// Any touch in state 15 starts the level, sets the save-data flag and switches to
			// state 6.
			getInstance().mainMenu.startLevel();
			getInstance().mainMenu.getSaveData().setFlag(true);
			getInstance().setState(6);
			break;
		case 11:
			animScene.pointerPressed(pointerX, pointerY);
			break;
		case 20:
			if(ready) {
				setState(5);
				break;
			}
			break;
		case 7:
			helpScreen.pointerPressed(pointerX, pointerY);
			break;
		case 8:
			creditsScreen.pointerPressed(pointerX, pointerY);
			break;
		case 23:
			GameController.activeScreen.onPointerPressed(pointerX, pointerY);
			break;
		}
	}
	
	protected final void pointerDragged(int pointerX, int pointerY) {
		if(DeviceUtil.rotated) {
			int temp = pointerX;
			pointerX=pointerY;
			pointerY=GameResources.screenHeight-temp;
		}		
		// States 6 and 15 ignore drags. Only the states checked below forward them.
		if(state!=6 && state!=15) {
			if(state==8) {
				creditsScreen.pointerDragged(pointerX, pointerY);
				return;
			}
			if(state==7) {
				helpScreen.pointerDragged(pointerX, pointerY);
				return;
			}
			
			if(state==11) {
				animScene.pointerDragged(pointerX, pointerY);
				return;
			}
			
			if(state==23) {
				GameController.activeScreen.onPointerDragged(pointerX, pointerY);
				return;
			}
			
			if(state==2) {
				sceneData.scene.onPointerDragged(pointerX, pointerY);
			}
		}
	}
	
	/**
	 * Releases reach only states 6, 23 and 2, after the same rotation mapping used for presses.
	 */
	protected final void pointerReleased(int pointerX, int pointerY) {
		if(DeviceUtil.rotated) {
			int temp = pointerX;
			pointerX=pointerY;
			pointerY=GameResources.screenHeight-temp;
		}		
		if(state==6) {
			mainMenu.pointerReleased(pointerX, pointerY);
			return;
		}
				
		if(state==23) {
			GameController.activeScreen.onPointerReleased(pointerX, pointerY);
			return;
		}
		
		if(state==2) {
			sceneData.scene.onPointerReleased(pointerX, pointerY);
		}
	}
	
	/**
	 * Entry side effects run before state is assigned, so paint and input keep seeing the old
	 * state until the last line.
	 */
	public final void setState(int stateIndex) {
		scrollX=GameResources.marginX;
		for(int i=0; i<overlayStates.length; i++) {
			if(overlayStates[i]==stateIndex) {
				new TransitionThread(this, stateIndex);
			}
		}
		if(stateIndex==12) {
			levelFailedScreen.reset();
			try {
				// Sleeps 100 ms on the calling thread before the sound starts.
				Thread.sleep(100L);
			} catch(InterruptedException interruptedexception) {
				interruptedexception.printStackTrace();
			}
			AudioManager.getInstance().play(5);
		}else if(stateIndex==13) {
			getInstance().mainMenu.getSaveData().notifyNextLevel();
			levelCompleteScreen.restart();
			AudioManager.getInstance().play(6);
		}else if(stateIndex==5) {
				// Any exception from reset is swallowed, so the music still restarts.
				try {
					gameMenu.reset();
				} catch (Exception exception) {	}
			AudioManager.getInstance().stop();
			AudioManager.getInstance().play(0);
		}else if(stateIndex==16) {
			pauseMenu.reset();
		}else if(stateIndex==17) {
			pauseMenu.reset();
		}else if(stateIndex==10) {
			AudioManager.getInstance().play(5);
			// The high score is written back only when it was beaten. It is stored as decimal text
			// and read back by paint in state 4.
			if(GameScreen.highScore<GameScreen.score) {
				GameScreen.highScore=GameScreen.score;
				DeviceUtil.saveRecord(highScoreDbName, (new StringBuffer()).append(GameScreen.highScore).append("").toString().getBytes());
			}
		}else if(stateIndex==6) {
			AudioManager.getInstance().play(0);
		}else if(stateIndex==11) {
			AudioManager.getInstance().stop();
			animScene.setLevel(GameScreen.highScore);
		}
		state=stateIndex;
	}
	
	public final int getState() {
		return state;
	}
	
	/**
	 * Stops audio and, in states 6 and 15, switches to one of the pause states. State 6 goes to 17
	 * when the save-data flag is set and to 16 otherwise.
	 */
	protected final void hideNotify() {
		AudioManager.getInstance().stop();
		if(state == 6) {
			if(mainMenu.getSaveData().isFlag()) { 
				setState(17);
				return;
			}
			setState(16);
			return;
		}else if(state == 15) {
			setState(17);
		}
	}
	
	public final MainMenu getPauseMenu() {
		return pauseMenu;
	}
	
	public final MedalScreen getLevelSelectScreen() {
		return levelSelectScreen;
	}
	
	public static boolean isTouched() {
		return touched;
	}
	
	public final GameData getSceneData() {
		return sceneData;
	}
	
	/**
	 * Returns the canvas without creating it, so the result may be null.
	 */
	static MainCanvas peekInstance() {
		return instance;
	}
	
	/**
	 * Frees MedalScreen resources, the splash sprite and the background. The next state 5 paint
	 * reloads the sprite if the intro has not finished.
	 */
	static void onResume(MainCanvas maincanvas) {
		MedalScreen.releaseResources();
		GameResources.splashSprite.release();
		maincanvas.background.release();
	}
	
	/**
	 * Reloads the level-select state and the splash sprite.
	 */
	static void onPause(MainCanvas maincanvas) {
		maincanvas.levelSelectScreen.loadState();
		GameResources.splashSprite.load();
	}
	
	static {
		instance=null;
		highScoreDbName="HighScoreDB";
		touched=false;
	}
}
