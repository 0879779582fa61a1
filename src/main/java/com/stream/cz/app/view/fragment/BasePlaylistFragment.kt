/*
 * Base for personal playlist screens: it builds a shared layout whose content and empty containers
 * are filled by subclasses, and it makes sure a user is known before the subclass loads data.
 * onCreate calls fetchUserWithCheck. That method either fetches the user, starts a login and waits
 * for its result, or calls onFetch right away. The user observer calls finish, a single deferred
 * back press, when no user arrives on the first value. resumeLock skips the auth check on the
 * first resume, and backLock stops a second back press.
 */
package com.stream.cz.app.view.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.stream.cz.app.R
import com.stream.cz.app.databinding.FragmentBasePlaylistBinding
import com.stream.cz.app.databinding.ViewEpisodePersonalPlaylistBinding
import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.model.be.EpisodeModels
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.model.be.UserModel
import com.stream.cz.app.recycler.adapter.AbstractMultiHolderAdapter
import com.stream.cz.app.utils.AuthUtil
import com.stream.cz.app.utils.StatUtil
import com.stream.cz.app.utils.checkApplication
import com.stream.cz.app.utils.initAVM
import com.stream.cz.app.view.IToolbarFragment
import com.stream.cz.app.view.MainActivity
import com.stream.cz.app.view.manager.AuthDialogManager
import com.stream.cz.app.view.manager.AuthManager
import com.stream.cz.app.viewmodel.CallWrapper
import com.stream.cz.app.viewmodel.PagingCallWrapper
import com.stream.cz.app.viewmodel.api.DynamicEpisodeCall
import com.stream.cz.app.viewmodel.api.UserCall
import com.stream.cz.app.viewmodel.view2.EpisodeDetailViewmodel
import com.stream.cz.app.viewmodel.view2.UserPlaylistViewmodel

abstract class BasePlaylistFragment : ErrorHandlingFragment(), IToolbarFragment {

    /**
     * Compared with the activity's navigationData to tell whether this fragment's tab is the
     * selected one.
     */
    override val homeTab: Int get() = 2

    val baseVM by lazy {
        this.initAVM(UserPlaylistViewmodel::class)
    }
    var watchLaterCW: PagingCallWrapper<MessageModel<EpisodeModels>, DynamicEpisodeCall>? = null
    /**
     * Stays true until the first onResume finishes, so neither auth check can call finish before
     * then.
     */
    private var resumeLock = true
    /**
     * Detaches the observer registered by the previous fetchUserWithCheck call, so repeated checks
     * never stack observers.
     */
    private var removeUserObserver: (() -> Unit)? = null
    /**
     * Becomes true once the observer has received any value; after that a null user no longer
     * calls finish.
     */
    protected var loginCheck = false
    protected val userCallWrapper: CallWrapper<UserModel, UserCall> by lazy {
        val application = checkApplication()
        UserCall(application).apply {
            // The auth error handler is attached only when already authenticated and the host is a
            // MainActivity, since persAuthDialog is null otherwise.
            if (AuthUtil.isAuth(application)) persAuthDialog?.let { authErrorHandler = it }
        }.let(::CallWrapper)
    }
    private val authManager: AuthManager by lazy {
        // Throws if first read while detached; it is read in the unauthenticated branch of
        // fetchUserWithCheck.
        AuthManager.getInstance(context!!, userCallWrapper)
    }
    val persAuthDialog by lazy {
        getAct()?.let {
            AuthDialogManager.Personal(it)
        }
    }

    protected var binding: ViewEpisodePersonalPlaylistBinding? = null

    abstract fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?, attachToRoot: Boolean): View?

    abstract fun onCreateEmptyView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?, attachToRoot: Boolean): View?

    abstract val needUser: Boolean

    abstract fun onFetch()

    abstract fun getPlaylist(): String

    abstract fun idx(item: Any): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each user-call error reruns the whole check, which re-registers the observer and fetches
        // again.
        userCallWrapper.observeForError(this) { fetchUserWithCheck() }
        fetchUserWithCheck()
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragmentBasePlaylistBinding.inflate(inflater,
            container,
            false).apply {
            // Either subclass view may be null, and its container then stays empty.
            onCreateContentView(inflater,
                container,
                savedInstanceState,
                false)?.let(contentLayout::addView)
            onCreateEmptyView(inflater,
                container,
                savedInstanceState,
                false)?.let(emptyLayout::addView)
        }.apply {
            // With a lifecycle owner set, LiveData in baseVM, such as whichChild, updates the
            // layout.
            lifecycleOwner = this@BasePlaylistFragment
            vm = baseVM
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fragTag = this
        binding?.vm?.adapter?.click = View.OnClickListener {
            val act = fragTag.activity
            if (act is MainActivity) {
                (it.tag as? EpisodeModel)?.let { episode ->
                    if ((it.id == R.id.more_next_video) || (it.id == R.id.detail_recommended_episode_menu)) {
                        val idx = fragTag.idx(episode)
                        StatUtil.playlistContextClick(episode,
                            fragTag.getPlaylist(),
                            idx)
                    }
                }
                act.click(it,
                    if (fragTag is WatchLaterPersonalFragment) EpisodeDetailViewmodel.EpisodeContextType.WATCH_LATER else null)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        getAct()?.let {
            if (it.vm.navigationData.value == homeTab) {
                // Logging out elsewhere and returning to this selected tab leaves it.
                if (!resumeLock && !AuthUtil.isAuth(it)) {
                    finish()
                }
            }
        }
        resumeLock = false
    }

    private var backLock = false

    // Goes back once, and only while this fragment's tab is the selected one.
    fun finish() {
        Handler(Looper.getMainLooper()).post {
            // The tab is checked again when the posted block runs, because the selection may have
            // changed since it was posted.
            if (this.getAct()
                    ?.vm?.navigationData?.value == this.homeTab && !this.backLock
            ) {
                this.backLock = true
                this.getAct()?.onBackPressed()
            }
        }
    }

    fun fetchUserWithCheck() {
        // Needs a MainActivity host, because a plain cast throws; onCreate calls this method
        // before any view exists.
        val ctx = (activity as MainActivity)
        val isAuth = AuthUtil.isAuth(ctx)
        val observer = Observer<UserModel?> { user ->
            AuthUtil.isAuth(ctx)
            if (user == null) {
                if (!loginCheck) {
                    finish()
                }
            }

            loginCheck = true
            if (user != null) {
                if (user.recommending) {
                    onFetch()
                } else {
                    onFetch()
                }
            }
            // Keep the activity's user in sync with the one received here.
            if (ctx.userCallWrapper.liveData.value != user) {
                ctx.userCallWrapper.liveData.postValue(user)
            }
        }
        // The old observer is removed before a new one is attached to either source.
        removeUserObserver?.invoke()
        removeUserObserver = null
        // Authenticated with needUser fetches the user. Unauthenticated starts a login and waits
        // on the auth manager's user. Authenticated without needUser loads at once.
        if (needUser && isAuth) {
            userCallWrapper.liveData.observe(this, observer)
            removeUserObserver = { userCallWrapper.liveData.removeObserver(observer) }
            userCallWrapper.fetch()
        } else if (!isAuth) {
            authManager.userProvider.liveData.observe(this, observer)
            removeUserObserver = { authManager.userProvider.liveData.removeObserver(observer) }
            authManager.authUtil.login(ctx)
        } else if (!needUser) {
            onFetch()
        }
    }

    fun showEmptyScreen() {
        // The empty and content screens are chosen only through whichChild, which the layout reads
        // via vm.
        baseVM.whichChild.value = 1
    }

    fun showContentScreen() {
        baseVM.whichChild.value = 2
    }

    interface IPersonalPlaylistFragment<T : AbstractMultiHolderAdapter> {
        fun getLifecycleOwner(): LifecycleOwner

        fun getPlaylistAdapter(): T

        fun empty()

        fun content()
    }

    override fun onSelectedFromBottomNavigation() {
        super.onSelectedFromBottomNavigation()
        getAct()?.let {
            // After the first resume, choosing this tab while unauthenticated leaves it; otherwise
            // the list is refreshed.
            if (!resumeLock && !AuthUtil.isAuth(it)) {
                finish()
            } else {
                binding?.vm?.refresh()
            }
        }

    }

    /**
     * Null when detached or when the host is not a MainActivity.
     */
    fun getAct() = activity as? MainActivity

}
