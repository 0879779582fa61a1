package cz.obrirel.killswitch;

import cz.obrirel.killswitch.model.Action;

/**
 * The app's listener: told about each action the user taps in KillswitchActivity and about the
 * result of the check.
 */
public interface KillswitchListener {

    void onActionClicked(Action action);

    void onKillswitchResolved(Killswitch.Result result);
}
