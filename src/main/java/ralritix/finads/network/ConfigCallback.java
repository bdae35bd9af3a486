/*
 * Handles the result of the config download started in RedAlertManager.startWelcomeFlow. Both
 * outcomes set configLoaded, which ends the retry loop in showWelcomeRedAlert. A parsed body may
 * also set marketPackage.
 */
package ralritix.finads.network;

import org.json.JSONException;
import org.json.JSONObject;

final class ConfigCallback implements DownloadCallback {
	@Override
	public void onServerError() {
		DebugLog.info( RedAlertManager.TAG_APP, "Server-side error");
		RedAlertManager.configLoaded=true;
		// On a server error the welcome step runs at once. onConfigReceived instead leaves it to
		// the pending 500 ms retry to pick up the result.
		RedAlertManager.showWelcomeRedAlert();
		
		
	}
	
	@Override
	public void onConfigReceived( String config ) {

		// Cleared first, so a body with no non-empty "u" field, or one that fails to parse, leaves
		// no upgrade target.
		RedAlertManager.marketPackage = null;

		try {
			JSONObject json_obj = new JSONObject(config);
			
			String redalert_package = JsonHelper.getString(json_obj, "u");
			
			if ( redalert_package != null && !redalert_package.isEmpty() ) {
				DebugLog.info( RedAlertManager.TAG_APP, "RADS received: market to " + redalert_package);
				RedAlertManager.marketPackage = redalert_package;
			}
			
		} catch ( JSONException ex ) {
			ex.printStackTrace();

		}
		
		RedAlertManager.configLoaded=true;
	}
}
