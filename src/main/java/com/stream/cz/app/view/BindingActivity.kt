/*
 * Base activity that hosts three tab screens (timeline, guide and personal). Each tab lives inside
 * a fragment declared in the layout, and that fragment's child fragment manager owns the tab's own
 * stack. onCreate sets the layout, adds each tab's root fragment on a fresh start, runs the
 * subclass setUp hook and then fetches configuration. When a configuration arrives, the observer
 * builds the paging call wrappers from its ids, hands them to the timeline and guide roots, calls
 * extraHook and republishes the config through configLD. Alongside this, a repository request
 * decides whether to show a promo dialog through a nested handler that holds the activity weakly.
 */
package com.stream.cz.app.view

import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.stream.cz.app.R
import com.stream.cz.app.StreamApplication
import com.stream.cz.app.model.app.RollbackToStreamModel
import com.stream.cz.app.model.be.ConfigurationModel
import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.model.be.EpisodeModels
import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.model.be.PlaylistModels
import com.stream.cz.app.repository.IResponseHandler
import com.stream.cz.app.repository.sp.SPRepository
import com.stream.cz.app.repository.sp.request.RollbackToStreamRequest
import com.stream.cz.app.repository.sp.response.RollbackToStreamResponse
import com.stream.cz.app.repository.sp.response.SPResponse
import com.stream.cz.app.utils.AuthUtil
import com.stream.cz.app.view.fragment.GuideFragment
import com.stream.cz.app.view.fragment.PersonalFragment
import com.stream.cz.app.view.fragment.TimelineFragment
import com.stream.cz.app.viewmodel.CallWrapper
import com.stream.cz.app.viewmodel.PagingCallWrapper
import com.stream.cz.app.viewmodel.api.ConfigurationCall
import com.stream.cz.app.viewmodel.api.DynamicEpisodeCall
import com.stream.cz.app.viewmodel.api.DynamicTagCall
import com.stream.cz.app.widget.adapter.GuidePagerAdapter
import cz.obrirel.killswitch.Killswitch
import java.lang.ref.WeakReference

/**
 * The layout from getLayoutId must contain fragments with TIMELINE_ID, GUIDE_ID and PERSONAL_ID
 * whose views hold a CONTAINER_ID view, or the lazy lookups below throw.
 */
abstract class BindingActivity<B : ViewDataBinding> : AppCompatActivity() {

    /**
     * The cast throws ClassCastException if the application object is not a StreamApplication.
     */
    protected val app: StreamApplication by lazy { getApplication() as StreamApplication }

    /**
     * Runs from the config observer after the wrappers are rebuilt and the tab roots updated, but
     * before configLD is set, once for every non-null config.
     */
    abstract fun extraHook()
    /**
     * Runs once per onCreate, after the tab root transactions are committed and before
     * configCW.fetch starts.
     */
    abstract fun setUp()

    /**
     * Resolved on first use, which needs the host fragment's view to exist, so these must not be
     * touched before setContentView.
     */
    val timelineContainer: Int by lazy { containerForId(TIMELINE_ID) }
    val personalContainer: Int by lazy { containerForId(PERSONAL_ID) }
    val guideContainer: Int by lazy { containerForId(GUIDE_ID) }

    /**
     * Each tab has its own child manager, so back stacks of different tabs never mix.
     */
    val timelineFragmentManager: FragmentManager by lazy { fragmentManagerForId(TIMELINE_ID) }
    val guideFragmentManager: FragmentManager by lazy { fragmentManagerForId(GUIDE_ID) }
    val personalFragmentManager: FragmentManager by lazy { fragmentManagerForId(PERSONAL_ID) }

    // 0 = timeline, 1 = guide, 2 = personal
    fun fragmentManagerForScreen(which: Int): FragmentManager =
        when (which) {
            // Indices outside 0..2 fall through to else and also get the timeline manager, whereas
            // getFragment returns null for them.
            0 -> timelineFragmentManager
            1 -> guideFragmentManager
            2 -> personalFragmentManager
            else -> timelineFragmentManager
        }

    /**
     * Takes the name of the top back stack entry as a fragment tag, so it relies on stack entries
     * being named after the tag of the fragment they add. With 2 entries, pos is 1 and the last
     * entry's tag is looked up. With an empty stack, pos is -1 and the tab root from getFragment
     * is returned; for which = 5 that is null.
     */
    fun getActiveFragmentForScreen(which: Int): Fragment? {
        val fm = fragmentManagerForScreen(which)
        val pos = fm.backStackEntryCount - 1
        return if (pos >= 0) {
            val entry = fm.getBackStackEntryAt(pos)
            fm.findFragmentByTag(entry.name)
        } else {
            getFragment(which)
        }
    }

    /**
     * Each !! throws NullPointerException if the host fragment is absent, its view is not created
     * yet, or it lacks CONTAINER_ID. The returned id equals CONTAINER_ID, so the lookup mostly
     * asserts the container exists; the three tabs differ only by fragment manager.
     */
    private fun containerForId(id: Int) =
        this.supportFragmentManager.findFragmentById(id)!!.view!!.findViewById<ViewGroup>(CONTAINER_ID)!!.id

    private fun fragmentManagerForId(id: Int) =
        this.supportFragmentManager.findFragmentById(id)!!.childFragmentManager

    /**
     * Returns the first fragment in the tab's manager, which is the root added in onCreate or
     * restored after recreation while it stays added.
     */
    fun getFragment(which: Int): Fragment? {
        return when (which) {
            0 -> timelineFragmentManager.fragments.getOrNull(0)
            1 -> guideFragmentManager.fragments.getOrNull(0)
            2 -> personalFragmentManager.fragments.getOrNull(0)
            else -> null
        }
    }

    fun isActivityValid(): Boolean = !isFinishing && !isDestroyed


    abstract fun getLayoutId(): Int

    /**
     * Written only by the config observer, so once set it is never null again.
     */
    var config: ConfigurationModel? = null
        private set

    /**
     * Its liveData is observed in onCreate and fetch is called at the end of onCreate, so the
     * observer is registered before any result can arrive.
     */
    val configCW: CallWrapper<ConfigurationModel, ConfigurationCall> by lazy {
        CallWrapper(ConfigurationCall(app), null)
    }

    /**
     * Builds a DynamicEpisodeCall for a given id string; used for the continue-watching wrapper.
     */
    private val initDynamicCall: (String) -> DynamicEpisodeCall = {
        DynamicEpisodeCall(
            false,
            app,
            it
        )
    }

    /**
     * These wrappers stay null until a config carries the matching id. A later config with the id
     * replaces the wrapper, while a config without it keeps the earlier one.
     */
    var continueWatchingCW: PagingCallWrapper<MessageModel<EpisodeModels>, DynamicEpisodeCall>? =
        null
        private set
    var statusFavouriteTagCW: PagingCallWrapper<MessageModel<PlaylistModels>, DynamicTagCall>? =
        null
        private set

    var watchLaterCW: PagingCallWrapper<MessageModel<EpisodeModels>, DynamicEpisodeCall>? = null
        private set

    /**
     * Starts at null and only receives a config after the wrappers and tab fragments have been
     * updated, so its observers can read them.
     */
    val configLD = MutableLiveData<ConfigurationModel?>(null)

    /**
     * Kept so onDestroy can dismiss a dialog that is still showing.
     */
    private var rollbackHandler: RollbackToStreamHandler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(getLayoutId())

        // On tablets, any user-allowed rotation is permitted.
        if (resources.getBoolean(R.bool.isTablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_USER
        }

        Killswitch.init(
            this, "stream", Killswitch.Store.GOOGLE
        )

        // The observer is bound to this activity's lifecycle; null values are ignored.
        configCW.liveData.observe(this) { config ->
            if (config != null) {
                this.config = config

                config.continueWatching?.let {
                    continueWatchingCW = PagingCallWrapper(initDynamicCall(it), null)
                }

                config.favourite?.let {
                    statusFavouriteTagCW =
                        PagingCallWrapper(DynamicTagCall.Ids(app, it), null)
                }

                config.watchLater?.let { playlistId ->
                    watchLaterCW = PagingCallWrapper(DynamicEpisodeCall.WLStatus(app, playlistId), null)
                    // Only the watch-later wrapper is fetched here, and only for an authenticated
                    // user; the other wrappers are created without fetching.
                    if (AuthUtil.isAuth(this@BindingActivity)) {
                        watchLaterCW?.fetch()
                    }
                }

                (getFragment(0) as? TimelineFragment)?.let {
                    // If getFragment(0) is null or not a TimelineFragment, the wrappers are not
                    // passed on here.
                    it.setWatchLaterCallWrapper(watchLaterCW)
                    it.setSubscribeShowCallWrapper(statusFavouriteTagCW)
                }

                (getFragment(1) as? GuideFragment)?.let {
                    // A new pager adapter is created and set for every config received.
                    it.pagerApadpter = GuidePagerAdapter(this, it, it.guideVM)
                    it.binding.guidePager.adapter = it.pagerApadpter
                }

                extraHook()

                // setValue must run on the main thread, which is where LiveData observers are
                // called.
                configLD.setValue(config)
            }
        }

        // Only on a fresh start; after recreation the managers restore the tab fragments, and
        // adding them again would duplicate them.
        if (savedInstanceState == null) {
            timelineFragmentManager.beginTransaction()
                .add(timelineContainer, TimelineFragment())
                .commit()

            personalFragmentManager.beginTransaction()
                .add(personalContainer, PersonalFragment())
                .commit()

            guideFragmentManager.beginTransaction()
                .add(guideContainer, GuideFragment())
                .commit()
        }
        setUp()
        configCW.fetch()

        //promo video roll back to stream app
        val handler = RollbackToStreamHandler(this)
        rollbackHandler = handler
        // The read request's response is delivered to handler.handle, which decides whether to
        // show the dialog.
        SPRepository.INSTANCE.handle(RollbackToStreamRequest.R(this), handler as IResponseHandler<SPResponse<*>?>)
    }

    override fun onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog window from outliving the activity;
        // this also triggers onDismiss.
        rollbackHandler?.dismissDialog()
        super.onDestroy()
    }

    /**
     * Holds the activity through a WeakReference, so a handler kept by the repository does not
     * keep the activity alive. Each callback does nothing once the activity is gone.
     */
    private class RollbackToStreamHandler(activity: BindingActivity<*>) :
        IResponseHandler<RollbackToStreamResponse?>,
        DialogInterface.OnDismissListener,
        View.OnClickListener {

        companion object {
            private val TAG = RollbackToStreamHandler::class.java.simpleName
        }

        private val activity = WeakReference(activity)
        private var dialog: AlertDialog? = null

        /**
         * Clearing the field lets a later dismissDialog call do nothing.
         */
        fun dismissDialog() {
            dialog?.dismiss()
            dialog = null
        }

        /**
         * The login button starts AuthUtil login with the promo id. Any non-null click then
         * dismisses the dialog, and the dim overlay is hidden.
         */
        override fun onClick(v: View?) {
            EpisodeModel(
                IdModel(ROLLBACK_PROMO_VIDEO_ID, null),
                null, null, null, null, null,
                false,
                null, null, null,
                "",
                null,
                -1,
                0.0,
                1,
                0
            )

            when (v?.id) {
                R.id.dialog_rollback_to_stream_login -> {
                    activity.get()?.let { activity ->
                        AuthUtil(v.context)
                            .login(
                                activity,
                                ROLLBACK_PROMO_VIDEO_ID
                            )
                    }
                }
                R.id.dialog_rollback_to_stream_continue -> {

                }
            }

            // Dismissing here fires onDismiss, which stores the shown flag.
            v?.let {
                dialog?.dismiss()
            }

            activity.get()?.findViewById<View>(R.id.main_activity_dialog_dim)?.let { dim ->
                dim.visibility = View.GONE
            }
        }

        /**
         * Writes back a RollbackToStreamModel built with true, with no response handler. This
         * happens on every dismissal, including the one from onDestroy.
         */
        override fun onDismiss(dialog: DialogInterface?) {
            Log.d(TAG, "onDismiss() called with: dialog = $dialog")
            activity.get()?.let { bindingActivity ->
                SPRepository.INSTANCE.handle(
                    RollbackToStreamRequest.W(
                        RollbackToStreamModel(
                            true
                        ), bindingActivity
                    ),
                    null
                )
            }
        }

        /**
         * Shows the dialog only while the activity is still referenced and the stored model has
         * dialogShown false; the layout depends on whether the user is logged in.
         */
        override fun handle(response: RollbackToStreamResponse?) {
            Log.d(TAG, "handle: " + Looper.myLooper())
            Log.d(TAG, "handle() called with: response = ${response?.get()?.get()}")
            activity.get()?.let { activity ->
                response?.get()?.get()?.let { promoVideoModel ->
                    if (!promoVideoModel.dialogShown) {
                        val context = activity
                        val dialogId = if (!AuthUtil.isAuth(context)) {
                            R.layout.dialog_rollback_to_stream_logout_user
                        } else {
                            R.layout.dialog_rollback_to_stream_login_user
                        }

                        // setCancelable(false) means back presses and outside taps do not close
                        // it, so only the buttons or dismissDialog end it.
                        dialog = MaterialAlertDialogBuilder(context)
                            .setView(dialogId)
                            .setOnDismissListener(this)
                            .setCancelable(false)
                            .setBackground(
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.rollback_dialog_dim
                                )
                            )
                            .create()

                        // Click listeners are attached after show(), because the dialog's content
                        // view is set up when it is shown; before that, findViewById returns null.
                        dialog?.show()

                        dialog?.findViewById<View>(R.id.dialog_rollback_to_stream_close)
                            ?.setOnClickListener(this)

                        dialog?.findViewById<View>(R.id.dialog_rollback_to_stream_login)
                            ?.setOnClickListener(this)

                        dialog?.findViewById<View>(R.id.dialog_rollback_to_stream_continue)
                            ?.setOnClickListener(this)

                        // The dim overlay shown here is hidden again in onClick.
                        activity.findViewById<View>(R.id.main_activity_dialog_dim)
                            ?.let { dim ->
                                dim.visibility = View.VISIBLE
                            }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Passed to AuthUtil.login when the dialog's login button is pressed.
         */
        const val ROLLBACK_PROMO_VIDEO_ID = "RXBpc29kZTo2NDE2MzMwMgo"

        /**
         * Ids of the layout fragments that host each tab; the lazy containers and fragment
         * managers are looked up by them.
         */
        val TIMELINE_ID = R.id.timeline_fragment

        val GUIDE_ID = R.id.guide_fragment

        val PERSONAL_ID = R.id.personal_fragment

        /**
         * View id that each host fragment's view must contain as the place where tab fragments are
         * added.
         */
        val CONTAINER_ID = R.id.fragment_container_root

        /**
         * Created lazily on first access and shared by all instances through the companion object.
         */
        val MAIN_HANDLER: Handler by lazy { Handler(Looper.getMainLooper()) }
    }
}
