/*
 * Each run draws one frame; drawFrame itself reposts this runnable while the wallpaper is visible.
 */
package screen.feature.transparentscreenfun;

class FrameRunnable implements Runnable {

	final LiveWallpaperEngine engine;
	FrameRunnable(LiveWallpaperEngine engine) {	this.engine = engine;	}
	@Override
	public void run() {
			engine.drawFrame();
	     		}      }
