package paris.glass.clock.lwp.commune;

import paris.heart.clock.lwp.R;

/**
 * The drawables offered by the theme pickers. Saved positions index these arrays.
 */
public class ThemeResources {

    public static int[] backgroundImages = {R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3};
    public static int[] dialImages = {R.drawable.dial_1, R.drawable.dial_2, R.drawable.dial_3};
    public static int[] handImages = {R.drawable.hand_1, R.drawable.hand_2, R.drawable.hand_3};
    public static int[] digitImages = {R.drawable.digit_1, R.drawable.digit_2, R.drawable.digit_3};
}
