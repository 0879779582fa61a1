/*
 * Plays media supplied as intent extras in a PlayerView that fills the activity, switching the
 * window between fullscreen and normal system UI. IntentBuilder collects the media fields and
 * writes them under string keys. onCreate reads the same keys back, builds a PlayerMedia and hands
 * it to the player with the start position and play state. The static flags are shared by all
 * instances: build resets them and onCreate sets them. As a result, a fullscreen-only launch first
 * requests landscape and returns early until it starts in landscape. The listener keeps the window
 * flags and orientation in step with the player's forced-fullscreen events.
 */
package cz.obrirel.lib_player.deprecated;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import cz.obrirel.lib_player.PlayerView;
import cz.obrirel.lib_player.R;
import cz.obrirel.lib_player.SimplePlayerListener;
import cz.obrirel.lib_player.advert.Advert;
import cz.obrirel.lib_player.model.IPlayable;
import cz.obrirel.lib_player.model.PlayerMedia;
import cz.obrirel.lib_player.stats.StatParams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Deprecated activity that shows a player view for the media passed in its intent.
 */
@Deprecated
public class PlayerActivity extends AppCompatActivity {
    /**
     * These fields mirror IntentBuilder's and are filled from intent extras in onCreate before
     * getPlayerMedia reads them.
     */
    private String mCastUrl;
    private String mDescription;
    private String mThumbnailUrl;
    private String mCaptionImageUrl;
    private String mSubtitlesUri;
    private String mIncompleteSplUrl;
    private String mSimpleUrl;
    private String mTitle;
    private boolean paused;
    private long mPosition;
    private long mDuration;
    /**
     * onCreate replaces this with the parcelable list from the intent, which is null if the extra
     * is missing.
     */
    private ArrayList<Advert> mAdverts = new ArrayList<>();
    private boolean fullscreen;
    private PlayerView player;

    //Set once media has been given to a player for the built intent
    private static boolean sCreated = false;
    /**
     * Being static, it survives the activity being recreated, so after the landscape request the
     * next onCreate skips that request and proceeds to set up the player.
     */
    private static boolean fullscreenStarted = false;

    /**
     * When the activity was launched fullscreen-only, fullscreen is kept even if the player
     * reports leaving it. Otherwise the window returns to normal flags and the orientation is
     * released.
     */
    SimplePlayerListener pListener = new SimplePlayerListener() {
        @Override
        public void onForceFullscreenChange(IPlayable media, boolean started, StatParams statParams) {
            if(started || fullscreen) {
                setFullscreenFlags(true);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setFullscreenFlags(false);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        Intent intent = getIntent();

        // Keys must match those written by IntentBuilder.build; a mismatched key silently yields
        // the default given here.
        fullscreen = intent.getBooleanExtra("mFullscreen", false);

        //Start only on landscape orientation
        if(fullscreen && !fullscreenStarted){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            fullscreenStarted = true;
            // Returning here leaves player null, so getPlayer returns null. The rest of setup runs
            // on a later onCreate once the activity is in landscape.
            if(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) return;
        }

        this.mTitle = intent.getStringExtra("mTitle");
        this.mDescription = intent.getStringExtra("mDescription");
        this.mThumbnailUrl = intent.getStringExtra("mThumbnailUrl");
        this.mCaptionImageUrl = intent.getStringExtra("mCaptionImageUrl");
        this.mSubtitlesUri = intent.getStringExtra("mSubtitlesUri");
        this.mIncompleteSplUrl = intent.getStringExtra("mIncompleteSplUrl");
        this.mCastUrl = intent.getStringExtra("mCastUrl");
        this.mSimpleUrl = intent.getStringExtra("mSimpleUrl");
        this.mAdverts = intent.getParcelableArrayListExtra("mAdverts");
        // Long.MIN_VALUE only when the extra is absent; IntentBuilder always writes mDuration,
        // defaulting to 0.
        this.mDuration = intent.getLongExtra("mDuration", Long.MIN_VALUE);
        this.paused = intent.getBooleanExtra("mPaused", false);
        this.mPosition = intent.getLongExtra("mPosition", 0);
        // Integer.MIN_VALUE when absent matches the builder's unset value, so an unset color
        // reaches PlayerView the same way from either path.
        int mColor = intent.getIntExtra("mColor", Integer.MIN_VALUE);

        // Window mode follows the current orientation: landscape hides the system bars, and any
        // other orientation shows them.
        setFullscreenFlags(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

        player = new PlayerView(this, false, mColor, true, true, true);
        ((ViewGroup)findViewById(R.id.video_root)).addView(player);
        // Registering the player as a lifecycle observer lets it receive this activity's lifecycle
        // events.
        getLifecycle().addObserver(player);

        // A recreated activity gives its new player view the media, listener and height again.

        //Height -1 makes the player match its parent
        player.setHeightParam(ViewGroup.LayoutParams.MATCH_PARENT);
        player.addEventListener(pListener);
        PlayerMedia playerMedia = getPlayerMedia();
        playerMedia.setInitAdverts(mAdverts);
        // Starts playing unless the intent asked for paused, seeking to mPosition, which is 0 when
        // the extra is absent.
        player.setMedia(playerMedia, null, !paused, mPosition);

        sCreated = true;
    }

    private PlayerMedia getPlayerMedia() {
        // Maps only the stored media fields; onCreate attaches the adverts separately through
        // setInitAdverts.
        return new PlayerMedia.Builder()
                .splUrl(mIncompleteSplUrl)
                .simpleUrl(mSimpleUrl)
                .subtitlesUrl(mSubtitlesUri)
                .captionImageUrl(mCaptionImageUrl)
                .castUrl(mCastUrl)
                .description(mDescription)
                .duration(mDuration)
                .title(mTitle)
                .thumbnailUrl(mThumbnailUrl)
                .build();
    }

    public PlayerView getPlayer() {
        return player;
    }

    /**
     * When enabled, sets FLAG_FULLSCREEN and hides the status and navigation bars with immersive
     * sticky mode, so the bars reappear only briefly after a swipe. When disabled, clears the flag
     * and makes the system UI visible again.
     */
    private void setFullscreenFlags(boolean enabled) {
        if (enabled) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().getDecorView().setSystemUiVisibility(enabled ? View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * Intent builder for creating PlayerActivity with media parameters.
     */
    public static class IntentBuilder {
        private String mCastUrl;
        private String mDescription;
        private String mThumbnailUrl;
        private String mCaptionImageUrl;
        private String mSubtitlesUri;
        private String mIncompleteSplUrl;
        private String mSimpleUrl;
        private String mTitle;
        private boolean paused;
        private long position;
        private long mDuration;
        private boolean fullscreen;

        /**
         * Held weakly so a retained builder does not keep the context alive; build passes
         * ctx.get(), which is null once the context has been collected.
         */
        private WeakReference<Context> ctx;
        /**
         * Integer.MIN_VALUE marks color and logo as unset; it is the same default onCreate uses
         * when reading mColor.
         */
        private int color = Integer.MIN_VALUE;
        private int logo = Integer.MIN_VALUE;

        /**
         * Defaults to an empty list, but adverts(null) replaces it with null, which is then
         * written into the intent.
         */
        ArrayList<Advert> adverts = new ArrayList<>();

        public IntentBuilder(Context ctx) {
            this.ctx = new WeakReference <>(ctx);
        }

        public IntentBuilder simpleUrl(String mSimpleUrl) {
            this.mSimpleUrl = mSimpleUrl;
            return this;
        }

        public IntentBuilder splUrl(String mIncompleteSplUrl) {
            this.mIncompleteSplUrl = mIncompleteSplUrl;
            return this;
        }

        public IntentBuilder subtitlesUrl(String mSubtitlesUri) {
            this.mSubtitlesUri = mSubtitlesUri;
            return this;
        }

        public IntentBuilder title(String mTitle) {
            this.mTitle = mTitle;
            return this;
        }

        public IntentBuilder description(String mDescription) {
            this.mDescription = mDescription;
            return this;
        }

        public IntentBuilder captionImageUrl(String mCaptionImageUrl) {
            this.mCaptionImageUrl = mCaptionImageUrl;
            return this;
        }

        public IntentBuilder thumbnailUrl(String mThumbnailUrl) {
            this.mThumbnailUrl = mThumbnailUrl;
            return this;
        }

        public IntentBuilder castUrl(String mCastUrl) {
            this.mCastUrl = mCastUrl;
            return this;
        }

        public IntentBuilder duration(long mDuration) {
            this.mDuration = mDuration;
            return this;
        }

        public IntentBuilder color(int mColor) {
            this.color = mColor;
            return this;
        }

        public IntentBuilder paused(boolean paused) {
            this.paused = paused;
            return this;
        }

        public IntentBuilder position(long position) {
            this.position = position;
            return this;
        }

        public IntentBuilder logo(int mLogo) {
            this.logo = mLogo;
            return this;
        }

        /**
         * Sets the value written as "mFullscreen"; the builder has no method that clears it again.
         */
        public IntentBuilder fullscreenOnly() {
            this.fullscreen = true;
            return this;
        }

        /**
         * List of adverts to set which is saved to playerMedia after creating the player.
         * @param adverts List of adverts.
         * @return This builder.
         */
        public IntentBuilder adverts(ArrayList<Advert> adverts){
            this.adverts = adverts;
            return this;
        }

        public Intent build() {
            // Every field is written as an extra even when unset, so onCreate receives the
            // builder's defaults (null, 0, false, Integer.MIN_VALUE) instead of the defaults in
            // its own getExtra calls.
            Intent intent = new Intent(ctx.get(), PlayerActivity.class);

            intent.putExtra("mIncompleteSplUrl", mIncompleteSplUrl);
            intent.putExtra("mSimpleUrl", mSimpleUrl);
            intent.putExtra("mSubtitlesUri", mSubtitlesUri);
            intent.putExtra("mTitle", mTitle);
            intent.putExtra("mCastUrl", mCastUrl);
            intent.putExtra("mDescription", mDescription);
            intent.putExtra("mCaptionImageUrl", mCaptionImageUrl);
            intent.putExtra("mThumbnailUrl", mThumbnailUrl);
            intent.putExtra("mDuration", mDuration);
            intent.putExtra("mColor", color);
            intent.putExtra("mLogo", logo);
            intent.putExtra("mFullscreen", fullscreen);
            intent.putExtra("mPosition", position);
            intent.putExtra("mPaused", paused);
            intent.putParcelableArrayListExtra("mAdverts", adverts);

            // Resetting the static flags makes each newly built intent a fresh launch, so a
            // fullscreen-only activity requests landscape again.
            fullscreenStarted = false;
            sCreated = false;

            return intent;
        }

    }
}
