/*
 * Draws a speedometer made of a colored arc that follows an eased speed value, a five-digit
 * zero-padded counter and, when nitro is present, a button with a fill bar. initGauge must run
 * before drawGauge because it loads the meter image and digit font and computes the positions of
 * the digits, button and bar. releaseGauge drops these again. The nitro bar width is static and
 * shared by all instances.
 */
package app.race;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import gfx.AnimationSet;
import gfx.BitmapFont;

public final class SpeedGauge {

    private static BitmapFont digitFont;
    private static boolean gaugeVisible = true;
    private int shownValue;
    private int gaugeSize;
    private static StringBuffer digitBuffer = new StringBuffer();
    private static int nitroBarWidth = 0;
    private static Image gaugeImage;
    private static int digitsX;
    private static int digitsY;

    public static void initGauge() {
        GameAssets.speedMeter.load();
        digitFont = new BitmapFont(AnimationSet.load("/360x640images/numbers.GT"), "1234567890", true);

        gaugeImage = GameAssets.speedMeter.getImage();
        // The button is centered horizontally under the gauge, 10 pixels below it. The bar is
        // centered directly under the button, and the five digits are centered inside the gauge.
        GameAssets.nosButtonX = GameAssets.centerX + (gaugeImage.getWidth() >> 1) - (GameAssets.nosButton.getImage().getWidth() >> 1);
        GameAssets.nosButtonY = (GameAssets.centerY + gaugeImage.getHeight()) + 10;
        GameAssets.barX = GameAssets.centerX + (gaugeImage.getWidth() >> 1) - (GameAssets.barWidth >> 1);
        GameAssets.barY = GameAssets.nosButtonY + GameAssets.nosButton.getImage().getHeight();
        digitsX = GameAssets.centerX + (gaugeImage.getWidth() >> 1) - ((digitFont.glyphWidth('0') * 5) >> 1);
        digitsY = GameAssets.centerY + (gaugeImage.getHeight() >> 1) - (digitFont.getHeight() >> 1);
    }

    public static void releaseGauge() {
        digitFont.getSheet().release();
        digitFont = null;
        GameAssets.speedMeter.release();
        gaugeImage = null;
    }

    public final void drawGauge(Graphics g, int speedValue, long boosterLevel, int nitroLevel) {
        // When the canvas is in state 4 and the player in state 0, a zero speed is shown as 10.
        if (speedValue == 0 && GameAssets.player.getState() == 0 && GameCanvas.getInstance().getState() == 4) {
            speedValue = 10;
        }
        // In state 4 the shown value moves one step per call toward the target. Otherwise it drops
        // by 5 per call while it is still positive.
        if (GameCanvas.getInstance().getState() == 4) {
            if (this.shownValue < speedValue) {
                this.shownValue++;
            } else if (this.shownValue > speedValue) {
                this.shownValue--;
            }
        } else if (this.shownValue > 0) {
            this.shownValue -= 5;
        }
        if (gaugeVisible) {
            int scaledSpeed = this.shownValue;
            int gaugeX = GameAssets.centerX;
            int gaugeY = GameAssets.centerY;
            int overspeed = scaledSpeed - 70;
            int angleScale = -266;
            gaugeSize = gaugeImage.getWidth() - 1;

            // The sweep is -266 degrees per 100 units, so a value of 70 gives -186, which fills
            // the whole green background arc that starts at 222.
            int scaledAngle = (angleScale * scaledSpeed) / 100;

            // Above 70 the green arc stays full and the excess fills the red zone from 36 degrees.
            // At 100 the excess is 30, giving -7980/100 = -79, the full red background arc.
            if (overspeed > 0) {
                g.setColor(12807);
                g.fillArc(gaugeX, gaugeY, gaugeSize - 2, gaugeImage.getHeight() - 2, 222, -186);
                g.setColor(65280);
                g.fillArc(gaugeX, gaugeY, gaugeSize - 2, gaugeImage.getHeight() - 2, 222, -186);
                int redAngle = (-266 * overspeed) / 100;
                g.setColor(4456456);
                g.fillArc(gaugeX, gaugeY, gaugeSize - 2, gaugeImage.getHeight() - 2, 36, -79);
                g.setColor(16711680);
                g.fillArc(gaugeX, gaugeY, gaugeSize - 2, gaugeImage.getHeight() - 2, 36, redAngle);
            } else {
                g.setColor(4456456);
                g.fillArc(gaugeX, gaugeY, gaugeSize - 2, gaugeImage.getHeight() - 2, 36, -79);
                g.setColor(12807);
                g.fillArc(gaugeX, gaugeY, gaugeSize - 2, gaugeImage.getHeight() - 2, 222, -186);
                g.setColor(65280);
                g.fillArc(gaugeX, gaugeY, gaugeSize - 2, gaugeImage.getHeight() - 2, 222, scaledAngle);
            }
            g.drawImage(gaugeImage, gaugeX, gaugeY, 20);

            // zero-pad the value to five digits
            digitBuffer.delete(0, digitBuffer.length());
            // For example, 42 becomes "00042". A value longer than five digits is drawn in full.
            digitBuffer.append("" + boosterLevel);
            while (digitBuffer.length() < 5) {
                digitBuffer.insert(0, '0');
            }
            String formattedValue = digitBuffer.toString();
            g.setColor(0);
            g.fillRect(digitsX, digitsY, digitFont.glyphWidth('0') * 5, digitFont.getHeight());
            digitFont.drawText(g, formattedValue, digitsX, digitsY, 20);
            if (nitroLevel > 0) {
                g.drawImage(GameAssets.nosButton.getImage(), GameAssets.nosButtonX, GameAssets.nosButtonY, 20);
                // Each nitro level is a third of the bar: with barWidth 48 a level is 16 pixels,
                // so level 2 targets 32. The drawn width moves one pixel per call toward the
                // target.
                int targetWidth = (GameAssets.barWidth / 3) * nitroLevel;
                if (targetWidth < nitroBarWidth) {
                    nitroBarWidth--;
                } else if (targetWidth > nitroBarWidth) {
                    nitroBarWidth++;
                }
                g.setColor(0);
                // This black frame sits at barY - 1, because initGauge set barY to the bottom of
                // the button.
                g.fillRect(GameAssets.barX - 1, GameAssets.nosButtonY + GameAssets.nosButton.getImage().getHeight() - 1, GameAssets.barWidth + 2, GameAssets.barHeight + 2);
                g.setColor(701691);
                g.fillRect(GameAssets.barX, GameAssets.barY, nitroBarWidth, GameAssets.barHeight);
            }
        }
    }
}
