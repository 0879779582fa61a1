/*
 * Callback contract through which advert playback events are reported, each keyed by a String id;
 * most events also carry the current playback position.
 */
package cz.obrirel.lib_player.advert;

import android.content.Context;

public interface IVastHittable {

    void advertCreativeViewHit(String id);

    void advertExpandHit(long position, String id);

    void advertCollapseHit(long position, String id);

    void advertInternalProgress(long position, String id);

    void advertStartHit(String id);

    void advertCompleteHit(long position, String id);

    void advertPauseHit(long position, String id);

    void advertResumeHit(long position, String id);

    void advertSkipHit(long position, String id);

    void advertError(int code, long position, String id);

    /**
     * Unlike the other callbacks, this one also receives a Context along with the position and id.
     */
    void advertClickThrough(Context context, long position, String id);

}
