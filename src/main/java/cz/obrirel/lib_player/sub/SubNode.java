/*
 * One subtitle entry read from a JSON object, with its start and end converted from seconds to
 * microseconds and its text kept as given.
 */
package cz.obrirel.lib_player.sub;

import org.json.JSONObject;

final class SubNode {
    private final long mStartTimeRelative;
    private final long mEndTimeRelative;
    private final String mContent;

    private final static String TAG_START = "start";
    private final static String TAG_END = "end";
    private final static String TAG_TEXT = "text";

    /**
     * Sentinel that JsonSubtitle checks before adding a start or end as an event time.
     */
    final static long UNDEFINED_TIME = -1;

    SubNode(JSONObject subnode) {
        // For example, 1.5 becomes 1500000; a missing key makes optDouble return NaN, which the
        // cast to long turns into 0.
        mStartTimeRelative = (long) (subnode.optDouble(TAG_START) * 1000000); // SUBS are in seconds, we use microseconds
        mEndTimeRelative = (long) (subnode.optDouble(TAG_END) * 1000000);
        mContent = subnode.optString(TAG_TEXT);
    }

    long getStartTimeRelative() {
        return mStartTimeRelative;
    }

    long getEndTimeRelative() {
        return mEndTimeRelative;
    }

    public String getContent() {
        return mContent;
    }
}
