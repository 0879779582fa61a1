/*
 * Turns a playable item into an ExoPlayer MediaSource: it picks a quality from the item's
 * playlist, resolves a URL and stream type, builds a DASH, HLS or progressive source, and can
 * merge a subtitle track or clip the result. The constructor prepares HTTP factories with and
 * without a bandwidth meter and wraps them in data source factories. When caching is on, every
 * data source goes through one process-wide SimpleCache shared by all instances and
 * reference-counted, so each instance that used it must call releaseCache. Load errors reach a
 * weakly held ISourceErrorListener.
 */
package cz.obrirel.lib_player.core;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import cz.obrirel.lib_player.R;
import cz.obrirel.lib_player.certificate.TrustCaManager;
import cz.obrirel.lib_player.config.VideoConfig;
import cz.obrirel.lib_player.model.IPlayable;
import cz.obrirel.lib_player.spl.AbstractPlaylist;
import cz.obrirel.lib_player.spl.QualityType;
import cz.obrirel.lib_player.spl.SuperPlaylist;
import cz.obrirel.lib_player.utils.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class SourceBuilder {

    /**
     * Guarded by the class lock together with cacheUseCount, which counts instances that have
     * opened a cached data source.
     */
    private static SimpleCache sDataCache;
    private static int cacheUseCount;

    /**
     * Language tag given to every side-loaded subtitle track.
     */
    private static final String CS = "cs";

    private OkHttpClient mNonCachingOkhttpCLient;
    private OkHttpClient mCachingOkhttpCLient;

    private final HttpDataSource.Factory mHttpFactory;
    private final HttpDataSource.Factory mHttpFactoryBandwidth;
    private final DataSource.Factory mMediaDataSourceFactory;
    private final DataSource.Factory mMediaDataSourceFactoryBandwidth;
    private final Handler mHandler;
    /**
     * mCacheCounted records whether this instance has already added itself to cacheUseCount, so it
     * is counted and uncounted at most once.
     */
    private boolean mUseCacheOnData;
    private boolean mCacheCounted;

    /**
     * The HTTP factories must be built before the data source factories, which read mHttpFactory
     * and mHttpFactoryBandwidth, and mUseCacheOnData must be set first because
     * buildDataSourceFactory checks it; reordering would wrap null factories or skip caching.
     */
    SourceBuilder(Context context, Handler mainHandler, DefaultBandwidthMeter bandwidthMeter, boolean useCache) {
        File dir = new File(context.getCacheDir(), "http_cache");
        mUseCacheOnData = useCache;

        int[] certificates = new int[] {R.raw.isrgrootx1};

        TrustCaManager trustCaManager = new TrustCaManager(context, certificates);

        // Both clients trust certificates from the bundled raw resource through TrustCaManager;
        // this one adds a 10 MiB disk HTTP cache under http_cache.
        mCachingOkhttpCLient = new OkHttpClient.Builder()
                .followSslRedirects(true)
                .followRedirects(true)
                .sslSocketFactory(trustCaManager.getSslContext().getSocketFactory(), trustCaManager)
                .cache(new Cache(dir, 10 * 1024 * 1024))
                .build();

        mNonCachingOkhttpCLient = new OkHttpClient.Builder()
                .followSslRedirects(true)
                .followRedirects(true)
                .sslSocketFactory(trustCaManager.getSslContext().getSocketFactory(), trustCaManager)
                .build();

        mHttpFactory = buildHttpDataSourceFactory(context, null);
        mHttpFactoryBandwidth = buildHttpDataSourceFactory(context, bandwidthMeter);

        mMediaDataSourceFactory = buildDataSourceFactory(context, null);
        mMediaDataSourceFactoryBandwidth = buildDataSourceFactory(context, bandwidthMeter);

        mHandler = mainHandler;
    }

    /**
     * Returns a fixed quality from the playlist, or AUTO when the player may adapt. Adverts,
     * unlimited items and audio-only items use the full playlist, others the limited one.
     */
    public static QualityType selectQualityForMedia(Context mainContext, IPlayable media, VideoConfig currentConfig, boolean advert) {
        SuperPlaylist spl = advert || !media.isLimited() || media.getAudioOnly() ? media.getSpl() : media.getLimitedSpl();
        // This network-based start quality is used only when the config's current maximum quality
        // has a height of 0.
        QualityType startingQuality = NetworkUtils.Companion.isWifi(mainContext) ? QualityType.P1080 :QualityType.P360;
        QualityType retQuality = null;
        QualityType minAudioQuality = QualityType.AUDIO_HIGH;

        if (spl != null) {

            int startingIndex = currentConfig != null ? currentConfig.getMaxCurrentQuality().getDefaultHeight() : 1080;

            // Because && binds tighter than ||, a null config yields AUTO whatever the playlist
            // type; with a config, AUTO is kept only for HLS or DASH playlists, and other
            // playlists still pick a fixed quality.
            if (currentConfig == null || (currentConfig.getMaxCurrentQuality()  == QualityType.AUTO ) &&
                    (spl.hasPlaylistType(AbstractPlaylist.PlaylistType.HLS) || spl.hasPlaylistType(AbstractPlaylist.PlaylistType.DASH))) {
                retQuality = QualityType.AUTO;
            } else {
                if (!spl.getAvailableQualities().isEmpty()) {
                    if (startingIndex == 0) {
                        startingIndex = startingQuality.getDefaultHeight();
                    }

                    // Keeps the last quality in the set's iteration order whose height fits the
                    // cap, and always takes the first one so something is chosen; for a set
                    // iterating heights 360, 720 and 1080 with a cap of 720, the result is 720.
                    for (QualityType quality : spl.getAvailableQualities()) {

                        if (retQuality == null || quality.getDefaultHeight() <= startingIndex) {
                            retQuality = quality;
                        }
                    }
                    if (retQuality == null) {
                        retQuality = spl.getAvailableQualities().first();
                    }

                    // when casting, the last available quality is used
                    if (currentConfig.getCastingRoute() != 0) {
                        // currentConfig cannot be null on this path, since a null config already
                        // returned AUTO above.
                        retQuality = spl.getAvailableQualities().last();
                    }
                }
            }
        }

        // Falls back to AUTO when there is no playlist or it lists no qualities.
        return retQuality != null ? retQuality : QualityType.AUTO;
    }

    /**
     * playFrom and playUntil are milliseconds converted to microseconds, so 5000 becomes
     * 5,000,000; a null inner source is returned as null rather than clipped.
     */
    public MediaSource buildClippedSource(Context context, IPlayable media, VideoConfig currentConfig, long playFrom, long playUntil, ISourceErrorListener errorListener) {
        MediaSource source = buildMediaSource(context, media, currentConfig, errorListener);
        if (source == null) return null;
        return new ClippingMediaSource(source, C.msToUs(playFrom), C.msToUs(playUntil));
    }

    /**
     * Limited items that are not audio-only use the limited playlist, matching
     * selectQualityForMedia for non-adverts; when that playlist is missing, the full playlist
     * supplies the URL and type.
     */
    public MediaSource buildMediaSource(Context context, IPlayable media, VideoConfig currentConfig, ISourceErrorListener errorListener) {
        if (media == null) return null;
        final String url;
        SuperPlaylist spl = media.isLimited() && !media.getAudioOnly() ? media.getLimitedSpl() : media.getSpl();
        final int type;

        if (media.getSpl() != null) {

            QualityType quality = selectQualityForMedia(context, media, currentConfig, false);

            if (spl != null) {
                url = spl.getSourceUrlFixedQuality(quality);
                type = spl.getExoType(quality);
            } else {
                url = media.getSpl().getSourceUrlFixedQuality(quality);
                type = media.getSpl().getExoType(quality);
            }

        } else {
            url = media.getSimpleUrl();
            // unknown type, inferred from the url later
            type = Integer.MIN_VALUE;
        }

        if (url == null) return null;

        // The URL is trimmed before parsing so surrounding whitespace does not end up in the URI.
        MediaSource videoSource = buildMediaSource(Uri.parse(url.trim()), type, null, errorListener);
        if (videoSource == null) return null;

        final MediaSource subtitlesSource = buildSubtitleMediaSource(media.getSubtitlesUrl());
        return subtitlesSource != null ? new MergingMediaSource(videoSource, subtitlesSource) : videoSource;
    }

    /**
     * Creates a single-sample text source read through the bandwidth-metered data factory and
     * marked with the forced selection flag; a null URL gives null.
     */
    private MediaSource buildSubtitleMediaSource(@Nullable String url) {
        MediaSource subtitleSource = null;
        if (url != null) {
            Uri subtitlesUri = Uri.parse(url);
            MediaItem.Subtitle subtitle = new MediaItem.Subtitle(subtitlesUri, inferSubtitleType(subtitlesUri), CS, C.SELECTION_FLAG_FORCED);

            subtitleSource = new SingleSampleMediaSource.Factory(mMediaDataSourceFactoryBandwidth)
                    .createMediaSource(subtitle, -1L);
        }
        return subtitleSource;
    }

    /**
     * Only a last path segment ending in lowercase .vtt gives WebVTT; a null URI, a missing
     * segment or any other ending, such as subs.VTT, defaults to SubRip.
     */
    public static String inferSubtitleType(@Nullable Uri uri) {
        if (uri == null) {
            return MimeTypes.APPLICATION_SUBRIP;
        }
        String fileName = uri.getLastPathSegment();
        if (fileName != null && fileName.endsWith(".vtt")) {
            return MimeTypes.TEXT_VTT;
        }
        return MimeTypes.APPLICATION_SUBRIP;
    }


    /**
     * contentType Integer.MIN_VALUE means infer the type: a given extension is tried first as a
     * dotted name so Util.inferContentType sees a suffix, then the URI's last path segment, and
     * with neither the type is TYPE_OTHER.
     */
    private MediaSource buildMediaSource(Uri uri, int contentType, String extension, ISourceErrorListener errorListener) {
        if (uri == null) return null;
        int type;
        MediaSource mediaSource = null;
        try {
            if (contentType == Integer.MIN_VALUE) {
                String fileName = null;

                if(!TextUtils.isEmpty(extension)) {
                    fileName = "." + extension;
                } else if (uri.getLastPathSegment() != null) {
                    fileName = uri.getLastPathSegment();
                }

                if (fileName != null)
                    type = Util.inferContentType(fileName);
                else
                    type = C.TYPE_OTHER;
                } else {
                    type = contentType;
                }
            } catch (NullPointerException npe) {
                // A NullPointerException during inference is treated as an unknown type, which
                // leads to a progressive source.
                type =  C.TYPE_OTHER;
            }

            // A URI containing the |hls marker is treated as HLS whenever the type came out as
            // TYPE_OTHER, whether inferred or passed in.
            if (type == C.TYPE_OTHER && uri.toString().contains("|hls")) {
                type = C.TYPE_HLS;
            }
        CustomMediaSourceListener listener = new CustomMediaSourceListener(errorListener);
        switch (type) {
            case C.TYPE_DASH:
                // The chunk source loads segments through the metered factory, while the manifest
                // is fetched through the unmetered one.
                mediaSource = new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(mMediaDataSourceFactoryBandwidth),
                        mMediaDataSourceFactory)
                        .createMediaSource(uri);
                break;

            case C.TYPE_HLS:
                // Chunkless preparation lets the source prepare from playlist information without
                // first loading media segments.
                mediaSource = new HlsMediaSource.Factory(mMediaDataSourceFactoryBandwidth)
                        .setDrmSessionManager(
                                new DefaultDrmSessionManager.Builder().build(null)
                        )
                        .setAllowChunklessPreparation(true)
                        .createMediaSource(uri);
                break;

            case C.TYPE_OTHER:
                //progressLoader, RTMP
                mediaSource =  new ProgressiveMediaSource.Factory(mMediaDataSourceFactoryBandwidth)
                             .createMediaSource(uri);
                break;

            default:
                // Any other type, for example C.TYPE_SS, gets no source and the caller receives
                // null.
                return null; //unsupported type
        }
        // Load events are posted on the handler passed to the constructor; only load errors are
        // acted on.
        mediaSource.addEventListener(mHandler, listener);
        return mediaSource;
    }


    /**
     * The shared cache is released only when the count is exactly 1. The count rises once for each
     * instance that uses the cache, and never drops below 0.
     */
    public void releaseCache() {
        // Only instances flagged by mCacheCounted take part; with two counted instances the count
        // is 2, the first release leaves 1 and keeps the cache, and the second releases it and
        // leaves 0.
        synchronized (SourceBuilder.class) {
            if (sDataCache != null && mCacheCounted) {
                try {
                    if(cacheUseCount == 1) {
                        sDataCache.release();
                        sDataCache = null;
                    }

                    if (cacheUseCount > 0) {
                        cacheUseCount--;
                    }
                    mCacheCounted = false;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Package-level access to the HTTP factory, metered when countBandwidth is true.
     */
    HttpDataSource.Factory getHttpSourceFactory(boolean countBandwidth) {
        return countBandwidth ? mHttpFactoryBandwidth : mHttpFactory;
    }

    /**
     * DefaultDataSourceFactory sends network URIs to the matching HTTP factory and handles other
     * schemes itself; without caching that factory is returned directly.
     */
    private DataSource.Factory buildDataSourceFactory(final Context context, DefaultBandwidthMeter bandwidthMeter) {
        DataSource.Factory factory = new DefaultDataSourceFactory(context,
                bandwidthMeter, bandwidthMeter != null ? mHttpFactoryBandwidth : mHttpFactory);

        if (!mUseCacheOnData) {
            return factory;

        }

        final File dir = new File(context.getCacheDir(), "media_cache");

        // The cache is opened lazily when a data source is first created, so an instance counts
        // toward cacheUseCount only once it has read media, and both of its factories share that
        // single count.
        return () -> {
            long maxCacheSize = 100 * 1024 * 1024;
            LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(maxCacheSize);

            SimpleCache cache;
            synchronized (SourceBuilder.class) {
                if (!mCacheCounted) {
                    mCacheCounted = true;
                    cacheUseCount++;
                }
                if (sDataCache == null) {
                    // The evictor made on this call is used only when this call creates the shared
                    // cache; later calls reuse the existing cache.
                    sDataCache = new SimpleCache(dir, evictor);
                }
                cache = sDataCache;
            }

            // Cached data is read through FileDataSource and the rest through the upstream source,
            // with writes via CacheDataSink; the flags bypass the cache after a cache error and
            // for requests of unset length.
            return new CacheDataSource(cache, factory.createDataSource(),
                    new FileDataSource(),
                    new CacheDataSink(cache, maxCacheSize), CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR | CacheDataSource.FLAG_IGNORE_CACHE_FOR_UNSET_LENGTH_REQUESTS, null);

        };
    }



    /**
     * The bandwidth meter, when given, becomes the transfer listener, so only traffic from the
     * metered factories feeds bandwidth estimates; a null meter leaves the factory unmetered.
     */
    private HttpDataSource.Factory buildHttpDataSourceFactory(Context context, DefaultBandwidthMeter bandwidthMeter) {

        // The OkHttp extension is not served, so ExoPlayer's own HTTP stack stands in for it; the
        // two OkHttp clients above are no longer used for media.
        DefaultHttpDataSource.Factory okHttpDataSourceFactory = new DefaultHttpDataSource.Factory();

        okHttpDataSourceFactory.setUserAgent(Util.getUserAgent(context, "Player"));
        okHttpDataSourceFactory.setTransferListener(bandwidthMeter);
        return okHttpDataSourceFactory;
    }

    /**
     * Forwards only load errors; the error listener is held weakly so a built source does not keep
     * it alive, and errors are dropped once it is collected.
     */
    private static class CustomMediaSourceListener implements MediaSourceEventListener {

        private WeakReference<ISourceErrorListener> weakListener;

        private CustomMediaSourceListener(ISourceErrorListener errorListener) {
            weakListener = new WeakReference<>(errorListener);
        }

        @Override
        public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
            if (weakListener.get() != null) {
                weakListener.get().onSourceError(error);
            }
        }

        @Override
        public void onDownstreamFormatChanged(int i, @Nullable MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {

        }

        @Override
        public void onLoadStarted(int i, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

        }

        @Override
        public void onLoadCompleted(int i, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

        }

        @Override
        public void onLoadCanceled(int i, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

        }

        @Override
        public void onUpstreamDiscarded(int i, @Nullable MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {

        }
    }
}
