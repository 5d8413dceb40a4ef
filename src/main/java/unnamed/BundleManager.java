package unnamed;

/**
 * Maps a resource path into the folder of the game that asks for it: the two games ship files
 * of the same name with different content. "/langfilelocalized" becomes
 * "/runner/langfilelocalized" or "/race/langfilelocalized".
 */
public final class BundleManager {

	private BundleManager() {
	}

	/** The runner's folder. */
	public static String rewriteResource1(String path) {
		// path must start with "/", since it is joined without a separator.
		return "/runner" + path;
	}

	/** The race's folder. */
	public static String rewriteResource2(String path) {
		// Gives "/race" + path, unchanged otherwise.
		return "/race" + path;
	}
}
