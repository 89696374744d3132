package paris.glass.clock.lwp.commune;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Calendar;

/**
 * Builds the background and clock images from the saved theme choices, for the settings previews
 * and the wallpaper.
 */
public class ThemeBitmaps {

    Context context;

    public ThemeBitmaps(Context context){
        this.context = context;
    }

    public int getBackgroundResId(){
        return ThemeResources.backgroundImages[PreferenceHelper.getPosition("pref_background_position", context)];
    }

    public Bitmap getBackgroundBitmap(){
        return decode(getBackgroundResId());
    }

    /**
     * The chosen dial, the chosen digit style over it when "show digit" is on, and the chosen hand
     * style as hour and minute hands at the current time, with a second hand when "show second" is
     * on.
     */
    public Bitmap getClockBitmap(){
        Bitmap clock = decode(ThemeResources.dialImages[PreferenceHelper.getPosition("pref_clock_dial", context)])
                .copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(clock);
        Rect bounds = new Rect(0, 0, clock.getWidth(), clock.getHeight());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if(PreferenceHelper.getShowDigit("pref_show_digit", context)){
            canvas.drawBitmap(decode(ThemeResources.digitImages[PreferenceHelper.getPosition("pref_digit_style_posittion", context)]), null, bounds, paint);
        }

        Bitmap hand = decode(ThemeResources.handImages[PreferenceHelper.getPosition("pref_hand_style_posittion", context)]);
        Calendar now = Calendar.getInstance();
        float seconds = now.get(Calendar.SECOND) + now.get(Calendar.MILLISECOND) / 1000f;
        float minutes = now.get(Calendar.MINUTE) + seconds / 60;
        float cx = bounds.exactCenterX(), cy = bounds.exactCenterY();
        // The hand images point up from the centre: the hour hand is the same image drawn shorter.
        canvas.save();
        canvas.rotate((now.get(Calendar.HOUR) + minutes / 60) * 30, cx, cy);
        canvas.scale(0.7f, 0.7f, cx, cy);
        canvas.drawBitmap(hand, null, bounds, paint);
        canvas.restore();
        canvas.save();
        canvas.rotate(minutes * 6, cx, cy);
        canvas.drawBitmap(hand, null, bounds, paint);
        canvas.restore();

        if(PreferenceHelper.getShowSecond("pref_show_second", context)){
            paint.setColor(Color.RED);
            paint.setStrokeWidth(clock.getWidth() / 50f);
            double angle = Math.toRadians(seconds * 6);
            canvas.drawLine(cx, cy, cx + (float) Math.sin(angle) * cx * 0.9f, cy - (float) Math.cos(angle) * cy * 0.9f, paint);
        }
        return clock;
    }

    private Bitmap decode(int resId){
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
