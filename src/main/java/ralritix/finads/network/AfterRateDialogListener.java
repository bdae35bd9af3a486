package ralritix.finads.network;

/**
 * Hands the rate dialog's result on to the listener that was waiting for the ad.
 */
final class AfterRateDialogListener implements RedAlertListener {
	final RedAlertListener listener;

	AfterRateDialogListener(RedAlertListener listener) {
		this.listener = listener;
	}

	@Override
	public void onComplete(boolean loaded) {
		listener.onComplete(loaded);
	}
}
