package game.graphics;

import java.io.IOException;

import gfx.AnimationSet;
import unnamed.BundleManager;

final class SoundResource
{
    byte data[];
    String fileName;
    int priority;
    private boolean loadable;
    private boolean enabled;

    public SoundResource(SoundManager manager, String url, boolean loadable)
    {
        priority = 1;
        // Ends up true whatever the constructor argument is, so every sound is preloaded by
        // load().
        this.loadable = false;
        enabled = true;
        this.fileName = url;

        this.loadable = true;
    }

    public final void load() throws IOException
    {
        if(this.loadable && this.enabled)
        {
            {
                // Reads the whole resource into memory, to its end whatever available() says;
                // playback later uses this buffer instead of reopening the file.
                data = AnimationSet.load(BundleManager.rewriteResource2("/" + fileName));
                if(data == null)
                    throw new IOException(fileName);

            }
        }
    }

    public final boolean isEnabled()
    {
        return this.enabled;
    }

    public final byte[] getData()
    {
        return data;
    }

    public final boolean isLoadable()
    {
        return this.loadable;
    }
}
