/*
 * Relays content-change notifications to a listener, handing it the changed URI's last path
 * segment as the consent id; the two-argument onChange forwards, while the one-argument one only
 * logs.
 */
package cz.obrirel.cmp.provider

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.util.Log
import java.lang.ref.WeakReference

class ConsentObserver(
    val authority: String,
    observer: IConsentObserver,
    handler: Handler,
) : ContentObserver(handler) {

    /**
     * Held weakly so that registering this observer does not keep the listener alive; once it is
     * collected, changes are dropped.
     */
    private val observerRef: WeakReference<IConsentObserver> = WeakReference(observer)

    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)

        Log.d(_TAG, "change consent self ${selfChange}")
    }

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        super.onChange(selfChange, uri)
        val consentId = uri?.lastPathSegment
        consentId?.let {
            observerRef.get()?.onChange(selfChange, consentId)
        }

        Log.d(_TAG, "on change consent  ${selfChange} uri:  ${uri} authority: ${authority}")
    }

    companion object {
        val _TAG = "ConsentObserver"
    }

}
