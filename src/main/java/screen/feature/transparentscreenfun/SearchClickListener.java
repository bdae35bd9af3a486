package screen.feature.transparentscreenfun;

import android.content.Intent;
import android.view.View;

class SearchClickListener implements View.OnClickListener {
	final MainActivity activity;
	SearchClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
		activity.startActivity(intent);
	}

}
