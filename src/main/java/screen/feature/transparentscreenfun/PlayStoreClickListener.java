package screen.feature.transparentscreenfun;

import android.content.Intent;
import android.view.View;

class PlayStoreClickListener implements View.OnClickListener {
	final MainActivity activity;
	PlayStoreClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_APP_MARKET);
		activity.startActivity(intent);
	}

}
