/*
 * Builds a playlist of MP4 renditions from a JSON object whose keys name qualities, then keeps
 * them sorted by resolution height. Source lookups rely on that ordering. The last entry counts as
 * the highest quality. A requested quality that is missing falls back to the best entry not above
 * it, or else to the lowest entry.
 */
package cz.obrirel.lib_player.spl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class Mp4Playlist extends AbstractPlaylist {

    private ArrayList<Mp4> mEntities;

    public Mp4Playlist(String splUrl, JSONObject jsonObject) {

        mEntities = new ArrayList<>();

        // Keys map through QualityType.getQualityType, so an unrecognised key becomes OTHER;
        // values that are not objects are skipped.
        Iterator<String> splKeys = jsonObject.keys();
        while(splKeys.hasNext()){
            String key = splKeys.next();
            try {
                //we need object here
                Object obj = jsonObject.get(key);
                if(obj instanceof JSONObject){
                    QualityType type = QualityType.getQualityType(key);
                    mEntities.add(new Mp4(splUrl, type, jsonObject.optJSONObject(key)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //now we want to be sure that array is sorted
        Collections.sort(mEntities);
    }

    /**
     * Sorts the given list in place and keeps that same list, so the caller's list is reordered
     * and shared with this playlist.
     */
    public Mp4Playlist(ArrayList<Mp4> qualities) {

        mEntities = new ArrayList<>();

        mEntities = qualities;

        Collections.sort(mEntities);
    }

    /**
     * Same parsing as the first constructor, but each url is kept as written instead of being
     * resolved against a playlist URL.
     */
    public Mp4Playlist(JSONObject jsonObject) {

        mEntities = new ArrayList<>();

        Iterator<String> splKeys = jsonObject.keys();
        while(splKeys.hasNext()){
            String key = splKeys.next();
            try {
                //we need object here
                Object obj = jsonObject.get(key);
                if(obj instanceof JSONObject){
                    QualityType type = QualityType.getQualityType(key);
                    mEntities.add(new Mp4(type, jsonObject.optJSONObject(key)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //now we want to be sure that array is sorted
        Collections.sort(mEntities);
    }

    @Override
    public SortedSet<QualityType> getAvailableQualities() {
        // Two renditions of the same quality type collapse into one entry here.
        SortedSet<QualityType> out = new TreeSet<>(QualityType.QT_COMPARATOR);
        for (Mp4 q : mEntities) {
            out.add( q.getQualityType());
        }
        return out;
    }

    @Override
    public String getSourceUrlFixedQuality(QualityType quality) {
         // AUTO means the entry with the tallest resolution.
         if (quality == QualityType.AUTO)
             return getSourceUrl();

        if(getAvailableQualities().contains(quality)){
            for(Mp4 q: mEntities){
                // If one type appears more than once, the lowest-resolution entry wins because the
                // list is sorted ascending.
                if(q.getQualityType() == quality){
                    return q.getUrl();
                }
            }
        } else {
            //check previous better qualities, if set is not available

            //we need to get proper url from list
            String url = null;
            // Example: with entries 360p and 720p, a 480p request keeps the 360p URL (360 is not
            // above 480), skips 720p, and returns 360p. A 144p request matches nothing and falls
            // back to the first, lowest entry.
            for(Mp4 q : mEntities){

                int r = q.getQualityType().getDefaultHeight() - quality.getDefaultHeight();
                //processed quality is lower or same as the requested quality
                if(r <= 0)
                    url = q.getUrl(); //in our list, last one should be the one.
            }
            if(url != null)
                return url;
            else if(!mEntities.isEmpty())
                return mEntities.get(0).getUrl();
        }
        // Reached only with an empty list, since a contained quality always finds its entry.
        return null;
    }

    @Override
    public String getSourceUrl() {
        if(mEntities.isEmpty())
            return null;
        else
            //return url of highest quality
            return mEntities.get(mEntities.size()-1).getUrl();
    }

    @Override
    public PlaylistType getPlaylistType() {
        return PlaylistType.MP4;
    }

    @Override
    public int getExoType(QualityType quality) {
        return 4;
    }

    @Override
    public boolean isCompletelyInitialized() {
        return true;
    }

    @Override
    public String getContentType(QualityType quality) {
        return "video/mp4";
    }
}
