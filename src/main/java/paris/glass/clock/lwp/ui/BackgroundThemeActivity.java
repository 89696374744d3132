/*
 * Full-screen background picker. A large preview sits behind a horizontal list of the drawables in
 * ThemeResources.backgroundImages. On create, the saved position sets the preview and scrolls the
 * list. Each row tap replaces the preview and saves the tapped index under
 * "pref_background_position", which ThemeBitmaps reads, so the choice takes effect with no confirm
 * step. The back button only finishes the activity and undoes nothing.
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

import com.bumptech.glide.Glide;

import paris.glass.clock.lwp.commune.PreferenceHelper;
import paris.glass.clock.lwp.commune.ThemeBitmaps;
import paris.glass.clock.lwp.commune.ThemeResources;
import paris.heart.clock.lwp.R;

/**
 * Lets the user pick the wallpaper background from ThemeResources. A row tap is saved at once.
 */
public class BackgroundThemeActivity extends Activity implements View.OnClickListener{

    Activity activity;
    ImageView backButton;
    ImageView backgroundImage;
    RecyclerView backgroundRecycler;
    BackgroundAdapter backgroundAdapter;
    ThemeBitmaps themeHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this call and the
        // fullscreen flags come first; requested after the content is set, it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.background_theme);
        activity = this;
        themeHelper = new ThemeBitmaps(activity);
        initViews();
    }

    private void initViews(){

        backButton = (ImageView) findViewById(R.id.btn_back_backgroundtheme);
        backgroundImage = (ImageView) findViewById(R.id.img_bg_backgroundtheme);
        backgroundRecycler = (RecyclerView) findViewById(R.id.recycleview_background);

        backButton.setOnClickListener(this);
        // getBackgroundResId indexes backgroundImages with the saved position, so that position
        // must stay within the array's bounds. Set as the view background, the drawable is
        // stretched to fill the view.
        backgroundImage.setBackgroundResource(themeHelper.getBackgroundResId());

        backgroundAdapter = new BackgroundAdapter(activity, ThemeResources.backgroundImages);
        backgroundRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        backgroundRecycler.setAdapter(backgroundAdapter);
        // This only brings the saved row into view; rows carry no selected state.
        backgroundRecycler.scrollToPosition( PreferenceHelper.getPosition("pref_background_position",activity) );
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back_backgroundtheme:
                finish();
                break;
        }
    }

    /**
     * An inner, non-static class, so each row's click listener can reach the outer activity's
     * backgroundImage preview.
     */
    public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder>{

        Activity activity;
        int[] backgroundIds;
        public BackgroundAdapter(Activity mActivity, int[] backgroundIds){
            this.activity = mActivity;
            this.backgroundIds = backgroundIds;
        }
        public class BackgroundViewHolder extends RecyclerView.ViewHolder {
            protected ImageView imageView;

            public BackgroundViewHolder(View v){
                super(v);
                imageView = (ImageView) v.findViewById(R.id.img_dial_row);
            }
        }

        @Override
        public BackgroundAdapter.BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Background rows reuse the dial row layout, which is why the holder looks up
            // img_dial_row.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dial_row, parent, false);
            return new BackgroundViewHolder(v);
        }

        @Override
        public int getItemCount() {
            // One row per drawable id, in array order, so a row's adapter position is also its
            // index into ThemeResources.backgroundImages.
            return backgroundIds.length;
        }

        @Override
        public void onBindViewHolder(final BackgroundViewHolder viewHolder, int position) {
            final int resourceId = backgroundIds[position];
            // Glide loads the drawable into the row image asynchronously, and it does so again on
            // each bind, so recycled rows get the right image.
            Glide.with(activity).load(resourceId).into(viewHolder.imageView);
            // The position is read with getAdapterPosition when the tap happens rather than from
            // the bound position, so it stays right if rows shift. A tap on row 1 shows
            // backgroundImages[1] and saves 1.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saved under the key ThemeBitmaps reads for the background.
                    backgroundImage.setBackgroundResource(backgroundIds[viewHolder.getAdapterPosition()]);
                    PreferenceHelper.savePosition("pref_background_position", viewHolder.getAdapterPosition(), activity);
                }
            });
        }
    }
}
