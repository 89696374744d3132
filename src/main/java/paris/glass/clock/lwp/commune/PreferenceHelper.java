/*
 * Static helpers over the app's default SharedPreferences, each reading a caller-given key with a
 * fixed default or writing it with apply(). Callers pass the key on both sides, so a getter and
 * its saver agree only when they use the same string. A key never written reads as 0 for
 * positions, DEFAULT_CLOCK_SIZE for the size, and true for each show flag, so a fresh install gets
 * the first theme entries, a middle clock size and everything shown. The three boolean savers all
 * go through saveShowData.
 */
package paris.glass.clock.lwp.commune;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the wallpaper's choices in the app's default SharedPreferences. Positions
 * default to the first entry, the clock size to the middle of the seek bar, the show flags to on.
 */
public class PreferenceHelper {

    /**
     * With LiveWallpaperService's size formula, 50 gives a clock side of (50 + 50) / 200 = half
     * the shorter screen side.
     */
    public static final int DEFAULT_CLOCK_SIZE = 50;

    private static SharedPreferences preferences(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getPosition(String key, Context context){
        return preferences(context).getInt(key, 0);
    }

    /**
     * apply() updates the in-memory map at once and writes to disk in the background, so a getter
     * called right after already sees the new value.
     */
    public static void savePosition(String key, int position, Context context){
        preferences(context).edit().putInt(key, position).apply();
    }

    public static int getClockSize(String key, Context context){
        return preferences(context).getInt(key, DEFAULT_CLOCK_SIZE);
    }

    public static void saveClockSize(String key, int size, Context context){
        preferences(context).edit().putInt(key, size).apply();
    }

    public static boolean getShowSecond(String key, Context context){
        return preferences(context).getBoolean(key, true);
    }

    public static void saveShowSecond(String key, boolean show, Context context){
        saveShowData(key, show, context);
    }

    public static boolean getShowDigit(String key, Context context){
        return preferences(context).getBoolean(key, true);
    }

    public static void saveShowDigit(String key, boolean show, Context context){
        saveShowData(key, show, context);
    }

    public static boolean getShowAnimation(String key, Context context){
        return preferences(context).getBoolean(key, true);
    }

    public static void saveShowAnimation(String key, boolean show, Context context){
        saveShowData(key, show, context);
    }

    /**
     * Public and key-agnostic: it writes any boolean key, not only the three show flags.
     */
    public static void saveShowData(String key, boolean show, Context context){
        preferences(context).edit().putBoolean(key, show).apply();
    }
}
