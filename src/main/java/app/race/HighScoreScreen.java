/*
 * Shows a scrollable TextBox of score text over the splash image. It sits inside a black band with
 * yellow lines at its top and bottom, and the title is centred on the top edge. Key, pointer-press
 * and drag events go straight to the TextBox, and fire or soft key 1 returns to state 3.
 */
package app.race;

import javax.microedition.lcdui.Graphics;

import app.listener.ScreenListener;
import game.graphics.SoftKeyBar;
import ui.TextBox;

public final class HighScoreScreen extends SoftKeyBar implements ScreenListener {

  private int scrollOffset;
  private int listTop;

  private String title;

  private TextBox list;

  public HighScoreScreen(String titleCommand, String menuLeft, String title, String text) {
    super(null, menuLeft);

    this.title = title;
    // The box is 25 pixels shorter than the band and is painted 25 pixels below the band top, so
    // its bottom meets the band's lower line.
    this.list = new TextBox(text, GameAssets.fontLarge, GameAssets.screenWidth, (GameAssets.screenHeight - (GameAssets.bottomY + GameAssets.fontLarge.getHeight())) - 25, GameAssets.pauseImage.getImage(), 0);

    //Enables SoftKeyBar listener
    this.setListener(this);
  }

  public final void onItemSelected(int option) {
  //Not used
  }
  
  public final void onFire(int dir) {
    switch (dir) {
      case 0:
        // Do nothing
        break;
      case 1:
        // Back
        GameCanvas.getInstance().setState(3);
        break;
    }
  }
  
  protected final void draw(Graphics offScreen) {
    offScreen.drawImage(GameAssets.splashImage.getImage(), 0, 0, 0);

    int titleHeight = GameAssets.fontLarge.getHeight();
    int height = GameAssets.screenHeight - (GameAssets.bottomY + titleHeight);
    // Both fields are set again on every draw, so the band never moves between frames.
    this.scrollOffset = 0;
    this.listTop = GameAssets.bottomY;
    
    offScreen.setColor(0);
    offScreen.fillRect(0, listTop, GameAssets.screenWidth, height);

    offScreen.setColor(0xFFFF00);
    offScreen.drawLine(0, listTop, GameAssets.screenWidth, listTop);
    offScreen.drawLine(0, listTop + height, GameAssets.screenWidth, listTop + height);

    // Draw scoring list
    list.paint(offScreen, 0, listTop + 25);

    // Draw screen title
    GameAssets.fontSmall.setColor(0);
    GameAssets.fontSmall.drawText(offScreen, title, (GameAssets.screenWidth >> 1), listTop, Graphics.HCENTER | Graphics.TOP);
  }

  protected final void onKeyAction(int keyCode, int direction) {
    // The TextBox does all of the scrolling.
    list.scrollByKey(keyCode);
  }

  public final void onPointerAction(int x, int y) {
    list.pointerPressed(x, y);
  }

  public final void onSoftKey(int dir) {

    switch (dir) {

      case 0:
        // Do nothing
        break;

      case 1:
        // Back
        GameCanvas.getInstance().setState(3);
        break;
    }
  }

  public final void onPointerDragged(int x, int y) {
    list.pointerDragged(x, y);
  }

}
