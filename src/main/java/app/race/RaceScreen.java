/*
 * Runs one race. update() moves a frame counter along the lane segments, slides the player
 * sideways toward a target X, updates sprites and cars, and raises the speed every five seconds.
 * draw() paints the frame in layers. Speed, lap count, nitro and player position are static, so
 * other classes read and change them through the static accessors. loadResources() must succeed
 * before reset() or update(), because it creates the blast player, the lane arrays and the road
 * step listener that those calls use. Keys move the target X or fire nitro; touches go to
 * InputHandler.
 */
package app.race;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import app.level.LevelState;
import app.listener.ScreenListener;
import game.graphics.SoftKeyBar;
import game.graphics.SoundManager;
import gfx.AnimationCallback;
import gfx.AnimationPlayer;
import gfx.AnimationSet;
import traffic.Car;
import ui.InputHandler;
import unnamed.BundleManager;
import util.DeviceUtil;

public final class RaceScreen extends SoftKeyBar implements AnimationCallback, ScreenListener {

  /**
   * Position inside the current lane cycle, from 0 to speedLevel - 1. It sets where the lane
   * markers and number images are drawn.
   */
  private static int frameIndex = 0;


  /**
   * Frames per lane cycle. Normal play keeps it between 4 and 8, and nitro sets it to 3, so a
   * lower value means faster progress.
   */
  public static int speedLevel = 6;
  private static int targetY;

  private Point tempPoint = new Point();

   // Variables for gameBody car road image
   private int[] segmentScales;
   /**
    * scale and baseOffset are the slope and intercept of the line through the first two laneTable
    * points. initTrackGeometry() sets them.
    */
   private int baseOffset;
   private int scale;

   /**
    * Screen position of the marker on each lane segment. update() refreshes them and
    * paintGameDetails() draws them.
    */
   private int[] carScreenX;
   private int[] carScreenY;
  /**
   * Half the gap between the first two and between the last two lane offsets. Together they set
   * how long each marker line is.
   */
  private static int slopeFirst;
  private static int slopeLast;

   private AnimationSet blastEffect = new AnimationSet();   
   private AnimationSet carBlastEffect = new AnimationSet();
   /**
    * Static, and created only in loadResources(). When its animation ends, onAnimationFinished()
    * is called.
    */
   private static AnimationPlayer blastPlayer;
  /**
   * Nitro charges held. changeNitroCount() keeps the count between 0 and 3.
   */
  private static int nitroCount;

   private SpeedGauge hud;

  private StepListener stepListener;

  /**
   * Created in initTrackGeometry() and stepped on every update, so update() needs loadResources()
   * to have run first.
   */
  private StepListener roadUpdater;

  /**
   * Car-blast animations still playing. draw() removes each one once it has finished.
   */
  private Vector effectSprites;

  private static int targetX;


  private LevelState defaultState = new LevelState();
  /**
   * Starts as defaultState and is never reassigned in this class. update() sends it the frame
   * events.
   */
  private LevelState activeState;

  public static int score;

  /**
   * Moves toward targetX by gaugeWidth on each update. currentY is set once to hudBottom by
   * initTrackGeometry().
   */
  private static int currentX;

  private Vector foregroundSprites;

  private Vector backgroundSprites;
  private static int currentY;

  private int[] trackAngles;
  private int[] trackOffsets;

  /**
   * Counts finished lane cycles, one every speedLevel updates, not track laps.
   */
  public static int lapCount;


  private long stepCount = 0;

  /**
   * Time of the last automatic speed-up. It is set when the class loads and again by resetTimer().
   */
  private static long lastUpdateTime = System.currentTimeMillis();

  /**
   * Set when a touch lands on the nitro button. The next drag or release of that touch is then
   * kept from InputHandler, and that event clears the flag.
   */
  private boolean touchConsumed = false;  

  /**
   * Set by pause() and cleared by reset(). While it is set, the left and right keys do not move
   * the target.
   */
  private boolean paused = false;  

  /* ------------ Constructor     ------------------------*/
  public RaceScreen(Object menuLeft, Object menuRight) {
    super(null, menuRight);
    this.effectSprites = new Vector();
    this.hud = new SpeedGauge();
    this.activeState = defaultState;

    // Registers this screen with the shared InputHandler once, when it is built.
    InputHandler.getInstance().setScreen(this);
    this.setListener(this);
  }

  /* ------------ initilize      ----------------------------*/
  public final void reset() {

    this.foregroundSprites = new Vector();
    this.backgroundSprites = new Vector();
 
    // reset game parameters
    nitroCount = 0;
    // blastPlayer, restarted below, is created only in loadResources(), so that method must have
    // run before this one.
    frameIndex = 0;
    speedLevel = 6;
    tempPoint = new Point();
    // The player and its target both return to hudX, the left limit of the sideways range.
    currentX = targetX = GameAssets.hudX;  
    stepCount = 0;
    lapCount = 0;

    // Restart blast animation
    blastPlayer.restart();

    // Reset Player runner
    GameAssets.player.setState(0);

    this.hud = new SpeedGauge();

    //deactive all cars
    for(int i = 0; i < Car.getCars().size(); i++) {
      ((Car)Car.getCars().elementAt(i)).setActive(false);
    }

    // reset result board
    GameCanvas.getInstance().resultScreen.reset();
    // Only defaultState is reset; activeState is the same object.
    this.defaultState.reset();
    this.paused = false;
    // A finger still down when the last race ended is not steering this one.
    InputHandler.getInstance().releaseAll();
  }
  
  // Position on a lane segment for the given frame; x follows from the line's slope and intercept.
  private Point computeCarPosition(int yOne, int yTwo, int scale, int frameIndex, int slope, int intercept) {

    // The per-frame step is divided before it is multiplied, so it truncates. With yOne 100, yTwo
    // 160 and scale 6 each step is 10, and frame 2 lands at y 120.
    int yPos = yOne + frameIndex * ((yTwo - yOne) / scale);

    // The slope carries 14 fraction bits. With intercept 20 and slope 32768 (2.0), y 120 gives x =
    // (100 << 14) / 32768 = 50.
    int xPos = ((yPos - intercept) << 14) / slope;

    // The shared tempPoint is overwritten and returned, so callers must read it before the next
    // call.
    tempPoint.setPosX(xPos);
    tempPoint.setPosY(yPos);

    return tempPoint;
  }
  
  /**
   * Each blast gets its own player over the shared car-blast frames. draw() plays it and then
   * drops it.
   */
  public final void addCarBlast(int x, int y) {
    AnimationPlayer playerEffect = new AnimationPlayer(carBlastEffect, 2);
    playerEffect.setPosition(new Point(x, y));
    effectSprites.addElement(playerEffect);
  }

  public final AnimationSet getCarBlastEffect() {
    return this.carBlastEffect;
  }
  
  public final AnimationSet getBlastEffect() {
    return this.blastEffect;
  }

  /* ------------ Get active state ----------------------------*/
  public final LevelState getActiveState() {
    return this.activeState;
  }

  /* ------------ Release Resource   ----------------------------*/
  public final void unloadResources() {
    // Frees what loadResources() loaded. Each image slot is set to null, but the arrays themselves
    // are kept.
    this.carBlastEffect.release();
    this.blastEffect.release();

    GameAssets.arrowImage.release();
    GameAssets.roadBackground.release();
    SpeedGauge.releaseGauge();

    //GameAssets unload
    for(int i = GameAssets.numberImages.length - 1; i >= 0; i--){
      GameAssets.numberImages[i] = null;
    }

    for(int i = GameAssets.treeFrames.length - 1; i >= 0; i--){
      GameAssets.treeFrames[i] = null;
    }

    for(int i = GameAssets.runFramesA.length - 1; i >= 0; i--){
      GameAssets.runFramesA[i] = null;
    }
    for(int i = GameAssets.runFramesB.length - 1; i >= 0; i--){
      GameAssets.runFramesB[i] = null;
    }
    for(int i = GameAssets.runFramesC.length - 1; i >= 0; i--){
      GameAssets.runFramesC[i] = null;
    }
    for(int i = GameAssets.nitroFrames.length - 1; i >= 0; i--){
      GameAssets.nitroFrames[i] = null;
    }
    GameAssets.nosButton.release();

    Car.unloadCars();
    this.defaultState.unload();
  }
  
  public final boolean loadResources() {
    // Any failure prints the trace and returns false. Whatever loaded before the failure stays in
    // place.
    try {

      this.carBlastEffect.load(AnimationSet.load("/360x640images/BlastAnimation/car_blast.GT"), true);
      this.blastEffect.load(AnimationSet.load("/360x640images/BlastAnimation/blast.GT"), true);

      // The blast player is created here, so reset() and draw() depend on this method having run.
      blastPlayer = new AnimationPlayer(this.blastEffect, 1);
      blastPlayer.setCallback(this);
     
    
      GameAssets.player.start();

      // load game images
      GameAssets.roadBackground.load();
      GameAssets.arrowImage.load();
      
      SpeedGauge.initGauge();

      //Loading Game Images...
      for(int i = GameAssets.numberImages.length - 1; i >= 0; i--){
        // Each path is passed through BundleManager.rewriteResource2 before loading. The file
        // number comes from the slot index.
        GameAssets.numberImages[i] = Image.createImage(BundleManager.rewriteResource2("/360x640images/leftarrow/left_" + i + ".png"));
      }

      for(int i = GameAssets.treeFrames.length - 1; i >= 0; i--){
        GameAssets.treeFrames[i] = Image.createImage(BundleManager.rewriteResource2("/360x640images/trees/tr_co_" + i + ".png"));
      }

      for(int i = GameAssets.runFramesA.length - 1; i >= 0; i--){
        GameAssets.runFramesA[i] = Image.createImage(BundleManager.rewriteResource2("/360x640images/cars/bi_" + i + ".png"));
      }
      for(int i = GameAssets.runFramesB.length - 1; i >= 0; i--){
        GameAssets.runFramesB[i] = Image.createImage(BundleManager.rewriteResource2("/360x640images/cars/B_" + i + ".png"));
      }
      for(int i = GameAssets.runFramesC.length - 1; i >= 0; i--){
        GameAssets.runFramesC[i] = Image.createImage(BundleManager.rewriteResource2("/360x640images/cars/y" + i + ".png"));
      }
      for(int i = GameAssets.nitroFrames.length - 1; i >= 0; i--){
        GameAssets.nitroFrames[i] = Image.createImage(BundleManager.rewriteResource2("/360x640images/nos/nos_" + i + ".png"));
      }
      GameAssets.nosButton.load();
      this.defaultState.load();


      //initilize properties of road_game
      this.initTrackGeometry();
      // hudPosition is the right limit of the sideways range: hudY minus the player's width.
      GameAssets.hudPosition = GameAssets.hudY - Player2.getWidth();

      // Clears the car list right after initTrackGeometry() has called Car.loadCars().
      Car.getCars().removeAllElements();

    } catch (Exception ex) {
      ex.printStackTrace();
      return false;
    }

    return true;
  }


  public final void draw(Graphics graphics) {
    // Layers are painted back to front: track, road image, lane markers, background sprites,
    // player, cars, player blast, foreground sprites, car blasts, HUD, start message, then the two
    // edge arrows.
    graphics.setClip(0, 0, GameAssets.screenWidth, GameAssets.screenHeight);

    TrackRenderer.paint(graphics);

    //Draw road-game background
    graphics.drawImage(GameAssets.roadBackground.getImage(), 0, 0, 0);

    // Draw Game Number Images
    this.paintGameDetails(graphics);

    // Draw background sprites
    for (int i = backgroundSprites.size() - 1; i >= 0; i--) {
      // Both sprite lists are drawn from the last element to the first.
      Event sprite = (Event) backgroundSprites.elementAt(i);
      sprite.draw(graphics);
    }

    // Draw player runner
    GameAssets.player.draw(currentX, currentY, graphics);

    // Draw cars
    Car.paintCars(graphics);
    
    // Draw player blast
    if (GameAssets.player.getState() == 1) {
      // The player blast is drawn at Event.getPosition(), not at the player's own coordinates.
      Point pos = Event.getPosition();
      blastPlayer.draw(graphics, pos.getPosX(), pos.getPosY(), 0, false);
    }
    
    // Draw foreground sprites
    for (int i = foregroundSprites.size() - 1; i >= 0; i--) {
      Event sprite = (Event) foregroundSprites.elementAt(i);
      sprite.draw(graphics);
    }
    
    // Draw car blast animation
    for (int i = 0; i < effectSprites.size(); i++) {
      // The blast sound is asked for once per active blast on every frame.
      SoundManager.getInstance().play(2);
      AnimationPlayer spEffect = (AnimationPlayer) effectSprites.elementAt(i);
      Point pos = (Point) spEffect.getPosition();

      spEffect.draw(graphics, pos.getPosX(), pos.getPosY(), 0, false);

      // Remove blast from vector after blast compete
      if (spEffect.isFinished()) {
        effectSprites.removeElement(spEffect);
        // Stepping back after a removal stops the next blast from being skipped.
        i--;
      }
    }

    // Draw hud
    this.hud.drawGauge(graphics, 20 * (8 - speedLevel), lapCount, nitroCount);

    this.defaultState.drawHud(graphics);

    // Draw start message before the game begins
    if (!GameCanvas.getInstance().gameBoard.defaultState.challengeMode) {
      GameData2 gameData = GameCanvas.getInstance().getGameData();
      // The text is string 50 of the game data, drawn at the result screen's recordTextY.
      GameAssets.fontLarge.drawText(graphics, (String) gameData.strings.elementAt(50), (GameAssets.screenWidth >> 1), GameCanvas.getInstance().resultScreen.recordTextY, 5);
    }

    // The arrow sits 4 pixels from the right edge at mid-height, and its mirrored copy sits 4
    // pixels from the left edge.
    graphics.drawImage(GameAssets.arrowImage.getImage(), GameAssets.screenWidth - 4 - GameAssets.arrowImage.getImage().getWidth(), GameAssets.screenHeight >> 1, 0);
    graphics.drawRegion(GameAssets.arrowImage.getImage(), 0, 0, GameAssets.arrowImage.getImage().getWidth(), GameAssets.arrowImage.getImage().getHeight(), Sprite.TRANS_MIRROR, 4, GameAssets.screenHeight >> 1, 0);
  }
  
  /**
   * For each lane segment, draws the number image at the segment's current point and a mirrored
   * copy on the other side. It then draws a marker line from carScreenX/Y, plus its mirror.
   * speedLevel is the step divisor here, so the image crosses its segment in speedLevel frames.
   */
  private void paintGameDetails(Graphics canvas) {
    for (int i = 0; i < (GameAssets.laneCount - 1); ++i) {
      this.tempPoint = computeCarPosition(GameAssets.laneOffsets[i], GameAssets.laneOffsets[i + 1], speedLevel, frameIndex, trackAngles[i], trackOffsets[i]);
      canvas.drawImage(GameAssets.numberImages[i], tempPoint.getPosX(), tempPoint.getPosY(), 0);
      // The mirrored copy's left edge is screenWidth - x - width, so the two copies are symmetric
      // about the centre.
      canvas.drawRegion(GameAssets.numberImages[i], 0, 0, GameAssets.numberImages[i].getWidth(), GameAssets.numberImages[i].getHeight(), Sprite.TRANS_MIRROR, GameAssets.screenWidth - tempPoint.getPosX() - GameAssets.numberImages[i].getWidth(), tempPoint.getPosY(), 0);
      canvas.setColor(0xFFFFFF);

      if(i < segmentScales.length) {
        int leftX = carScreenX[i];
        int leftY = carScreenY[i];

        // Lines grow longer further down the screen: slopeFirst plus slopeLast scaled by y /
        // screenHeight. The end X lies on the scale/baseOffset line.
        int endY = leftY + (slopeFirst + slopeLast * leftY / GameAssets.screenHeight);
        int endX = (endY - baseOffset << 14) / scale;

        // Left line and its mirror around the screen centre
        canvas.drawLine(leftX, leftY, endX, endY);
        // Mirroring adds twice the distance to the centre. On a 360-wide screen, x 100 becomes 100
        // + 2 * 80 = 260.
        canvas.drawLine(leftX + ((GameAssets.screenWidth >> 1) - leftX << 1), leftY, endX + ((GameAssets.screenWidth >> 1) - endX << 1), endY);
      }
    }
  }
  
  public final void update() {

    TrackRenderer.update();

    // Update all car indicators
    for (int i = 0; i < (GameAssets.laneCount - 1); ++i) {
      if(i < segmentScales.length){
        // Markers use the scale/baseOffset line for every segment, while the number images use
        // each segment's own slope and intercept.
        tempPoint = computeCarPosition(GameAssets.laneOffsets[i], GameAssets.laneOffsets[i + 1], speedLevel, frameIndex, scale, baseOffset);
        carScreenX[i] = tempPoint.getPosX();
        carScreenY[i] = tempPoint.getPosY();
      }
    }
    // With speedLevel 6, frameIndex runs from 0 to 5, so every sixth update closes a cycle. That
    // update raises lapCount and sends event 5 as well as the per-frame event 2.
    if (frameIndex >= (speedLevel - 1)) {
      ++this.stepCount;
      frameIndex = 0;

      ++lapCount;
      if (stepListener != null)
        stepListener.step();
      
      if (activeState != null) {
        activeState.onEvent(2, null);
        activeState.onEvent(5, null);
      }
    }
    else {
      frameIndex++;
      if (activeState != null) {
        activeState.onEvent(2, null);
      }
    }

    // Update background sprites
    Event.updateAll(backgroundSprites, this);
    
    // Update foreground sprites
    Event.updateAll(foregroundSprites, this);

    // Update road event
    roadUpdater.step(this);

    // Moving right past hudPosition plus one step sends the target back to hudPosition and adds a
    // blast at the player's right side. Otherwise the player snaps onto the target once it reaches
    // it.
    if (currentX < targetX) {
      currentX += GameAssets.gaugeWidth;
       
      if(currentX > (GameAssets.hudPosition + GameAssets.gaugeWidth)) {
        targetX = GameAssets.hudPosition;
        GameAssets.player.reset();
        GameAssets.player.getAnimation().setSequence(2);
        SoundManager.getInstance().play(2);
        this.addCarBlast(currentX + Player2.getWidth(), currentY + (Player2.getHeight() >> 1));
      }else if(currentX >= targetX) {
        GameAssets.player.setStopped(false);
        currentX = targetX;
      }
    }
    else if (currentX >= targetX) {
      currentX -= GameAssets.gaugeWidth;
       
      // Dropping below hudX by more than one step sends the target back to hudX and adds a blast
      // at the player's left side.
      if (currentX < GameAssets.hudX - GameAssets.gaugeWidth) {
        targetX = GameAssets.hudX;
        GameAssets.player.reset();
        GameAssets.player.getAnimation().setSequence(2);
        SoundManager.getInstance().play(2);
        this.addCarBlast(currentX, currentY + (Player2.getHeight() >> 1));
      }
      else if(currentX <= targetX) {
        GameAssets.player.setStopped(false);
        currentX = targetX;
      }
    }
    Car.updateCars(backgroundSprites, currentX, this);
    
    // Every five seconds the speed goes up one level, which lowers speedLevel down to a floor of
    // 4.
    if (System.currentTimeMillis() - lastUpdateTime > 5000) {
      changeSpeed(1);
       
      lastUpdateTime = System.currentTimeMillis();
    }

    InputHandler.getInstance().poll();
  }              

  public final void pause(boolean isUp) {
    this.paused = true;
  }

  protected final void onKeyAction(int keyCode, int gameAction) {
    // Fire tries nitro and records the press time on the player, even when no charge is left.
    if (DeviceUtil.isFire(keyCode, gameAction)) {
      changeSpeed(2);
      GameAssets.player.setActionTime(System.currentTimeMillis());
      return;
    }
    if (DeviceUtil.isLeft(keyCode, gameAction)) {
      if (!this.paused) {
        if ((currentX > targetX || currentX > (GameAssets.hudX - (Player2.getWidth() >> 2))) && !GameAssets.player.isStopped()) {
          // Each press moves the target by a fifth of the sideways range: hudX 40 and hudPosition
          // 240 give 40 pixels. A move is allowed while the player is still moving that way or is
          // not yet past hudX less a quarter of its width. It is never allowed while the player is
          // stopped.
          targetX -= (GameAssets.hudPosition - GameAssets.hudX) / 5;
        }
      }
    } else if (DeviceUtil.isRight(keyCode, gameAction) && !this.paused) {
      if ((currentX < targetX || currentX < (GameAssets.hudPosition + (Player2.getWidth() >> 2))) && !GameAssets.player.isStopped()) {
        targetX += (GameAssets.hudPosition - GameAssets.hudX) / 5;
      }
    }
  }

  /**
   * The first drag after a nitro touch is dropped, and that drag clears the flag.
   */
  public final void onPointerDragged(int x, int y) {
    
    if (!this.touchConsumed) {
      InputHandler.getInstance().dragTo(x);
      
    } else {
      this.touchConsumed = false;
    }
  }

  protected final void onPointerReleased(int x, int y) {
    if(!this.touchConsumed) {
      InputHandler.getInstance().releaseAll();
      
    }else
      this.touchConsumed = false;
  }

  /**
   * A touch inside the nitro hit area, while a charge is left, is sent as key 8 and marks the
   * touch as used. The hit area is twice the button size and reaches one button width left of and
   * one height above nosButtonX/Y. Any other touch goes to InputHandler.pressAt with its X only.
   */
  protected final void onPointerAction(int x, int y) {
    // Check nos event
    if (nitroCount > 0 && DeviceUtil.isPointerInside(GameAssets.nosButtonX - GameAssets.nosButton.getImage().getWidth(), GameAssets.nosButtonY - GameAssets.nosButton.getImage().getHeight(), GameAssets.nosButton.getImage().getWidth() << 1, GameAssets.nosButton.getImage().getHeight() << 1, x, y)) {
      onKeyPressed(8, 8);
      this.touchConsumed = true;
    } else {
      InputHandler.getInstance().pressAt(x);
    }
  }

  public final void setStepListener(StepListener lis){
    this.stepListener = lis;
  }

  public static int getCurrentY() {
    return currentY;
  }

  public static void setTargetX(int x) {
    targetX = x;
  }

  public final Vector getBackgroundSprites() {
  	return backgroundSprites;
  }

  public static void setTargetY(int y) {
    targetY = y;
  }

  /**
   * Only +1 and -1 change the count, which stays between 0 and 3; any other value does nothing.
   */
  public static void changeNitroCount(int i) {
    if(i == 1 && nitroCount < 3)
      ++nitroCount;

    else if(i == -1 && nitroCount > 0)
      --nitroCount;
  }

  public static int getSpeedLevel() {
    return speedLevel;
  }

  public static int getCurrentX() {
    return currentX;
  }

  public final void onAnimationFinished(AnimationPlayer playerEffect) {
     // This runs only for a finished blast on the player; defaultState.challengeMode picks state 9 or
     // else 8.
     if (playerEffect.getState() == 1 && blastPlayer.getState() == 1 && GameCanvas.getInstance().getState() != 9 && GameCanvas.getInstance().getState() != 9) {

       if (this.defaultState.challengeMode && GameCanvas.getInstance().getState() != 9) {
         GameCanvas.getInstance().setState(9);

       } else if(GameCanvas.getInstance().getState() != 8) {
         GameCanvas.getInstance().setState(8);
       }
    }
  }

  public final void onItemSelected(int dir) {
  }

  public final void onFire(int option) {
   
  }

  /**
   * Soft key 1 opens state 14 in challenge mode and state 13 otherwise.
   */
  public final void onSoftKey(int option) {
    switch (option) {
      case 0:
        break;
      case 1:
        if (this.defaultState.challengeMode) {
          GameCanvas.getInstance().setState(14);
        } else {
          GameCanvas.getInstance().setState(13);
        }
        break;
    }
  }

  public final LevelState getDefaultState() {
    return this.defaultState;
  }
  
  /**
   * Canvas.LEFT and Canvas.RIGHT move the drift target one gaugeWidth + 1 left or right.
   */
  public final void moveByKey(int gameAction) {
    // Uses the same checks as steering in onKeyAction, but with a step of gaugeWidth + 1 and no
    // check of the paused flag.
    if(gameAction == Canvas.LEFT) {
      if((currentX > targetX || currentX > (GameAssets.hudX - (Player2.getWidth() >> 2))) && !GameAssets.player.isStopped()) {
        targetX -= (GameAssets.gaugeWidth + 1);
      }

    } else if(gameAction == Canvas.RIGHT) {
      if((currentX < targetX || currentX < (GameAssets.hudPosition + (Player2.getWidth() >> 2))) && !GameAssets.player.isStopped()) {
        targetX += (GameAssets.gaugeWidth  + 1);
      }
    }
  }

  /**
   * Must run before any update or draw, because it allocates the lane arrays and roadUpdater;
   * loadResources() calls it.
   */
  private void initTrackGeometry() {

    // Lane offsets 100 and 160 would give a half-gap of 30.
    slopeLast = (GameAssets.laneOffsets[GameAssets.laneCount - 1] - GameAssets.laneOffsets[GameAssets.laneCount - 2]) >> 1;
    slopeFirst = (GameAssets.laneOffsets[1] - GameAssets.laneOffsets[0]) >> 1;

    trackAngles = new int[GameAssets.laneCount];
    trackOffsets = new int[GameAssets.laneCount];

     // Slope and intercept of each lane segment
     for(int i = 0; i < GameAssets.laneCount - 1; i++){
       // Each segment's slope and intercept pass through its (gaugeLimits, laneOffsets) end
       // points. The number images use them.
       trackAngles[i] = TrackMath.slope(GameAssets.gaugeLimits[i], GameAssets.laneOffsets[i], GameAssets.gaugeLimits[i + 1], GameAssets.laneOffsets[i + 1]);
       trackOffsets[i] = TrackMath.intercept(GameAssets.gaugeLimits[i], GameAssets.laneOffsets[i], trackAngles[i]);
    }

    //initilize properties of road_game
    scale = TrackMath.slope(GameAssets.laneTable[0][0], GameAssets.laneTable[0][1], GameAssets.laneTable[1][0], GameAssets.laneTable[1][1]);
    baseOffset = TrackMath.intercept(GameAssets.laneTable[0][0], GameAssets.laneTable[0][1], scale);

    this.segmentScales = new int[GameAssets.laneCount];
    this.carScreenX = new int[GameAssets.laneCount];
    this.carScreenY = new int[GameAssets.laneCount];

    for (int i = 0; i < GameAssets.laneCount; i++) {
      // Only the length of this array is read in this class, as a bound on the segment loops.
      this.segmentScales[i] = ((GameAssets.laneOffsets[i] - baseOffset) << 14) / scale;
    }

    // Marker positions are worked out now, at the current frameIndex, so the first draw has them
    // before any update.
    for(int i = 0; i < GameAssets.laneCount - 1; ++i) {
      tempPoint = computeCarPosition(GameAssets.laneOffsets[i], GameAssets.laneOffsets[i + 1], speedLevel, frameIndex, scale, baseOffset);
      carScreenX[i] = tempPoint.getPosX();
      carScreenY[i] = tempPoint.getPosY();
    }    

    // The player starts at the left limit of the sideways range, at height hudBottom.
    targetX = GameAssets.hudX;  
    targetY = GameAssets.hudBottom;
    currentX = targetX;
    currentY = targetY;

    GameAssets.layoutHud.scale();
    GameAssets.layoutScore.scale();
    GameAssets.layoutMenu.scale();
    GameAssets.layoutBar.scale();
    GameAssets.rightLane.scale();
    GameAssets.middleLane.scale();
    GameAssets.leftLane.scale();
    GameAssets.currentLayout.scale();
    GameAssets.nextLayout.scale();

    TrackRenderer.init();
    Car.loadCars();

    lapCount = 0;
    roadUpdater = new StepListener();
  }

  /**
   * Move 2 spends a nitro charge and jumps to level 3, unless the player is in state 1 or has no
   * charge. Move -1 goes up one level to at most 8, and move 1 goes down one level to at least 4.
   * The HUD gauge shows 20 * (8 - speedLevel): 0 at level 8, 80 at level 4, and 100 under nitro.
   */
  public static void changeSpeed(int move) {
    if(move == 2 && nitroCount != 0 && GameAssets.player.getState() != 1) {
      SoundManager.getInstance().play(4);
      GameAssets.player.setState(4);
      changeNitroCount(-1);
      speedLevel = 3;
      
    } else if(move == -1) {
      if(speedLevel < 8)
        ++speedLevel;

    } else if(move == 1) {
      if(speedLevel > 4)
        --speedLevel;
    }
  }

  /**
   * After this call, the next automatic speed-up waits a full five seconds.
   */
  public static void resetTimer() {
    lastUpdateTime = System.currentTimeMillis();
  }

  public final void addForegroundSprite(Event event) {
    foregroundSprites.addElement(event);
  }

  public final void addBackgroundSprite(Event event) {
    backgroundSprites.addElement(event);
  }
}
