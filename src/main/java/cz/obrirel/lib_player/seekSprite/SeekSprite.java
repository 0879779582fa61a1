/*
 * Reads seek-preview sprite settings from a JSON response, resolves each sheet URL against the
 * content URL, and loads the sheets as bitmaps in the background. Callers then ask for the
 * thumbnail at a player position. The position is divided by the frame duration to get a frame
 * number. That number picks a sheet and a cell within it, and the cell is cropped out and cached
 * per frame. Sheets arrive asynchronously, so a thumbnail is null until the sheet that holds its
 * frame has loaded.
 */
package cz.obrirel.lib_player.seekSprite;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import cz.obrirel.lib_player.spl.AbstractPlaylist;

import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeekSprite {

    /**
     * The three maps share keys: urls and sheets are keyed by position in the JSON urls array, and
     * frames by frame number.
     */
    SparseArray<String> urls = new SparseArray<>();
    SparseArray<Bitmap> sheets = new SparseArray<>();
    SparseArray<Bitmap> frames = new SparseArray<>();

    /**
     * Stays -1 when the JSON has no seek_sprite object.
     */
    int frameDuration = -1;
    int cols;
    int rows;
    int frameWidth;
    int frameHeight;

    public SeekSprite(Context context, JSONObject json, String contentUrl) {
        JSONObject data = json.optJSONObject("data");
        JSONObject image = null;
        if (data != null) {
            image = data.optJSONObject("sprite_image");
        }
        JSONObject seekSprite = null;
        if (image != null) {
            seekSprite = image.optJSONObject("seek_sprite");
        }
        // Without seek_sprite every field keeps its default, no sheets are loaded and
        // isValidAndReady stays false.
        if (seekSprite == null) return;

        cols = seekSprite.optInt("columns", 0);
        rows = seekSprite.optInt("rows", 0);
        // Scaled by 1000 before getFrame divides by it: frame_duration 10 gives 10000, so position
        // 25000 is frame 2.
        frameDuration = seekSprite.optInt("frame_duration", -1) * 1000;
        frameWidth = seekSprite.optInt("frame_width", 0);
        frameHeight = seekSprite.optInt("frame_height", 0);

        JSONArray urls = seekSprite.optJSONArray("urls");
        if (urls == null) {
            urls = new JSONArray();
        }

        // A URL that fails to combine is skipped. This leaves a gap in the keys, so later sheets
        // keep their JSON index.
        for (int i = 0; i < urls.length(); i++) {
            try {
                this.urls.put(i, AbstractPlaylist.combineUrlParts(contentUrl, urls.optString(i)));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        loadSheets(context);
    }

    /**
     * True once any single sheet has loaded, not only when all of them have.
     */
    public boolean isValidAndReady() {
        return (sheets.size() > 0);
    }

    private void loadSheets(final Context context) {
        Handler h = new Handler(Looper.getMainLooper());
        for (int i = 0; i < urls.size(); i++) {
            final String url = urls.valueAt(i);
            if (url == null) {
                continue;
            }
            final int index = urls.keyAt(i);
            // Glide's into() must be called on the main thread, so each request is posted there;
            // each result lands in sheets whenever its download finishes.
            h.post(new Runnable() {
                @Override
                public void run() {
                    Glide.with(context.getApplicationContext())
                            .asBitmap()
                            .load(url)
                            .into(new SimpleTarget<Bitmap>() {
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    sheets.put(index, resource);
                                }
                            });
                }
            });
        }
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public int getFrame(long playerPosition) {
        return (int) (playerPosition / frameDuration);
    }

    public Bitmap getSheetBitmap(long playerPosition) {
        int frameNumber = getFrame(playerPosition);
        if (frameNumber < 0) return null;

        Bitmap bitmap = frames.get(frameNumber);

        if (bitmap != null) return bitmap;
        if (cols <= 0 || rows <= 0 || frameWidth <= 0 || frameHeight <= 0) return null;

        // Each sheet holds cols*rows frames in row-major order. With 5x5 sheets, frame 27 is sheet
        // 1, cell 2, cropped at x = 2*frameWidth, y = 0.
        int sheetIndex = frameNumber / (cols * rows);
        int indexInSheet = frameNumber % (cols * rows);
        int spriteX = (indexInSheet % cols) * frameWidth;
        int spriteY = (indexInSheet / cols) * frameHeight;

        Bitmap bitmapSheet = sheets.get(sheetIndex);
        // Null covers both a sheet not yet loaded and a cell lying outside the bitmap. Neither
        // case is cached, so a later call can succeed.
        if (bitmapSheet == null || spriteX + frameWidth > bitmapSheet.getWidth()
                || spriteY + frameHeight > bitmapSheet.getHeight()) return null;

        bitmap = Bitmap.createBitmap(bitmapSheet, spriteX, spriteY, frameWidth, frameHeight);

        frames.put(frameNumber, bitmap);
        return bitmap;
    }
}
