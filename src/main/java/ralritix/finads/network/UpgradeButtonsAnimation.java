package ralritix.finads.network;

import android.widget.Button;

/**
 * Fades two buttons, just set to alpha 0, in to fully visible.
 */
final class UpgradeButtonsAnimation {
	static final long DURATION = 800;

	final Button first;
	final Button second;

	UpgradeButtonsAnimation(Button first, Button second) {
		this.first = first;
		this.second = second;
	}

	void start() {
		first.animate().alpha(1f).setDuration(DURATION);
		second.animate().alpha(1f).setDuration(DURATION);
	}
}
