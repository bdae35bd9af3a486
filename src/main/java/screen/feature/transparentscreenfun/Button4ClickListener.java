package screen.feature.transparentscreenfun;

import android.content.Intent;
import android.view.View;

class Button4ClickListener implements View.OnClickListener {
	final MainActivity activity;
	Button4ClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
		activity.startActivity(intent);
	}

}
