/*
 * Hides a view when run, and holds the view only through a weak reference so that a pending post
 * does not keep it alive.
 */
package cz.obrirel.lib_player.preferences;

import android.view.View;

import java.lang.ref.WeakReference;

public class HideRunnable implements Runnable {
    private WeakReference<View> mViewRef;

    HideRunnable(View view) {
        mViewRef = new WeakReference<>(view);
    }

    @Override
    public void run() {
        if (mViewRef.get() != null) {
            mViewRef.get().setVisibility(View.GONE);
        }
    }
}
