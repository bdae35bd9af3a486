/*
 * Completion of the welcome alert request. It ignores the loaded flag and always moves on to
 * showWelcomeRedAlert.
 */
package ralritix.finads.network;

final class WelcomeListener implements RedAlertListener {


	@Override
	public void onComplete( boolean loaded ) {
	 
			RedAlertManager.showWelcomeRedAlert();
	
	}
}
