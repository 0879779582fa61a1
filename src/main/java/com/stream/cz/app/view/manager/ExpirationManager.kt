/*
 * Deletes stored episodes whose expiration time has passed, using EpisodeFragmentViewmodel as the
 * store. withOwner creates or reuses the view model and observes its live data, and each later
 * check() call reloads it. Episodes without a stored expiration are fetched again through
 * EpisodeDetailCall, whose result passes through the same check. If that fetch reports HTTP 404,
 * NotFoundHandler deletes the episode instead. Until withOwner has run, check() does nothing.
 */
package com.stream.cz.app.view.manager

import androidx.appcompat.app.AppCompatActivity
import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.model.be.GraphqlErrorModel
import com.stream.cz.app.view.MainActivity
import com.stream.cz.app.viewmodel.CallWrapper
import com.stream.cz.app.viewmodel.api.ApiBaseCall
import com.stream.cz.app.viewmodel.api.EpisodeDetailCall
import com.stream.cz.app.viewmodel.db.EpisodeFragmentViewmodel
import java.lang.ref.WeakReference
import java.net.HttpURLConnection

class ExpirationManager {

    companion object {
        private val TAG = javaClass.canonicalName
    }

    private var instance: EpisodeFragmentViewmodel? = null
    private var ctx: WeakReference<MainActivity> = WeakReference(null)
    private val inicializer = fun(act: AppCompatActivity): EpisodeFragmentViewmodel {
        // The existing view model is reused, so calling withOwner again adds one more observer to
        // the same instance.
        instance = if (instance == null) EpisodeFragmentViewmodel(act.application) else instance
        instance?.let { vm ->
            vm.live.observe(act) { pp ->
                if (pp.first == 1) {
                    if (pp.second != null) pp.second!!.forEach { model ->
                        if (model.expiration != null) check.invoke(model)
                        else {
                            // no expiration stored, fetch the episode detail to get it
                            CallWrapper(EpisodeDetailCall(act.application), check).fetch { edc ->
                                val cb = NotFoundHandler(this@ExpirationManager, model)
                                // cbs keeps each handler referenced while its request is pending,
                                // and analyze removes it again.
                                cbs.add(cb)
                                edc.authErrorHandler = cb
                                edc.id = model.id
                            }
                        }
                    }
                }
            }
        }
        return instance!!
    }
    private val check = fun(model: EpisodeModel?) {
        // Expiration is compared in whole seconds, so an expiration of 1000 is deleted once the
        // clock reaches 1000 s, equality included.
        if (model != null && model.expiration != null &&
            model.expiration!! <= (System.currentTimeMillis() / 1000).toInt()
        )
            instance?.deleteItems(model)
    }
    internal val cbs = ArrayList<NotFoundHandler>()

    fun withOwner(owner: MainActivity) {
        instance = inicializer.invoke(owner)
        ctx = WeakReference(owner)
    }

    fun check() = instance?.fetch() ?: Unit

    internal class NotFoundHandler(val mng: ExpirationManager, val model: EpisodeModel) :
        ApiBaseCall.IAuthError {

        /**
         * This reads the weak reference set by withOwner, which is empty before the first call.
         */
        override val act: WeakReference<MainActivity> get() = mng.ctx

        override fun analyze(error: GraphqlErrorModel) {
            if (error.status == HttpURLConnection.HTTP_NOT_FOUND) mng.instance?.deleteItems(model)
            mng.cbs.remove(this)
        }
    }

}
