package cz.obrirel.cmp

import android.app.Activity
import android.content.Context
import cz.obrirel.cmp.model.Consent
import cz.obrirel.cmp.request.exception.CmpNetworkException
import kotlinx.coroutines.launch

class CmpSidProvider(
    act: Activity,
    private var sid: String,
    cb: ICmpConsentCallback?,
    cantShowDlg: Boolean = false,
    nextShowDlgTimeMs: Long = Cmp.NEXT_SHOW_DLG_TIME_MS,
) : CmpProvider(act, cb, cantShowDlg, nextShowDlgTimeMs) {
    companion object {
        private const val TAG = "CmpSidProvider"
    }

    /**
     * Shows the CMP dialog for the SID consent with the given TC string.
     *
     * @param tcString TC string passed to the dialog
     */
    override fun update(tcString: String?) {
        val context = ctxRef.get() ?: return
        this.launch {
            maybeShowDialog(context, sid, Consent.ConsentType.SID, tcString, true)
        }
    }

    /**
     * Returns the newest SID consent (or one derived from a single RUSID consent when the newest
     * one is not locked), stored locally and remotely; returns an empty list if none is found.
     */
    @Throws(CmpNetworkException::class)
    override suspend fun getConsent(context: Context): List<Consent> {
        val sidConsents = mutableListOf<Consent>()
        sidConsents += getLocalConsents(context, sid)
        getConsentProvider(context).forEach { providerInfo ->
            sidConsents += getSharedConsent(context, providerInfo, sid)
        }

        var sidConsent = (sidConsents.maxByOrNull { consent ->
            consent.getTimestampFromDate(consent.lastUpdated)
        })

        if (sidConsent?.lock != true) {
            val rusIdConsents = getConsentsForType(context, Consent.ConsentType.RUSID)
            if (rusIdConsents.size == 1) {
                val rusidConsent = rusIdConsents.firstOrNull()
                if (rusidConsent != null) {
                    val consent = rusidConsent.newConsent(sid, Consent.ConsentType.SID, true)
                    sidConsent = consent
                }
            }
        }

        val consents = mutableListOf<Consent>()
        sidConsent?.let {
            addLocalConsent(context, it)
            addRemoteConsent(context, it)
            consents += it
        }

        return consents
    }

    override suspend fun maybeShowCmpDialog(context: Context) {
        maybeShowDialog(context, sid, Consent.ConsentType.SID)
    }

    // URL request parameters
    override suspend fun getUrlParams(): MutableList<String> {
        val list = mutableListOf<String>()
        list += "${Consent.ConsentType.SID.type}=${sid}"
        return list
    }

    override fun getId(): String {
        return sid
    }

    override fun createFrom(act: Activity, cb: ICmpConsentCallback): CmpProvider {
        return CmpSidProvider(act, sid, cb, cantShowDlg, nextShowDlgTimeMs)
    }

}
