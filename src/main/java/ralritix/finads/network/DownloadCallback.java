package ralritix.finads.network;

interface DownloadCallback {
	void onServerError();

	void onConfigReceived(String config);
}
