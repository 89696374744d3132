/*
 * Tests of the settings screen. It restores the clock size and show flags from preferences and
 * writes them back as the seek bar and check boxes change. Its rows open the clock picker, the
 * background picker and a store listing. Its banner is hidden once the ad load fails. The
 * background test runs the whole round trip: it pauses settings, taps a row in
 * BackgroundThemeActivity, then resumes settings and checks that the preview was refreshed from
 * the saved choice.
 */
package paris.glass.clock.lwp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import paris.glass.clock.lwp.commune.PreferenceHelper;
import paris.glass.clock.lwp.commune.ThemeBitmaps;
import paris.glass.clock.lwp.commune.ThemeResources;
import paris.heart.clock.lwp.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void restoresAndSavesSizeAndFlags() {
        // Saving before the activity is built means its setup reads values that differ from the
        // defaults: 80 against 50, and false against true.
        PreferenceHelper.saveClockSize("pref_clock_size", 80, app);
        PreferenceHelper.saveShowSecond("pref_show_second", false, app);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SeekBar size = activity.findViewById(R.id.seekbar_size);
        CheckBox second = activity.findViewById(R.id.chk_showsecond);
        CheckBox digit = activity.findViewById(R.id.chk_showdigit);
        CheckBox animation = activity.findViewById(R.id.chk_showanimation);
        assertEquals(80, size.getProgress());
        assertFalse(second.isChecked());
        // Digit and animation were never written, so they show their default of true.
        assertTrue(digit.isChecked());
        assertTrue(animation.isChecked());

        // The size is stored even though this progress change comes from code, not from a user
        // drag, as the assertion below relies on.
        size.setProgress(20);
        // Each click toggles its box: second goes from false to true, and digit and animation go
        // from true to false.
        second.performClick();
        digit.performClick();
        animation.performClick();
        assertEquals(20, PreferenceHelper.getClockSize("pref_clock_size", app));
        assertTrue(PreferenceHelper.getShowSecond("pref_show_second", app));
        assertFalse(PreferenceHelper.getShowDigit("pref_show_digit", app));
        assertFalse(PreferenceHelper.getShowAnimation("pref_show_animation", app));

        activity.findViewById(R.id.btn_back_settings).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clockThemeRowOpensClockSelection() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.layout_clock_theme).performClick();
        // Only the started intent's target class is checked; the clock picker is not actually
        // launched here.
        assertEquals(ClockSelectionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backgroundPickedInThePickerShowsOnResume() {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        settings.get().findViewById(R.id.layout_background_theme).performClick();
        // The picker is built from the very intent settings started, so it runs as if launched
        // from that row.
        Intent started = shadowOf(settings.get()).getNextStartedActivity();
        // Settings is paused as it would be under the picker, so the later resume is what must
        // refresh its preview.
        settings.pause();
        BackgroundThemeActivity picker = Robolectric.buildActivity(BackgroundThemeActivity.class, started).setup().get();
        // Running the main looper lets the picker's list bind its rows before one is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = picker.findViewById(R.id.recycleview_background);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        picker.findViewById(R.id.btn_back_backgroundtheme).performClick();
        assertTrue(picker.isFinishing());

        settings.resume();
        int picked = ThemeResources.backgroundImages[1];
        // Row 1 was saved under the key ThemeBitmaps reads, so it now resolves to
        // backgroundImages[1].
        assertEquals(picked, new ThemeBitmaps(app).getBackgroundResId());
        ImageView preview = settings.get().findViewById(R.id.imgbackground);
        // The preview holds a BitmapDrawable, and its bitmap's creating resource ties it back to
        // the picked drawable.
        assertEquals(picked, shadowOf(((BitmapDrawable) preview.getDrawable()).getBitmap()).getCreatedFromResId());
    }

    @Test
    public void royalClockOpensTheStoreListingOrElseTheWebListing() {
        Uri market = Uri.parse("market://details?id=paris.glass.clock.lwp");
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=paris.glass.clock.lwp");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // With activity checking on, starting an intent that no activity resolves throws. Which
        // listing intents resolve then decides which one the row can open.
        shadowOf(app).checkActivities(true);
        // With only the web listing resolvable, the store intent fails and the row falls back to
        // the web one.
        handle(web);
        activity.findViewById(R.id.layout_royal_clock).performClick();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());

        // Once the store listing resolves as well, it is the one opened.
        handle(market);
        activity.findViewById(R.id.layout_royal_clock).performClick();
        assertEquals(market, shadowOf(activity).getNextStartedActivity().getData());
    }

    /**
     * Registers an activity that resolves an ACTION_VIEW intent for uri, so startActivity succeeds
     * for it while activity checking is on.
     */
    private void handle(Uri uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store";
        info.activityInfo.name = "store.Listing";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, uri), info);
    }

    @Test
    public void bannerIsHiddenWhenNoAdLoads() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Running pending main-looper work delivers the ad view's failed load, after which the
        // activity has hidden the banner.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.my_adsview).getVisibility());
    }
}
