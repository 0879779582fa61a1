/*
 * Runs the app's main screen: a ViewAnimator with three bottom-navigation screens and a bottom
 * sheet that shows either an episode detail or the live TV schedule. Most collaborators are lazy
 * properties, and their first access attaches the LiveData observers and listeners they need, so
 * access order decides when wiring happens. List clicks reach click(), which routes by view id and
 * tag type to onDetailClick, a context dialog, the live player or BEClickManager. While a user is
 * signed in and the activity is resumed, a Refresh runnable on MAIN_HANDLER keeps refetching
 * personal data. Consent is initialised from the SID for anonymous users or from a user-backed
 * interceptor, and consent results go to SznStats and PlayerView.
 */
package com.stream.cz.app.view

import android.app.Activity
import android.app.SearchManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.ViewAnimator
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.stream.cz.app.StreamApplication
import com.stream.cz.app.R
import com.stream.cz.app.databinding.AppbarTimelineBinding
import com.stream.cz.app.databinding.ErrorScreenBinding
import com.stream.cz.app.databinding.ViewCotextDialogBinding
import com.stream.cz.app.databinding.ViewSheetBinding
import com.stream.cz.app.model.app.ErrorModel
import com.stream.cz.app.model.app.PreferencesModel
import com.stream.cz.app.model.app.StorageModel
import com.stream.cz.app.model.be.ConfigurationModel
import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.model.be.EpisodeModels
import com.stream.cz.app.model.be.HeaderDetailModel
import com.stream.cz.app.model.be.IBEClick
import com.stream.cz.app.model.be.IBEPlaylistClick
import com.stream.cz.app.model.be.IBETagDetailClick
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.model.be.OriginModel
import com.stream.cz.app.model.be.PromoModel
import com.stream.cz.app.model.be.SearchModel
import com.stream.cz.app.model.be.SuccessModel
import com.stream.cz.app.model.be.UserModel
import com.stream.cz.app.model.res.ResImgStringModel
import com.stream.cz.app.recycler.CustomLayoutManager
import com.stream.cz.app.repository.IResponseHandler
import com.stream.cz.app.repository.sp.SPRepository
import com.stream.cz.app.repository.sp.request.StorageRequest
import com.stream.cz.app.repository.sp.response.StorageResponse
import com.stream.cz.app.repository.sp.response.SPResponse
import com.stream.cz.app.utils.AuthUtil
import com.stream.cz.app.utils.DialogUtils
import com.stream.cz.app.utils.FileSystemUtil
import com.stream.cz.app.utils.MagicNumbers
import com.stream.cz.app.utils.RemoteConfig
import com.stream.cz.app.utils.SizeUtils
import com.stream.cz.app.utils.StatUtil
import com.stream.cz.app.utils.checkApplication
import com.stream.cz.app.utils.initAVM
import com.stream.cz.app.utils.isAccessibilityOn
import com.stream.cz.app.view.fragment.ChannelDetailFragment
import com.stream.cz.app.view.fragment.GuideFragment
import com.stream.cz.app.view.fragment.HistoryPersonalPlaylistFragment
import com.stream.cz.app.view.fragment.OfflinePersonalPlaylistFragment
import com.stream.cz.app.view.fragment.PersonalFragment
import com.stream.cz.app.view.fragment.PlaylistDetailFragment
import com.stream.cz.app.view.fragment.PreferenciesFragment
import com.stream.cz.app.view.fragment.ShowDetailFragment
import com.stream.cz.app.view.fragment.SubsPersonalFragment
import com.stream.cz.app.view.fragment.TimelineFragment
import com.stream.cz.app.view.fragment.WatchLaterPersonalFragment
import com.stream.cz.app.view.manager.AuthDialogManager
import com.stream.cz.app.view.manager.AuthManager
import com.stream.cz.app.view.manager.AvatarManager
import com.stream.cz.app.view.manager.BEClickManager
import com.stream.cz.app.view.manager.DeepLinkManager
import com.stream.cz.app.view.manager.DownloadManager
import com.stream.cz.app.view.manager.ErrorManager
import com.stream.cz.app.view.manager.ExpirationManager
import com.stream.cz.app.view.manager.OnboardingManager
import com.stream.cz.app.view.manager.PlayerManager
import com.stream.cz.app.view.manager.ShareManager
import com.stream.cz.app.view.manager.StorageManager
import com.stream.cz.app.view.manager.WebClickManager
import com.stream.cz.app.viewmodel.CallWrapper
import com.stream.cz.app.viewmodel.PagingCallWrapper
import com.stream.cz.app.viewmodel.api.ApiBaseCall
import com.stream.cz.app.viewmodel.api.DynamicEpisodeCall
import com.stream.cz.app.viewmodel.api.DynamicTagCall
import com.stream.cz.app.viewmodel.api.RecommendedCall
import com.stream.cz.app.viewmodel.api.UserCall
import com.stream.cz.app.viewmodel.api.WatchLaterCall
import com.stream.cz.app.viewmodel.db.EpisodeFragmentViewmodel
import com.stream.cz.app.viewmodel.sp.PreferencesSPViewmodel
import com.stream.cz.app.viewmodel.view.ApplicationViewmodel
import com.stream.cz.app.viewmodel.view.SheetViewmodel
import com.stream.cz.app.viewmodel.view.VoiceSearchViewmodel
import com.stream.cz.app.viewmodel.view2.EpisodeDetailViewmodel
import com.stream.cz.app.viewmodel.view2.LiveTvViewmodel
import com.stream.cz.app.viewmodel.view2.WatchLaterPersonalViewmodel
import com.stream.cz.app.widget.SnackbarFactory
import com.stream.cz.app.widget.sheet.ISheet
import com.stream.cz.app.widget.sheet.ISlide
import com.stream.cz.app.widget.sheet.SheetManager
import cz.obrirel.auth.CheckedVersions
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznAuthMethod
import cz.obrirel.auth.SznAuthorizationInterceptor
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.VersionCompatibilityCheck
import cz.obrirel.cmp.Cmp
import cz.obrirel.cmp.CmpWrapInterceptor
import cz.obrirel.cmp.ICmp
import cz.obrirel.cmp.ICmpCallback
import cz.obrirel.cmp.ICmpConsentCallback
import cz.obrirel.cmp.model.Consent
import cz.obrirel.inapppurchase.IPurchaseUser
import cz.obrirel.inapppurchase.PremiumState
import cz.obrirel.inapppurchase.PurchaseManagerImpl
import cz.obrirel.inapppurchase.offer.IPurchaseFragment
import cz.obrirel.inapppurchase.offer.IPurchaseInfoFragment
import cz.obrirel.inapppurchase.offer.PurchaseInfoFragment
import cz.obrirel.kommons.kexts.setPaddingBottom
import cz.obrirel.kommons.kexts.visible
import cz.obrirel.lib_player.PlayerView
import cz.obrirel.lib_player.utils.NetworkUtils
import cz.obrirel.stats.SznStats
import cz.obrirel.stats.gsid.SID
import cz.obrirel.stats.gsid.SIDListener
import cz.dortavo.cz.app.type.Category
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The activity itself is handed out as the sheet callback, storage context, purchase host, auth
 * listener, consent callback and SID listener, so several managers call back into the methods
 * below.
 */
class MainActivity : BindingActivity<ViewDataBinding>(),
    ISheet, ISlide,
    StorageManager.IStorageManager,
    IPurchaseFragment,
    IPurchaseInfoFragment,
    IPurchaseUser,
    AuthManager.IRealUserChangeListener,
    ICmpCallback,
    ICmp,
    SIDListener {

    /**
     * Binds the sheet that is already in the content view rather than inflating it, so the first
     * access must come after the layout is set. The lifecycle owner lets the sheet's binding
     * expressions follow LiveData.
     */
    val sheet2 by lazy { ViewSheetBinding.bind(findViewById<FrameLayout>(R.id.view_sheet_root)).apply { lifecycleOwner = this@MainActivity } }

    //VIEW AREA
    val vm by lazy {
            // The first access attaches the splash and navigation observers and sets the activity
            // as the bottom navigation listener. Every later navigationData value then switches
            // main_animator.
            initAVM(ApplicationViewmodel::class).apply {
            splashData.observe(this@MainActivity, Observer {
                findViewById<ViewAnimator>(R.id.splash_animator).displayedChild = it
            })
            navigationData.observe(this@MainActivity, Observer {
                // The child is only set when it differs, so posting the same screen again does not
                // reset the animator.
                if (findViewById<ViewAnimator>(R.id.main_animator).displayedChild != it) findViewById<ViewAnimator>(R.id.main_animator).displayedChild = it
            })
            findViewById<BottomNavigationView>(R.id.main_navigation).setOnNavigationItemSelectedListener(this)
        }
    }
    val manager by lazy { SheetManager(this) }
    val playerManager by lazy { PlayerManager(this) }
    private val sheetVM by lazy { ViewModelProviders.of(this)[SheetViewmodel::class.java] }
    /**
     * A shared instance per application. withOwner points it at this activity for dialogs and
     * permission requests.
     */
    val storageManager by lazy { StorageManager.instance(app).apply { this.withOwner(this@MainActivity) } }
    private val voiceSearchVM by lazy { initAVM(VoiceSearchViewmodel::class.java) }

    //BE AREA
    val userCallWrapper by lazy { CallWrapper<UserModel, UserCall>(UserCall(app)).apply {
        this.liveData.observe(this@MainActivity, Observer {
            MAIN_HANDLER.removeCallbacks(refresh)
            if(null != it){
                MAIN_HANDLER.post(refresh)
            }

            // Screen 1 is the guide, and its pager state depends on the signed-in user.
            getFragment(1)?.let {fr -> (fr as? GuideFragment)?.updatePagerState() }
            // Assigning the adapter resets the pager's page, so the page read beforehand is
            // restored in a post after the new adapter has laid out.
            findViewById<ViewPager>(R.id.detail_next_pager).apply {
                val cur = this.currentItem
                this.adapter = episodeDetailVM.pagerAdapter
                this.post {
                    this.currentItem = cur
                }

            }
        }
        )
        // An auth error on the user call is handed to the auth dialog manager.
        this.observeForAuthError(authDialogMng as ApiBaseCall.IAuthError)
    }}

    /**
     * The detail view model follows the auth user through its own UserObserver and is bound to
     * this activity's lifecycle.
     */
    val episodeDetailVM by lazy {
        initAVM(EpisodeDetailViewmodel::class).apply {
            authMng.userProvider.liveData.observe(this@MainActivity, EpisodeDetailViewmodel.UserObserver(this))
            this.withLifecycleOwner(this@MainActivity)
            // For the two recommended-episode menu ids, a stat is logged with the episode's index
            // in the view model's data before the click is routed. For example, the third item
            // gives position 2, and an episode not in the list gives -1 from indexOf. Every click
            // then goes to click() with the view model's current context type.
            this.adapter.click = View.OnClickListener { view ->
                when(view.id) {
                    R.id.more_next_video,
                    R.id.detail_recommended_episode_menu -> {
                        val tag = view.tag
                        if(tag is EpisodeModel) {
                            // indexOf depends on EpisodeModel equality, so a copied model that is
                            // not equal to the stored one yields -1.
                            val pos = this.data.indexOf(tag)
                            StatUtil.recommendedContextClick(tag, pos)
                        }
                    }
                }
                click(view, currentContextType)
            }
        }
    }
    /**
     * Builds the watch later wrapper from remote configuration. A config without a watchLater
     * module leaves wlCW as it was.
     */
    val watchLaterVM by lazy { initAVM(WatchLaterPersonalViewmodel::class).apply {
        this@MainActivity.configLD.observe(this@MainActivity, object : Observer<ConfigurationModel?> {
            override fun onChanged(config: ConfigurationModel?) {

                config?.let {
                    val wlModule = it.watchLater
                    wlModule?.let {
                        val call = DynamicEpisodeCall(true, application, it)
                        val wl = PagingCallWrapper(call,  null)
                        wlCW = wl
                        // Returns from onChanged once wlCW is set. A later config with a new
                        // module replaces the wrapper again.
                        return
                    }
                }
            }

        })
    } }
    /**
     * One AuthManager instance is obtained with the user wrapper and this activity as listener.
     */
    val authMng: AuthManager by lazy { AuthManager.getInstance(this,
        userCallWrapper,
        this).apply {
            val user = authUtil.user()
            // When a stored user exists, checkSession runs under runBlocking, which holds the
            // thread that first touches authMng until it finishes. Only a false result starts
            // sendSession, and that runs in the activity's lifecycle scope.
            if (user != null && !runBlocking { checkSession(authUtil, user) }) {
                lifecycleScope.launch {
                    sendSession(authUtil, user, this@MainActivity)
                }
            }
        }
    }

    //HELPERS AREA
    val clickRouter by lazy { BEClickManager(this) }
    /**
     * Wraps the included error screen. Err instances and the connectivity receiver report into it.
     */
    val errorManager by lazy { ErrorManager(ErrorScreenBinding.bind(findViewById(R.id.error_include))) }
    /**
     * The call's episodeId is overwritten right before each fetch in the episode context dialog,
     * so one wrapper serves every episode.
     */
    private val addWatchLaterWrapper by lazy { WatchLaterCall.createAddWrapper(app) }
    val delWatchLaterWrapper by lazy { WatchLaterCall.createDelWrapper(app) }
    val authDialogMng by lazy { AuthDialogManager(this) }
    /**
     * Owner is set for UI use. check() runs once from setUp.
     */
    private val expirationManager by lazy { ExpirationManager().apply { this.withOwner(this@MainActivity) } }
    /**
     * The first access registers the view model's player listener on the sheet video. Only a weak
     * reference to the activity is kept.
     */
    val liveTvViewmodel by lazy { initAVM(LiveTvViewmodel::class.java).apply {
            sheet2.sheetVideo.addEventListener(this.playerListener)
            lifecycleOwner = WeakReference(this@MainActivity)
        }
    }
    val onboardingManager by lazy { OnboardingManager(this) }
    val webClickManager by lazy { WebClickManager(this) }
    val deepLinkManager by lazy { DeepLinkManager(this) }
    /**
     * Refresh holds the activity weakly, so the runnable left on MAIN_HANDLER does not keep the
     * activity alive.
     */
    private val refresh by lazy { Refresh(this) }
    /**
     * Builds a scroll listener for a given layout manager. When the detail content's bottom edge
     * is reached, save(true) is called. For example, with 2400 px of content in an 800 px
     * viewport, every scroll event from scrollY 1600 onward calls it.
     */
    private val scrollHandler: (CustomLayoutManager.ICustomLayoutManager) -> NestedScrollView.OnScrollChangeListener = { layoutManager ->
        NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, _ ->
            // the bottom of the detail content has been reached
            val child = v.getChildAt(0)
            // A missing child skips the check, so an empty scroll view never saves.
            if (child != null && scrollY >= child.measuredHeight - v.measuredHeight) layoutManager.save(true)
        }
    }
    /**
     * Space left in the sheet for the pager below the player and tabs. It is shared by both detail
     * view models, so the one bound to the sheet sees the same value.
     */
    private val headerHeighLD = MutableLiveData<Int>(0)
    /**
     * Inflated against toolbar_content for layout params but not attached here. The search view
     * gets this activity's searchable info from SearchManager.
     */
    val appBarBinding by lazy { LayoutInflater.from(this).run {
            val binding = AppbarTimelineBinding.inflate(this, findViewById<FrameLayout>(R.id.toolbar_content), false)
            val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
            binding.searchBar.findViewById<SearchView>(R.id.searchView).apply { setSearchableInfo( searchManager.getSearchableInfo(componentName)) }
            binding
        }
    }

    //STATISTIC AREA
    private val mSDCardStateChangeListener: BroadcastReceiver by lazy {
        // Both checks run on every media broadcast. They exit on opposite results of
        // hasRemovableStorage, so at most one of them changes storage.
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                checkSdCardRemoval()
                checkSdCardInsertion()
            }
        }
    }
    /**
     * Passed into the purchase manager and also used in onPause for the startup hit with the
     * current premium flag.
     */
    private val purchaseAnalytics = StatUtil.PurchaseAnalyticsHandler()
    /**
     * The activity fills four of the callback roles, and R.id.main_root is the container id given
     * to the purchase UI.
     */
    val purchaseManager: PurchaseManagerImpl by lazy {
        PurchaseManagerImpl(
            this,
            this,
            this,
            this,
            purchaseAnalytics,
            R.id.main_root
        )
    }
    /**
     * Built eagerly and fed the purchase manager, user wrapper and auth util on every resume.
     */
    val avatarManager = AvatarManager()

    /**
     * The last consent reported by onConsentSuccess. maybeUpdateCmp reapplies it, and onSidLoaded
     * skips a new consent init once it is set.
     */
    var consent: Consent? = null
    /**
     * While true, every emission of the auth user provider reloads the current episode through
     * onDetailClick.
     */
    var refreshEpisodeAfterLogin = false
    /**
     * Updated by maybeShowCmp and the SID callbacks. A SID consent is only updated while this is
     * AVAILABLE.
     */
    var sidAvailable: SID_AVAILABLE = SID_AVAILABLE.UNKNOWN

    /**
     * Error handlers for the detail and recommended calls. They are registered in extraHook and
     * retry the call they hold.
     */
    private val errDetailContent by lazy { Err(this, episodeDetailVM.detailCallWrapper) }
    private val errDetailRecommended by lazy { Err(this, episodeDetailVM.recommendedCallWrapper) }

    /**
     * Consent setup starts right after the base creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        maybeShowCmp()
    }

    override fun getLayoutId(): Int = R.layout.main_activity

    /**
     * Three asynchronous sources feed one PreferencesHit: the episode count, the preferences and
     * the storage model. Each source sets its lock and calls hit(), and the stat is sent once all
     * three are in.
     */
    override fun setUp() {
        // The order in which the three results arrive does not matter. For example, preferences
        // then storage then episodes fires only on the third call.
        val hit = PreferencesHit(StatUtil.INSTANCE, this)

        EpisodeFragmentViewmodel(app).apply {
            this.live.observe(this@MainActivity, Observer {
                // Only emissions whose first value is 1 count. A null list counts as zero
                // episodes.
                if (it.first == 1) {
                    hit.count = it.second?.size ?: 0
                    hit.lockC = true
                    hit.hit()
                }
            })
            this.fetch()
        }
        // Runs alongside the stat gathering and does not wait for it.
        DownloadManager.checkDataConsistency(this)
        PreferencesSPViewmodel(app).apply {
            this.model.observe(this@MainActivity, Observer {
                hit.preference = it
                hit.lockP = true
                hit.hit()
            })
            this.repositoryRead()
        }
        // The handler is cast to the repository's response type. StorageHandler reads the
        // StorageResponse from it.
        SPRepository.INSTANCE.handle(StorageRequest(app), StorageHandler(hit) as IResponseHandler<SPResponse<*>?>)

        userCallWrapper.liveData.observe(this, StatUtil.userObserver)
        // Both detail view models share the player height and pager height LiveData, so switching
        // the sheet between them needs no copy.
        episodeDetailVM.playerHeightLD = playerManager.videoHeightLD
        liveTvViewmodel.playerHeightLD = playerManager.videoHeightLD
        episodeDetailVM.pagerHeightLD = headerHeighLD
        liveTvViewmodel.pagerHeightLD = headerHeighLD
        // Each time the video height changes, the pager height is recalculated. For example, a
        // sheet of 1800 px, a player of 600 px and tabs of 120 px leave 1080 px.
        playerManager.videoHeightLD.observe(this, Observer { player ->
            val sheet = sheet2.viewSheetRoot.height
            val tabs = sheet2.detailNextTabs.height
            headerHeighLD.value = sheet - player - tabs
        })
        // This is set before NavigationObserver is attached below, so only the animator observer
        // inside vm sees this value.
        vm.navigationData.value = 1

        // The user's ids are copied into static fields of PlayerView and SznStats. A null user
        // sets all four to null.
        authMng.userProvider.liveData.observe(this, Observer { user ->
            PlayerView.said = user?.said
            PlayerView.rusId = user?.rus?.toLong()
            SznStats.said = user?.said
            SznStats.rusId = user?.rus?.toLong()
            // When set, the episode currently in the detail view model is reopened, which reloads
            // its user-dependent state.
            if (refreshEpisodeAfterLogin) {
                episodeDetailVM.model.value?.let { onDetailClick(it, null, true) }
            }
        })
        // Only a signed-in user is fetched. For everyone else the wrapper keeps its current value.
        if (AuthUtil.isAuth(this)) {
            userCallWrapper.fetch()
        }

        // From here on every navigationData value goes through NavigationObserver, which manages
        // toolbars, menus and back stacks.
        vm.navigationData.observe(this, NavigationObserver(this))
        // If no navigation item is selected, the timeline is shown and its menu item is checked
        // after the view has laid out.
        if (!findViewById<BottomNavigationView>(R.id.main_navigation).isSelected) {
            vm.navigationData.value = 0
            findViewById<BottomNavigationView>(R.id.main_navigation).post {
                findViewById<BottomNavigationView>(R.id.main_navigation).menu.findItem(R.id.main_menu_timeline).isChecked = true
            }
        }
        // The sheet peeks at sheet_peek height, and the activity itself, as ISlide, receives its
        // slide phases.
        manager.peekHeight(this, R.dimen.sheet_peek)
        manager.addTransformation(this)
        window.statusBarColor = ContextCompat.getColor(this, R.color.background_view_black)
        sheet2.setEVM(episodeDetailVM)
        // With no data in the sheet's bound view model, the sheet is hidden after its first layout
        // pass.
        if (sheet2.getEVM()?.liveData?.value == null) {
            sheet2.root.post { manager.hide() }
        }
        // The connectivity receiver follows the activity's lifecycle from here.
        lifecycle.addObserver(errorManager.mConnectivityReceiver as LifecycleObserver)
        expirationManager.check()
        if (!findViewById<BottomNavigationView>(R.id.main_navigation).isSelected) {
            vm.navigationData.value = 0
            findViewById<BottomNavigationView>(R.id.main_navigation).post {
                findViewById<BottomNavigationView>(R.id.main_navigation).menu.findItem(R.id.main_menu_timeline).isChecked = true
            }
        }
        maybeIndicateStaging()
        // Premium state is only logged here. The purchase manager acts on it elsewhere.
        purchaseManager.observePremiumState().observe(this, Observer { state: PremiumState? ->
            Log.d(TAG, "premium state: ${state?.isPremiumUser}")
        })
    }

    /**
     * A user change refreshes purchase state and starts consent setup again, which takes the SID
     * path when the new user is null.
     */
    override fun onRealUserChanged(user: SznUser?) {
        purchaseManager.onUserChanged(false)
        purchaseManager.refreshPremiumStatus()
        maybeShowCmp()
        // A sign-out tells this from its background thread; the pager is the main thread's.
        runOnUiThread { (getFragment(1) as? GuideFragment)?.updatePagerState() }
    }

    /**
     * Uses onDetailClick's defaults: the sheet expands and the default context type is fetched.
     */
    override fun playFollowUpVideo(model: EpisodeModel) {
        onDetailClick(model)
    }


    /**
     * Wires the detail error handlers, the personal data and the toolbar behaviour, then handles a
     * deep link in the launching intent.
     */
    override fun extraHook(){
        userCallWrapper.liveData.observe(this, StatUtil.userObserver)
        if(AuthUtil.isAuth(this)) {
            userCallWrapper.fetch()
        }
        sheet2.setEVM(episodeDetailVM)
        // Network and HTTP failures of the two detail calls show the error screen with a retry of
        // the failed call.
        episodeDetailVM.detailCallWrapper.observeForError(errDetailContent)
        episodeDetailVM.recommendedCallWrapper.observeForError(errDetailRecommended)
        // The watch later fetch, its auth error route and the user fetch only run when a user is
        // signed in.
        if(AuthUtil.isAuth(this)) {
            watchLaterCW?.fetch()
            watchLaterCW?.observeForAuthError(authDialogMng as ApiBaseCall.IAuthError)
            // keeps the watch later data observed
            watchLaterCW?.liveData?.observe(this, Observer {
            })
            userCallWrapper.fetch()
        }

        // Nested scrolling is turned off, so detail scrolling does not drive the app bar.
        sheet2.detailNextScroll.isNestedScrollingEnabled = false

        // A new non-null live TV header scrolls the detail content back to the top.
        liveTvViewmodel.header.observe(this, Observer {
            if(null != it) sheet2.detailNextScroll.smoothScrollTo(0, 0)
        })

        // Without accessibility services the toolbar scrolls away, returns on any upward scroll
        // and snaps. With them the flags are cleared, so the toolbar stays fixed.
        if(!isAccessibilityOn()) {
            var l = findViewById<Toolbar>(R.id.appbar_toolbar).layoutParams as? AppBarLayout.LayoutParams
            l?.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
        } else {
            var l = findViewById<Toolbar>(R.id.appbar_toolbar).layoutParams as? AppBarLayout.LayoutParams
            l?.scrollFlags = 0
        }

        // A deep link in the launching intent is handled once setup is done. onNewIntent covers
        // later intents.
        deepLinkManager.maybeHandleDeepLink(intent)

        // The favourite tag status wrapper exists only when the configuration has a favourite
        // module.
        config?.apply {
            this.favourite?.apply {
                episodeDetailVM.idsStatus = PagingCallWrapper(DynamicTagCall.Ids(app, this), null)
            }
        }
    }

    /**
     * The sheet root is cast to whatever view type the caller asks for. A wrong type fails where
     * the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <V : View> getSheet(): V = sheet2.root as V

    /**
     * Returns the last state saved by currentState, or 1 before any state has been saved.
     */
    override val initSheetState: Int get() = sheetVM.liveData.value ?: 1

    /**
     * Pushes the app bar up by as much as the sheet top has climbed into it.
     */
    override fun phase(phase: Float) {
        var navY = 0f
        runOnUiThread {
            // For example, a 160 px app bar with the sheet top at 100 gives navY 60 and
            // translationY -60. A sheet top at or below 160 leaves the bar in place.
            if (sheet2.viewSheetRoot.y <= findViewById<AppBarLayout>(R.id.appbar_root).height) navY = findViewById<AppBarLayout>(R.id.appbar_root).height - sheet2.viewSheetRoot.y
            findViewById<AppBarLayout>(R.id.appbar_root).run {
                translationY = -navY
                requestLayout()
            }
        }


    }

    /**
     * Back handling goes in a fixed order, and each step ends the handling: leave fullscreen,
     * collapse an expanded sheet, let the screen's fragment consume it, pop that screen's back
     * stack, return to the timeline, then default back.
     */
    override fun onBackPressed() {
        // A non-null tag on player_fullscreen marks fullscreen mode.
        if (findViewById<RelativeLayout>(R.id.player_fullscreen).tag != null) {
            playerManager.setFullscreen(false)
            return
        }

        // 3 - sheet expanded
        if (manager.state == 3) {
            manager.collapse()
            return
        }
        // 0 - timeline, 1 - guide, 2 - personal
        val screen = vm.navigationData.value ?: 0
        // The guide and two personal fragment types can consume back themselves. Other fragments
        // fall through to the back stack.
        when (screen) {
            1 -> {
                if ((getFragment(1) as? GuideFragment)?.onBackPressed() == true) return
            }
            2 -> {
                val personalFr = getFragment(2)
                when(personalFr){
                    is SubsPersonalFragment ->
                        if(personalFr.onBackPressed())
                        return
                    is OfflinePersonalPlaylistFragment ->
                        if(personalFr.onBackPressed())
                            return
                    else ->{}
                }
            }
        }

        // Each screen has its own fragment manager, so this pops only the current screen's stack.
        if(fragmentManagerForScreen(screen).popBackStackImmediate()) {
            // The fragment now on top of that screen presents its toolbar again.
            when(val fragment = getFragment(screen)) {
                is IToolbarFragment -> fragment.presentToolbar()
            }
            return
        }
        if (manager.state == 3) {
            return
        } else {
            // From any screen other than the timeline, back switches to the timeline instead of
            // leaving the activity.
            if (screen != 0) {
                vm.navigationData.value = 0
                return
            }
            super.onBackPressed()
        }
    }


    /**
     * Receives sheet state changes from the sheet manager and records them for initSheetState and
     * onDetailClick.
     */
    override fun currentState(state: Int) {
        // A change from state 3 to 4 or 5 is ignored completely: the padding is not changed and
        // the state is not saved.
        if(manager.lastState == 3 && (state == 5 || state == 4))
            return
        // refresh tag statuses when the sheet leaves the anchor point
        if(manager.lastState == 2 && (state == 5 || state == 4) && AuthUtil.isAuth(this)) {
                episodeDetailVM.idsStatus?.fetch()
        }
        // At state 2 the main content gets bottom padding equal to sheet_peek. Every other state
        // removes it.
        with(findViewById<ViewAnimator>(R.id.main_animator)) {
            when(state) {
                2 -> {
                    this.setPaddingBottom(SizeUtils.dimensionSize(this@MainActivity, R.dimen.sheet_peek))
                }
                else -> {
                    this.setPaddingBottom(0)
                }
            }

        }
        // Saved last, so onDetailClick's check for state 3 sees the newest state.
        sheetVM.liveData.value = state
    }

    /**
     * Opens live TV on the newest page. startTvLive at the end repeats the binding and schedules
     * its own page move.
     */
    fun playLive() {
        manager.expand()
        liveTvViewmodel.clearCurrentPlayout()
        // Delayed so the pager has its adapter pages. ViewPager clamps an index of count to the
        // last page, so a count of 7 lands on page 6.
        sheet2.detailNextPager.postDelayed(Runnable{
            with (sheet2.detailNextPager) {
                currentItem = liveTvViewmodel.pagerAdapter?.count ?: 7
            }
        }, 100)
        sheet2.setEVM(liveTvViewmodel)
        sheet2.detailNextScroll.setOnScrollChangeListener(scrollHandler(liveTvViewmodel))
        this@MainActivity.lifecycle.addObserver(liveTvViewmodel)
        liveTvViewmodel.refreshPeriodically()
        startTvLive()
    }
    /**
     * global click handler for BE needs
     * */
    @JvmOverloads
    fun click(view: View, contextType: EpisodeDetailViewmodel.EpisodeContextType? = null) {
        // Specific view ids are handled first. Otherwise the view's tag picks the action, and the
        // type checks run in order, so a tag matching more than one type takes the first branch.
        when(view.id) {
            R.id.root_next_video -> {
                // With a null tag this falls through to the tag routing below, which then does
                // nothing.
                view.tag?.let { onDetailClick(it as EpisodeModel, contextType); return }
            }

            R.id.more_next_video,
            R.id.detail_recommended_episode_menu -> {
                // Any non-null tag ends the click here, even one that is neither an episode nor a
                // playlist.
                view.tag?.apply{
                when {
                    this is EpisodeModel -> clickContext(this)
                    this is IBEPlaylistClick -> clickContext(this as IBEClick)
                }
                return
                }
            }

            // Returns whether or not the tag is a header, so the share button never reaches the
            // generic routing.
            R.id.share_tag_detail ->{
                view.tag?.let {
                    if(it is HeaderDetailModel) clickContext(it as IBEClick)
                }
                return
            }
        }
        // A view without a tag is not routed.
        view.tag?.let {
            when {
                it is ResImgStringModel -> clickRouter.playlistClick(it)

                it is IBEClick -> {
                    // Only origin clicks collapse an expanded sheet after routing. A TV origin
                    // opens live TV instead.
                    val needsCollapse = it is OriginModel
                    if(it is OriginModel && it.isTvOrigin()) {
                        this@MainActivity.playLive()
                    } else {
                        Log.d(javaClass.canonicalName, "BE")
                        clickRouter.click(it, view)

                        if(needsCollapse && manager.state == 3) {
                            this@MainActivity.manager.collapse()
                        }
                    }
                }

                it is EpisodeModel -> onDetailClick(it, contextType)
                it is Uri -> webClickManager.showWebpage(it.toString())
                // A promo with an episode opens the episode. Only a promo without one routes its
                // tag.
                it is PromoModel -> {
                    when {
                        it.episode != null -> this.onDetailClick(it.episode!!)
                        it.tag != null -> this.clickRouter.click(it.tag!!, view)
                    }
                }
                else -> Log.d(javaClass.canonicalName, "Rest of world")
            }
        }
    }

    /**
     * daysBefore counts pages back from the last one. For example, with 8 pages and daysBefore 2,
     * the pager goes to page 8 - 2 - 1 = 5. With no adapter the count is taken as 7.
     */
    fun startTvLive(deepDotId: String? = null, daysBefore: Int = 0) {
        manager.expand()
        // The dot id is kept on the view model for the live schedule. Null means no specific item.
        liveTvViewmodel.dotIdToPlay = deepDotId
        liveTvViewmodel.clearCurrentPlayout()

        val runn = Runnable {

            with (sheet2.detailNextPager) {
                currentItem = (liveTvViewmodel.pagerAdapter?.count ?: 7) - daysBefore - 1
            }
        }
        // The player is set to phase 1 before the schedule is bound.
        playerManager.phase(1f)
        sheet2.detailNextPager.postDelayed(runn, 200)
        sheet2.setEVM(liveTvViewmodel)
        sheet2.detailNextScroll.setOnScrollChangeListener(scrollHandler(liveTvViewmodel))
        this@MainActivity.lifecycle.addObserver(liveTvViewmodel)
        liveTvViewmodel.refreshPeriodically()
    }

    /**
     * Logs out a signed in user, otherwise starts the login
     * */
    private fun preferencesAuthClick() {
        // Signing in and out share one entry point, chosen by the current auth state.
        if(AuthUtil.isAuth(this)){
            logout()
        } else {
            login()
        }
    }

    /**
     * The login result comes back through onActivityResult into the auth util.
     */
    fun login() {
        authMng.authUtil.login(this)
    }

    /**
     * Clears personal data at once on the calling thread, while the auth logout runs on an IO
     * coroutine that is not awaited.
     */
    fun logout() {
        CoroutineScope(Dispatchers.IO).launch { authMng.logout() }

        // The watch later set is emptied and an empty list with code 5 is published, so screens
        // show no items.
        watchLaterCW?.dataSet?.clear()
        watchLaterCW?.liveData?.value = MessageModel(5, EpisodeModels(ArrayList()))

        // Continue watching and the favourite tag status are cleared, and the guide pager reflects
        // the signed-out state.
        continueWatchingCW?.liveData?.value = null
        episodeDetailVM.idsStatus?.liveData?.value = null

        (getFragment(1) as? GuideFragment)?.apply {
            updatePagerState()
        }
    }

    /**
     * The context dialog for playlists and tags offers only sharing, so the watch later and
     * download rows are hidden.
     */
    private fun clickContext(model: IBEClick){
        val item = ViewCotextDialogBinding.inflate(layoutInflater, findViewById<CoordinatorLayout>(R.id.main_coordinator), false)
        item.playlistItem = model
        val dialog = DialogUtils.bottomSheetDialog(item)
        item.watchLaterDialogContextView.visible = false
        item.downloadDialogContextView.visible = false

        val that = this
        item.shareDialogContextView.setOnClickListener {
            when {
                model is IBEPlaylistClick -> {
                    // A playlist without a dot id shares nothing, but the dialog still closes.
                    if (model.id?.dotId != null) {
                        ShareManager.share(that, ShareManager.ShareOption.PAGE_PLAYLIST_DETAIL(model.id!!.dotId!!, model.urlName, model.name))
                    }
                }

                model is IBETagDetailClick -> {
                    // A tag without urlName shares nothing. Only shows, channels and services have
                    // share pages, and other categories share nothing.
                    model.urlName.apply{
                        if(null == this) return@apply

                        when {
                            model.category == Category.SHOW -> ShareManager.share(that, ShareManager.ShareOption.PAGE_SHOW_DETAIL(this, model.name))
                            model.category == Category.CHANNEL -> ShareManager.share(that, ShareManager.ShareOption.PAGE_CHANNEL_DETAIL(this, model.name))
                            model.category == Category.SERVICE -> ShareManager.share(that, ShareManager.ShareOption.PAGE_SERVICE_DETAIL(this, model.name))
                        }
                    }
                }
            }
            // Every share tap closes the dialog, whatever was shared.
            dialog.dismiss()
        }
    }
    /**
     * The episode context dialog offers download or delete, watch later, share and going to the
     * show or channel.
     */
    private fun clickContext(model: EpisodeModel){
        val item = ViewCotextDialogBinding.inflate(layoutInflater, findViewById<CoordinatorLayout>(R.id.main_coordinator), false)
        // Membership depends on EpisodeModel equality. A missing wrapper or set counts as not in
        // watch later.
        val isWL = watchLaterCW?.dataSet?.contains(model) ?: false
        // The storage state is read once when the dialog opens and copied into the bound model.
        // The download tap acts on this snapshot.
        val state = storageManager.episodeState( model)
        item.item = model.copy(state = state)

        item.watchLaterDialogContextView.isActivated = isWL

        val dialog = DialogUtils.bottomSheetDialog(item)
        val that = this

        // The dialog closes before acting. Any state other than 1 deletes the local copy.
        item.downloadDialogContextView.setOnClickListener {
            dialog.dismiss()
            // 1 - not downloaded yet
            if(state == 1) {

                // Without a network a snackbar is shown and the lambda returns, so neither the
                // download nor its stat happens.
                NetworkUtils.isNetworkAvailable(this).apply {
                    if (!this) {

                        SnackbarFactory.createSnackBar(
                            that,
                            R.string.error_no_network_subtitle
                        ).show()

                        return@setOnClickListener
                    }
                    storageManager.download(that, model)
                }

                StatUtil.interactionDownload(model)

            } else {
                storageManager.delete(model)
            }
        }
        // The label and the activated state both come from the watch later membership found when
        // the dialog opened.
        item.watchLaterDialogContextText.text = if (isWL) getString(R.string.detail_watch_later_activated) else getString(R.string.detail_watch_later)
        // The button's activated state decides between delete and add, and the same state later
        // decides how the local set is updated.
        item.watchLaterDialogContextView.setOnClickListener { view ->
            fun success(model: EpisodeModel, wrapper: CallWrapper<SuccessModel, *>): Observer<SuccessModel?> {
                // A response held from an earlier toggle reaches a new observer at once; it is
                // skipped, and the observer goes after this toggle's own response.
                var held = wrapper.lastSuccessCall != 0L
                // Refreshes the user on the response. The local watch later list changes only on
                // a non-null response: removed when the button was active, added otherwise.
                return object : Observer<SuccessModel?> {
                    override fun onChanged(it: SuccessModel?) {
                        if (held) { held = false; return }
                        wrapper.liveData.removeObserver(this)
                        that.userCallWrapper.fetch()
                        if(it != null) {
                            if(view.isActivated) watchLaterCW?.dataSet?.remove(model)
                            else watchLaterCW?.dataSet?.add(model)
                        }
                        dialog.dismiss()
                    }
                }
            }

            // With no network the dialog closes with a snackbar and no call is made.
            if (NetworkUtils.isNetworkAvailable(this)) {
                // A signed-out user is sent to login first. Once a non-null user arrives, the
                // observer removes itself and adds the episode, always as an add.
                if (!AuthUtil.isAuth(this)) {
                    authMng.userProvider.liveData.observe(this, object : Observer<UserModel?>{
                        override fun onChanged(user: UserModel?) {
                            if(null != user){
                                authMng.userProvider.liveData.removeObserver(this)
                                (addWatchLaterWrapper.call as WatchLaterCall<*,*,*>).episodeId = model.id
                                addWatchLaterWrapper.liveData.observe(that, success(model, addWatchLaterWrapper))
                                addWatchLaterWrapper.fetch()
                            }
                        }

                    })

                    authMng.authUtil.login(this)
                    return@setOnClickListener
                }

                // Each call gets the episode id just before fetch. The success observer removes
                // itself after handling this toggle's response.
                if(view.isActivated){
                    (delWatchLaterWrapper.call as WatchLaterCall<*,*,*>).episodeId = model.id
                    delWatchLaterWrapper.liveData.observe(that, success(model, delWatchLaterWrapper))
                    delWatchLaterWrapper.fetch()
                } else {
                    (addWatchLaterWrapper.call as WatchLaterCall<*,*,*>).episodeId = model.id
                    addWatchLaterWrapper.liveData.observe(that, success(model, addWatchLaterWrapper))
                    addWatchLaterWrapper.fetch()
                }

            } else {
                dialog.dismiss()

                SnackbarFactory.createSnackBar(
                    that,
                    R.string.error_no_network_subtitle
                ).show()
            }

        }

        // Shares only when both the origin's urlName and the episode's urlName exist. The dialog
        // closes in every case.
        item.shareDialogContextView.setOnClickListener {
            val urlName = model.origin?.urlName
            val urlPageName = model.urlName
            if(null != urlPageName && null != urlName) {
                StatUtil.interactionShare(model)
                ShareManager.share(that, ShareManager.ShareOption.PAGE_VIDEO_DETAIL(urlName, urlPageName, model.name))
            }
            dialog.dismiss()
        }

        // Only show and channel origins get a go-to row. Its label says show for shows and channel
        // otherwise.
        item.gotoDialogContextView.visible = (model.origin?.category == Category.SHOW || model.origin?.category == Category.CHANNEL)
        item.gotoDialogContextText.text = getString(R.string.detail_goto, getString( if(model.origin?.category == Category.SHOW) R.string.label_show else R.string.label_channel ))
        // The origin is put in the tag, so click() routes it like any tagged view.
        item.gotoDialogContextView.tag = model.origin
        item.gotoDialogContextView.setOnClickListener({
            click(it)
            dialog.dismiss()
        })
    }

    /**
     * [StorageManager.IStorageManager] provide context for storage manager need
     * */
    override fun ctx(): Activity = this

    /**
     * Permission results are forwarded to the storage manager after the default handling.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        storageManager.permissionResult(this, requestCode, permissions, grantResults)
    }

    /**
     * Opens an episode in the sheet. The context of the active fragment is used only for the click
     * stat, while the fetch uses the passed type, or DEFAULT.
     */
    fun onDetailClick(model: EpisodeModel, episodeContextType: EpisodeDetailViewmodel.EpisodeContextType? = null, expandVideo: Boolean = true) {
        var context = EpisodeDetailViewmodel.EpisodeContextType.DEFAULT

        // Finds the active fragment of the screen the animator shows. Fragments outside this list
        // keep DEFAULT.
        with(getActiveFragmentForScreen(findViewById<ViewAnimator>(R.id.main_animator).displayedChild)) {
            when (this) {
                is SubsPersonalFragment -> context = EpisodeDetailViewmodel.EpisodeContextType.SUBSCRIPTIONS
                is GuideFragment -> context = EpisodeDetailViewmodel.EpisodeContextType.GUIDE
                is OfflinePersonalPlaylistFragment -> context = EpisodeDetailViewmodel.EpisodeContextType.OFFLINE
                is HistoryPersonalPlaylistFragment -> context = EpisodeDetailViewmodel.EpisodeContextType.HISTORY
                is WatchLaterPersonalFragment -> context = EpisodeDetailViewmodel.EpisodeContextType.WATCH_LATER
                is ChannelDetailFragment -> context = EpisodeDetailViewmodel.EpisodeContextType.CHANNEL_DETAIL
                is ShowDetailFragment -> context = EpisodeDetailViewmodel.EpisodeContextType.SHOW_DETAIL
                is PlaylistDetailFragment -> context = EpisodeDetailViewmodel.EpisodeContextType.PLAYLIST_DETAIL
                is TimelineFragment -> context = EpisodeDetailViewmodel.EpisodeContextType.TIMELINE
                else -> {}
            }
        }

        // an expanded sheet means the video follows the one being played
        val openedReason = if (sheetVM.liveData.value == 3) EpisodeDetailViewmodel.EpisodeContextType.FOLLOWING else context
        // For example, a click on the timeline with the sheet collapsed sends TIMELINE, and the
        // same click with the sheet at state 3 sends FOLLOWING.
        val episodeId = model.id
        sheet2.setEVM(episodeDetailVM)
        StatUtil.hitVideoClick(episodeId.id, openedReason.name)
        sheet2.detailNextScroll.setOnScrollChangeListener(scrollHandler(episodeDetailVM))
        // Detail state is cleared for every context type except WATCH_LATER.
        if(episodeContextType != EpisodeDetailViewmodel.EpisodeContextType.WATCH_LATER) episodeDetailVM.cleanUp()

        // keep the position from continue watching
        val continueWatching = continueWatchingCW?.liveData?.value?.content?.list?.firstOrNull({ continueWatching -> continueWatching.id.id == model.id.id })
        // When continue watching holds the episode, its saved position is copied into the model so
        // playback resumes there. Matching is by id.
        val online = if (continueWatching != null) model.copy(lastVideoPositionSec = continueWatching.lastVideoPositionSec) else model

        // an offline video is merged with the local model to get its url
        val local = episodeDetailVM.offlineProvider.items.values.firstOrNull { it.id.id == model.id.id }
        // The merged model is published before any fetch, so the sheet can show the known data at
        // once.
        episodeDetailVM.model.value = EpisodeModel.mergeOnlineWithLocal(
            online,
            local
        )
        if(expandVideo) manager.expand()
        // The recommended call and both watch later calls are pointed at this episode before the
        // fetch below uses them.
        episodeDetailVM.recommendedCallWrapper.apply {
            (this.call as RecommendedCall).id = episodeId
        }
        episodeDetailVM.addWatchLaterWrapper.apply {
            (this.call as WatchLaterCall<*,*,*>).episodeId = episodeId
        }
        episodeDetailVM.deleteWatchLaterWrapper.apply {
            (this.call as WatchLaterCall<*,*,*>).episodeId = episodeId
        }
        // The detail view model shares the activity's watch later wrapper for membership checks.
        episodeDetailVM.watchLaterCW = watchLaterCW

        // The detail content starts at the top for each newly opened episode.
        sheet2.detailNextScroll.scrollTo(0, 0)
        episodeDetailVM.fetch(this, episodeContextType ?: EpisodeDetailViewmodel.EpisodeContextType.DEFAULT)
    }




    /**
     * Login results are handed to the auth util together with authMng.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        authMng.authUtil.handleResult(requestCode, resultCode, data, authMng)
    }

    /**
     * Each action here is handled once per intent. A deep link in the data is handled afterwards
     * whatever the action is.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        Log.i("TVSEZNAM", String.format("new intent: %s", intent?.action))
        when(intent?.action) {
            // A voice or system search puts the query into the voice search view model and
            // switches to the guide tab.
            Intent.ACTION_SEARCH -> {
                intent.getStringExtra(SearchManager.QUERY)?.apply {
                    voiceSearchVM.spokenTextLiveData.value = this
                }
                // The results are shown on the Guide tab.
                findViewById<BottomNavigationView>(R.id.main_navigation).selectedItemId = R.id.main_menu_guide
            }

            ACTION_PLAY_ONLINE -> {
                this.playLive()
            }

            ACTION_PLAY_NEWS -> {
                // The first fragment of the guide's manager is cast to GuideFragment, so a
                // different fragment there makes the cast throw.
                val fragment = guideFragmentManager.fragments.get(0) as GuideFragment
                val news = fragment.guideVM.zpravyCallWrapper.liveData
                val held = news.value
                // As with play_show below: the value held before is skipped, and the observer goes
                // after the first list of this fetch.
                news.observe(this, object : Observer<MessageModel<EpisodeModels>?> {
                    override fun onChanged(it: MessageModel<EpisodeModels>?) {
                        if (it === held) return
                        val list = it?.content?.list ?: return
                        news.removeObserver(this)
                        this@MainActivity.onDetailClick(list.first())
                    }
                })

                // The fetch runs after the observer is attached, so the first new list opens its
                // first episode.
                fragment.guideVM.zpravyCallWrapper.fetch()
            }

            ACTION_SEARCH_SHOW -> {
                // Reads the same extra key as play_show. setQuery with submit true starts the
                // search.
                val query = intent.getStringExtra(EXTRA_PLAY_SHOW)
                appBarBinding.searchBar.findViewById<SearchView>(R.id.searchView).setQuery(query, true)
                findViewById<BottomNavigationView>(R.id.main_navigation).selectedItemId = R.id.main_menu_guide
            }

            ACTION_PLAY_SHOW -> {
                val query = intent.getStringExtra(EXTRA_PLAY_SHOW)
                Log.d("MainActivity", String.format("play_query: %s", query))

                // The held value is read before the query is submitted, so the observer can tell
                // an older result from this search's result.
                val fragment = guideFragmentManager.fragments.get(0) as GuideFragment
                val results = fragment.guideVM.searchCallWrapper.liveData
                val held = results.value
                appBarBinding.searchBar.findViewById<SearchView>(R.id.searchView).setQuery(query, true)

                // Only this search's own result plays: the value held before is skipped, and the
                // observer goes after the first result. A non-empty one starts its first episode.
                results.observe(this, object : Observer<SearchModel?> {
                    override fun onChanged(it: SearchModel?) {
                        if (it == null || it === held) return
                        results.removeObserver(this)
                        if (it.episodes.list.isNotEmpty()) this@MainActivity.onDetailClick(it.episodes.list.first())
                    }
                })

            }
        }

        // Only data with at least one path segment is treated as a deep link.
        if(intent != null && intent.data != null && intent.data?.pathSegments?.isNotEmpty() == true) {
            deepLinkManager.maybeHandleDeepLink(intent)
        }
    }

    /**
     * Refetches configuration and lets the purchase manager resume when connectivity returns.
     */
    fun onConnectionEstablished() {
        configCW.fetch()
        purchaseManager.onConnectionRestored()
    }

    override fun onResume() {
        super.onResume()
        // When the auth provider has a newer successful user than the wrapper, its value is posted
        // into the wrapper and the provider is switched to it. For example, a provider success at
        // 2000 ms against a wrapper success at 1500 ms triggers the copy.
        if(authMng.userProvider.lastSuccessCall > userCallWrapper.lastSuccessCall) {
            authMng.userProvider.liveData.apply { userCallWrapper.liveData.postValue(value) }
            authMng.updateProvider(userCallWrapper)
        }
        // Removing first keeps a single Refresh chain on the handler.
        if(AuthUtil.isAuth(this)) {
            MAIN_HANDLER.removeCallbacks(refresh)
            MAIN_HANDLER.post(refresh)
        }

        // Only removal is checked on resume. Insertion is checked when the receiver fires.
        checkSdCardRemoval()
        // Registered here and unregistered in onPause, so the receiver is active only between
        // those calls.
        registerReceiver(mSDCardStateChangeListener, createSdBroadcastFilter())
        manager.addTransformation(playerManager)

        // Moving one page back and then forward again makes the pager select the current page
        // again after resume. At page 0 the first move clamps to 0.
        this.findViewById<ViewPager>(R.id.detail_next_pager).post{
            this.findViewById<ViewPager>(R.id.detail_next_pager).let {
                val cur = it.currentItem
                it.currentItem = cur - 1
                it.currentItem = cur
            }
        }

        // Premium status is refreshed on every resume, and the avatar manager is given all three
        // of its sources again.
        purchaseManager.refreshPremiumStatus()
        avatarManager.with(purchaseManager)
        avatarManager.with(userCallWrapper)
        avatarManager.with(authMng.authUtil)
    }

    override fun onPause() {
        super.onPause()

        // Stops the refresh chain while paused. onResume starts it again for a signed-in user.
        if(AuthUtil.isAuth(this)) MAIN_HANDLER.removeCallbacks(refresh)

        unregisterReceiver(mSDCardStateChangeListener)

        // A missing premium state counts as not premium.
        purchaseAnalytics.maybeHitStartup(purchaseManager.observePremiumState().value?.isPremiumUser ?: false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        playerManager.onWindowFocusChanged(hasFocus)
    }

    override fun goToWebsiteUrl(url: String) {
        webClickManager.showWebpage(url)
    }

    /**
     * The source is not used, and every login request goes through the same auth util login.
     */
    override fun goToLogin(source: String) {
        authMng.authUtil.login(this)
    }

    /**
     * The THANKS info type does nothing. Every other type signs the user out.
     */
    override fun onActionButtonClicked(infoType: PurchaseInfoFragment.InfoType) {
        if(infoType == PurchaseInfoFragment.InfoType.THANKS) {
            return
        }
        logout()
    }

    /**
     * Returns the auth util's stored user, or null when signed out.
     */
    override fun getUser_2(): SznUser? {
        return authMng.authUtil.user()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only tablets forward configuration changes to the player.
        if(resources.getBoolean(R.bool.isTablet)) {
            playerManager.onConfigurationChanged(newConfig)
        }
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        playerManager.onUserLeaveHint()
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Both the live TV view model and the player manager are told about picture-in-picture
        // changes.
        liveTvViewmodel.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        playerManager.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
    }

    /**
     * Acts only when a removable card is present and the stored model is flagged
     * forcedChangeToInternal. It then writes three preference changes back to the card settings.
     */
    fun checkSdCardInsertion() {
        if (!FileSystemUtil.hasRemovableStorage(this@MainActivity)) { // when the sdcard is not inserted
            return
        }
        val storageModel = storageManager.storage.value
        // A missing storage model is left alone.
        if (storageModel != null && storageModel.forcedChangeToInternal) { // switch back to the inserted sdcard
            val sdCardChanges = ArrayList<Triple<Int, String, Any>>()
            sdCardChanges.add(Triple(3, "storage", 1))
            sdCardChanges.add(Triple(3, "sdCard", true))
            sdCardChanges.add(Triple(3, "sdCardRemoval", false))
            SPRepository.INSTANCE.handle(StorageRequest(this@MainActivity, 2, sdCardChanges), null)
            // The in-memory model is replaced at once, so later checks see the new values without
            // rereading preferences.
            storageManager.storage.value = StorageModel(1, true, false)
        }
    }

    /**
     * Works as the inverse of the insertion check. When storage 1 is selected and no removable
     * card is present, storage switches to 0 and the removal flag is set.
     */
    fun checkSdCardRemoval() {
        if (FileSystemUtil.hasRemovableStorage(this@MainActivity)) { // when the sdcard is inserted
            return
        }
        val storageModel = storageManager.storage.value
        // Any storage value other than 1 is left unchanged.
        if (storageModel != null && storageModel.storage == 1) { // change to internal and flag the sdcard removal
            val sdCardChanges = ArrayList<Triple<Int, String, Any>>()
            sdCardChanges.add(Triple(3, "storage", 0))
            sdCardChanges.add(Triple(3, "sdCard", false))
            sdCardChanges.add(Triple(3, "sdCardRemoval", true))
            SPRepository.INSTANCE.handle(StorageRequest(this@MainActivity, 2, sdCardChanges), null)
            // Replaced in memory to match what was written, so a repeated broadcast finds storage
            // 0 and does nothing.
            storageManager.storage.value = StorageModel(0, false, true)
        }
    }

    /**
     * Covers mount, removal, unmount, bad removal and eject.
     */
    fun createSdBroadcastFilter(): IntentFilter{
        val iFilter = IntentFilter()
        iFilter.addAction(Intent.ACTION_MEDIA_MOUNTED)
        iFilter.addAction(Intent.ACTION_MEDIA_REMOVED)
        iFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED)
        iFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL)
        iFilter.addAction(Intent.ACTION_MEDIA_EJECT)
        // Media broadcasts carry a file-scheme data URI, and a filter without this scheme would
        // not match them.
        iFilter.addDataScheme("file")
        return iFilter
    }

    /**
     * When no flag is passed, stagingApi is read from a fresh PreferencesSPViewmodel, and a
     * missing model or value counts as false.
     */
    fun maybeIndicateStaging(staging: Boolean? = null){
        val staging = staging ?: PreferencesSPViewmodel(checkApplication()).apply{
            repositoryRead()
        }.model.value?.stagingApi ?: false
        // Unselected icons are light grey. Selected icons take the header notification colour on
        // staging and white otherwise. Each state set matches on the selected attribute.
        findViewById<BottomNavigationView>(R.id.main_navigation).itemIconTintList = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_selected),
                intArrayOf(android.R.attr.state_selected)
            ),
            intArrayOf(
                // light grey
                Color.parseColor("#9A9A9A"),
                if(staging) ContextCompat.getColor(this, R.color.count_notifications_header_personal) else ContextCompat.getColor(this, R.color.white)
            )
        )
    }

    override fun onPurchaseButtonClicked() {
        // A signed-in user who cannot access the profile is logged out on a main-thread coroutine.
        if(!AuthUtil.canAccessProfile(this) && AuthUtil.isAuth(this)) CoroutineScope(Dispatchers.Main).launch { authMng.logout() }
    }

    /**
     * Consent results come back to this activity. Updates are off, and no URL is overridden.
     */
    override fun getCmpConsetCallback(): ICmpConsentCallback?  = this
    override fun enableCmpUpdate(): Boolean = false
    override fun shouldOverrideUrlLoading(url: String?): Boolean = false
    /**
     * An anonymous user's consent needs the SID, and a signed-in user's consent needs an auth
     * interceptor. Consent turned off in remote config still runs init, but with the dialog
     * disabled.
     */
    fun maybeShowCmp() {
        val user = authMng.authUtil.user()
        val enableCmp = RemoteConfig.isCmpEnabled()
        // Without a user, consent waits for the SID: an empty or unreadable SID registers the
        // listener, and onSidLoaded calls this again.
        if(user == null) {
            // reading the sid throws while it is not available yet
            try {
                val sid = SznStats.sid.id
                // A known SID is also given to PlayerView before consent is initialised.
                if (sid.isNotEmpty()) {
                    sidAvailable = SID_AVAILABLE.AVAILABLE
                    PlayerView.sid = sid
                    // cantShowDlg is true when remote config disables the consent dialog.
                    Cmp.init(this, sid, this, cantShowDlg = !enableCmp)
                } else {
                    sidAvailable = SID_AVAILABLE.UNKNOWN
                    SznStats.addSidListener(this)
                }
            } catch (ex: RuntimeException) {
                sidAvailable = SID_AVAILABLE.UNKNOWN
                SznStats.addSidListener(this)
            }
        } else {
            // A signed-in user no longer needs the SID, so the listener is removed.
            SznStats.removeSidListener(this)
            Cmp.init(this, generateWrapInterceptor(user), this, cantShowDlg = !enableCmp)
        }
    }

    /**
     * Reapplies the stored consent only when it belongs to the current identity. Consent types
     * other than these two are ignored.
     */
    fun maybeUpdateCmp(){
        val consent = consent ?: return
        when(consent.type) {
            Consent.ConsentType.RUSID -> {
                val user = getUser_2()
                // The ids are compared as strings. For example, a user id 42 matches a consent id
                // of "42".
                if(user != null && "${user.userId}" == consent.id) {
                    Cmp.updateRUSCmp(
                        this,
                        generateWrapInterceptor(user),
                        consent.tcString,
                        this,
                        false
                    )
                }
            }
            Consent.ConsentType.SID -> {
                // A SID consent is updated only while the SID is available and still equal to the
                // consent's id.
                if(sidAvailable == SID_AVAILABLE.AVAILABLE && consent.id == SznStats.sid.id) {
                    Cmp.updateSIDCmp(this, consent.id, consent.tcString, this, false)
                }
            }
            else -> {}
        }
    }

    /**
     * Builds an interceptor for the user, then wraps it with a token fetched once, blocking, at
     * build time.
     */
    fun generateWrapInterceptor(user: SznUser): CmpWrapInterceptor {
        val auth = SznAuthorizationInterceptor(
            SznAccountManager.getInstance(app, CheckedVersions(VersionCompatibilityCheck.V917)),
            user,
            "r:tv,r:homepage,r:diskuze,r:ucet",
            SznAuthMethod.Bearer,
            true
        )
        val sz = SznAccountManager.getInstance(
            application,
            CheckedVersions(VersionCompatibilityCheck.V917)
        )
        // The token is fetched once, blocking, when the interceptor is built. oAuthToken returns
        // that same value for the interceptor's lifetime.
        val token = runBlocking { sz.peekAuthToken(user) }
        // isUserAuthorized reflects only whether a token existed when this was built.
        return object : CmpWrapInterceptor(auth) {
            override val oAuthToken: String? = token
            override suspend fun isUserAuthorized(): Boolean = token != null
            override val rusId: String = user.userId.toString()
            override fun getServiceName(): String? = StreamApplication.APP_NAME
            /**
             * Without the http.agent system property, the app name is used as the user agent.
             */
            override fun getUserAgent(): String = System.getProperty("http.agent") ?: StreamApplication.APP_NAME
        }
    }

    override fun onConsentError(errorText: String){
        StatUtil.cmpConsentError(errorText)
    }

    override fun onCmpDialogError(status: Int, errorMessage: String?){
        // A null message is reported as an empty string.
        StatUtil.cmpConsentError(errorMessage ?: "")
    }

    override fun onCmpDialogShow(){
        StatUtil.cmpDialogShow()
    }
    override fun onCmpDialogHide(consentAgreed: Boolean){
        StatUtil.cmpDialogHide(consentAgreed)
    }

    override fun onCmpDialogShowDisable() {
        StatUtil.cmpDialogBlocked()
    }

    /**
     * Stores the consent for maybeUpdateCmp and onSidLoaded.
     */
    override fun onConsentSuccess(consent: Consent) {
        Log.d(javaClass.name, "onConsentSuccess ${consent.id} - ${consent.tcString} - ${packageName}\"")
        // The tcString goes to stats and the player only when present. The consent itself is
        // stored either way.
        consent.tcString?.apply {
            SznStats.euconsent = this
            PlayerView.euconsentv2 = this
        }
        this@MainActivity.consent = consent
    }
    /**
     * UNKNOWN while waiting for the SID, AVAILABLE once it is read, NOT_AVAILABLE and ERROR from
     * the listener callbacks.
     */
    enum class SID_AVAILABLE {
        AVAILABLE, NOT_AVAILABLE, ERROR, UNKNOWN
    }

    override fun onSidError(e: Exception) {
        sidAvailable = SID_AVAILABLE.ERROR
    }

    /**
     * The SID is known now, so the listener is removed and the SID is given to the player.
     */
    override fun onSidLoaded(sid: SID) {
        SznStats.removeSidListener(this)
        sidAvailable = SID_AVAILABLE.AVAILABLE
        PlayerView.sid = sid.id
        // Consent is initialised only when none has been received yet.
        consent ?: this@MainActivity.maybeShowCmp()
    }

    override fun onSidNotAvailable() {
        sidAvailable= SID_AVAILABLE.NOT_AVAILABLE
    }

    /**
     * pausePlayingIfNotCast is called on the player video every time the activity stops.
     */
    override fun onStop() {
        super.onStop()
        playerManager.video.pausePlayingIfNotCast()
    }

    /**
     * Intent actions handled in onNewIntent. EXTRA_PLAY_SHOW carries the query for both the play
     * and search actions.
     */
    companion object {
        val TAG: String? = javaClass.canonicalName
        val ACTION_PLAY_SHOW = "com.stream.cz.app.play_show"
        val ACTION_SEARCH_SHOW = "com.stream.cz.app.search_show"
        val ACTION_PLAY_NEWS = "com.stream.cz.app.play_news"
        val ACTION_PLAY_ONLINE = "com.stream.cz.app.play_online"
        val EXTRA_PLAY_SHOW = "com.stream.cz.app.extra_show"
    }


    /**
     * Gathers three results that arrive in any order and sends one settings stat when all three
     * are in.
     */
    class PreferencesHit(val stats: StatUtil, val act: BindingActivity<*>) {
        var lockC = false
        var lockP = false
        var lockS = false
        var count: Int? = null
        var preference: PreferencesModel? = null
        var storage: StorageModel? = null

        /**
         * Sends at most once per process, because hitted lives in the companion and is never
         * reset.
         */
        fun hit() {
            if(hitted) return
            // Each lock shows that its source has reported. Until all three are set, hit() only
            // returns.
            if (!(lockC && lockP && lockS)) return
            val preference = preference ?: return
            val count = count ?: return
            // Without a storage model, storage id 0 is used for the download root.
            val storageId = storage?.storage ?: 0
            // The download size is the sum of File.length over every file found under the root. A
            // missing root counts as 0 bytes.
            val bytes = FileSystemUtil.dwnRoot(storageId, act.application)
                    ?.walkTopDown()
                    ?.map { it.length() }?.sum() ?: 0L

            StatUtil.settingsHit(count, preference.quality, preference.space, preference.wifiOnly, preference.autoRemove, AuthUtil.isAuth(act), bytes, true)

            // The locks are cleared after sending, and hitted stops any further sends.
            lockC = false
            lockP = false
            lockS = false
            hitted = true
        }

        /**
         * Shared across PreferencesHit instances, so a later activity does not send the stat
         * again.
         */
        companion object {
            var hitted = false
        }

    }
    /**
     * Passes the storage result to PreferencesHit. A null response still sets the lock, and the
     * stat then uses storage 0.
     */
    private class StorageHandler(val hit: PreferencesHit) : IResponseHandler<StorageResponse?> {

        override fun handle(response: StorageResponse?) {
            hit.storage = response?.get()?.get()

            hit.lockS = true
            hit.hit()
        }
    }



    /**
     * A self-reposting refresh of personal data on MAIN_HANDLER.
     */
    class Refresh(mainActivity: MainActivity): Runnable{
        /**
         * Held weakly, so a finished activity ends the chain on its next run.
         */
        private val ctx = WeakReference(mainActivity)

        override fun run() {
            val main = ctx.get() ?: return
            // A signed-out user ends the chain, because this run does not repost.
            if(!AuthUtil.isAuth(main)) return
            main.watchLaterCW?.fetch()
            // Continue watching is fetched only with consent. Watch later and the favourite tag
            // status are fetched for any signed-in user.
            if (AuthUtil.consented) {
                main.continueWatchingCW?.fetch()
            }
            main.statusFavouriteTagCW?.fetch()
            (main.getFragment(1) as? GuideFragment)?.apply {
                updatePagerState()
            }
            // Runs again after REFRESH_MILLIS until the activity is gone, the user signs out or
            // the callbacks are removed.
            BindingActivity.MAIN_HANDLER.postDelayed(this, MagicNumbers.REFRESH_MILLIS)
        }
    }
    /***********************************NAVIGATION OBSERVER*****************************************/

    class NavigationObserver(ctx: MainActivity) : Observer<Int> {

        /**
         * Weak reference, so the observer does not keep the activity alive through the LiveData.
         */
        private  val ctx = WeakReference(ctx)

        /**
         * The screen shown before this change. It starts at 0, the timeline.
         */
        private var lastSelection = 0

        /**
         * Moves toolbar, options menu and back-stack state from the previous screen to the newly
         * selected one.
         */
        override fun onChanged(newSelection: Int?) {
            val ctxIn = this.ctx.get() ?: return

            // The action bar is reset to the app bar toolbar for every emission, null included.
            ctxIn.setSupportActionBar(ctxIn.findViewById<Toolbar>(R.id.appbar_toolbar))

            if(null == newSelection) return
            val selection = newSelection
            // The previous screen's fragment drops its options menu before the new screen shows
            // its own.
            ctxIn.getActiveFragmentForScreen(lastSelection).apply {
                this as? Fragment
            }?.setHasOptionsMenu(false)

            ctxIn.supportActionBar?.apply{
                setDisplayHomeAsUpEnabled(false)
                setDisplayShowCustomEnabled(false)
            }

            // reselecting the current screen clears its back stack or scrolls it up
            if(lastSelection == selection) {
                // Choosing the current screen again first clears its whole back stack. With an
                // empty stack, the timeline and guide scroll to the top and the personal screen
                // does nothing.
                val fragmentManager = ctxIn.fragmentManagerForScreen(selection)
                when {
                    fragmentManager.backStackEntryCount > 0 -> fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    selection == 0 -> {
                        fragmentManager.fragments.filterIsInstance<TimelineFragment>().firstOrNull()?.scrollUp()
                    }
                    selection == 1 -> {
                        fragmentManager.fragments.filterIsInstance<GuideFragment>().firstOrNull()?.scrollUp()
                    }
                }


            } else {
                // Only the personal screen's top fragment has its menu toggled.
                val personalFragments = ctxIn.fragmentManagerForScreen(2).fragments

                val personalFragment = personalFragments.lastOrNull()
                // Three outcomes: true when switching to the personal screen with a
                // PersonalFragment on top that has no menu; false when the top fragment has a
                // menu; null leaves the menu unchanged. For example, leaving the personal screen
                // while its menu is shown gives false.
                val hasOptionsMenu = if(selection == 2 && personalFragment is PersonalFragment && !personalFragment.hasOptionsMenu()) true
                            else if(personalFragment?.hasOptionsMenu() == true) false else null


                personalFragment?.apply {
                    hasOptionsMenu?.apply {
                        setHasOptionsMenu(this)
                        ctxIn.invalidateOptionsMenu()
                    }
                }

            }

            // Leaving the personal screen while a fragment with the preferences tag is in its
            // manager pops one entry, so the next visit does not open on it.
            if(lastSelection == 2 && with(ctxIn) {fragmentManagerForScreen(2).findFragmentByTag(PreferenciesFragment.javaClass.canonicalName)} != null) {
                ctxIn.fragmentManagerForScreen(2).apply{
                    popBackStackImmediate()
                }
            }


            (ctxIn.getActiveFragmentForScreen(selection) as? IToolbarFragment)?.apply {
                // The new screen's toolbar fragment presents itself and is told it was selected.
                // The other two screens are told they were unselected.
                presentToolbar()
                onSelectedFromBottomNavigation()
            }
            (0..2).filter { it != selection }
                    .forEach {
                        (ctxIn.getActiveFragmentForScreen(it) as? IToolbarFragment)?.onUnSelectedFromBottomNavigation()
                    }

            // On the personal screen the bottom navigation is shifted by the app bar's offset,
            // limited to its own height.
            if( selection == 2) {
                // keeps the bottom navigation aligned with the app bar
                val nav = ctxIn.findViewById<BottomNavigationView>(R.id.main_navigation)
                // For example, with a 56 px navigation bar and the app bar at -40, translationY
                // becomes 40. With the app bar at -100, the shift is held at 56.
                val navY = Math.max(-nav.height.toFloat(), ctxIn.findViewById<AppBarLayout>(R.id.appbar_root).y)
                nav.translationY = -navY
                (ctxIn.getActiveFragmentForScreen(selection) as? PersonalFragment)
                        ?.apply{
                            // The PersonalFragment is added as a global layout listener each time
                            // the personal screen is selected.
                            nav.viewTreeObserver.addOnGlobalLayoutListener(this as ViewTreeObserver.OnGlobalLayoutListener)
                        }
            }

            // Updated last, so every check above compares against the previous screen.
            lastSelection = selection

        }
    }

    /**
     * Turns network and HTTP errors of one call into an error screen that offers a retry of that
     * call.
     */
    class Err : ApiBaseCall.IHttpError, ApiBaseCall.INetworkError {
        override fun networkError() {
            notifyManager()
        }

        override fun httpError(message: String, status: Int) {
            notifyManager()
        }

        /**
         * Both references are weak. Once the activity or call is collected, errors are dropped.
         */
        private val ctx: WeakReference<MainActivity>
        private val vm: WeakReference<ApiBaseCall<*,*,*>>

        /**
         * Takes the call out of the wrapper and delegates to the main constructor.
         */
        constructor(ctx: MainActivity, cw: CallWrapper<*,*>) : this(ctx, cw.call)

        constructor(ctx: MainActivity, call: ApiBaseCall<*,*,*>){
            this.ctx = WeakReference(ctx)
            this.vm = WeakReference(call)
        }

        /**
         * The error is tied to the current screen id, or -1 when navigation has no value. The
         * retry fetches the same call again.
         */
        private fun notifyManager(){
            val main = ctx.get() ?: return
            val call = vm.get() ?: return
            val id = main.vm.navigationData.value ?: -1
            val model = ErrorModel(id, 1, R.string.error_warning_default, 1, { call.fetch() })
            main.errorManager.onError(model)
        }
    }

}
