/*
 * Adapts parsed subtitle nodes to ExoPlayer's Subtitle interface. The constructor flattens each
 * node's start and end into one sorted array of distinct event times, kept relative to
 * startTimeUs. Lookups binary-search that array, and the parity of the resulting index shows
 * whether the time falls inside a node. The same nodes can also be rendered as SubRip text.
 */
package cz.obrirel.lib_player.sub;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeSet;

class JsonSubtitle implements Subtitle {

    /**
     * Sorted ascending with no duplicates, in microseconds relative to startTimeUs.
     */
    private final long[] mEventTimes;
    private final long startTimeUs;
    private final ArrayList<SubNode> mNodes;

    JsonSubtitle(ArrayList<SubNode> nodes, long startTimeUs) {
        this.mNodes = nodes;
        this.startTimeUs = startTimeUs;
        this.mEventTimes = getEventTimes();
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        // An exact hit steps past that event, so the result is the first event strictly after
        // timeUs, or -1 if none; with events [0, 2000000] and timeUs 2000000 the index becomes 2,
        // so -1.
        int index = Arrays.binarySearch(mEventTimes, timeUs - startTimeUs);

        if (index >= 0) {
            index++;
        } else {
            index ^= -1; // the binary search "insertion point" (so next subtitle)
        }

        return (index >= mEventTimes.length) ? -1 : index;
    }

    @Override
    public int getEventTimeCount() {
        return mEventTimes.length;
    }

    @Override
    public long getEventTime(int index) {
        // Adds the offset back so callers get absolute times.
        return mEventTimes[index] + startTimeUs;
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        // Always returns exactly one cue, whose text is empty when no node covers timeUs.
        StringBuilder text = new StringBuilder();
        getText(timeUs, text);

        String normalizedText = text.toString();

        Cue cue = new Cue(normalizedText);
        ArrayList<Cue> list = new ArrayList<>();
        list.add(cue);

        return list;
    }

    private long[] getEventTimes() {
        TreeSet<Long> result = new TreeSet<>();
        getEventTimes(result);

        // TreeSet iteration is ascending, so the copied array is sorted as binarySearch requires.
        long[] eventTimes = new long[result.size()];
        int i = 0;
        for (Long time : result) {
            eventTimes[i] = time;
            i++;
        }

        return eventTimes;
    }

    /**
     * A time already present is bumped by one microsecond so that an end and the next start keep
     * separate slots, e.g. a node ending at 2000000 and the next starting at 2000000 give 2000000
     * and 2000001.
     */
    private void getEventTimes(TreeSet<Long> result) {
        Iterator<SubNode> subNodeIterator = mNodes.iterator();

        while (subNodeIterator.hasNext()) {
            SubNode node = subNodeIterator.next();
            long nodeStart = node.getStartTimeRelative();
            long nodeEnd = node.getEndTimeRelative();

            // Nodes with UNDEFINED_TIME bounds add no event for that bound.
            if (nodeStart != SubNode.UNDEFINED_TIME) {
                if (result.contains(nodeStart)) {
                    nodeStart++;
                }
                result.add(nodeStart);
            }
            if (nodeEnd != SubNode.UNDEFINED_TIME) {
                if (result.contains(nodeEnd)) {
                    nodeEnd++;
                }
                result.add(nodeEnd);
            }
        }
    }

    private void getText(long timeUs, StringBuilder out) {
        SubNode node = getNode(timeUs);
        if (node != null) {
            out.append(node.getContent());
        }
    }

    private SubNode getNode(long timeUs) {
        // Example with events [1s, 3s, 5s, 7s]: at 2s the insertion point is 1, odd, so node 0; at
        // 4s it is 2, even, so null; exactly at 3s the hit gives 1, stepped to 2, so a node's end
        // is exclusive.
        int sub = Arrays.binarySearch(mEventTimes, timeUs - startTimeUs);

        if (sub >= 0) {
            sub++;
        } else {
            sub ^= -1; // the binary search "insertion point" (so next subtitle)
        }

        // event times alternate start/end, so an odd index lies inside a node
        return ((sub & 1) != 0) ? mNodes.get((sub - 1) >> 1) : null;
    }

    String convertToSubrip() {
        StringBuilder builder = new StringBuilder();
        // Formatting in UTC makes a relative time read as elapsed time, e.g. 83500000 µs becomes
        // 83500 ms and then 00:01:23,500.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss,SSS");

        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        for (int i = 0; i < mNodes.size(); i++) {
            SubNode node = mNodes.get(i);
            // SubRip cue numbers start at 1.
            builder.append(i + 1); // sequence number
            builder.append("\n");
            builder.append(formatter.format(new Date(node.getStartTimeRelative() / 1000)));
            builder.append(" --> ");
            builder.append(formatter.format(new Date(node.getEndTimeRelative() / 1000)));
            builder.append("\n");
            builder.append(node.getContent());
            builder.append("\n\n");
        }

        return builder.toString();
    }
}
