/*
 * Base for screens that show a left and a right soft key label in the bottom corners, each either
 * an ImageHolder image or a String. paint lets the subclass draw its screen first and then lays
 * the labels over it. Key presses and pointer taps that hit a soft key go to the listener's
 * onSoftKey, with 0 for left and 1 for right. Everything else falls through to the subclass's
 * onKeyAction or onPointerAction. Labels of any other type are neither drawn nor hit.
 */
package game.graphics;

import app.listener.ScreenListener;
import app.race.GameAssets;
import util.DeviceUtil;
import game.util.ImageHolder;

import javax.microedition.lcdui.Graphics;

public abstract class SoftKeyBar
{

    public SoftKeyBar(Object leftKey, Object rightKey)
    {
        leftEnabled = true;
        rightEnabled = true;
        leftItem = leftKey;
        rightItem = rightKey;
    }

    public final void paint(Graphics softKeyGraphics)
    {
        // Subclass content goes first so the labels are drawn over it.
        draw(softKeyGraphics);
        softKeyGraphics.setColor(0xffffff);
        GameAssets.fontLarge.setColor(0);
        if(leftEnabled && leftItem != null)
        {
            if(leftItem instanceof ImageHolder)
            {
                ImageHolder imageHolder = (ImageHolder)leftItem;
                // Labels sit 2 pixels in from the side, with their bottom edge on the screen's
                // bottom edge.
                softKeyGraphics.drawImage(imageHolder.getImage(), 2, GameAssets.screenHeight - imageHolder.getImage().getHeight(), Graphics.TOP | Graphics.LEFT);
            }
            if(leftItem instanceof String)
            {
                String leftText = (String)leftItem;
                GameAssets.fontLarge.drawText(softKeyGraphics, leftText, 2, GameAssets.screenHeight - GameAssets.fontLarge.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
        }
        if(rightEnabled && rightItem != null)
        {
            if(rightItem instanceof ImageHolder)
            {
                ImageHolder imageHolder = (ImageHolder)rightItem;
                softKeyGraphics.drawImage(imageHolder.getImage(), (GameAssets.screenWidth - imageHolder.getImage().getWidth()) - 2, GameAssets.screenHeight - imageHolder.getImage().getHeight(), Graphics.TOP | Graphics.LEFT);
                return;
            }
            if(rightItem instanceof String)
            {
                String rightText = (String)rightItem;
                // Right text is anchored by its right edge, so its width need not be measured.
                GameAssets.fontLarge.drawText(softKeyGraphics, rightText, (GameAssets.screenWidth - 2), GameAssets.screenHeight - GameAssets.fontLarge.getHeight(), Graphics.TOP | Graphics.RIGHT);
            }
        }
    }

    public final void onKeyPressed(int keyCode, int gameAction)
    {
        // With a listener, soft keys go to onSoftKey with 0 for left and 1 for right; other keys,
        // or any key without a listener, fall to onKeyAction.
        if(listener != null)
        {
            if(DeviceUtil.isRightSoftKey(keyCode))
            {
                listener.onSoftKey(1);
                return;
            }
            if(DeviceUtil.isLeftSoftKey(keyCode))
            {
                listener.onSoftKey(0);
                return;
            }
        }
        onKeyAction(keyCode, gameAction);
    }

    protected abstract void onKeyAction(int i, int j);

    public final void onPointerPressed(int x, int y)
    {
        if(leftEnabled && leftItem != null)
        {
            if(leftItem instanceof ImageHolder)
            {
                ImageHolder imageHolder = (ImageHolder)leftItem;
                // Hit areas are larger than the drawn label: a left image of 20 by 10 answers taps
                // in an 80 by 40 box starting at x 2 and rising from the screen bottom.
                if(DeviceUtil.isPointerInside(2, GameAssets.screenHeight - (imageHolder.getImage().getHeight() << 2), imageHolder.getImage().getWidth() << 2, imageHolder.getImage().getHeight() << 2, x, y))
                {
                    listener.onSoftKey(0);
                    return;
                }
            } else
            if(leftItem instanceof String)
            {
                String leftText = (String)leftItem;
                // Left text keeps its drawn width but uses four times the font height.
                if(DeviceUtil.isPointerInside(2, GameAssets.screenHeight - (GameAssets.fontLarge.getHeight() << 2), GameAssets.fontLarge.getStringWidth(leftText), GameAssets.fontLarge.getHeight() << 2, x, y))
                {
                    listener.onSoftKey(0);
                    return;
                }
            }
        }
        // Left is tested first, so a tap inside both areas goes to the left key.
        if(rightEnabled && rightItem != null)
        {
            if(rightItem instanceof ImageHolder)
            {
                ImageHolder imageHolder = (ImageHolder)rightItem;
                int rightWidth = imageHolder.getImage().getWidth() << 2;
                int rightHeight = imageHolder.getImage().getHeight() << 2;
                if(DeviceUtil.isPointerInside(GameAssets.screenWidth - rightWidth, GameAssets.screenHeight - rightHeight, rightWidth, rightHeight, x, y))
                {
                    listener.onSoftKey(1);
                    return;
                }
            } else
            if(rightItem instanceof String)
            {
                String rightText = (String)rightItem;
                // Right text uses twice its width and twice the font height, measured from the
                // bottom-right corner.
                if(DeviceUtil.isPointerInside(GameAssets.screenWidth - (GameAssets.fontLarge.getStringWidth(rightText) << 1), GameAssets.screenHeight - (GameAssets.fontLarge.getHeight() << 1), GameAssets.fontLarge.getStringWidth(rightText) << 1, GameAssets.fontLarge.getHeight() << 1, x, y))
                {
                    listener.onSoftKey(1);
                    return;
                }
            }
        }
        // A tap that hits no enabled label reaches the subclass.
        onPointerAction(x, y);
    }

    public final void setListener(ScreenListener listener)
    {
        this.listener = listener;
    }

    protected abstract void onPointerAction(int i, int j);

    protected abstract void draw(Graphics graphics);

    public final void setRightEnabled(boolean enabled)
    {
        // Disabling hides the right label and its tap area, but onKeyPressed still sends the right
        // soft key to the listener.
        rightEnabled = enabled;
    }

    /**
     * Receives soft-key events; it is protected so subclasses can reach it too.
     */
    protected ScreenListener listener;
    private Object leftItem;
    private Object rightItem;
    private boolean leftEnabled;
    private boolean rightEnabled;
}
