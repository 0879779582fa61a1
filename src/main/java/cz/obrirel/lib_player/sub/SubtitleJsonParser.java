/*
 * Decodes a JSON array of subtitle objects into a JsonSubtitle, through either the public
 * two-argument decode or the overridden decoder hook; both run the same steps. The first
 * successful result is cached in mSubtitle and returned on every later call whatever the input, so
 * one instance serves one subtitle file.
 */
package cz.obrirel.lib_player.sub;

import android.util.Log;

import com.google.android.exoplayer2.text.SimpleSubtitleDecoder;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.text.SubtitleDecoderException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class parses the subtitle json file into time series of subtitles.
 */
class SubtitleJsonParser extends SimpleSubtitleDecoder {

    /**
     * Stays null while the input fails to parse as a JSON array, so a later call tries again.
     */
    private Subtitle mSubtitle = null;

    SubtitleJsonParser() {
        super("JsonDecoder");
    }

    /**
     * inputLength is not used; the whole byte array is decoded with the platform default charset.
     */
    public Subtitle decode(byte[] bytes, int inputLength) {
        if (mSubtitle != null) {
            return mSubtitle;
        }

        JSONArray jsonArray = null;
        ArrayList<SubNode> subNodes = new ArrayList<>();
        String jsonString = new String(bytes);

        Log.d("SubtitleJsonParser", String.format("parsing this: %s", jsonString));

        // Malformed text is only logged; jsonArray stays null and the method returns the cached
        // value, which is still null.
        try {
            jsonArray = new JSONArray(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // An element that is not a JSON object is logged and skipped while the other
                // elements are still read.
                try {
                    SubNode subnode = new SubNode(jsonArray.getJSONObject(i));
                    subNodes.add(subnode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // An offset of 0 makes event times equal the nodes' own times.
            mSubtitle = new JsonSubtitle(subNodes, 0);
        }

        return mSubtitle;
    }

    @Override
    protected Subtitle decode(byte[] bytes, int inputLength, boolean extra) throws SubtitleDecoderException {
        if (mSubtitle != null) {
            return mSubtitle;
        }

        JSONArray jsonArray = null;
        ArrayList<SubNode> subNodes = new ArrayList<>();
        String jsonString = new String(bytes);

        Log.d("SubtitleJsonParser", String.format("parsing this: %s", jsonString));

        try {
            jsonArray = new JSONArray(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    SubNode subnode = new SubNode(jsonArray.getJSONObject(i));
                    subNodes.add(subnode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Same steps as the public decode above.
            mSubtitle = new JsonSubtitle(subNodes, 0);
        }

        return mSubtitle;
    }
}
