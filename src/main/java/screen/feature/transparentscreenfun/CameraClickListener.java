/*
 * Starts the system image-capture action without asking for a result, so the photo stays with the
 * camera app.
 */
package screen.feature.transparentscreenfun;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

class CameraClickListener implements View.OnClickListener {
	final MainActivity activity;
	CameraClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		activity.startActivity(i); 
		
	}

}
