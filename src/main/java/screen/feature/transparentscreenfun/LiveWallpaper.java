/*
 * Wallpaper service that creates a LiveWallpaperEngine on request and holds the sprite position
 * that the engine moves each frame.
 */
package screen.feature.transparentscreenfun;

import android.service.wallpaper.WallpaperService;

public class LiveWallpaper extends WallpaperService {
	// position of the sprite bitmap
	int bitmapX;
	/**
	 * Every engine resets these to -130 and 200 when it is built, and all engines share them.
	 */
	int bitmapY;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public Engine onCreateEngine() {
		return new LiveWallpaperEngine(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
