package cz.obrirel.lib_player

import android.view.View

/**
 * Default control listener, does nothing.
 */
internal object PlayerViewControlListener : (View) -> Unit {
    /**
     * Being an object, one shared stateless instance serves every caller.
     */
    override fun invoke(view: View) {
    }
}
