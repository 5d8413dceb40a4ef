package harness;

import org.microemu.Injected;
import org.microemu.app.classloader.MIDletClassLoader;
import org.microemu.app.util.MIDletResourceLoader;

/**
 * Calls a method of a fresh copy of a class that MicroEmulator's class loader has rewritten, as
 * it does in the emulator. Needed for code that reads resources with
 * "".getClass().getResourceAsStream(...), which finds nothing on JDK 9+ without the rewrite.
 */
public final class Instrumented {

	private Instrumented() {
	}

	public static Object call(String className, String method, Class[] types, Object[] args) throws Exception {
		MIDletClassLoader loader = new MIDletClassLoader(Instrumented.class.getClassLoader());
		loader.addURL(Class.forName(className).getProtectionDomain().getCodeSource().getLocation());
		loader.disableClassPreporcessing(Injected.class);
		ClassLoader previous = MIDletResourceLoader.classLoader;
		MIDletResourceLoader.classLoader = loader;
		try {
			Object target = loader.loadClass(className).newInstance();
			return target.getClass().getMethod(method, types).invoke(target, args);
		} finally {
			MIDletResourceLoader.classLoader = previous;
		}
	}
}
