package ralritix.finads.network;

/**
 * Where the flow's config lives: the "redalert.config.url" system property, by default a server
 * on this machine.
 */
final class ServerConfig {
	static String getBaseUrl() {
		String url = System.getProperty("redalert.config.url", "http://localhost:8090/config/");
		return url.endsWith("/") ? url : url + "/";
	}
}
