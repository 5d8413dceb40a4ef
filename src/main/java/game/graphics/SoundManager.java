/*
 * Plays one sound at a time from a fixed list, on a background thread that shares a single lock
 * with its callers. loadSounds fills the list and sets the priorities that play compares. play
 * records the requested index and notifies the lock. The thread, started on the first accepted
 * request, plays the sound at currentIndex and then waits for the next notify. The player reports
 * back through playerUpdate, whose playing flag lets play decide whether a new sound may cut in.
 */
package game.graphics;

import app.race.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import unnamed.BundleManager;

public final class SoundManager implements Runnable, PlayerListener
{
    private Vector sounds;
    private int currentIndex;
    private boolean muted;
    private Player player;
    private boolean playing;
    private static SoundManager instance;
    /**
     * Time of the last request that passed the 500 ms check; -1 lets the first request through.
     */
    private static long lastPlayTime;
    private static Object lock = new Object();
    private boolean threadStarted;

    private SoundManager()
    {
        sounds = new Vector();
        muted = false;
        player = null;
        playing = false;
        threadStarted = false;
        instance = this;
    }

    public final void toggleMute()
    {
        synchronized(lock)
        {
            muted = !muted;
        }
        GameCanvas.getInstance().mainMenu.setSoundEnabled(!muted);
        GameCanvas.getInstance().getOptionsScreen().setSoundEnabled(!muted);
        GameCanvas.getInstance().getSettingsScreen().setSoundEnabled(!muted);
        // Muting cuts the current sound; unmuting starts nothing until the next play.
        if(muted)
            stopPlayer();
    }

    public final void run()
    {
        // The thread holds the lock except inside wait, so play and stopPlayer from other threads
        // can only act while it is waiting.
        synchronized(lock)
        {
            do
            {
                SoundResource sound;
                // With an empty list, or when the sound is disabled, nothing plays, but the thread
                // still waits for the next request.
                if(sounds.size() != 0 && (sound = (SoundResource)sounds.elementAt(currentIndex)).isEnabled())
                {
                    InputStream is = null;
                    try
                    {
                        // The previous player is closed before a new one is made, so only one
                        // plays at a time.
                        stopPlayer();

                        // Loaded sounds play from the bytes read at load time; the others are
                        // reopened from resources each time.
                        if(sound.isLoadable())
                            is = new ByteArrayInputStream(sound.getData());
                        else
                            is = getClass().getResourceAsStream(BundleManager.rewriteResource2("/" + sound.fileName));

                        // The type comes from the file extension alone: names ending in wav get
                        // audio/x-wav, and any other name gets audio/x-midi.
                        if(sound.fileName.endsWith("wav"))
                        {
                            player = Manager.createPlayer(is, "audio/x-wav");
                        } else
                        {
                            player = Manager.createPlayer(is, "audio/x-midi");
                        }

                        player.addPlayerListener(this);
                        player.prefetch();

                        player.start();
                    }
                    catch(Exception e)
                    {
                        try
                        {
                            player.deallocate();
                        }
                        catch(Exception ee)
                        {
                        }
                    }
                    catch(Error e)
                    {
                        // Errors are caught too, so the thread survives them; the player is freed
                        // and garbage collection is requested.
                        try
                        {
                            player.deallocate();
                        }
                        catch(Exception ee) {}
                        System.gc();
                    }
                    finally
                    {
                        try
                        {
                            is.close();
                        }
                        catch(Exception e) {}
                    }
                }
                // sleep until play() requests the next sound
                try
                {
                lock.wait();
                }
                catch(Exception e) { }
            } while(true);
        }
    }

    public final void loadSounds()
    {
        try
        {
            sounds.addElement(new SoundResource(this, "sound/MafDriverMusic.mid", true));
            sounds.addElement(new SoundResource(this, "sound/Blast.wav", true));
            sounds.addElement(new SoundResource(this, "sound/Spark.wav", true));
            sounds.addElement(new SoundResource(this, "sound/Police.wav", true));
            sounds.addElement(new SoundResource(this, "sound/NitroUse.wav", true));
            sounds.addElement(new SoundResource(this, "sound/PickupNitro.wav", true));
            sounds.addElement(new SoundResource(this, "sound/PickupCash.wav", true));
            sounds.addElement(new SoundResource(this, "sound/PickupCoin.wav", true));
            sounds.addElement(new SoundResource(this, "sound/Lose.mid", true));
            sounds.addElement(new SoundResource(this, "sound/Congratulations.mid", true));
            // Priorities by list index: Lose and Congratulations at 8 and 9 get 6, Blast 5,
            // NitroUse 4, Police 3 and PickupNitro 2, while all others keep the default 1.
            setPriority(8, 6);
            setPriority(9, 6);
            setPriority(1, 5);
            setPriority(3, 3);
            setPriority(4, 4);
            setPriority(5, 2);
            // Any exception stops loading the remaining sounds and is swallowed.
            for(int i = 0; i < sounds.size(); i++)
                ((SoundResource)sounds.elementAt(i)).load();

        } catch(Exception e) { }
    }

    private void setPriority(int index, int priority)
    {
        ((SoundResource)sounds.elementAt(index)).priority = priority;
    }

    private int getPriority(int index)
    {
        return ((SoundResource)sounds.elementAt(index)).priority;
    }

    
    public static synchronized SoundManager getInstance()
    {
        if(instance == null)
        {
            instance = new SoundManager();
            lastPlayTime = -1L;
        }
        return instance;
    }

    public final void stopPlayer()
    {
        // The lock is the sound thread's, so a player it is still setting up is stopped once it
        // has started, not missed or closed half built.
        synchronized(lock)
        {
            // A player already closed is not stopped again.
            if(player != null && player.getState() != Player.CLOSED)
            {
                try
                {
                    player.stop();
                    player.close();
                }
                catch(Exception e) { }
                finally
                {
                    playing = false;
                }
            }
        }
    }

    public final void play(int index)
    {
        // Within 500 ms of the last accepted request, a sound must outrank the current one: Spark
        // (priority 1) 200 ms after Blast (5) is dropped, while Lose (6) is not.
        if(System.currentTimeMillis() - lastPlayTime < 500L && getPriority(currentIndex) >= getPriority(index))
        {
            return;
        } else
        {
            // The time is recorded before the mute and playing checks, so a request dropped there
            // still restarts the 500 ms window.
            lastPlayTime = System.currentTimeMillis();
            synchronized(lock)
            {
                if(muted)
                    return;
                // While a sound is still playing, only a higher-priority one replaces it.
                if(playing && getPriority(currentIndex) >= getPriority(index))
                    return;
                currentIndex = index;
                lock.notifyAll();
                // The thread starts on the first request that gets this far; it plays currentIndex
                // at once and waits afterwards.
                if(!threadStarted)
                {
                    threadStarted = true;
                    new Thread(instance).start();
                }
                return;
            }
        }
    }

    public final void playerUpdate(Player primary, String event, Object eventData)
    {
        // Only these events change playing; any other event is ignored.
        if(event == PlayerListener.STARTED)
            playing = true;
        if(event == PlayerListener.STOPPED || event == PlayerListener.END_OF_MEDIA || event == PlayerListener.ERROR)
            playing = false;
    }
}
