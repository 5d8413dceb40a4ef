package game.runner;

import gfx.AnimationPlayer;
import gfx.AnimationSet;

import javax.microedition.lcdui.Graphics;

/**
 * A marker where an item was taken off the run: sequence kind of icon plays once, centred on the
 * item's rectangle.
 */
public final class HudItem {
	private AnimationPlayer player;
	private int x;
	private int y;

	public HudItem(int kind, int x, int y, int width, int height, AnimationSet icon) {
		this.player = icon.get(kind);
		// Centres frame 0: x 100, width 20 and a 10 px frame give 105.
		this.x = x + (width >> 1) - (icon.getFrameWidth(0) >> 1);
		this.y = y + (height >> 1) - (icon.getFrameHeight(0) >> 1);
	}

	public final boolean isActive() {
		return !this.player.isFinished();
	}

	public final void paint(Graphics g) {
		this.player.draw(g, this.x, this.y, 0, false);
	}
}
