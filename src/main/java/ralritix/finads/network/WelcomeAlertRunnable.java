package ralritix.finads.network;

/**
 * Retry step that showWelcomeRedAlert posts while the config is still loading.
 */
final class WelcomeAlertRunnable implements Runnable {
	@Override
	public void run() {
		RedAlertManager.showWelcomeRedAlert();
	}
}
