package game.graphics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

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
                InputStream is = "".getClass().getResourceAsStream(BundleManager.rewriteResource2("/" + fileName));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte chunk[] = new byte[1024];
                for(int count; (count = is.read(chunk)) > 0; )
                    out.write(chunk, 0, count);
                data = out.toByteArray();
                is.close();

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
