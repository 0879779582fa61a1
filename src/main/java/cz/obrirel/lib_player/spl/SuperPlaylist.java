package cz.obrirel.lib_player.spl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import cz.obrirel.lib_player.model.Chapter;
import cz.obrirel.lib_player.seekSprite.SeekSprite;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The super playlist (spl) of one media: a JSON document that names the streams of the media,
 * read into one playlist per stream type. Relative urls in it are resolved against the spl url.
 * <pre>
 * {"data": {"duration": ms,
 *           "mp4": {"360p": {"url", "resolution": [w, h], "bandwidth", "duration", "codec"}, ...},
 *           "audio": {"mp4": {"low": {...}, "medium": {...}, "high": {...}}},
 *           "pls": {"hls": {"url"}, "dash": {"url"}},
 *           "chapters": [{"start": ms, "title", "image"}],
 *           "sprite_image": {"seek_sprite": {...}}},
 *  "limited": { the same for the limited version of the media }}
 * </pre>
 */
public class SuperPlaylist extends AbstractPlaylist {

    private static final ExecutorService LOADER = Executors.newCachedThreadPool();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String incompleteUrl;
    private final Map<PlaylistType, AbstractPlaylist> playlists = new EnumMap<>(PlaylistType.class);
    private final List<Chapter> chapters = new ArrayList<>();
    private SeekSprite seekSprite;

    private SuperPlaylist(Context context, String incompleteUrl, JSONObject json, int maxHeight, boolean audioOnly)
            throws org.json.JSONException {
        this.incompleteUrl = incompleteUrl;
        JSONObject data = json.optJSONObject("data");
        if (data == null) data = new JSONObject();

        JSONObject mp4 = data.optJSONObject("mp4");
        JSONObject audio = data.optJSONObject("audio");
        if (audioOnly && audio != null && audio.optJSONObject("mp4") != null) {
            mp4 = audio.optJSONObject("mp4");
        }
        if (mp4 != null) {
            // Renditions taller than maxHeight are left out; -1 keeps all.
            if (maxHeight > 0) {
                JSONObject kept = new JSONObject();
                for (java.util.Iterator<String> keys = mp4.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    JSONObject entry = mp4.optJSONObject(key);
                    JSONArray resolution = entry == null ? null : entry.optJSONArray("resolution");
                    if (resolution == null || resolution.optInt(1) <= maxHeight) {
                        kept.putOpt(key, mp4.opt(key));
                    }
                }
                mp4 = kept;
            }
            if (mp4.length() > 0) playlists.put(PlaylistType.MP4, new Mp4Playlist(incompleteUrl, mp4));
        }

        JSONObject pls = audioOnly ? null : data.optJSONObject("pls");
        if (pls != null) {
            String hlsUrl = url(pls.optJSONObject("hls"));
            if (hlsUrl != null) {
                Hls hls = new Hls(combine(incompleteUrl, hlsUrl));
                hls.setDuration(data.optLong("duration", Long.MIN_VALUE));
                playlists.put(PlaylistType.HLS, hls);
            }
            String dashUrl = url(pls.optJSONObject("dash"));
            if (dashUrl != null) {
                playlists.put(PlaylistType.DASH, new Dash(combine(incompleteUrl, dashUrl)));
            }
        }

        JSONArray chapterArray = data.optJSONArray("chapters");
        if (chapterArray != null) {
            for (int i = 0; i < chapterArray.length(); i++) {
                JSONObject c = chapterArray.optJSONObject(i);
                if (c == null) continue;
                Chapter chapter = new Chapter();
                chapter.setStart(c.optLong("start"));
                chapter.setTitle(c.optString("title", null));
                String image = c.optString("image", null);
                chapter.setImageUrl(image == null ? null : combine(incompleteUrl, image));
                chapters.add(chapter);
            }
        }

        seekSprite = new SeekSprite(context, json, incompleteUrl);
    }

    private static String url(JSONObject stream) {
        if (stream == null) return null;
        String url = stream.optString("url", "");
        return url.isEmpty() ? null : url;
    }

    private static String combine(String base, String relative) {
        try {
            return combineUrlParts(base, relative);
        } catch (java.net.MalformedURLException e) {
            return relative;
        }
    }

    /**
     * Loads the spl at incompleteSplUrl on a worker thread and hands the result to the listener on
     * the main thread: the playlist and its limited version (the playlist itself when the spl has
     * no separate limited version).
     *
     * @param maxHeight highest MP4 rendition to offer, -1 for all
     */
    public static void createInstance(Context context, String incompleteSplUrl, boolean live, int playFrom, int playTo,
                                      int maxHeight, boolean audioOnly, ISplListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        LOADER.execute(() -> {
            try {
                SuperPlaylist[] loaded = load(context, incompleteSplUrl, maxHeight, audioOnly);
                main.post(() -> listener.onSplReady(loaded[0], loaded[1]));
            } catch (SplException e) {
                main.post(() -> listener.onSplFail(e.code, String.valueOf(e.getMessage()), e));
            } catch (Exception e) {
                main.post(() -> listener.onSplFail(-1, String.valueOf(e.getMessage()), e));
            }
        });
    }

    /**
     * As above, for callers that wait for the result off the main thread: the callback runs on the
     * loading thread with the playlist, or with null when it could not be loaded.
     */
    public static void createInstance(Context context, String incompleteSplUrl, boolean live, int playFrom, int playTo,
                                      int maxHeight, boolean audioOnly, Function1<? super SuperPlaylist, Unit> callback) {
        LOADER.execute(() -> {
            SuperPlaylist spl = null;
            try {
                spl = load(context, incompleteSplUrl, maxHeight, audioOnly)[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
            callback.invoke(spl);
        });
    }

    private static SuperPlaylist[] load(Context context, String url, int maxHeight, boolean audioOnly) throws Exception {
        Request request = new Request.Builder().url(url).build();
        String body;
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new SplException(response.code(), "spl request failed: " + response.code());
            }
            body = response.body().string();
        }
        JSONObject json = new JSONObject(body);
        SuperPlaylist spl = new SuperPlaylist(context, url, json, maxHeight, audioOnly);
        if (spl.playlists.isEmpty()) throw new SplException(200, "spl names no stream");
        JSONObject limitedJson = json.optJSONObject("limited");
        SuperPlaylist limited = limitedJson == null ? spl : new SuperPlaylist(context, url, limitedJson, maxHeight, audioOnly);
        return new SuperPlaylist[]{spl, limited};
    }

    private static final class SplException extends IOException {
        final int code;

        SplException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public String getIncompleteUrl() {
        return incompleteUrl;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }

    public SeekSprite getSeekSprite() {
        return seekSprite;
    }

    public AbstractPlaylist getPlaylist(PlaylistType type) {
        return playlists.get(type);
    }

    public boolean hasPlaylistType(PlaylistType type) {
        return playlists.containsKey(type);
    }

    /**
     * AUTO prefers an adaptive stream (HLS, then DASH, then MP4); a fixed or audio quality prefers
     * the MP4 file of that quality, then the adaptive streams.
     */
    public AbstractPlaylist getPreferredPlaylist(QualityType quality) {
        PlaylistType[] order = quality == QualityType.AUTO
                ? new PlaylistType[]{PlaylistType.HLS, PlaylistType.DASH, PlaylistType.MP4}
                : new PlaylistType[]{PlaylistType.MP4, PlaylistType.HLS, PlaylistType.DASH};
        for (PlaylistType type : order) {
            AbstractPlaylist playlist = playlists.get(type);
            if (playlist != null) return playlist;
        }
        return null;
    }

    @Override
    public PlaylistType getPlaylistType() {
        return PlaylistType.SUPER;
    }

    @Override
    public String getSourceUrl() {
        AbstractPlaylist playlist = getPreferredPlaylist(QualityType.AUTO);
        return playlist == null ? null : playlist.getSourceUrl();
    }

    @Override
    public String getSourceUrlFixedQuality(QualityType quality) {
        AbstractPlaylist playlist = getPreferredPlaylist(quality);
        return playlist == null ? null : playlist.getSourceUrlFixedQuality(quality);
    }

    @Override
    public int getExoType(QualityType quality) {
        AbstractPlaylist playlist = getPreferredPlaylist(quality);
        return playlist == null ? com.google.android.exoplayer2.C.TYPE_OTHER : playlist.getExoType(quality);
    }

    @Override
    public String getContentType(QualityType quality) {
        AbstractPlaylist playlist = getPreferredPlaylist(quality);
        return playlist == null ? null : playlist.getContentType(quality);
    }

    /**
     * The qualities of every stream of the spl.
     */
    @Override
    public SortedSet<QualityType> getAvailableQualities() {
        SortedSet<QualityType> out = new TreeSet<>(QualityType.QT_COMPARATOR);
        for (AbstractPlaylist playlist : playlists.values()) {
            SortedSet<QualityType> qualities = playlist.getAvailableQualities();
            if (qualities != null) out.addAll(qualities);
        }
        return out;
    }

    @Override
    public boolean isCompletelyInitialized() {
        for (AbstractPlaylist playlist : playlists.values()) {
            if (!playlist.isCompletelyInitialized()) return false;
        }
        return true;
    }
}
