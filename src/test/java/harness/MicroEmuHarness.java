package harness;

import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Windowless MicroEmulator set-up for JUnit tests (no X display, java.awt.headless=true is fine).
 * Mirrors org.microemu.app.Headless, but starts the MIDlet in the test's own class loader, so tests
 * can cast to the MIDlet's classes and call protected methods; tests of code that reads resources
 * through "".getClass() run with EmulatedRunner, which loads the test and the project's classes
 * through the emulator's rewriting class loader.
 */
public final class MicroEmuHarness {

    /**
     * The last URL passed to platformRequest; the request always reports false.
     */
    public static volatile String lastPlatformRequest;

    /** When set, repaint() paints nothing: the test paints the frames itself, on its own thread only. */
    public static volatile boolean manualPaint;

    private static Common common;

    private MicroEmuHarness() {
    }

    /** Call once (e.g. @BeforeClass): a resizable device of that screen size. */
    public static synchronized void init(int width, int height) throws Exception {
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent displayComponent = new NoUiDisplayComponent() {
                public void repaintRequest(int x, int y, int w, int h) {
                    // With manualPaint set, repaint requests are dropped here.
                    if (!manualPaint) super.repaintRequest(x, y, w, h);
                }
            };
            private final InputMethod inputMethod = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fontManager = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() { return displayComponent; }
            public InputMethod getDeviceInputMethod() { return inputMethod; }
            public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
            public FontManager getDeviceFontManager() { return fontManager; }

            public InputStream getResourceAsStream(String name) {
                return MicroEmuHarness.class.getResourceAsStream(name);
            }

            public boolean platformRequest(String url) {
                lastPlatformRequest = url;
                return false;
            }
        };
        // Common is made only once per JVM; later calls reuse it and replace only the device, its
        // screen size and the record store.
        if (common == null) {
            common = new Common(context);  // also registers itself with MIDletBridge
        }
        // A resizable device, so the rectangle below sets its screen size.
        common.setDevice(DeviceImpl.create(context, MicroEmuHarness.class.getClassLoader(),
                DeviceImpl.RESIZABLE_LOCATION, J2SEDevice.class));
        ((DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay())
                .setDisplayRectangle(new Rectangle(0, 0, width, height));
        // A new store on every init, so records from one test class never reach the next.
        common.setRecordStoreManager(new MemoryRecordStoreManager()); // fresh, in-memory RMS
    }

    /** Instantiates and starts a MIDlet the way Common.startMidlet does. */
    public static <T extends MIDlet> T start(Class<T> midletClass) throws Exception {
        MIDletContext ctx = new MIDletContext();
        // The MIDlet's constructor runs under this context, as in Common.startMidlet; it is
        // cleared even when start fails.
        MIDletBridge.setThreadMIDletContext(ctx);
        try {
            T midlet = midletClass.newInstance();
            MIDletAccess access = MIDletBridge.getMIDletAccess(midlet);
            access.startApp(); // also makes it MIDletBridge's current MIDlet
            return midlet;
        } finally {
            MIDletBridge.setThreadMIDletContext(null);
        }
    }

    /** An image of one colour. */
    public static javax.microedition.lcdui.Image image(int width, int height, int color) {
        javax.microedition.lcdui.Image image = javax.microedition.lcdui.Image.createImage(width, height);
        javax.microedition.lcdui.Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        return image;
    }

    /** The RGB of one pixel. */
    public static int pixel(javax.microedition.lcdui.Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // The mask drops the alpha byte.
        return rgb[0] & 0xFFFFFF;
    }

    /** Display.setCurrent() is asynchronous (event-dispatcher thread): wait until it has happened. */
    public static javax.microedition.lcdui.Displayable awaitCurrent(MIDlet midlet, long timeoutMs)
            throws InterruptedException {
        javax.microedition.lcdui.Display display = javax.microedition.lcdui.Display.getDisplay(midlet);
        long end = System.currentTimeMillis() + timeoutMs;
        // Polls every 10 ms; after the timeout the result may still be null.
        while (display.getCurrent() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return display.getCurrent();
    }
}
