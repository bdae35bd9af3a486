package ralritix.finads.network;

/**
 * A RedAlertListener for the app: the flow's completion reaches onInitialized.
 */
public interface InitListener extends RedAlertListener {
	void onInitialized(boolean result);

	@Override
	default void onComplete(boolean loaded) {
		onInitialized(loaded);
	}
}
