/*
 * Drives Chromecast playback through the Cast framework. initCastv3 gets the shared session
 * manager, styles and wires the route button, registers a session listener and builds the
 * remote-media status callback, then sets mInitialized; most later operations check that flag
 * first. When a session starts after a tap on the button, the session listener records the session
 * id and loads the current media through loadRemoteMedia. That method builds a MediaInfo,
 * registers the status callback and starts loading at a computed offset. Commands and queries run
 * on the main looper; queries from other threads post there and block on a latch until a temp
 * field holds the answer.
 */
package cz.obrirel.lib_player.castv3;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import cz.obrirel.lib_player.R;
import cz.obrirel.lib_player.advert.Advert;
import cz.obrirel.lib_player.model.IPlayable;
import cz.obrirel.lib_player.model.PlayerMedia;
import cz.obrirel.lib_player.spl.AbstractPlaylist;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

/**
 * Implementace providera přehrávání přes Chromecast založená na framework knihovně.
 */
public class CastManager implements ICastProvider {

    /** Instance session manageru GMS API. */
    private SessionManager mSessionManager;

    /** Pomocný callback mechanismus eventů GMS API.*/
    private final SessionManagerListener mSessionManagerListener = new SessionManagerListenerImpl();

    /** Button nastavující castování Chromecast sessionu. */
    private WeakReference<MediaRouteButton> mCastButton;

    /** Listener castovacích eventů.*/
    private WeakReference<ICastListener> mCastListener;

    /** Flag povolující castování. */
    private boolean mEnabled = true;

    /** Flag pauznuto při castování. */
    private boolean mCastPaused = true;

    /** Offset, na který mají přeskočit future operace (load media). */
    private long mStartOffset = 0L;

    /** Delegat callbacků GMS API. */
    private RemoteMediaClient.Callback mClientListener;

    /** Child casting model. */
    private IPlayable mMedia;

    /** Pomocný flag označující, že se jedná o video přehrávané na child zařízení. */
    private boolean tempVideoCast;

    /** Pomocný flag označující, že na starý zařízení probíhá reklama. */
    private boolean tempAdvertCast;

    /** Pomocný flag uchovávající pozici posledního media frame přehrávaného child zařízením. */
    private long tempCastPosition;

    /** Pomocný flag uchovávající délku posledního media frame přehrávaného child zařízením. */
    private long tempCastDuration;

    /** Pomocný flag uchovávající poslední známý stav přijatý od child zařízení. */
    private int lastState = MediaStatus.PLAYER_STATE_UNKNOWN;

    /**
     * Main-content position saved when an advert is loaded; zero means nothing is saved. The next
     * non-advert load starts at it and clears it, and initCastv3 resets it.
     */
    private long mPositionBeforeAd = 0;

    /**
     * Approximate stream position from the last status update whose state was numbered above IDLE.
     * loadRemoteMedia resets it to zero, and a finish is reported only when it is nonzero, so a
     * load that goes idle before any progress is not taken as finished.
     */
    private long lastStatusPosition = 0;

    /**
     * Id of the session started from this provider's button. Ending, resume and end events reach
     * the listener only for a matching session, or, for an end, when the session has no id.
     */
    private String actualSessionId = null;

    /**
     * Set only after initCastv3 obtained a session manager; most public methods return early, zero
     * or false while it is unset.
     */
    private boolean mInitialized = false;

    /**
     * Tint of the cast icon while a session is connected; white is used otherwise.
     */
    private int mActiveColor = Color.WHITE;

    /**
     * Nastavení media aktuálně přehrávaného provideru.
     *
     * @param playerMedia Child casting model.
     */
    @Override
    public void setPlayerMedia(IPlayable playerMedia) {
        this.mMedia = playerMedia;
    }

    /**
     * Nastaveno offsetu, na který mají přeskočit future operace.
     *
     * @param offset Offset.
     */
    @Override
    public void setOffset(long offset) {
        // The status callback consumes this: it seeks here on the first PLAYING update and then
        // resets the offset to zero.
        this.mStartOffset = offset;
    }

    /**
     * Getter child přehrávače.
     */
    private RemoteMediaClient getClient() {
        // Expects a current session; every caller checks hasClient first, because a null session
        // here would throw.
        return mSessionManager.getCurrentCastSession().getRemoteMediaClient();
    }

    /**
     * Flag existence child přehrávače.
     */
    private boolean hasClient() {
        // True only when a session, its remote client and that client's media status all exist, so
        // a client that has not yet reported status counts as absent.
        return mSessionManager.getCurrentCastSession() != null &&
                mSessionManager.getCurrentCastSession().getRemoteMediaClient() != null &&
                mSessionManager.getCurrentCastSession().getRemoteMediaClient().getMediaStatus() != null;
    }

    /**
     * Pomocná inicializace contextu Chromecastu.
     *
     * @param context Éé, context.
     */
    public static void initCastContext(@NonNull Context context) {
        // Lets AppCompat inflate vector drawables from resources; this is a process-wide setting.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        if (checkPlayServices(context)) {
            try {
                // Creates or fetches the shared CastContext. A RuntimeException is printed and
                // ignored, so the app keeps running without cast.
                CastContext.getSharedInstance(context);
            } catch (final RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inicializace providera.
     *
     * @param context Android context.
     * @param button Button nastavující castování Chromecast sessionu.
     */
    @SuppressWarnings("JavadocReference")
    @Override
    public void initCastv3(@NonNull final Context context, @NonNull MediaRouteButton button, int activeColor) {
        mActiveColor = activeColor;
        button.setDialogFactory(new PlayerMediaRouteDialogFactory());
        // Held weakly so the provider does not keep the view alive.
        mCastButton = new WeakReference<>(button);
        // Without Play Services, or while casting is disabled, the button is hidden and nothing
        // else is wired, so mInitialized is not set.
        if(checkPlayServices(context) && mEnabled) {
            try {
                mSessionManager = CastContext.getSharedInstance(context).getSessionManager();
            } catch (RuntimeException e) {
                e.printStackTrace();
                button.setVisibility(View.GONE);
                return;
            }

            mPositionBeforeAd = 0;
            mInitialized = true;

            CastButtonFactory.setUpMediaRouteButton(context, button);
            // When a tap is released, the current media is stored as the button's tag.
            // onSessionStarted takes a non-null tag as the sign that the session came from this
            // button, and only then records the id and loads media. Returning false lets the
            // button handle the touch as usual.
            button.setOnTouchListener((v, event) -> {
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    if(mCastButton.get() != null) {
                        mCastButton.get().setTag(mMedia);
                    }
                }
                return false;
            });

            // Uses the active tint if a session with media status already exists.
            styleCastButton(hasClient());

            // Removing before adding keeps a single registration when initCastv3 runs again, as
            // setEnabled does.
            mSessionManager.removeSessionManagerListener(mSessionManagerListener);
            mSessionManager.addSessionManagerListener(mSessionManagerListener);

            // loadRemoteMedia registers this callback on the remote client. It is unregistered
            // before the next load and when casting is disabled.
            mClientListener = new RemoteMediaClient.Callback() {

                /**
                 * Callback GMS API, při změně stavu přehrávání.
                 */
                @SuppressWarnings({"GuardedBy", "SwitchIntDef"})
                @Override
                public void onStatusUpdated() {
                    boolean exists = mSessionManager.getCurrentCastSession() != null &&
                            mSessionManager.getCurrentCastSession().getRemoteMediaClient() != null &&
                            mSessionManager.getCurrentCastSession().getRemoteMediaClient().getMediaStatus() != null;
                    int state = MediaStatus.PLAYER_STATE_UNKNOWN;
                    int status = 0;
                    if(exists) {
                        state = mSessionManager.getCurrentCastSession().getRemoteMediaClient().getMediaStatus().getPlayerState();

                        // Only states numbered above IDLE, such as playing or paused, update the
                        // saved position. The idle update that ends playback therefore keeps the
                        // last real position.
                        if(state > MediaStatus.PLAYER_STATE_IDLE) {
                            lastStatusPosition = mSessionManager.getCurrentCastSession().getRemoteMediaClient().getApproximateStreamPosition();
                        }

                        // The idle reason is compared below only together with an IDLE state.
                        status = mSessionManager.getCurrentCastSession().getRemoteMediaClient().getIdleReason();
                    }
                    // Idle counts as paused. With no status the state stays UNKNOWN, so the flag
                    // becomes false.
                    mCastPaused = state == MediaStatus.PLAYER_STATE_PAUSED ||
                    state == MediaStatus.PLAYER_STATE_IDLE;

                    // An offset set through setOffset is applied once playback reports PLAYING,
                    // then cleared so later updates do not seek again. Example: setOffset(60000)
                    // before a load; the first PLAYING update seeks to 60000 ms.
                    if(mStartOffset != 0 && state == MediaStatus.PLAYER_STATE_PLAYING) {
                        seekTo(mStartOffset);
                        mStartOffset = 0L;
                    }

                    // A finish is reported only on a PLAYING-to-IDLE change with reason FINISHED,
                    // after a nonzero position was seen and while a listener is alive. Idle
                    // updates during loading or after other idle reasons are ignored.
                    if (lastState == MediaStatus.PLAYER_STATE_PLAYING &&
                            state == MediaStatus.PLAYER_STATE_IDLE &&
                            status == MediaStatus.IDLE_REASON_FINISHED &&
                            mCastListener != null && mCastListener.get() != null &&
                            lastStatusPosition != 0
                    ) {
                        mCastListener.get().onCastMediaFinished();
                    }

                    // Kept so the next update can detect the PLAYING-to-IDLE change.
                    lastState = state;
                }

                /**
                 * Nevyužité callbacky.
                 */
                @Override
                public void onAdBreakStatusUpdated() {}

                // Only status updates are handled; these callbacks are empty.
                @Override
                public void onQueueStatusUpdated() {

                }
                @Override
                public void onMetadataUpdated() {}
                @Override
                public void onPreloadStatusUpdated() {}
                @Override
                public void onSendingRemoteMediaRequest() {}

            };

            mCastButton.get().setEnabled(true);

        } else {
            button.setVisibility(View.GONE);
            return;
        }
    }

    /**
     * Vygeneruje child casting model z předaného datového modelu přehrávače a předá jej child přehrávači k načtení.
     */
    @Override
    public void loadRemoteMedia(IPlayable media, boolean autoplay) {
        // Null media, an uninitialized provider or disabled casting make this a no-op.
        if (media == null) {
            return;
        }

        if(!mInitialized) {
            return;
        }

        if (!mEnabled) {
            return;
        }

        // The callback is taken off the current client before state is reset, and it is registered
        // again below once the new load is ready.
        if(hasClient()) {
            getClient().unregisterCallback(mClientListener);
        }

        // Resets the status callback's finish detection for the new media.
        lastState = MediaStatus.PLAYER_STATE_UNKNOWN;
        lastStatusPosition = 0;

        // Adverts always start at 0. Other media start at the saved main-content position, or at 0
        // when none is saved.
        long adOffset = media instanceof Advert ? 0L : mPositionBeforeAd;

        // Loading an advert while no position is saved records the current main-content position.
        // An advert starts at 0 and keeps a saved position. Any other load clears it, so a saved
        // position becomes the start offset of the next non-advert load.
        if(media instanceof Advert && mPositionBeforeAd == 0L) {
            // getPosition still reads the main content here, because the advert load has not been
            // sent yet. Example: main video at 95000 ms, then an advert loads. 95000 is saved, the
            // advert starts at 0, and the next non-advert load starts at 95000 and clears the
            // saved value.
            mPositionBeforeAd = getPosition();
        } else if(!(media instanceof Advert)) {
            mPositionBeforeAd = 0;
        }

        if(media instanceof PlayerMedia) {
            // Live media with no resume position starts 20 seconds before its reported duration,
            // clamped at 0. Example: a duration of 600000 ms gives 580000, and 15000 gives 0.
            if(((PlayerMedia) media).getLive() && adOffset == 0L) {
                adOffset = Math.max(0L, media.getDuration() - 20000);
            }
        }

        // Stored before the MediaInfo is built, so the isCasting queries follow the new media even
        // if building fails and nothing is loaded.
        mMedia = media;

        // The button's context is passed to buildMediaInfo; it is null once the button has been
        // collected.
        final Context ctx = mCastButton.get() != null ? mCastButton.get().getContext() : null;
        final MediaInfo mediaInfo = AbstractPlaylist.buildMediaInfo(ctx, media);

        // Without a MediaInfo nothing is loaded, and the listener is not notified.
        if (mediaInfo == null) {
            return;
        }

        RemoteMediaClient client = mSessionManager.getCurrentCastSession().getRemoteMediaClient();
        // Registering on the current session's client routes this load's status updates to the
        // callback built in initCastv3.
        client.registerCallback(mClientListener);

        // Autoplay comes from the caller. The play position is the offset worked out above, in
        // milliseconds.
        MediaLoadOptions options = new MediaLoadOptions.Builder()
                .setAutoplay(autoplay)
                .setPlayPosition(adOffset)
                .build();
        client.load(mediaInfo, options);

        // onCastSessionStarted fires after every load request, not only when the Cast session
        // itself starts.
        if(mCastListener != null && mCastListener.get() != null) {
            mCastListener.get().onCastSessionStarted();
        }
    }

    /**
     * Nastaví listener castovacích eventů.
     */
    @Override
    public void setCastListener(@Nullable final ICastListener listener) {
        // A null listener is wrapped too, so mCastListener is non-null after any call and get()
        // returns null.
        mCastListener = new WeakReference<>(listener);
    }

    /**
     * LifeCycle callback.
     */
    @Override
    public void onPause() {
        if(!mInitialized) {
            return;
        }

        if(mSessionManager != null) {
            // Session events are not received while paused; onResume adds the listener again.
            mSessionManager.removeSessionManagerListener(mSessionManagerListener);
        }
    }

    /**
     * LifeCycle callback.
     */
    @Override
    public void onResume() {
        if(!mInitialized) {
            return;
        }

        if(mSessionManager != null) {
            // Removing first keeps one registration even if onPause was not called.
            mSessionManager.removeSessionManagerListener(mSessionManagerListener);
            mSessionManager.addSessionManagerListener(mSessionManagerListener);

            // Refreshes the icon tint and the pause flag, because session changes that happened
            // while paused were not delivered.
            styleCastButton(hasClient());

            updatePauseState();
        }
    }

    /**
     * Aktualizace flagu pauznutí přehrávání.
     */
    private void updatePauseState() {
        // No client, or a client that is not playing, counts as paused.
        mCastPaused = !hasClient() || !getClient().isPlaying();
    }

    /**
     * Flag označující, že předaná Chromecast session je právě použitá provideerem.
     */
    private boolean isCurrentSession(Session session) {
        // False when no session from this button has been recorded or when the ids differ.
        return actualSessionId != null && session != null && actualSessionId.equals(session.getSessionId());
    }

    /**
     * Provede stylizaci castovací tlačítka.
     *
     * @param casting If button is casting.
     */
    private void styleCastButton(boolean casting) {
        TypedArray a = null;

        MediaRouteButton button = mCastButton.get();
        if (button == null) {
            return;
        }

        try {
            final Context context = button.getContext();
            // Reads the MediaRouter theme's button style to get the stock remote-route drawable,
            // which is then tinted.
            ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.Theme_MediaRouter);
            a = wrapper.obtainStyledAttributes(null, R.styleable.MediaRouteButton,
                    R.attr.mediaRouteButtonStyle, 0);

            Drawable drawable = a.getDrawable(R.styleable.MediaRouteButton_externalRouteEnabledDrawable);

            if (drawable != null) {
                DrawableCompat.setTint(drawable, casting ? mActiveColor : Color.WHITE);

                button.setRemoteIndicatorDrawable(drawable);
                ViewGroup.LayoutParams params = button.getLayoutParams();
                // Fixes the button to a 32 dp square, then stretches it 1.25 times vertically.
                // Example: at display density 2.0, 32 dp is 64 px wide, and the height draws as 80
                // px.
                params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, context.getResources().getDisplayMetrics());
                params.height = params.width;
                button.setScaleY(1.25f);
                button.setLayoutParams(params);
            }
        } catch (Exception e) {
        } finally {
            // Recycles the TypedArray even when styling throws.
            if (a != null) {
                a.recycle();
            }
        }
    }

    /**
     * Play.
     */
    @Override
    public void play() {
        // Always posted to the main looper, even when called there, so play runs later and
        // mCastPaused changes only when the post runs.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            RemoteMediaClient client = mSessionManager.getCurrentCastSession().getRemoteMediaClient();
            // With no media session, the current media is loaded with autoplay and play is also
            // sent.
            if (client.hasMediaSession()) {
                client.play();
                mCastPaused = false;
            } else {
                loadRemoteMedia(mMedia, true);
                client.play();
            }
        });
    }

    /**
     * Pause.
     */
    @Override
    public void pause() {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            RemoteMediaClient client = mSessionManager.getCurrentCastSession().getRemoteMediaClient();
            // The paused flag is set at once; the next status update recomputes it.
            client.pause();
            mCastPaused = true;
        });
    }

    /**
     * Play nebo pauza.
     */
    @Override
    public void playOrPause() {
        if(!mInitialized) {
            return;
        }

        if (!mEnabled) {
            return;
        }

        // Runs inline on the main thread and is posted otherwise; both branches apply the same
        // toggle.
        if(Looper.getMainLooper() == Looper.myLooper()) {
            RemoteMediaClient client = mSessionManager.getCurrentCastSession().getRemoteMediaClient();
            // A playing client pauses. Otherwise an existing media session resumes, and without
            // one the current media is loaded with autoplay.
            if (client.isPlaying()) {
                client.pause();
                mCastPaused = true;
            } else  {
                if (client.hasMediaSession()) {
                    client.play();
                    mCastPaused = false;
                } else {
                    loadRemoteMedia(mMedia, true);
                    client.play();
                    mCastPaused = false;
                }
            }
        } else {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                RemoteMediaClient client = mSessionManager.getCurrentCastSession().getRemoteMediaClient();
                if (client.isPlaying()) {
                    client.pause();
                    mCastPaused = true;
                } else {
                    if (client.hasMediaSession()) {
                        client.play();
                        mCastPaused = false;
                    } else {
                        loadRemoteMedia(mMedia, true);
                        client.play();
                        mCastPaused = false;
                    }
                }
            });
        }
    }

    /**
     * Getter flagu povolenéh upotřebení castovacího providára.
     */
    @Override
    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * Setter flagu povolenéh upotřebení castovacího providára.
     */
    @Override
    public void setEnabled(boolean enabled) {
        // The flag is stored before the initialization check, so disabling before initCastv3 makes
        // that call hide the button.
        mEnabled = enabled;

        if(!mInitialized) {
            return;
        }

        if(Looper.getMainLooper() == Looper.myLooper()) {
            // Disabling detaches the status callback and ends the session with stopCasting true.
            if (mSessionManager.getCurrentCastSession() != null && !enabled) {
                if(hasClient()) {
                    getClient().unregisterCallback(mClientListener);
                }
                mSessionManager.endCurrentSession(/* stopCasting= */ true);
            }

            // When enabled with no session, the button is shown and initCastv3 runs again to
            // rewire it; its listener registration removes first, so it stays single.
            if (mSessionManager.getCurrentCastSession() == null && mEnabled && mCastButton != null && mCastButton.get() != null) {
                mCastButton.get().setVisibility(View.VISIBLE);
                initCastv3(mCastButton.get().getContext(), mCastButton.get(), mActiveColor);
            }

            if (!enabled) {
                mCastButton.get().setVisibility(View.GONE);
            }

        } else {
            final Handler handler = new Handler(Looper.getMainLooper());
            // The posted block reads mEnabled when it runs, so a later setEnabled call made before
            // it executes decides the outcome.
            handler.post(() -> {
                if (mSessionManager.getCurrentCastSession() != null && !mEnabled) {
                    if(hasClient()) {
                        getClient().unregisterCallback(mClientListener);
                    }
                    mSessionManager.endCurrentSession(/* stopCasting= */ true);
                }

                if (mSessionManager.getCurrentCastSession() == null && mEnabled && mCastButton != null && mCastButton.get() != null) {
                    mCastButton.get().setVisibility(View.VISIBLE);
                    initCastv3(mCastButton.get().getContext(), mCastButton.get(), mActiveColor);
                }

                if (!mEnabled && mCastButton.get() != null) {
                    mCastButton.get().setVisibility(View.GONE);
                }

            });
        }
    }

    /**
     * Stop.
     */
    @Override
    public void stop() {
        if(!mInitialized) {
            return;
        }

        // Ends the session with stopCasting true; no local state is reset here.
        if(Looper.getMainLooper() == Looper.myLooper()) {
            if (mSessionManager != null && mSessionManager.getCurrentCastSession() != null) {
                mSessionManager.endCurrentSession(/* stopCasting= */ true);
            }
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                if (mSessionManager != null && mSessionManager.getCurrentCastSession() != null) {
                    mSessionManager.endCurrentSession(/* stopCasting= */ true);
                }
            });
        }
    }

    /**
     * Přeskočí na definovanou pozici při castování.
     */
    @Override
    public void seekTo(long position) {
        if (!mInitialized) {
            return;
        }

        if (!mEnabled) {
            return;
        }

        // The position is in milliseconds and goes to the remote client unchanged. From other
        // threads the seek is posted and runs later.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (mSessionManager != null && mSessionManager.getCurrentCastSession() != null &&
                    mSessionManager.getCurrentCastSession().getRemoteMediaClient() != null) {
                mSessionManager.getCurrentCastSession().getRemoteMediaClient().seek(position);
            }
        } else {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                if (mSessionManager != null && mSessionManager.getCurrentCastSession() != null &&
                        mSessionManager.getCurrentCastSession().getRemoteMediaClient() != null) {
                    mSessionManager.getCurrentCastSession().getRemoteMediaClient().seek(position);
                }
            });

        }
    }

    @Override
    public boolean isCasting() {
        // True when a session with a client exists and the current media is either PlayerMedia or
        // an Advert. Off-main calls block, as those two methods do.
        return mInitialized && (isCastingVideo() || isCastingAdvert());
    }

    @Override
    public boolean isPlaying() {
        // Combines the casting checks with mCastPaused, which the status callback and the play and
        // pause methods maintain.
        return mInitialized && (isPlayingVideo() || isPlayingAdvert());
    }

    /**
     * Getter flagu existence child castu a přehrání reklamy.
     */
    @Override
    public boolean isPlayingAdvert() {
        return mInitialized && isCastingAdvert() && !mCastPaused;
    }

    /**
     * Getter flagu existence child castu a přehrání videa.
     */
    @Override
    public boolean isPlayingVideo() {
        return mInitialized && isCastingVideo() && !mCastPaused;
    }

    /**
     * Getter flagu existence child castu videa.
     */
    @Override
    public boolean isCastingVideo() {
        // Returns false while casting is disabled; isCastingAdvert does not check mEnabled.
        if (!mInitialized || !mEnabled) {
            return false;
        }

        if (Looper.getMainLooper() == Looper.myLooper()) {
            return mSessionManager.getCurrentCastSession() != null &&
                    mSessionManager.getCurrentCastSession().getRemoteMediaClient() != null &&
                    mMedia instanceof PlayerMedia;
        } else {
            // From another thread, the check is posted to the main looper and the caller blocks on
            // the latch until it has run; the result comes back through tempVideoCast. The main
            // thread must not be waiting on the caller, or the latch never opens.
            final CountDownLatch latch = new CountDownLatch(1);
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                tempVideoCast = mSessionManager.getCurrentCastSession() != null &&
                                mSessionManager.getCurrentCastSession().getRemoteMediaClient() != null &&
                                mMedia instanceof PlayerMedia;
                latch.countDown();
            });

            try {
                latch.await();
            } catch (InterruptedException e) {
                // If interrupted, the method returns the temp field as it stands, which may hold
                // an earlier result.
                e.printStackTrace();
            }

            return tempVideoCast;
        }
    }

    /**
     * Getter flagu existence child castu reklamy.
     */
    @Override
    public boolean isCastingAdvert() {
        if(!mInitialized) {
            return false;
        }

        if (Looper.getMainLooper() == Looper.myLooper()) {
            return mSessionManager.getCurrentCastSession() != null &&
                    mSessionManager.getCurrentCastSession().getRemoteMediaClient() != null &&
                    mMedia instanceof Advert;
        } else {
            // Same latch handoff as isCastingVideo, through tempAdvertCast.
            final CountDownLatch latch = new CountDownLatch(1);
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                tempAdvertCast = mSessionManager.getCurrentCastSession() != null &&
                        mSessionManager.getCurrentCastSession().getRemoteMediaClient() != null &&
                        mMedia instanceof Advert;
                latch.countDown();
            });

            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return tempAdvertCast;
        }
    }

    @Override
    public long getPosition() {
        if (!mInitialized) {
            return 0;
        }
        if (!mEnabled) {
            return 0;
        }

        if (Looper.getMainLooper() == Looper.myLooper()) {
            return getPositionInternal();
        } else {
            // Same latch handoff as isCastingVideo, through tempCastPosition.
            final CountDownLatch latch = new CountDownLatch(1);
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                tempCastPosition = getPositionInternal();
                latch.countDown();
            });

            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return tempCastPosition;
        }
    }

    /**
     * Getter aktuální pozice videa přehrávaného out-of-current child přehrávačem.
     */
    private long getPositionInternal() {
        // Approximate stream position in milliseconds, or 0 when there is no session or client.
        if (mSessionManager.getCurrentCastSession() != null &&
                mSessionManager.getCurrentCastSession().getRemoteMediaClient() != null) {
                return mSessionManager.getCurrentCastSession().getRemoteMediaClient().getApproximateStreamPosition();
        } else {
            return 0;
        }
    }

    /**
     * Getter z out-of-current child přehrávači získaného délky aktuálně přehrávaného videa.
     */
    @Override
    public long getDuration() {
        // Unlike getPosition, this does not check mEnabled.
        if (!mInitialized) {
            return 0;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            return getDurationInternal();
        } else {
            final CountDownLatch latch = new CountDownLatch(1);
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                tempCastDuration = getDurationInternal();
                latch.countDown();
            });

            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return tempCastDuration;
        }
    }

    /**
     * Flag pro délku videa z GMS framework providera.
     */
    private long getDurationInternal() {
        if (mSessionManager.getCurrentCastSession() != null &&
                mSessionManager.getCurrentCastSession().getRemoteMediaClient() != null) {
            // For live PlayerMedia, the end of the seekable live range stands in for the duration;
            // other media use the stream duration.
            if(mMedia instanceof PlayerMedia && ((PlayerMedia) mMedia).getLive()) {
                return mSessionManager.getCurrentCastSession().getRemoteMediaClient().getApproximateLiveSeekableRangeEnd();
            }
            return mSessionManager.getCurrentCastSession().getRemoteMediaClient().getStreamDuration();
        } else {
            return 0;
        }
    }

    /**
     * Kontrola dostupnosti Google Play Services.
     */
    private static boolean checkPlayServices(final Context context) {
        final GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        final int result = api.isGooglePlayServicesAvailable(context);
        if (result != ConnectionResult.SUCCESS) {
            api.isUserResolvableError(result);
        }

        // Any result other than SUCCESS makes cast unavailable to both initializers.
        return result == ConnectionResult.SUCCESS;
    }

    /**
     * {@link SessionManagerListener} instance.
     */
    private class SessionManagerListenerImpl implements SessionManagerListener {

        /**
         * Callback událostí session manageru - přidání session
         */
        @Override
        public void onSessionStarting(Session session) {
            // Forwarded for every session, unlike ending and resume events, which are filtered by
            // session id.
            if (mCastListener != null && mCastListener.get() != null) {
                mCastListener.get().onCastSessionStarting();
            }
        }

        /**
         * Callback událostí session manageru - nastartování session
         */
        @Override
        public void onSessionStarted(Session session, String sessionId) {
            // A null tag means the session did not come from a tap on this button, so nothing is
            // recorded or loaded. Clearing the tag makes the next session need a new tap. If the
            // button has been collected, the check is skipped and loading goes ahead.
            MediaRouteButton button = mCastButton.get();
            if (button != null) {
                final Object tag = button.getTag();
                if (tag == null) {
                    return;
                }
                actualSessionId = sessionId;
                button.setTag(null);
            }
            styleCastButton(true);

            // Media is loaded only if it has a simple URL or an SPL to build from.
            if(mMedia != null && (mMedia.getSimpleUrl() != null || mMedia.getSpl() != null)) {
                loadRemoteMedia(mMedia, true);
            }

        }

        @Override
        public void onSessionStartFailed(Session session, int error) {
        }

        /**
         * Callback událostí session manageru - konec session
         */
        @Override
        public void onSessionEnding(Session session) {
            if (mCastListener != null && mCastListener.get() != null) {
                if(isCurrentSession(session)) {
                    mCastListener.get().onCastSessionEnding();
                }
            }
        }

        /**
         * Callback událostí session manageru - obnovení session
         */
        @Override
        public void onSessionResumed(Session session, boolean wasResumed) {
            if (mCastListener != null && mCastListener.get() != null) {
                if(isCurrentSession(session)) {
                    mCastListener.get().onCastSessionResumed(wasResumed);
                }
            }
            // The active tint is applied on every resume, whatever the session id.
            styleCastButton(true);
        }

        @Override
        public void onSessionResumeFailed(Session session, int error) {
            Log.i("Cast", "aaa");
        }

        @Override
        public void onSessionResuming(Session session, String sessionId) {
        }

        @Override
        public void onSessionSuspended(Session session, int reason) {
            // A suspended session shows the inactive white tint.
            styleCastButton(false);
        }

        @SuppressWarnings("WeakerAccess")
        @Override
        public void onSessionEnded(Session session, int error) {
            styleCastButton(false);

            if(mCastListener != null && mCastListener.get() != null) {
                // A session with a null id also passes, so the listener hears about the end even
                // when no id was matched; the stored id is then cleared.
                if(isCurrentSession(session) || session.getSessionId() == null) {
                    mCastListener.get().onCastSessionEnded();
                    actualSessionId = null;
                }
            }
        }
    }
}
