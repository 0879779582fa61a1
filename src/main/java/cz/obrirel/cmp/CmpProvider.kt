package cz.obrirel.cmp

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.webkit.CookieManager

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import cz.obrirel.cmp.db.ConsentDatabase
import cz.obrirel.cmp.db.ConsentDlgViewsEntity
import cz.obrirel.cmp.model.Consent
import cz.obrirel.cmp.model.Consent.ConsentType
import cz.obrirel.cmp.provider.ConsentObserver
import cz.obrirel.cmp.provider.ConsentProvider
import cz.obrirel.cmp.provider.IConsentObserver
import cz.obrirel.cmp.request.exception.CmpNetworkException

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

/**
 * Base class for getting and create consents
 *
 */
abstract class CmpProvider (
    act: Activity,
    cb: ICmpConsentCallback?,
    protected val cantShowDlg: Boolean = false,
    protected val nextShowDlgTimeMs: Long

): BaseCmpProvider(),
    CoroutineScope,
    IConsentObserver,
    ICmpDialogConsentCallback,
    DefaultLifecycleObserver {

    protected var job: Job? = null
    /**
     * Weak references keep the provider from holding the activity alive, so every use must handle
     * a null referent.
     */
    protected var ctxRef: WeakReference<Context> = WeakReference(act)
    protected var callback: WeakReference<ICmpConsentCallback> = WeakReference(cb)
    private var dialog: AlertDialog? = null
    private var cancel = AtomicBoolean(false)

    /**
     * The getter builds a new Job on every access, so each launch gets its own parent. cancel()
     * therefore stops only the coroutine held in job; store, log and removal coroutines keep
     * running.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + Job()

    abstract fun getId(): String;

    /**
     * Only an AppCompatActivity ties this provider to its lifecycle; with a plain Activity, onStop
     * never triggers cancel().
     */
    init {
        (ctxRef.get() as? AppCompatActivity)?.lifecycle?.addObserver(this)
    }

    /**
     * check to show dialog again
     */
    fun check(act: Activity, cb: ICmpConsentCallback) {
        // cancel() also drops the callback and the lifecycle observer, so the new activity and
        // callback must be assigned after it.
        cancel()
        // cancel() has just set the flag to true, so it must be reset here or showCmpDialog and
        // showDialog would abort at once.
        cancel = AtomicBoolean(false)   // allow the dialog again after cancelling the previous run

        ctxRef = WeakReference(act)
        callback = WeakReference(cb)

        // add lifecycle observer
        (ctxRef.get() as? AppCompatActivity)?.lifecycle?.addObserver(this)

        registerObserver(act)

        check()
    }

    open fun check() {
        job = launch {
            ctxRef.get()?.let { context ->
                var consents: Consent? = null
                var err: CmpNetworkException? = null
                try {
                    // Only the first consent is used, and an empty list takes the no-consent
                    // branch.
                    consents = getConsent(context).firstOrNull()
                } catch (e: CmpNetworkException) {
                    err = e
                }

                when {
                    // Callbacks always run on the main thread; a null error message is passed on
                    // as an empty string.
                    err != null -> withContext(Dispatchers.Main) { callback.get()?.onConsentError(err.message ?: "") }
                    consents != null -> {
                        /**
                         * Check if consent is expired
                         */
                        if (consents.getExpiration() < Cmp.systemTimeSec) {
                            maybeShowCmpDialog(context, consents)
                        } else {
                            // pass consent
                            withContext(Dispatchers.Main) {
                                callback.get()?.onConsentSuccess(consents)
                            }
                        }
                    }
                    else -> maybeShowCmpDialog(context)
                }
            }
        }
    }

    /**
     * Get consents via coroutine, by default an empty list
     */
    @Throws(CmpNetworkException::class)
    open suspend fun getConsent(context: Context) : List<Consent> = listOf()

    /**
     * Cancel all job and dialogs
     */
    fun cancel() {
        // The flag is replaced rather than set, so code that reads cancel later sees true until
        // check() installs a fresh false instance.
        cancel = AtomicBoolean(true)
        clearDialog(true)
        Log.d(_TAG, "cancel()")
        if (job?.isActive == true) {
            job?.cancel()
            Log.d(_TAG,"job is active")
        }
        (ctxRef.get() as? AppCompatActivity)?.lifecycle?.removeObserver(this)    // remove lifecycle observer
        job = null
        // Results from coroutines still running after a cancel find no callback and are dropped.
        callback = WeakReference(null)
    }

    /**
     * Get consents for id
     * 1. we check for local consents
     * 2. we try to get remote shared CMP consents
     *
     * @param context application context
     * @return list of consent
     */
    protected fun getConsents(context: Context, id: String) : List<Consent> {
        val local = getLocalConsents(context, id) // Check local consent is stored
        // Providers are queried only when there is no local consent, and remote results are not
        // written back locally here.
        return if (local.isEmpty()) {
            val providers = getConsentProvider(context)
            val ret = mutableListOf<Consent>()
            // try to get consent from providers
            providers.forEach { info ->
                ret.addAll(getSharedConsent(context, info, id))
            }
            ret
        } else {
            local   // return local consent
        }
    }

    /**
     * Get consents for all id
     *
     * @param context application context
     * @param type type of user id
     * @return list of consent
     */
    fun getConsentsForType(context: Context, type: ConsentType) : List<Consent> {
        val local = getLocalConsentsForType(context, type)  // Check local consents
        return if (local.isEmpty()) {
            val providers = getConsentProvider(context)
            val ret = mutableListOf<Consent>()
            // try to get consents from providers
            providers.forEach { info ->
                ret.addAll(getAllSharedConsent(context, info))
            }
            // Providers return consents of every type, so the type filter is applied after
            // collecting them all.
            ret.filter {
                it.type == type
            }   // filter all consents based on type
        } else {
            local
        }
    }

    /**
     * Add consent to the provider using content resolver.
     * We try get list of provider and then send consent to them
     *
     * @param context application context
     */
    protected fun addRemoteConsent(context: Context, consent: Consent) {
        // convert consent to content values
        val value = consent.toConsentValue()
        // Each provider is tried on its own, and its exceptions are swallowed, so one failing
        // provider does not stop delivery to the rest.
        getConsentProvider(context).forEach { info -> // we need to send consent to all other providers
            try {
                val uri = Uri.Builder().scheme("content").path("consents")
                    .authority(info.authority).build()

                val newUri = context.contentResolver.insert(uri, value)
                // A returned URI whose last segment is "-1" is taken to mean the consent already
                // exists there, so the same values are sent as an update instead.
                if (newUri?.lastPathSegment == "-1") {
                    updateRemoteConsent(context, consent)
                }
            } catch (e: Exception) {
            }
        }
    }

    private fun addConsent(context: Context, consent: Consent) {
        launch {
            addLocalConsent(context, consent)
            addRemoteConsent(context, consent)
        }
    }

    private fun onConsent(consent: Consent) {
        Log.d(_TAG, "onConsent ${consent.tcString}")
        val context = ctxRef.get() ?: return

        // The callback fires only after both the local and the remote store calls have returned.
        launch {
            addLocalConsent(context, consent)
            addRemoteConsent(context, consent)
            withContext(Dispatchers.Main) {
                callback.get()?.onConsentSuccess(consent)
            }
        }
    }

    /**
     * Add local shared consent
     *
     * @param context application context
     * @param consent value
     */
    protected fun addLocalConsent(context: Context, consent: Consent) {
        // we check if we can store this consent
        consent.toConsentEntity()?.let {
            val db = ConsentDatabase.getInstance(context).consentDao()
            // The database returns -1 from insert when the row already exists, so that case is
            // turned into an update.
            if (db.insert(it) == -1L) { // we try to insert consent
                db.update(it)           // if we got -1 it already exists so we update new one
            }
        }
    }

    /**
     * Update local shared consent
     *
     * @param context application context
     * @param consent value
     */
    protected fun updateLocalConsent(context: Context, consent: Consent): Int {
        // we check if we can store this consent
        consent.toConsentEntity()?.let {
            // Returns the DAO update result, or -1 when the consent cannot be turned into an
            // entity.
            return ConsentDatabase.getInstance(context).consentDao().update(it) // we update the consent
        }
        return -1
    }

    /**
     * Register CMP observer if any consent changes.
     * Uses the authority of this application's consent provider.
     *
     * @param context application context
     */
    fun registerObserver(context: Context) {
        val providerCmp = ConsentProvider::class.java.name
        val cn = ComponentName(context, providerCmp)
        var info: ProviderInfo? = null

        try {
            // Looks up this package's own ConsentProvider. If it is not declared, no observer is
            // registered and remote changes go unnoticed.
            info = context.packageManager.getProviderInfo(cn, 0);
        } catch (e: PackageManager.NameNotFoundException) {
            Log.d(_TAG, "registerObserver error: e")
        }
        info?.let {
            val uri = Uri.Builder().scheme("content").authority(it.authority).path("consent").build()
            // Descendant notifications are enabled so changes to consent/<id> URIs are reported
            // too.
            consentObserver?.let { old -> context.contentResolver.unregisterContentObserver(old) }
            val observer = ConsentObserver(it.authority, this, Handler(Looper.getMainLooper()))
            context.contentResolver.registerContentObserver(uri, true, observer)
            consentObserver = observer
        }
    }

    protected fun updateRemoteConsent(context: Context, consent: Consent) {
        // convert consent to content values
        val value = consent.toConsentValue()
        getConsentProvider(context).forEach {
            try {   // we need to send consent to all other providers
                val uri = Uri.Builder().scheme("content").path("consent").authority(it.authority).build()
                context.contentResolver.update(uri, value, null, null)
            } catch (e: Exception) {
            }
        }
    }

    protected fun removeConsent(context: Context, consent: Consent) {
        launch {
            removeLocalConsent(context, consent)
            removeRemoteConsent(context, consent)
        }
    }

    protected fun removeRemoteConsent(context: Context, consent: Consent) {
        // we need to send remove broadcast to all providers
        getConsentProvider(context).forEach {
            try {
                // build consent ID
                val uri = Uri.Builder().scheme("content").path("consent").appendPath(consent.id).authority(it.authority).build()
                context.contentResolver.delete(uri, null, null)
            } catch (e: Exception) {
            }
        }
    }

    protected fun removeLocalConsent(context: Context, consent: Consent) {
        ConsentDatabase.getInstance(context).consentDao().delete(consent.id);
    }

    /**
     * Get local consents for id
     *
     * @param context application context
     * @param id id of user (rusid or sid)
     * @return list of consent
     */
    protected fun getLocalConsents(context: Context, id: String) : List<Consent>{
        ConsentDatabase.getInstance(context).consentDao().getConsent(id)?.let {
            return getConsents(listOf(it))
        }

        return listOf()
    }

    /**
     * Parse cursor values to list of Consents
     *
     * @param cursor cursor from database
     * @return list of consent
     */
    private fun getConsents(cursor: Cursor): List<Consent> {
        val consents = mutableListOf<Consent>()

        val columnIdIndex: Int = cursor.getColumnIndex("_ID")
        val columnTypeIndex: Int = cursor.getColumnIndex("_TYPE")
        val columnRawIndex: Int = cursor.getColumnIndex("_RAW")
        val columnRawItemIndex: Int = cursor.getColumnIndex("_RAW_ITEMS")
        val columnLockIndex: Int = cursor.getColumnIndex("_LOCK")
        while (cursor.moveToNext()) {
            val id = cursor.getString(columnIdIndex)
            val type = Consent.getType(cursor.getString(columnTypeIndex))
            val raw = cursor.getString(columnRawIndex)
            val items = cursor.getString(columnRawItemIndex)
            // Any non-zero lock value counts as locked.
            val lock = !(cursor.getInt(columnLockIndex).equals(0))
            // create consent
            Consent.create(id, type, raw, items, lock)?.let { consent ->
                consents += consent
            }
        }
        return consents
    }

    /**
     * Show consent UI dialog for an expired consent.
     *
     * @param context application context
     * @param consent expired consent of the user
     */
    protected suspend fun maybeShowCmpDialog(context: Context, consent: Consent) {
        maybeShowDialog(context, consent.id, consent.type, consent.tcString)
    }

    /**
     * Called when no consent exists; does nothing by default.
     */
    open suspend fun maybeShowCmpDialog(context: Context) {
    }

    open suspend fun getUrlParams() : List<String> {
        return mutableListOf<String>()
    }

    open fun getOauthToken(): String?{
        return null
    }

    open fun update(tcString: String?) {
    }

    /**
     * Show consent UI dialog
     *
     * @param context application context
     * @param id id of user
     * @param type type of user id
     * @param tcString current consent string
     * @param manualOpen dialog opened by the user
     */
    internal suspend fun showCmpDialog(
        context: Context,
        id: String,
        type: ConsentType,
        tcString: String? = null,
        manualOpen: Boolean = false
    ) {
        Log.d(_TAG, "showdialog $id, $tcString")
        // A cancel requested while a check was in flight is honoured here, before any view is
        // inflated.
        if (cancel.get()) {
            cancel()
            return
        }
        val params = mutableListOf<String>()

        params.addAll(getUrlParams())

        // Add tcString if we have one
        tcString?.let {
            params += "tcString=$it"
        }

        if (manualOpen) {
            params += "manualOpen"
        }

        // build cmp url
        val cmpUrl = StringBuilder().also { builder ->
            builder.append(Cmp.CMP_BE_URL)

            // add params to cmp
            if (params.isNotEmpty()) {
                // getUrlParams come first, then tcString, then the manualOpen flag. For example,
                // with no URL params, tcString "abc" and a manual open, the result is
                // CMP_BE_URL?tcString=abc&manualOpen.
                builder.append("?" + params.joinToString(separator = "&"))
            }
        }

        // Inflate dialog
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_cmp_layout, null)
        val builder = AlertDialog.Builder(context, R.style.CmpDialog)
        builder.setView(dialogView)
        // get webview
        val webView = dialogView?.findViewById<CmpWebView>(R.id.cmpWebview)?.apply {
            callback = WeakReference(this@CmpProvider)
        }
        // set cookies for webview
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(webView, true)
        cookieManager.flush()

        webView?.oauthToken = getOauthToken()

        // Load cmp url
        webView?.loadUrl(cmpUrl.toString())

        // The dialog is only built here. It appears later, when the web view calls showDialog, and
        // only if cancel has not been requested by then.
        dialog = builder.create()
        (ctxRef.get() as? Activity)?.let { act ->
            dialog?.ownerActivity = act
        }
        dialog?.setCanceledOnTouchOutside(false)
        // Because the dialog cannot be cancelled by back or an outside touch, only closeDialog or
        // clearDialog dismiss it.
        dialog?.setCancelable(false)    // By default set this dialog as not cancelable
    }

    override fun onChange(selfChange: Boolean, consentId: String) {
        Log.d(_TAG, "OnChange consent: $consentId")

        ctxRef.get()?.let { it ->
            if (!selfChange) {
                launch {
                    // Picks the consent with the latest lastUpdated. On a tie the earlier list
                    // item is kept; an empty list gives null and no callback.
                    val consent = getLocalConsents(it, consentId).fold<Consent, Consent?>(null) { prev, next ->
                        prev?.let { last ->
                            // Pick consent with the latest timestamp
                            (if (last.getTimestampFromDate(last.lastUpdated)!! >= next.getTimestampFromDate(next.lastUpdated)!!) last else next)
                        } ?: next
                    }
                    withContext(Dispatchers.Main) {
                        consent?.let {
                            callback.get()?.onConsentSuccess(it)
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val _TAG = "CmpProvider"
        // One observer per process: Cmp swaps in a new provider on every check, init and update.
        private var consentObserver: ConsentObserver? = null
    }

    /**
     * Dialog consent callback interface
     *
     * @param url dialog url get info about type rusid, sid
     * @param data post message data contain info about user consent
     */
    override fun onConsentSuccess(url: String, data: String?) {
        Log.d(_TAG, "Consent from webview url: $url  postmessage : $data")
        /* webview callback
           * param contain info about cmp "rusId", "sid"...
           * data contain user consent
         * */
        var consent: Consent? = null
        // If data is null, or the JSON has no "value" object, or no id parameter is found, no
        // consent is stored, but the dialog is still closed as agreed.
        data?.let { _data ->
            try {
                val uri = Uri.parse(url)
                var id: String? = null
                var type: ConsentType? = null
                // check webview url param to get id
                uri.queryParameterNames.also {
                    // rusId is checked before sid, so a URL carrying both yields a RUSID consent.
                    when {
                        it.contains("rusId") -> {
                            id = uri.getQueryParameter("rusId")
                            type = ConsentType.RUSID
                        }
                        it.contains("sid") -> {
                            id = uri.getQueryParameter("sid")
                            type = ConsentType.SID
                        }
                    }
                    val json = JSONObject(_data)
                    id?.let { _id ->
                        type?. let { _type ->
                            json.optJSONObject("value")?.let { value ->
                                consent = Consent(value, _id, _type, it.contains("manualOpen"))
                            }
                        }
                    }
                }
            } catch (e: JSONException) {
            } catch (e: NullPointerException) {
            }
            consent?.let {
                try {
                    // trigger callback with created consent
                    Log.d(CmpConst._TAG, "Consent: $it")
                    onConsent(it)
                } catch (e: JSONException) {
                } catch (e: NullPointerException) {
                }
            }
        }
        consent?.let {
            val dlgId = dialog?.hashCode()
            launch {
                ctxRef.get()?.let { ctx -> dlgId?.let { _id -> logSuccessDialog(ctx, _id, it.tcString) } }
            }
        }
        closeDialog(true)
    }

    /**
     * Dialog show
     */
    override fun showDialog(url: String) {
        if (cancel.get()) {
            cancelDialog()
            return
        }
        Log.d(_TAG, "show dialog $dialog")
        // The dialog is shown only while its owner activity is alive; showing it on a finishing
        // activity would fail.
        if (!isActivityDead(dialog?.ownerActivity)) {
            dialog?.let {
                it.show() // show dialog
                (callback.get() as? ICmpCallback)?.onCmpDialogShow()
                ctxRef.get()?.let { ctx ->
                    dialog?.hashCode()?.let {
                        try {
                            var manualOpen = false
                            manualOpen = Uri.parse(url).queryParameterNames.contains("manualOpen")

                            if (!manualOpen) {
                                // Only automatic openings are recorded, so manually opened dialogs
                                // never feed the multiple-views check.
                                logStartDialog(ctx, dialog?.hashCode() ?: 0, manualOpen, getId(), null)
                            }
                        } catch (e: NullPointerException) {
                        }
                    }
                }
            }
        }
    }

    fun cancelDialog() {
        clearDialog(true)
    }

    /**
     * Dialog cancel and clear reference
     *
     * @param cancel remove the dialog record instead of logging its close
     */
    fun clearDialog(cancel: Boolean) {
        // The dialog is dismissed only on a live activity, but the reference is dropped either
        // way.
        if (!isActivityDead(dialog?.ownerActivity)) {
            dialog?.dismiss()
        }

        ctxRef.get()?.let { ctx ->
            dialog?.let {
                if (cancel) {
                    // A dialog's hashCode is the key of its record in the dialog-views table, so
                    // the same dialog instance must be used for logging and removal.
                    removeDialogRecord(ctx, it.hashCode())
                } else {
                    logCloseDialog(ctx, it.hashCode(), null)
                }
            }
        }

        dialog = null
    }

    /**
     * Dialog close
     *
     * @param consetAgreed if user agree or closed dialog (Neither button)
     */
    override fun closeDialog(consetAgreed: Boolean) {
        Log.d(_TAG, "close dialog $dialog")
        // Agreeing keeps the view record and stamps its close time. Closing without agreeing
        // deletes the record, so it does not count as a view.
        clearDialog(!consetAgreed)  // clear dialog
        (callback.get() as? ICmpCallback)?.onCmpDialogHide(consetAgreed)
    }

    private fun logStartDialog(context:Context, id: Int, manualOpen: Boolean, userId: String, tcString: String?) {
        launch {
            if (!manualOpen) {
                val modelImportant = System.currentTimeMillis()
                val newItem = ConsentDlgViewsEntity(userId, modelImportant, 0, id, if (manualOpen) 1 else 0, tcString)
                ConsentDatabase.getInstance(context).consentDlgViewsDao().upsert(newItem)
            }
        }
    }

    private fun logOpenDialog(context:Context, id: Int, modelImportant: Long) {
        launch {
            ConsentDatabase.getInstance(context).consentDlgViewsDao().setOpenTmp(id, modelImportant)
        }
    }

    private fun logSuccessDialog(context:Context, id: Int, tcString: String?) {
        launch {
            ConsentDatabase.getInstance(context).consentDlgViewsDao().setSuccess(id, tcString)
        }
    }

    private fun removeDialogRecord(context:Context, id: Int) {
        launch {
            ConsentDatabase.getInstance(context).consentDlgViewsDao().delete(id)
        }
    }

    private fun logCloseDialog(context:Context, id: Int, tcString: String?) {
        launch {
            ConsentDatabase.getInstance(context).consentDlgViewsDao().setCloseTmp(id, System.currentTimeMillis())
        }
    }

    /**
     * CMP WebView url redirects
     */
    override fun shouldOverrideUrlLoading(url: String): Boolean {
        // Without a callback that implements the override interface, false is returned for every
        // URL.
        return (callback.get() as? ICmpDialogOverrideUrlLoadingCallback)?.shouldOverrideUrlLoading(url) ?: false
    }

    /**
     * CMP dialog error callback
     *
     * @param errorCode
     * @param error string
     */
    override fun errorDialog(errorCode: Int, errorMessage: String?) {
        (callback.get() as? ICmpCallback)?.onCmpDialogError(errorCode, errorMessage)
    }

    abstract fun createFrom(act: Activity, cb: ICmpConsentCallback) : CmpProvider

    protected fun isActivityDead(act: Activity?) = act == null || act.isFinishing || act.isDestroyed

    /**
     * Stopping the activity cancels the job and dialog and unregisters this observer; check(act,
     * cb) must be called to resume.
     */
    override fun onStop(owner: LifecycleOwner) {
        cancel()    // job and dialog close
    }

    /**
     * Counts as active while a check coroutine runs or while the dialog is on screen.
     */
    fun isActive(): Boolean {
        if (job?.isActive == true) {
            return true
        }
        if (dialog?.isShowing == true) {
            return true
        }
        return false
    }
    private suspend fun checkMultipleViews(context: Context, id: String): Boolean {
        // Records older than the window are purged first, so the table does not grow with stale
        // views.
        ConsentDatabase.getInstance(context).consentDlgViewsDao().clearOldView(System.currentTimeMillis() - nextShowDlgTimeMs)
        val records = ConsentDatabase.getInstance(context).consentDlgViewsDao().get(id, 0)

        // Any record opened within the last nextShowDlgTimeMs blocks the dialog. For example, with
        // a one-day window (86,400,000 ms), a record opened 10 hours ago still counts.
        return records?.filter { it.openTmp + nextShowDlgTimeMs > System.currentTimeMillis() }?.isNotEmpty() ?: false
    }

    protected suspend fun maybeShowDialog(
        context: Context,
        id: String,
        type: ConsentType,
        tcString: String? = null,
        manualOpen: Boolean = false
    ) {
        // The database query runs on the IO dispatcher before the switch to Main, because the
        // dialog must be built on the UI thread.
        val multipleViews = checkMultipleViews(context, id)
        // load dialog on main UI thread
        withContext(Dispatchers.Main) {
            when {
                // dialog showing is disabled for this run of application
                cantShowDlg -> {
                    // trigger cmp disable
                    (callback.get() as? ICmpCallback)?.onCmpDialogShowDisable()
                    clearDialog(true)
                }

                // user already saw the dialog within nextShowDlgTimeMs
                multipleViews && !manualOpen -> {
                    // trigger cmp multiple views callback
                    (callback.get() as? ICmpCallback)?.onCmpDialogMultipleViewsDisable()
                    clearDialog(true)
                }
                else -> showCmpDialog(context, id, type, tcString, manualOpen)
            }
        }
    }
}
