/*
 * Robolectric tests of the clock picker. Tapping a row in the dial, hand or digit list shows that
 * drawable in the matching preview and saves its index under the key ThemeBitmaps reads. The hand
 * and digit tab buttons switch which list is visible. Save and back both finish the activity, and
 * save also shows a confirmation toast. setup() takes each activity through create, start and
 * resume.
 */
package paris.glass.clock.lwp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import paris.glass.clock.lwp.commune.PreferenceHelper;
import paris.glass.clock.lwp.commune.ThemeResources;
import paris.heart.clock.lwp.R;

@RunWith(RobolectricTestRunner.class)
public class ClockSelectionActivityTest {

    /**
     * JUnit makes a new test instance per method, so each test gets its own freshly built
     * activity.
     */
    private final ClockSelectionActivity activity = Robolectric.buildActivity(ClockSelectionActivity.class).setup().get();

    private void tapRow(int list, int position) {
        // Running pending main-looper work first lets the visible list lay out and bind its rows.
        // Before that, the holder lookup finds no row.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private int shownResId(int image) {
        // getCreatedFromResId gives the resource the preview drawable was built from, so the check
        // compares resource ids rather than pixels.
        return shadowOf(((ImageView) activity.findViewById(image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rowTapPreviewsAndSavesEachStyle() {
        tapRow(R.id.recycleview_dial, 1);
        assertEquals(ThemeResources.dialImages[1], shownResId(R.id.img_dial_change));
        assertEquals(1, PreferenceHelper.getPosition("pref_clock_dial", activity));

        // The hand list becomes visible only through its tab, and a hidden list lays out no rows,
        // so the tab is clicked before its row is tapped.
        activity.findViewById(R.id.btn_hand_clockselection).performClick();
        tapRow(R.id.recycleview_hand, 2);
        assertEquals(ThemeResources.handImages[2], shownResId(R.id.img_hand_change));
        assertEquals(2, PreferenceHelper.getPosition("pref_hand_style_posittion", activity));

        activity.findViewById(R.id.btn_dt_clockselection).performClick();
        tapRow(R.id.recycleview_digit, 1);
        assertEquals(ThemeResources.digitImages[1], shownResId(R.id.img_digit_change));
        assertEquals(1, PreferenceHelper.getPosition("pref_digit_style_posittion", activity));
    }

    @Test
    public void tabShowsOnlyItsList() {
        activity.findViewById(R.id.btn_hand_clockselection).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.recycleview_dial).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recycleview_hand).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycleview_digit).getVisibility());
    }

    @Test
    public void saveConfirmsAndClosesAndBackCloses() {
        activity.findViewById(R.id.btn_save_clockselection).performClick();
        assertEquals("Clock Theme Set Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // A second activity is built because the first is already finishing after save.
        ClockSelectionActivity other = Robolectric.buildActivity(ClockSelectionActivity.class).setup().get();
        other.findViewById(R.id.btn_back_clockselection).performClick();
        assertTrue(other.isFinishing());
    }
}
