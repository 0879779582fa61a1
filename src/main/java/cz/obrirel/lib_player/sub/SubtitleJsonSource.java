/*
 * Fetches a JSON subtitle file from an http, https, scheme-less or file URI, converts it to SubRip
 * and stores it in the app's private files directory. saveSubtitlesAsSubripIfNeeded runs this on a
 * new thread and reports through ISubsReady: a file URI on success, the original URL when nothing
 * decoded, and null on any exception. The file name comes from the player view and the subtitles
 * URL, so clearSubtitles only finds the file when given the same PlayerView and media.
 */
package cz.obrirel.lib_player.sub;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import cz.obrirel.lib_player.PlayerView;
import cz.obrirel.lib_player.model.IPlayable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

public class SubtitleJsonSource {

    private String mInputString;
    /**
     * Set once a supported scheme has been handled, so a repeat prepare() does not load again.
     */
    private boolean mPrepared;
    private final Uri mUrl;

    private SubtitleJsonSource(Uri url) {
        this.mUrl = url;
    }

    /**
     * Always returns true; a failed download leaves mInputString null, a missing file leaves it
     * empty, and other schemes leave it null, which the caller's catch turns into a null callback.
     */
    private boolean prepare() {
        if (mUrl != null && !mUrl.toString().isEmpty() && !mPrepared) {
            if (mUrl.getScheme() == null || mUrl.getScheme().equals("http") || mUrl.getScheme().equals("https")) {
                String prefix = "";
                // scheme-less URLs are downloaded over https
                if (mUrl.getScheme() == null) {
                    prefix = "https:";
                }
                try {
                    mInputString = downloadSubtitles(prefix + mUrl.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mPrepared = true;
            } else if (mUrl.getScheme().equals("file")) {
                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(mUrl.getPath());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                mInputString = stringFromInputStream(inputStream);
                mPrepared = true;
            }
        }
        return true;
    }

    private String downloadSubtitles(String url) throws IOException {
        StringBuilder sb = new StringBuilder();
        // Wrapped by Firebase Performance so the request is recorded in its network metrics.
        URLConnection urlConnection = (URLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
        BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
        try {
            String line;
            // readLine drops line breaks, so lines are joined with nothing between them.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } finally {
            reader.close();
        }
        return sb.toString();
    }

    /**
     * Reads in 1024-byte chunks and decodes each chunk on its own with the default charset; a null
     * stream yields an empty string.
     */
    private static String stringFromInputStream(InputStream inputStream) {
        if (inputStream == null) {
            return "";
        }
        int n;
        byte[] buffer = new byte[1024];
        StringBuilder total = new StringBuilder();
        try {
            while (-1!=(n=inputStream.read(buffer))){
                total.append(new String(buffer,0,n));
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return total.toString();
    }

    private static String getSubfileName(PlayerView playerView, IPlayable media) {
        int playerViewHash = playerView.hashCode();
        int mediaSubsUrlHash = media.getSubtitlesUrl().hashCode();
        // The name is the sum of two hash codes in decimal, e.g. hashes 100 and 23 give "123".
        return String.valueOf(mediaSubsUrlHash + playerViewHash);
    }

    /**
     * Returns true only when the file existed and was deleted; null media or URL, or any
     * exception, gives false.
     */
    public static boolean clearSubtitles(PlayerView playerView, IPlayable media) {
        if (media != null && media.getSubtitlesUrl() != null) {
            File file;
            boolean result;
            String fileName = getSubfileName(playerView, media);
            try {
                file = new File(playerView.getContext().getApplicationContext().getFilesDir() + "/" + fileName + ".txt");
                result = file.delete();
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
            return result;
        }
        return false;
    }

    public static void saveSubtitlesAsSubripIfNeeded(final PlayerView playerView, final IPlayable media, final ISubsReady subsListener) {

        // A null or empty URL is passed straight back to the listener on the calling thread.
        if (media.getSubtitlesUrl() == null || media.getSubtitlesUrl().isEmpty()) {
            subsListener.onSubsReady(media.getSubtitlesUrl());
            return;
        }

        // Download, parsing and file writing run on this new thread, and the listener is called on
        // it too.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri uri = Uri.parse(media.getSubtitlesUrl());
                    SubtitleJsonSource subtitleJsonSource = new SubtitleJsonSource(uri);
                    subtitleJsonSource.prepare();
                    SubtitleJsonParser subtitleJsonParser = new SubtitleJsonParser();
                    // The cast holds because SubtitleJsonParser only ever returns a JsonSubtitle
                    // or null.
                    JsonSubtitle sub = (JsonSubtitle) subtitleJsonParser.decode(subtitleJsonSource.mInputString.getBytes(), subtitleJsonSource.mInputString.getBytes().length);
                    if (sub != null) {
                        String subInSubrip = sub.convertToSubrip();
                        String fileName = getSubfileName(playerView, media);
                        // MODE_PRIVATE replaces any earlier file of the same name.
                        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(playerView.getContext().getApplicationContext().openFileOutput(fileName + ".txt", Context.MODE_PRIVATE));
                        try {
                            outputStreamWriter.write(subInSubrip);
                        } finally {
                            outputStreamWriter.close();
                        }

                        // Built from getFilesDir, the directory that openFileOutput wrote into, so
                        // the URI points at the file just saved.
                        String filePath = "file://" + playerView.getContext().getApplicationContext().getFilesDir() + "/" + fileName + ".txt";

                        subsListener.onSubsReady(filePath);
                    } else {
                        subsListener.onSubsReady(media.getSubtitlesUrl());
                    }

                }
                catch (Exception e) {
                    // Any failure, including a failed download or write, reaches the listener as
                    // null.
                    Log.e("Exception", "File write failed: " + e.toString());
                    subsListener.onSubsReady(null);
                }
            }
        });
        t.start();
    }

    /**
     * Callback for saveSubtitlesAsSubripIfNeeded; see its overview for what srtUrl can be.
     */
    public interface ISubsReady {

        void onSubsReady(String srtUrl);
    }
}
