package cz.obrirel.killswitch;

import android.app.Activity;

/**
 * Filter used until the app sets its own: the state may be checked from any activity.
 */
class DefautKillSwitchCheckFilter implements Killswitch.KillSwitchStateCheckFilter {

    @Override
    public boolean canCheckAppState(Activity activity) {
        return true;
    }
}
