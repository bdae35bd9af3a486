package screen.feature.transparentscreenfun;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ScannerClickListener implements View.OnClickListener {
	final MainActivity activity;
	ScannerClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=x-ray+scanner"));
		activity.startActivity(intent);
	}

}
