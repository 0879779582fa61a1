/*
 * Turns the outcome of a check into either a final result for the app's listener or a dialog. A
 * Run response and each skipped or failed check resolve at once with a matching Result; any other
 * response opens the dialog activity. The dialog later reports clicks and its own result through
 * the static notify methods. The listener is held weakly and dropped after its first resolution.
 */
package cz.obrirel.killswitch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cz.obrirel.killswitch.model.AbstractResponse;
import cz.obrirel.killswitch.model.Action;
import cz.obrirel.killswitch.model.Info;
import cz.obrirel.killswitch.model.Run;

import java.lang.ref.WeakReference;

public class DefaultResponseHandler implements Killswitch.KillSwitchResponseHandler {

    /**
     * Set by the init overloads that take a listener; being weak, a collected listener simply
     * receives nothing.
     */
    static WeakReference<KillswitchListener> sListenerReference;
    private Context mContext;

    public DefaultResponseHandler(Context context) {
        mContext = context;
    }

    @Override
    public void onResponseObtained(Activity activity, AbstractResponse response) {
        if (response instanceof Run) {
            notifyKillswitchResolved(Killswitch.Result.RESPONSE_RUN);
            return;
        }

        Intent intent = new Intent();
        intent.setClass(mContext, KillswitchActivity.class);
        intent.setAction(KillswitchActivity.class.getName());
        // The new-task flag lets the activity start from a non-activity context, such as the
        // application context Killswitch passes in.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The response travels as an extra that the dialog reads back with getParcelableExtra.
        intent.putExtra(KillswitchActivity.KEY_RESPONSE, response);
        mContext.startActivity(intent);
    }

    @Override
    public void onResponseFailed(Activity activity, Exception e) {
        notifyKillswitchResolved(Killswitch.Result.REQUEST_FAILED);
    }

    @Override
    public void onLastCheckNotExpired(Activity activity) {
        notifyKillswitchResolved(Killswitch.Result.TTL_NOT_EXPIRED);
    }

    @Override
    public void onLastInfoNotExpired(Activity activity, Info lastInfo) {
        notifyKillswitchResolved(Killswitch.Result.SHOW_EVERY_NOT_EXPIRED);
    }

    static void notifyActionClicked(Action action) {
        KillswitchListener listener = sListenerReference != null ? sListenerReference.get() : null;

        if (listener != null) {
            listener.onActionClicked(action);
        }
    }

    static void notifyKillswitchResolved(Killswitch.Result result) {
        KillswitchListener listener = sListenerReference != null ? sListenerReference.get() : null;

        if (listener != null) {
            listener.onKillswitchResolved(result);
            // Clearing after delivery gives each registered listener exactly one resolution;
            // action clicks above do not clear it.
            sListenerReference = null;
        }
    }
}
