package ralritix.finads.network;

/**
 * Told once when the flow that it was handed to is over.
 */
public interface RedAlertListener {
	void onComplete(boolean loaded);
}
