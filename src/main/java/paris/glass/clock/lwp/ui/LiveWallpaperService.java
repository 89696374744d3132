/*
 * Each ClockEngine draws a frame by stretching the freshly decoded background over the whole
 * surface and centring a freshly built, scaled clock bitmap. It then reschedules itself on the
 * main looper. Visibility drives the loop: becoming visible draws at once, while hiding, losing
 * the surface or destruction removes the pending redraw, and drawFrame posts the next frame only
 * while visible. The delay is 40 ms with "show animation" on and 1000 ms with it off. It is read
 * again every frame, so a change applies from the next one.
 */
package paris.glass.clock.lwp.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import paris.glass.clock.lwp.commune.PreferenceHelper;
import paris.glass.clock.lwp.commune.ThemeBitmaps;

/**
 * The live wallpaper: the chosen background filling the screen and the clock in its centre,
 * redrawn every second while visible, or frame after frame when "show animation" is on.
 */
public class LiveWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new ClockEngine();
    }

    class ClockEngine extends Engine {

        /**
         * The redraw loop runs on the main thread's looper; drawRunner is the one Runnable that
         * gets posted and removed.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable drawRunner = new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        };
        private boolean visible;
        ThemeBitmaps themeHelper = new ThemeBitmaps(LiveWallpaperService.this);

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                drawFrame();
            } else {
                handler.removeCallbacks(drawRunner);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Going through onVisibilityChanged(false) clears visible as well as removing the
            // queued redraw, so a drawFrame already under way will not post another.
            onVisibilityChanged(false);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            onVisibilityChanged(false);
        }

        private void drawFrame() {
            SurfaceHolder holder = getSurfaceHolder();
            // lockCanvas gives null when no surface is ready. Then that frame is skipped, but the
            // next one is still scheduled below.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    draw(canvas);
                } finally {
                    // Done in finally, so the canvas is posted and unlocked even if draw throws.
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            // Removing before posting keeps at most one redraw queued, even when
            // onVisibilityChanged(true) calls drawFrame while a redraw is pending.
            handler.removeCallbacks(drawRunner);
            if (visible) {
                boolean animate = PreferenceHelper.getShowAnimation("pref_show_animation", LiveWallpaperService.this);
                handler.postDelayed(drawRunner, animate ? 40 : 1000);
            }
        }

        /** The clock's side runs from a quarter (size 0) to three quarters (size 100) of the shorter screen side. */
        void draw(Canvas canvas) {
            int width = canvas.getWidth(), height = canvas.getHeight();
            canvas.drawBitmap(themeHelper.getBackgroundBitmap(), null, new Rect(0, 0, width, height), null);
            Bitmap clock = themeHelper.getClockBitmap();
            int size = PreferenceHelper.getClockSize("pref_clock_size", LiveWallpaperService.this);
            // Worked example on a 300×400 surface: size 50 gives a 300 × 100 / 200 = 150 px clock
            // side, size 0 gives 75 px and size 100 gives 225 px. The target side is divided by
            // the bitmap width to get the scale factor.
            float scale = Math.min(width, height) * (50 + size) / 200f / clock.getWidth();
            canvas.save();
            // Moving the origin to the centre and drawing at minus half the bitmap size puts the
            // clock's centre on the screen centre whatever the scale.
            canvas.translate(width / 2f, height / 2f);
            canvas.scale(scale, scale);
            canvas.drawBitmap(clock, -clock.getWidth() / 2f, -clock.getHeight() / 2f, new Paint(Paint.FILTER_BITMAP_FLAG));
            canvas.restore();
        }
    }
}
