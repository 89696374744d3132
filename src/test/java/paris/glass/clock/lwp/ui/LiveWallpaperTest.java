/*
 * Tests of the wallpaper side. The launcher activity opens the system live-wallpaper preview for
 * LiveWallpaperService and finishes when the preview returns. One ClockEngine draw into a 300×400
 * bitmap leaves the background at a corner and the clock at the centre, with the clock size
 * changing how far it reaches. The redraw delay follows "show animation" and stops when the engine
 * is hidden. The second hand and digits appear only while their flags are on. NATIVE graphics mode
 * makes Canvas calls really rasterize, so pixels can be read back.
 */
package paris.glass.clock.lwp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import paris.glass.clock.lwp.commune.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherOpensThePreviewOfTheServiceAndFinishesOnReturn() throws Exception {
        Activity launcher = Robolectric.buildActivity(LiveWallpaperLauncherActivity.class).setup().get();
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.intent.getAction());
        ComponentName wallpaper = started.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        // Resolving the extra's component through the package manager checks that it names a
        // declared service of this class, not just any component name.
        assertEquals(LiveWallpaperService.class.getName(), app.getPackageManager().getServiceInfo(wallpaper, 0).name);

        // Handing RESULT_OK back from the preview is what makes the launcher finish.
        shadowOf(launcher).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(launcher.isFinishing());
    }

    private Bitmap drawWallpaper() {
        LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
        // The shorter side is 300, so at the default size 50 the clock is 150 px wide, spanning x
        // 75 to 225 and y 125 to 275.
        Bitmap frame = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        ((LiveWallpaperService.ClockEngine) service.onCreateEngine()).draw(new Canvas(frame));
        return frame;
    }

    private static int count(Bitmap frame, int color) {
        int found = 0;
        for (int x = 0; x < frame.getWidth(); x++) {
            for (int y = 0; y < frame.getHeight(); y++) {
                if (frame.getPixel(x, y) == color) found++;
            }
        }
        return found;
    }

    @Test
    public void drawsTheBackgroundAndTheClockInTheCentre() {
        Bitmap frame = drawWallpaper();
        int background = Color.parseColor("#2F4F4F");
        // The corner lies outside the clock, so it shows the background asset's colour, which is
        // what the test checks.
        assertEquals(background, frame.getPixel(0, 0));
        assertNotEquals(background, frame.getPixel(150, 200));
        // x 80 is inside the default 150 px clock, which starts at x 75.
        assertNotEquals(background, frame.getPixel(80, 200));

        PreferenceHelper.saveClockSize("pref_clock_size", 0, app);
        // At size 0 the clock is 75 px wide and spans x 112.5 to 187.5, so x 80 falls back to the
        // background.
        assertEquals(background, drawWallpaper().getPixel(80, 200));
    }

    @Test
    public void redrawsWhileVisibleOnly() {
        LiveWallpaperService.ClockEngine engine =
                (LiveWallpaperService.ClockEngine) Robolectric.setupService(LiveWallpaperService.class).onCreateEngine();
        engine.onVisibilityChanged(true);
        // Becoming visible draws at once and queues the next frame. "show animation" defaults to
        // true, so the next frame is 40 ms away.
        assertEquals(40, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis());
        PreferenceHelper.saveShowAnimation("pref_show_animation", false, app);
        // Advancing 40 ms runs that queued redraw, which reads the now false flag and queues the
        // following one 1000 ms out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        assertEquals(1000, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis());
        engine.onVisibilityChanged(false);
        // Hiding removes the queued redraw, leaving nothing scheduled, which the shadow looper
        // reports as a zero duration.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void secondHandAndDigitsAreDrawnOnlyWhenShown() {
        // Red is the colour getClockBitmap paints the second hand with; the second colour is the
        // one the test checks for the digit art.
        int secondHand = Color.RED, digits = Color.parseColor("#008080");
        Bitmap shown = drawWallpaper();
        // Each test starts with empty preferences, so both flags are at their default of true
        // here.
        assertTrue(count(shown, secondHand) > 0 && count(shown, digits) > 0);

        PreferenceHelper.saveShowSecond("pref_show_second", false, app);
        PreferenceHelper.saveShowDigit("pref_show_digit", false, app);
        Bitmap hidden = drawWallpaper();
        assertEquals(0, count(hidden, secondHand));
        assertEquals(0, count(hidden, digits));
    }
}
