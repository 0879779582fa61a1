/*
 * A process-wide singleton that coordinates the consent flows. with() first releases any earlier
 * instance, then stores the application and registers the lifecycle handler. The init and update
 * overloads each cancel the current provider, create a CmpSidProvider or CmpRusProvider, register
 * it as an observer on the activity, and then call check or update. checkCmp builds its new
 * provider from the current one, so it does nothing until an init or update call has set a
 * provider. Only one provider is held at a time.
 */
package cz.obrirel.cmp

import android.app.Activity
import android.app.Application
import android.util.Log

import java.lang.ref.WeakReference

class Cmp {

    private var handler: ActivityLifecycleHandler? = null
    private var appRef: WeakReference<Application> = WeakReference(null)
    private var cmpProvider: CmpProvider? = null

    companion object {
        private const val _TAG = "Cmp"
        internal var CMP_BE_URL = "https://h.consent.example/html/cmp-mobile.html"
        /**
         * Three days in milliseconds: 1000*60*60*24*3 = 259,200,000. The trailing L makes the
         * result a Long.
         */
        internal val NEXT_SHOW_DLG_TIME_MS = 1000 * 60 * 60 * 24 * 3L//3dny

        @Volatile
        private var instance: Cmp? = null

        /**
         * Double-checked locking: first a volatile read, then a re-check inside synchronized, so
         * concurrent callers end up sharing a single instance.
         */
        private fun getInstance() = instance ?: synchronized(this) {
            val tmp = instance ?: Cmp().also { instance = it }
            tmp
        }

        fun with(app: Application, registerActivityLf: Boolean = true, cmpUrl: String = "https://h.consent.example/html/cmp-mobile.html") {
            // Releasing first means a repeated with() unregisters the old handler and starts from
            // a fresh instance, which also drops any active provider.
            release()
            val inst = getInstance()
            inst.appRef = WeakReference(app)
            if (registerActivityLf) {
                inst.handler = ActivityLifecycleHandler(app)
                app.registerActivityLifecycleCallbacks(inst.handler)
                // The backend URL is only replaced when lifecycle registration is requested.
                CMP_BE_URL = cmpUrl
            }
        }

        fun release() {
            val inst = instance;
            if (inst != null) {
                Log.d("_TAG", "release()")
                inst.handler?.let { handler ->
                    instance?.appRef?.get()?.unregisterActivityLifecycleCallbacks(handler)
                }
                inst.appRef = WeakReference(null)
            }
            // Once instance is null, the next getInstance creates a new Cmp with no provider.
            instance = null
        }

        /**
         * Requires for check available CMP consent
         *
         * @param act Activity implements [ICmp]
         * @param cb  Callback
         */
        fun checkCmp(act: Activity, cb: ICmpConsentCallback) {
            val inst = getInstance()
            Log.d(_TAG, "checkCmp - provider is active ${inst.cmpProvider?.isActive()}")
            // If no provider has been set yet, prov is null and the call does nothing.
            val prov = inst.cmpProvider?.createFrom(act, cb)
            if (prov != null) {
                // The old provider is cancelled only after a replacement has been created.
                inst.cmpProvider?.cancel();
                inst.cmpProvider = prov
                inst.cmpProvider?.registerObserver(act)
                inst.cmpProvider?.check()
            }
        }

        /**
         * Start process SID CMP flow
         */
        fun init(act: Activity, sid: String, cb: ICmpConsentCallback?, registerActivityLf: Boolean = true, cantShowDlg: Boolean = false, nextShowDlgTimeMs: Long = NEXT_SHOW_DLG_TIME_MS) {
            val inst = getInstance()
            inst.cmpProvider?.cancel()
            inst.cmpProvider = CmpSidProvider(act, sid, cb, cantShowDlg, nextShowDlgTimeMs)
            inst.cmpProvider?.registerObserver(act)
            inst.cmpProvider?.check()
        }

        /**
         * Start process RUS CMP flow
         */
        fun init(act: Activity, wrap: CmpWrapInterceptor, cb: ICmpConsentCallback?, registerActivityLf: Boolean = true, cantShowDlg: Boolean = false, nextShowDlgTimeMs: Long = NEXT_SHOW_DLG_TIME_MS) {
            val inst = getInstance()
            inst.cmpProvider?.cancel()
            inst.cmpProvider = CmpRusProvider(act, wrap, cb, cantShowDlg, nextShowDlgTimeMs)
            inst.cmpProvider?.registerObserver(act)
            inst.cmpProvider?.check()
        }

        /**
         * Unlike init, this passes no show-delay argument and calls update(tcString) instead of
         * check.
         */
        fun updateSIDCmp(act: Activity, sid: String, tcString: String?, cb: ICmpConsentCallback?, cantShowDlg: Boolean = false) {
            val inst = getInstance()
            inst.cmpProvider?.cancel()
            inst.cmpProvider = CmpSidProvider(act, sid, cb, cantShowDlg)
            inst.cmpProvider?.registerObserver(act)
            inst.cmpProvider?.update(tcString)
        }

        fun updateRUSCmp(act: Activity, wrap: CmpWrapInterceptor, tcString: String?, cb: ICmpConsentCallback?, cantShowDlg: Boolean = false) {
            val inst = getInstance()
            inst.cmpProvider?.cancel()
            inst.cmpProvider = CmpRusProvider(act, wrap, cb, cantShowDlg)
            inst.cmpProvider?.registerObserver(act)
            inst.cmpProvider?.update(tcString)
        }

        /**
         * Seconds since the epoch; the integer division drops the leftover milliseconds.
         */
        val systemTimeSec get() = System.currentTimeMillis() / 1000

    }


    enum class UserState(val state: String) {
        RED("red"),
        ORANGE("orange"),
        GREEN("green")
    }
}
