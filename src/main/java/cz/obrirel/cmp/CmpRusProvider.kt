package cz.obrirel.cmp

import android.app.Activity
import android.content.Context
import android.os.Build
import cz.obrirel.cmp.model.Consent
import cz.obrirel.cmp.request.ConsentItemsRequest
import cz.obrirel.cmp.request.ConsentRequest
import cz.obrirel.cmp.request.NetworkIOException
import cz.obrirel.cmp.request.exception.CmpNetworkException
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import kotlin.reflect.KSuspendFunction0

class CmpRusProvider(act: Activity, wrap: CmpWrapInterceptor, cb: ICmpConsentCallback?, cantShowDlg: Boolean = false,
                     nextShowDlgTimeMs: Long = Cmp.NEXT_SHOW_DLG_TIME_MS)
                     : CmpProvider(act, cb, cantShowDlg, nextShowDlgTimeMs) {
    companion object { private val _TAG = CmpRusProvider::class.java.simpleName }

    private val token = wrap.oAuthToken
    private val rusId = wrap.rusId
    private val interceptor: Interceptor? = wrap.interceptor
    private val serviceName: String? = wrap.getServiceName()
    private var location: String? = null
    private val isAuthorized: KSuspendFunction0<Boolean> = wrap::isUserAuthorized
    private val userAgent: String = wrap.getUserAgent()


    /**
     * Pokus se zobrazit CMP dialog pro RUSID s predanym TC stringem
     */
    override fun update(tcString: String?) {
        // If the context is gone, the update is silently skipped.
        val context = ctxRef.get() ?: return

        launch {
            maybeShowDialog(context, rusId, Consent.ConsentType.RUSID, tcString, true)
        }
    }

    /**
     * Load consents for RUSID and return the newest one
     * @param context context
     * @return list of consents
     * @throws CmpNetworkException if no consent is available and a network error occurred
     */
    @Throws(CmpNetworkException::class)
    override suspend fun getConsent(context: Context): List<Consent> {
        // cons is not null, error is null, if consent and its items were loaded
        // cons is not null, error is not null, if loading of consent items failed
        // cons is null, error is not null, if loading of consent failed
        // cons is null, error is null, if there is no remote consent available
        var cons:Consent? = null

        var error:NetworkIOException? = null

        val consentRequest = ConsentRequest(context, rusId, interceptor, serviceName, userAgent)
        val itemsRequest =  ConsentItemsRequest(context, rusId, interceptor, serviceName, userAgent)

        try {
            val consentRes = consentRequest.call().toList()
            cons = consentRes.firstOrNull()
        } catch (e: NetworkIOException) {
            error = e
        }

        if(cons != null) {
            try {
                val itemsRes = itemsRequest.call().toList().firstOrNull()
                cons.consentItemList = itemsRes
                cons.rawItems = itemsRes?.raw
            } catch (e: NetworkIOException) {
                // A failed items request keeps cons set but records the error, so the remote
                // consent is dropped below.
                error = e
            }
        }

        // Collect local consents together with the remote or shared ones
        val allConsent = ArrayList<Consent>()
        allConsent.addAll(getLocalConsents(context, rusId))
        // The remote consent is used only when both it and its items loaded; otherwise the shared
        // consents from every provider are used instead, so a half-loaded remote consent is never
        // returned.
        if(cons != null && error == null) {
            allConsent.add(cons)
        } else {
            getConsentProvider(context).forEach {
                allConsent.addAll(getSharedConsent(context, it, rusId))
            }
        }

        // The newest consent wins by its lastUpdated timestamp; null when the list is empty.
        var lastConsent = allConsent.maxByOrNull { val cont = it; cont.getTimestampFromDate(cont.lastUpdated) }


        // if can't find consent for RUSID pokud exist nove SID tak konvertuj ho na RUSID
        if(lastConsent == null && error == null) {

            val lastSID = getConsentsForType(context, Consent.ConsentType.SID).maxByOrNull {
                val cont = it
                cont.getTimestampFromDate(cont.lastUpdated)
            }
            lastConsent = lastSID?.newConsent(rusId, Consent.ConsentType.RUSID)
        }

        val responses = arrayListOf<Consent>()

        // return list
        if (lastConsent == null && error != null) {
            // if consents is null and error throw it
            throw CmpNetworkException(error.message)
        } else if (lastConsent != null) {
            // when consent is not expire and TCstring is changed show dialog
            if (lastConsent.getExpiration() > Cmp.systemTimeSec) {
             // The dialog is considered only when a remote consent loaded and its TC string
             // differs from the chosen one; otherwise no dialog.
             cons?.tcString?.let { it ->
                    if (it != lastConsent.tcString) {
                        maybeShowCmpDialog(context, lastConsent)
                    }
                }
            }
            // The chosen consent is stored both remotely and locally before being returned as the
            // only element.
            addRemoteConsent(context, lastConsent)
            addLocalConsent(context, lastConsent)
            responses.add(lastConsent)
            return responses
        }
        // Nothing found and no error gives an empty list, not an exception.
        return responses
    }

    override suspend fun maybeShowCmpDialog(context: Context) {
        maybeShowDialog(context, rusId, Consent.ConsentType.RUSID)
    }

    override fun getOauthToken(): String? {
        return token
    }

    override fun getId(): String {
        return rusId
    }

    override suspend fun getUrlParams(): List<String> {
        val urlParams = ArrayList<String>()
        urlParams.add(Consent.ConsentType.RUSID.type + "=" + getId())
        urlParams.add("service=$serviceName")
        // Authorized users get GREEN, others ORANGE.
        if (isAuthorized()) urlParams.add("loginStateColor=" + Cmp.UserState.GREEN.state) else urlParams.add("loginStateColor=" + Cmp
                .UserState.ORANGE.state )
        return urlParams
    }

    override fun createFrom(act: Activity, cb: ICmpConsentCallback): CmpProvider {
        return CmpRusProvider(act, object : CmpWrapInterceptor(interceptor) {
            override fun getServiceName(): String? {
                return serviceName
            }

            // Providers made by createFrom report the same authorization state as this provider.
            override suspend fun isUserAuthorized(): Boolean {
                return this@CmpRusProvider.isAuthorized()
            }

            override val rusId: String
                get() = this@CmpRusProvider.rusId
            override val oAuthToken: String?
                get() = token

            override fun getUserAgent(): String {
                // Gives "Android(<release>);<package name>;2.1.1".
                return "Android(" + Build.VERSION.RELEASE + ");" + act.applicationContext.packageName + ";2.1.1"
            }
        }, cb, cantShowDlg, nextShowDlgTimeMs)
    }
}
