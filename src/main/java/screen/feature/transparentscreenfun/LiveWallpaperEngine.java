package screen.feature.transparentscreenfun;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * Animates the sprite left to right over a background stretched to the canvas, one frame per
 * handler tick while visible.
 */
class LiveWallpaperEngine extends WallpaperService.Engine {

	private final Handler handler = new Handler();
	private final Runnable frameRunnable = new FrameRunnable(this);
	private boolean visible = true;
	public Bitmap sprite, background;
	final LiveWallpaper wallpaper;

	LiveWallpaperEngine(LiveWallpaper service) {
		// A qualified super call is needed because Engine is an inner class of WallpaperService.
		service.super();
		wallpaper = service; 
		// load sprite and background images
		sprite = BitmapFactory.decodeResource(wallpaper.getResources(), R.drawable.sc1);
		background = BitmapFactory.decodeResource(wallpaper.getResources(), R.drawable.p2);

		// start off to the left of the screen
		wallpaper.bitmapX = -130;
		wallpaper.bitmapY = 200;

	}
/**
 * Draws one frame, then schedules the next one about 10 ms later while visible.
 */
void drawFrame(){
	final SurfaceHolder holder = getSurfaceHolder();

	Canvas canvas = null;
	try {
		canvas = holder.lockCanvas();

		// draw the bitmap
		// parameters: bitmap, source rectangle, destination rectangle, paint
		// // source is the cropped part of the original bitmap to be drawn
		// // dest is the rect in the canvas that will be drawn to
		if (canvas != null) {
			// clear the canvas
			canvas.drawColor(Color.BLACK);

			//background
			canvas.drawBitmap(background,
					new Rect(0, 0, background.getWidth(), background.getHeight()),
					new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);

			//sprite  // x y paint
			canvas.drawBitmap(sprite, wallpaper.bitmapX, wallpaper.bitmapY, null);


			// if the sprite ends up going beyond the drawing area, fix that
			int canvasWidth = canvas.getWidth();

			// Wraps once the left edge is more than 100px past the right edge. With a width of
			// 720, the sprite is drawn at x = -129 through 821, so one pass takes 951 frames.
			if (wallpaper.bitmapX > canvasWidth + 100) {
				wallpaper.bitmapX = -130;
			}

			// Moves 1px per drawn frame; when lockCanvas returns null the position does not
			// advance.
			wallpaper.bitmapX += 1;
	}}	finally {
		// lockCanvas returns null when the surface isn't ready; only a canvas that was actually
		// locked is posted.
		if (canvas != null) {
			holder.unlockCanvasAndPost(canvas);
            }}
			// remove the scheduled draw, then ask for it to be rescheduled
			handler.removeCallbacks(frameRunnable);
			// Removing first keeps at most one frame pending, even when offset or visibility
			// changes trigger extra draws.
			if (visible) {
		            	handler.postDelayed(frameRunnable, 10);
}}

// ----------------------------------
@Override
public void onCreate(SurfaceHolder surfaceHolder) {
	super.onCreate(surfaceHolder);
        }
@Override
public void onOffsetsChanged(float xOffset, float yOffset,
                                 float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
	// no adjustments, just redraw the frame
	drawFrame();
}
@Override
public void onSurfaceDestroyed(SurfaceHolder holder) {
	super.onSurfaceDestroyed(holder);
	// Cleared so a draw already in progress doesn't schedule another frame after the surface is
	// gone.
	this.visible = false;
	handler.removeCallbacks(frameRunnable);
        }
@Override
public void onVisibilityChanged(boolean visible) {
	this.visible = visible;
	if (visible) {
		// Posted rather than drawn directly; removeCallbacks in drawFrame drops any duplicate.
		handler.post(frameRunnable);
	}
	else {
		handler.removeCallbacks(frameRunnable);
		
            }       }
}
