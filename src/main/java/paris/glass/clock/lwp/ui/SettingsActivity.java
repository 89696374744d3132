/*
 * Settings screen for the wallpaper clock: clock size, show-second, show-digit and show-animation
 * options, plus entries that open the background and clock theme screens and a store page.
 * initViews loads each stored value into its control before attaching a listener, and each
 * listener writes changes straight back under the same key. The theme previews come from
 * ThemeBitmaps and are rebuilt in onResume, so choices made in the launched screens show on
 * return. As in the clock selection screen, ads load only when IS_ADS_LOADED is true, but here the
 * interstitial is shown as soon as it has loaded.
 */
package paris.glass.clock.lwp.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import de.hdodenhof.circleimageview.CircleImageView;

import paris.glass.clock.lwp.commune.PreferenceHelper;
import paris.glass.clock.lwp.commune.ThemeBitmaps;
import paris.heart.clock.lwp.R;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    Activity activity;
    ImageView backButton;
    RelativeLayout backgroundThemeLayout,clockThemeLayout,royalClockLayout;
    CircleImageView backgroundImage;
    ImageView clockImage;
    ThemeBitmaps themeHelper;
    SeekBar sizeSeekBar;
    /**
     * Package id used to build both store links for the royal clock entry; it is fixed here rather
     * than taken from getPackageName.
     */
    String packageName = "paris.glass.clock.lwp";

    AdView adView;
    AdRequest adRequest;
    private InterstitialAd interstitialAd;

    CheckBox showSecondCheck,showDigitCheck,showAnimationCheck;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.settings);
        activity = this;
        // The request is built before setupAds runs, and initViews must come first so the adView
        // exists when loadAd is called.
        adRequest = new AdRequest.Builder().build();
        themeHelper = new ThemeBitmaps(activity);
        initViews();
        setupAds();

    }

    private void initViews(){

        adView = (AdView) findViewById(R.id.my_adsview);
        backButton = (ImageView) findViewById(R.id.btn_back_settings);
        backgroundThemeLayout = (RelativeLayout) findViewById(R.id.layout_background_theme);
        clockThemeLayout = (RelativeLayout) findViewById(R.id.layout_clock_theme);
        royalClockLayout = (RelativeLayout) findViewById(R.id.layout_royal_clock);
        sizeSeekBar = (SeekBar) findViewById(R.id.seekbar_size);
        showSecondCheck = (CheckBox) findViewById(R.id.chk_showsecond);
        showDigitCheck = (CheckBox) findViewById(R.id.chk_showdigit);
        showAnimationCheck = (CheckBox) findViewById(R.id.chk_showanimation);
        // Writes true to pref_show_data every time the screen is built, before any stored value is
        // read.
        PreferenceHelper.saveShowData("pref_show_data",true,activity);

        backgroundImage = (CircleImageView) findViewById(R.id.imgbackground);
        clockImage = (ImageView) findViewById(R.id.imgClock);

        backButton.setOnClickListener(this);
        backgroundThemeLayout.setOnClickListener(this);
        clockThemeLayout.setOnClickListener(this);
        royalClockLayout.setOnClickListener(this);

        backgroundImage.setImageBitmap(themeHelper.getBackgroundBitmap());
        clockImage.setImageBitmap(themeHelper.getClockBitmap());


        // Stored values are applied to the controls before their listeners are attached, so
        // setting the initial state does not immediately write it back.
        int size = PreferenceHelper.getClockSize("pref_clock_size",activity);
        boolean showSecond = PreferenceHelper.getShowSecond("pref_show_second",activity);
        boolean showDigit = PreferenceHelper.getShowDigit("pref_show_digit",activity);
        boolean showAnimation = PreferenceHelper.getShowAnimation("pref_show_animation",activity);
        sizeSeekBar.setProgress(size);

        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Saves on every progress change, whether from a drag or from code, so the stored
                // size tracks the bar continuously; the touch start and stop callbacks need no
                // work.
                PreferenceHelper.saveClockSize("pref_clock_size",i,activity);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        if(showSecond) {
            showSecondCheck.setChecked(true);
        }else{
            showSecondCheck.setChecked(false);
        }
        showSecondCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Persists the new state under the key read above; calling setChecked with the
                // state it already has does not fire this listener again, because CompoundButton
                // only notifies on an actual change.
                if(b){
                    PreferenceHelper.saveShowSecond("pref_show_second",true,activity);
                    showSecondCheck.setChecked(true);
                }else{
                    PreferenceHelper.saveShowSecond("pref_show_second",false,activity);
                    showSecondCheck.setChecked(false);
                }
            }
        });

        if(showDigit) {
            showDigitCheck.setChecked(true);
        }else{
            showDigitCheck.setChecked(false);
        }
        // Same save-on-toggle pattern for the digit option.
        showDigitCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    PreferenceHelper.saveShowDigit("pref_show_digit",true,activity);
                    showDigitCheck.setChecked(true);
                }else{
                    PreferenceHelper.saveShowDigit("pref_show_digit",false,activity);
                    showDigitCheck.setChecked(false);
                }
            }
        });


        if(showAnimation) {
            showAnimationCheck.setChecked(true);
        }else{
            showAnimationCheck.setChecked(false);
        }
        // Same save-on-toggle pattern for the animation option.
        showAnimationCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    PreferenceHelper.saveShowAnimation("pref_show_animation",true,activity);
                    showAnimationCheck.setChecked(true);
                }else{
                    PreferenceHelper.saveShowAnimation("pref_show_animation",false,activity);
                    showAnimationCheck.setChecked(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id because this activity listens to the back button and all three
        // entry layouts.
        switch (view.getId()){
            case R.id.btn_back_settings:
                showInterstitial();
                finish();
                break;
            // The theme entries open their screens on top of this one; any change they make
            // appears when onResume reloads the previews.
            case R.id.layout_background_theme:
                startActivity(new Intent(activity,BackgroundThemeActivity.class));
                break;
            case R.id.layout_clock_theme:
                startActivity(new Intent(activity,ClockSelectionActivity.class));
                break;
            case R.id.layout_royal_clock:
                // Tries the Play Store app's market link first; if no app can handle it,
                // ActivityNotFoundException is caught and the same listing opens as a web URL.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaves the same way the back button does: offer the interstitial, then finish.
        showInterstitial();
        finish();
    }

    private void setupAds(){
        if(getResources().getBoolean(R.bool.IS_ADS_LOADED)){
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.INTRESTITIAL_AD_PUB_ID));
            interstitialAd.loadAd(adRequest);

            // Unlike in the clock selection screen, this listener shows the interstitial as soon
            // as it loads, so the ad can appear while settings are still open.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    showInterstitial();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            });
        }
    }

    private void showInterstitial() {
        // The flag is checked first so isLoaded is never called on the null interstitialAd when
        // ads are off.
        if (getResources().getBoolean(R.bool.IS_ADS_LOADED) && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }


    /** Called when leaving the activity */
    @Override
    public void onPause() {
        // Pauses the banner while the screen is not in the foreground; onResume and onDestroy
        // forward the matching calls.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        // Reloading both bitmaps here refreshes the previews after returning from
        // BackgroundThemeActivity or ClockSelectionActivity; on first start it repeats the load
        // already done in initViews.
        activity = this;
        backgroundImage = (CircleImageView) findViewById(R.id.imgbackground);
        backgroundImage.setImageBitmap(themeHelper.getBackgroundBitmap());
        clockImage = (ImageView) findViewById(R.id.imgClock);
        clockImage.setImageBitmap(themeHelper.getClockBitmap());
        if (adView != null) {
            adView.resume();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
