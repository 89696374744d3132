/*
 * Screen for choosing a clock's dial, hand and digit style from three horizontal image lists.
 * initViews reads the three saved positions from PreferenceHelper, shows the matching
 * ThemeResources images in the preview, and scrolls each list to its saved entry. Tapping a row in
 * any adapter updates the preview and saves that row's position at once. The three tab buttons
 * switch which list is visible, and back and save both leave through showInterstitial. setupAds
 * loads ads only when the IS_ADS_LOADED boolean resource is true, and the interstitial field is
 * only created there.
 */
package paris.glass.clock.lwp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import paris.glass.clock.lwp.commune.PreferenceHelper;
import paris.glass.clock.lwp.commune.ThemeBitmaps;
import paris.glass.clock.lwp.commune.ThemeResources;
import paris.heart.clock.lwp.R;

/**
 * Serves as the single click listener for back, save and the three tabs; the adapters are inner
 * classes so their row clicks can reach the dialImage, handImage and digitImage previews directly.
 */
public class ClockSelectionActivity extends Activity implements View.OnClickListener{

    Activity activity;
    ImageView backButton;
    ImageView backgroundImage,dialImage,handImage,digitImage;
    TextView saveButton,dialTab,handTab,digitTab;
    RecyclerView dialRecycler,handRecycler,digitRecycler;
    DialAdapter dialAdapter;
    HandAdapter handAdapter;
    DigitAdapter digitAdapter;

    AdView adView;
    AdRequest adRequest;
    private InterstitialAd interstitialAd;
    /**
     * Supplies the background resource id for this screen; it is created in onCreate before
     * initViews, which reads it.
     */
    ThemeBitmaps themeHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so the no-title and
        // fullscreen calls stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.clock_selection);
        activity = this;
        // One request is built here and reused for both the banner and the interstitial in
        // setupAds.
        adRequest = new AdRequest.Builder().build();
        themeHelper = new ThemeBitmaps(activity);
        // initViews must run before setupAds, because setupAds calls loadAd on the adView that
        // initViews finds.
        initViews();
        setupAds();
    }

    private void initViews(){

        adView = (AdView) findViewById(R.id.my_adsview);
        backButton = (ImageView) findViewById(R.id.btn_back_clockselection);
        saveButton = (TextView) findViewById(R.id.btn_save_clockselection);
        backgroundImage = (ImageView) findViewById(R.id.img_bg_clockselection);
        dialImage = (ImageView) findViewById(R.id.img_dial_change);
        handImage = (ImageView) findViewById(R.id.img_hand_change);
        digitImage = (ImageView) findViewById(R.id.img_digit_change);
        dialTab = (TextView) findViewById(R.id.btn_dial_clockselection);
        handTab = (TextView) findViewById(R.id.btn_hand_clockselection);
        digitTab = (TextView) findViewById(R.id.btn_dt_clockselection);

        dialRecycler = (RecyclerView) findViewById(R.id.recycleview_dial);
        handRecycler = (RecyclerView) findViewById(R.id.recycleview_hand);
        digitRecycler = (RecyclerView) findViewById(R.id.recycleview_digit);

        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        dialTab.setOnClickListener(this);
        handTab.setOnClickListener(this);
        digitTab.setOnClickListener(this);

        int bgResId = themeHelper.getBackgroundResId();
        backgroundImage.setBackgroundResource(bgResId);

        // Each saved position indexes directly into the matching ThemeResources array, so it must
        // lie in 0..length-1; a saved dial position of 2, for example, shows dialImages[2]. The
        // keys must match the ones the adapters pass to savePosition.
        int dialPosition = PreferenceHelper.getPosition("pref_clock_dial",activity);
        int handPosition = PreferenceHelper.getPosition("pref_hand_style_posittion",activity);
        int digitPosition = PreferenceHelper.getPosition("pref_digit_style_posittion",activity);
        dialImage.setImageResource(ThemeResources.dialImages[dialPosition]);
        handImage.setImageResource(ThemeResources.handImages[handPosition]);
        digitImage.setImageResource(ThemeResources.digitImages[digitPosition]);

        // A list is wired up only when its array has entries; otherwise that recycler gets no
        // adapter and the adapter field stays null.
        if(ThemeResources.dialImages.length != 0) {
            dialAdapter = new DialAdapter(activity, ThemeResources.dialImages);
            dialRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            dialRecycler.setAdapter(dialAdapter);
            // Scrolling to the saved index brings the current choice into view when the screen
            // opens.
            dialRecycler.scrollToPosition( dialPosition );
        }

        if(ThemeResources.handImages.length != 0) {
            handAdapter = new HandAdapter(activity, ThemeResources.handImages);
            handRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            handRecycler.setAdapter(handAdapter);
            handRecycler.scrollToPosition( handPosition );
        }

        if(ThemeResources.digitImages.length != 0) {
            digitAdapter = new DigitAdapter(activity, ThemeResources.digitImages);
            digitRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            digitRecycler.setAdapter(digitAdapter);
            digitRecycler.scrollToPosition( digitPosition );
        }
    }


    @Override
    public void onClick(View view) {
        // Dispatches on view id because this activity listens to all five buttons.
        switch (view.getId()){
            case R.id.btn_back_clockselection:
                showInterstitial();
                finish();
                break;
            // Nothing is written here, since each row tap has already saved its position; save
            // only confirms with a toast and then leaves the same way back does.
            case R.id.btn_save_clockselection:
                Toast.makeText(activity,"Clock Theme Set Successfully",Toast.LENGTH_SHORT).show();
                showInterstitial();
                finish();
                break;
            // The tab buttons keep one list on screen at a time by making the chosen recycler
            // VISIBLE and the other two GONE.
            case R.id.btn_dial_clockselection:
                dialRecycler.setVisibility(View.VISIBLE);
                handRecycler.setVisibility(View.GONE);
                digitRecycler.setVisibility(View.GONE);
                break;
            case R.id.btn_hand_clockselection:
                dialRecycler.setVisibility(View.GONE);
                handRecycler.setVisibility(View.VISIBLE);
                digitRecycler.setVisibility(View.GONE);
                break;
            case R.id.btn_dt_clockselection:
                dialRecycler.setVisibility(View.GONE);
                handRecycler.setVisibility(View.GONE);
                digitRecycler.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Binds dial image ids to rows; a row tap shows that dial in the preview and stores its index
     * under the same key initViews reads.
     */
    public class DialAdapter extends RecyclerView.Adapter<DialAdapter.DialViewHolder>{

        Activity activity;
        int[] dialIds;
        public DialAdapter(Activity mActivity, int[] dialIds){
            this.activity = mActivity;
            this.dialIds = dialIds;
        }
        public class DialViewHolder extends RecyclerView.ViewHolder {
            protected ImageView imageView;

            public DialViewHolder(View v){
                super(v);
                imageView = (ImageView) v.findViewById(R.id.img_dial_row);
            }
        }

        @Override
        public DialAdapter.DialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dial_row, parent, false);
            return new DialViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return dialIds.length;
        }

        @Override
        public void onBindViewHolder(final DialViewHolder viewHolder, int position) {
            // Glide loads the resource into the row image asynchronously, so binding a row does
            // not decode the image inline.
            final int resourceId = dialIds[position];
            Glide.with(activity).load(resourceId).into(viewHolder.imageView);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read from the holder at click time, not taken from the bind
                    // argument, because a recycled holder may since have been bound to a different
                    // row.
                    dialImage.setImageResource(dialIds[viewHolder.getAdapterPosition()]);
                    PreferenceHelper.savePosition("pref_clock_dial", viewHolder.getAdapterPosition(), activity);
                }
            });
        }
    }

    /**
     * Follows the DialAdapter pattern for hand images and saves under the hand-style key.
     */
    public class HandAdapter extends RecyclerView.Adapter<HandAdapter.HandViewHolder>{


        Activity activity;
        int[] handIds;
        public HandAdapter(Activity mActivity, int[] handIds){
            this.activity = mActivity;
            this.handIds = handIds;
        }
        public class HandViewHolder extends RecyclerView.ViewHolder {
            protected ImageView imageView;

            public HandViewHolder(View v){
                super(v);
                imageView = (ImageView) v.findViewById(R.id.img_hand_row);
            }
        }

        @Override
        public HandAdapter.HandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.hand_row, parent, false);
            return new HandViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return handIds.length;
        }

        @Override
        public void onBindViewHolder(final HandViewHolder viewHolder, int position) {
            final int resourceId = handIds[position];
            Glide.with(activity).load(resourceId).into(viewHolder.imageView);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handImage.setImageResource(handIds[viewHolder.getAdapterPosition()]);
                    PreferenceHelper.savePosition("pref_hand_style_posittion", viewHolder.getAdapterPosition(), activity);
                }
            });
        }
    }

    /**
     * Follows the DialAdapter pattern for digit styles and saves under the digit-style key; its
     * rows use the hand_row layout and its img_hand_row image view.
     */
    public class DigitAdapter extends RecyclerView.Adapter<DigitAdapter.DigitViewHolder>{


        Activity activity;
        int[] styleIds;
        public DigitAdapter(Activity mActivity, int[] styleIds){
            this.activity = mActivity;
            this.styleIds = styleIds;
        }
        public class DigitViewHolder extends RecyclerView.ViewHolder {
            protected ImageView imageView;

            public DigitViewHolder(View v){
                super(v);
                imageView = (ImageView) v.findViewById(R.id.img_hand_row);
            }
        }

        @Override
        public DigitAdapter.DigitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.hand_row, parent, false);
            return new DigitViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return styleIds.length;
        }

        @Override
        public void onBindViewHolder(final DigitViewHolder viewHolder, int position) {
            final int resourceId = styleIds[position];
            Glide.with(activity).load(resourceId).into(viewHolder.imageView);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    digitImage.setImageResource(styleIds[viewHolder.getAdapterPosition()]);
                    PreferenceHelper.savePosition("pref_digit_style_posittion", viewHolder.getAdapterPosition(), activity);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves the same way the back button does: offer the interstitial, then finish.
        super.onBackPressed();
        showInterstitial();
        finish();
    }

    private void setupAds(){
        // When the IS_ADS_LOADED resource is false, nothing loads and interstitialAd stays null.
        if(getResources().getBoolean(R.bool.IS_ADS_LOADED)){
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // The banner's visibility follows the load result: it is hidden on failure and
                    // shown once an ad arrives.
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });

            // The interstitial is requested up front so it may be ready when the user leaves; its
            // listener does nothing, so it is shown only through showInterstitial.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.INTRESTITIAL_AD_PUB_ID));
            interstitialAd.loadAd(adRequest);

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            });
        }
    }

    private void showInterstitial() {
        // The flag is checked first so isLoaded is never called on the null interstitialAd when
        // ads are off; an ad that is still loading is skipped and the screen just closes.
        if (getResources().getBoolean(R.bool.IS_ADS_LOADED) && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }


    /** Called when leaving the activity */
    @Override
    public void onPause() {
        // Pauses the banner while the screen is not in the foreground; onResume and onDestroy
        // forward the matching lifecycle calls.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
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
