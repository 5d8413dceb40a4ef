package harness;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.internal.runners.statements.RunBefores;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.Statement;
import org.microemu.app.classloader.MIDletClassLoader;
import org.microemu.app.util.MIDletResourceLoader;

/**
 * Runs a test class's @BeforeClass and @Test methods on a copy of the class that MicroEmulator's
 * MIDlet class loader loads and rewrites, with the project's own classes, as the emulator does:
 * without that rewrite the game's "".getClass().getResourceAsStream (language files, sounds) finds
 * nothing on JDK 9+. Every other class (JUnit, the emulator, the MIDP API) is the test's own.
 */
public final class EmulatedRunner extends BlockJUnit4ClassRunner {

	private final Class emulatedClass;

	public EmulatedRunner(Class test) throws Exception {
		super(test);
		MIDletClassLoader loader = new MIDletClassLoader(EmulatedRunner.class.getClassLoader()) {
			// Only classes on this loader's own URLs are loaded and rewritten here; the rest comes
			// from the parent, so JUnit, the emulator and MIDP exist once.
			protected synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (findResource(name.replace('.', '/') + ".class") == null) {
					return getParent().loadClass(name);
				}
				return super.loadClass(name, resolve);
			}

			public URL getResource(String name) {
				URL url = super.getResource(name);
				// Resources outside the two added locations still come from the parent.
				return url != null ? url : getParent().getResource(name);
			}
		};
		loader.addURL(test.getProtectionDomain().getCodeSource().getLocation());
		// The code source of unnamed.BundleManager, so the project's classes load through this
		// loader too.
		loader.addURL(Class.forName("unnamed.BundleManager").getProtectionDomain().getCodeSource().getLocation());
		// Resources the emulator serves come from this loader from now on.
		MIDletResourceLoader.classLoader = loader;
		emulatedClass = loader.loadClass(test.getName());
	}

	/**
	 * Until the returned loader is put back into MIDletResourceLoader.classLoader, the game reads
	 * every resource without its last cut bytes, from a stream that reports no bytes available.
	 */
	public static ClassLoader serveResources(final int cut) {
		// The returned loader is the one in place before, to be put back after the test.
		ClassLoader loader = MIDletResourceLoader.classLoader;
		MIDletResourceLoader.classLoader = new ClassLoader(loader) {
			public InputStream getResourceAsStream(String name) {
				try {
					InputStream in = getParent().getResourceAsStream(name);
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					// Reads the whole resource first so the copy can end cut bytes early; cut must
					// not exceed its size.
					for (int b = in.read(); b >= 0; b = in.read()) {
						out.write(b);
					}
					return new ByteArrayInputStream(out.toByteArray(), 0, out.size() - cut) {
						public synchronized int available() {
							// Reports 0, so code that sizes its reads by available() gets nothing
							// from it.
							return 0;
						}
					};
				} catch (IOException e) {
					return null;
				}
			}
		};
		return loader;
	}

	private FrameworkMethod emulated(FrameworkMethod method) {
		try {
			// Looked up by name with no parameters on the copy: test and @BeforeClass methods must
			// be public and take none.
			return new FrameworkMethod(emulatedClass.getMethod(method.getName(), new Class[0]));
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException(e.toString());
		}
	}

	protected Object createTest() throws Exception {
		// Instances come from the copy, so @Test methods run against the rewritten classes.
		return emulatedClass.newInstance();
	}

	protected Statement methodInvoker(FrameworkMethod method, Object test) {
		return super.methodInvoker(emulated(method), test);
	}

	protected Statement withBeforeClasses(Statement statement) {
		List befores = new Vector();
		List methods = getTestClass().getAnnotatedMethods(BeforeClass.class);
		for (int i = 0; i < methods.size(); i++) {
			befores.add(emulated((FrameworkMethod) methods.get(i)));
		}
		// The @BeforeClass methods are found on the test class but run on the copy; the null
		// target suits static methods.
		return new RunBefores(statement, befores, null);
	}
}
