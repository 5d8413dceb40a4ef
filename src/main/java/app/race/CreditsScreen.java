/*
 * Draws rows of text over a striped band and sends soft keys and fire to other game states. Call
 * reset() before each showing: it puts the band off the left edge and the text off the right, and
 * sizes the band from the row count. Each draw() moves both by an eighth of the screen width until
 * the band reaches x = 0. Row 2 and the last row read RaceScreen.lapCount and RaceScreen.score on
 * every frame.
 */
package app.race;

import javax.microedition.lcdui.Graphics;

import app.listener.ScreenListener;
import game.graphics.SoftKeyBar;
import gfx.BitmapFont;

public final class CreditsScreen extends SoftKeyBar implements ScreenListener {

  /**
   * Row count times one font height, set in reset(). It stays 0 until reset() has run, so before
   * that the band is only four font heights tall.
   */
  private int totalHeight;

  private boolean scrolling = true;

  private String [][] lines;

  private int scrollX;
  private int scrollTarget;

  private BitmapFont textStyle;

  public int recordTextY = GameAssets.screenHeight + 10;

  /**
   * Top of the band, a quarter of the screen down. On a 640-pixel screen this is 640 - (320 + 160)
   * = 160.
   */
  private final int centerY = (GameAssets.screenHeight - ((GameAssets.screenHeight >> 1) + (GameAssets.screenHeight >> 2)));

  public CreditsScreen(BitmapFont font, String[][] credits, Object menuLeft, Object menuRight) {
    super(menuLeft, menuRight);

    this.textStyle = font;
    this.lines = credits;
    
    this.setListener(this);
  }

  public final void onItemSelected(int option) {
  // Not used
  }

  public final void reset() {
      // The panel slides in from the left while single-column text slides from the right, a
      // width from the centre, so both arrive together.
      this.scrollX = -GameAssets.screenWidth;
      this.scrollTarget = GameAssets.screenWidth + (GameAssets.screenWidth >> 1);
      this.scrolling = true;

      this.recordTextY = GameAssets.screenHeight + 10;
      this.totalHeight = this.textStyle.getHeight() * lines.length;
  }
  
  /**
   * Soft key 0 switches to state 15. Soft key 1 resets the game board and then switches to state
   * 4, the same path fire 0 takes.
   */
  public final void onSoftKey(int dir) {
    switch (dir) {
      case 0:
        GameCanvas.getInstance().setState(15);

        break;

      case 1:
        GameCanvas.getInstance().gameBoard.reset();
        GameCanvas.getInstance().setState(4);

        break;
    }
  }
  
  public final void onFire(int dir) {
    switch (dir) {
      case 0:
        GameCanvas.getInstance().gameBoard.reset();
        GameCanvas.getInstance().setState(4);

        break;
    }
  }
  
  public final void draw(Graphics offScreen) {
    ScanlinePainter.drawStripes(offScreen, this.scrollX, this.centerY, GameAssets.screenWidth, this.totalHeight + (this.textStyle.getHeight() << 2));

    if (this.scrolling) {
      // 8 steps of an eighth of the width each bring scrollX from -width to 0 and the text to the
      // centre.
      this.scrollX   += GameAssets.screenWidth / 8;
      this.scrollTarget -= GameAssets.screenWidth / 8;

      if (this.scrollX >= 0)
        this.scrolling = false;
    }
    
    int deltaY = this.centerY + this.textStyle.getHeight();

    for (int i = 0; i < this.lines.length; i++) {

      String label = this.lines[i][0];

      // Row 2 gets the lap count put in front of its text. The last row drops its text and shows
      // only the score.
      if (i == 2)
        label = RaceScreen.lapCount + label;
      if (i == lines.length - 1)
        label = RaceScreen.score + "";

      offScreen.setColor(0xFF0000);

      if (i % 2 == 0)
        this.textStyle.setColor(0);
      else
        this.textStyle.setColor(1);

      // One-entry rows slide in with the text and then stay centred. Two-entry rows are drawn only
      // while scrolling. Rows of any other length are drawn centred from the first frame.
      if (this.lines[i].length == 1) {

        if (this.scrolling)
          this.textStyle.drawText(offScreen, label, this.scrollTarget, deltaY, (Graphics.HCENTER | Graphics.TOP));
        else
         this.textStyle.drawText(offScreen, label, (GameAssets.screenWidth >> 1), deltaY, (Graphics.HCENTER | Graphics.TOP));

      } else if(this.lines[i].length == 2) {

      if (this.scrolling)
          this.textStyle.drawText(offScreen, label, this.scrollTarget, deltaY, (Graphics.HCENTER | Graphics.TOP));
      } else {
        this.textStyle.drawText(offScreen, label, (GameAssets.screenWidth >> 1), deltaY, (Graphics.HCENTER | Graphics.TOP));
      }
      // Rows are spaced one and a half font heights apart, for example 30 pixels with a 20-pixel
      // font.
      deltaY += this.textStyle.getHeight() + (this.textStyle.getHeight() >> 1);
    }

    // The font object is shared, so its colour goes back to 0 for the next code that draws with
    // it.
    this.textStyle.setColor(0);
  }

  protected final void onKeyAction(int keyCode, int direction) {

    //Key pressed event
  }

  protected final void onPointerAction(int x, int y) {

    //Touch press event
  }    
}
