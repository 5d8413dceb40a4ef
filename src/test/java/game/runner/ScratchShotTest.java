package game.runner;

import static game.runner.RunnerDriver.*;

import org.junit.Test;
import org.junit.runner.RunWith;

import harness.EmulatedRunner;
import harness.MicroEmuHarness;

@RunWith(EmulatedRunner.class)
public class ScratchShotTest {
	@Test
	public void shots() throws Exception {
		MicroEmuHarness.manualPaint = true;
		start();
		toMainMenu(0);
		int[] levels = { 5, 10, 16 };
		for (int k = 0; k < levels.length; k++) {
			canvas.mainMenu.getSaveData().setFlag(true);
			canvas.mainMenu.getSaveData().setLevel(levels[k]);
			canvas.setState(19);
			waitState(6);
			frames(40);
			int[] rgb = new int[240 * 320];
			screen.getRGB(rgb, 0, 240, 0, 0, 240, 320);
			java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(240, 320, java.awt.image.BufferedImage.TYPE_INT_RGB);
			img.setRGB(0, 0, 240, 320, rgb, 0, 240);
			javax.imageio.ImageIO.write(img, "png", new java.io.File("/tmp/r5/level" + levels[k] + ".png"));
			canvas.setState(18);
			waitState(5);
		}
	}
}
