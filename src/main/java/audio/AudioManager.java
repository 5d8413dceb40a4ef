package audio;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import game.runner.MainCanvas;
import gfx.AnimationSet;
import unnamed.BundleManager;

/**
 * Plays one sound at a time on its own thread: 0 the music (looped), 1 a hit, 5 game over, 6 level
 * complete. Muting stops the sound and switches the sound labels of the main menu and the pause
 * dialog.
 */
public final class AudioManager implements Runnable {

	/**
	 * The index in this array is the sound number play takes; a null slot has no file and play
	 * ignores it.
	 */
	private static final String[] FILES = { "music.wav", "hit.wav", null, null, null, "gameover.wav", "complete.wav" };
	private static AudioManager instance;
	private byte[][] sounds;
	private Player player;
	private boolean muted;
	private boolean started;
	/**
	 * -1 means nothing waits to play.
	 */
	private int request = -1;
	/**
	 * Raised by every play and stop, so the thread can tell that a player it just built is already
	 * stale.
	 */
	private int generation;

	public static synchronized AudioManager getInstance() {
		if (instance == null) {
			instance = new AudioManager();
		}
		return instance;
	}

	/**
	 * Reads every sound file into memory. A missing file throws, so the start-up step retries.
	 */
	public final void init() {
		// Filled into a local array and published only once every file has loaded, so a throw
		// leaves sounds as it was and play keeps ignoring requests.
		byte[][] loaded = new byte[FILES.length][];
		for (int i = 0; i < FILES.length; i++) {
			if (FILES[i] != null) {
				// read to the end, whatever available() says
				loaded[i] = AnimationSet.load(BundleManager.rewriteResource1("/sound/" + FILES[i]));
				if (loaded[i] == null) {
					throw new RuntimeException(FILES[i]);
				}
			}
		}
		sounds = loaded;
	}

	public final synchronized boolean isMuted() {
		return muted;
	}

	public final void play(int index) {
		synchronized (this) {
			if (muted || sounds == null || index < 0 || index >= sounds.length || sounds[index] == null) {
				return;
			}
			request = index;
			generation++;
			notifyAll();
			// One thread, started by the first accepted play; it never ends.
			if (!started) {
				started = true;
				new Thread(this).start();
			}
		}
	}

	public final void stop() {
		Player p;
		synchronized (this) {
			request = -1;
			generation++;
			// The player is taken under the lock but closed outside it.
			p = player;
			player = null;
		}
		close(p);
	}

	/**
	 * Mutes or unmutes. Unmuting starts the music again.
	 */
	public final void toggle() {
		boolean on;
		synchronized (this) {
			muted = !muted;
			on = !muted;
		}
		MainCanvas.getInstance().gameMenu.setSoundOn(on);
		MainCanvas.getInstance().getPauseMenu().setMusicOn(on);
		if (on) {
			play(0);
		} else {
			stop();
		}
	}

	public final void run() {
		while (true) {
			int index;
			int gen;
			Player old;
			synchronized (this) {
				while (request < 0) {
					try {
						wait();
					} catch (InterruptedException e) {
					}
				}
				index = request;
				gen = generation;
				// Only the latest request survives; requests made while a player was being built
				// are replaced, not queued.
				request = -1;
				old = player;
				player = null;
			}
			close(old);
			Player p = null;
			try {
				p = Manager.createPlayer(new ByteArrayInputStream(sounds[index]), "audio/x-wav");
				if (index == 0) {
					// A loop count of -1 repeats the music without end.
					p.setLoopCount(-1);
				}
				p.start();
			} catch (Throwable t) {
				// no audio device: the game goes on silently
			}
			synchronized (this) {
				// A play or stop came in meanwhile, so this player is closed rather than kept.
				if (gen == generation) {
					player = p;
					p = null;
				}
			}
			close(p);
		}
	}

	private static void close(Player p) {
		if (p != null) {
			try {
				p.close();
			} catch (Throwable t) {
			}
		}
	}
}
