package ralritix.finads.network;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs a config off the main thread. The body of a 200 answer goes to onConfigReceived, anything
 * else to onServerError, both on the main thread.
 */
final class JsonDownloader extends AsyncTask<String, Void, String> {
	private final DownloadCallback callback;

	private JsonDownloader(DownloadCallback callback) {
		this.callback = callback;
	}

	static void download(Activity activity, boolean unused, String url, DownloadCallback callback) {
		DebugLog.info(RedAlertManager.TAG_APP, "RADS downloading " + url);
		new JsonDownloader(callback).execute(url);
	}

	@Override
	protected String doInBackground(String... url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url[0]).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) {
				body.write(buffer, 0, n);
			}
			return body.toString("UTF-8");
		} catch (Exception ex) {
			DebugLog.error(RedAlertManager.TAG_APP, "RADS download failed: " + ex);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String config) {
		if (config == null) {
			callback.onServerError();
		} else {
			callback.onConfigReceived(config);
		}
	}
}
