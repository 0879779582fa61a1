/*
 * Builds the preferences screen from a data-bound layout tied to a shared-preferences view model,
 * and wires rows for the about screen, consent update, TV pairing and login or logout. Stored
 * settings are read when the view is created and written back on pause. When the view model
 * reports a change, the episode database is fetched and its result becomes a settings statistics
 * hit that includes the byte size of the download folder. After the first global layout of the
 * activity's bottom navigation, the fragment pads its own bottom edge from the app bar and
 * navigation sizes.
 */
package com.stream.cz.app.view.fragment

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.stream.cz.app.R
import com.stream.cz.app.databinding.FragmentPreferencesBinding
import com.stream.cz.app.databinding.RoutePersonalHolderBinding
import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.model.be.UserModel
import com.stream.cz.app.model.res.ResImgStringModel
import com.stream.cz.app.utils.AuthUtil
import com.stream.cz.app.utils.FileSystemUtil
import com.stream.cz.app.utils.RemoteConfig
import com.stream.cz.app.utils.StatUtil
import com.stream.cz.app.utils.checkApplication
import com.stream.cz.app.utils.solve
import com.stream.cz.app.view.IToolbarFragment
import com.stream.cz.app.view.MainActivity
import com.stream.cz.app.viewmodel.db.EpisodeFragmentViewmodel
import com.stream.cz.app.viewmodel.sp.PreferencesSPViewmodel
import cz.obrirel.about.AboutActivity
import cz.obrirel.kommons.kexts.setPaddingLeft
import cz.obrirel.kommons.kexts.setVisible

/**
 * Listens for global layout on the activity's bottom navigation and unregisters after the first
 * callback, so the bottom padding is computed once for each registration.
 */
class PreferenciesFragment : TransitionFragment(),
        IToolbarFragment,
        ViewTreeObserver.OnGlobalLayoutListener {

    companion object {
        fun instance(): PreferenciesFragment {
            return PreferenciesFragment()
        }
    }

    private lateinit var binding: FragmentPreferencesBinding

    /**
     * Created on first access, which is in onViewCreated, so checkApplication() runs only after
     * the fragment has a view.
     */
    private val preferencesVM: PreferencesSPViewmodel by lazy {
        PreferencesSPViewmodel(checkApplication())
    }

    /**
     * Builds one observer for each activity. It acts only when the pair's first value is 1. The
     * download count is the list size, or 0 for a null list. The byte total sums every walked
     * entry under the download root for the stored storage index, so files of 100 and 250 bytes
     * give 350, and a null root gives 0L. No hit is sent while the model has no value.
     */
    private val prefHit: (MainActivity) -> Observer<Pair<Int, List<EpisodeModel>?>> = { act ->
        Observer {
            if (it.first == 1) {
                val downloads = it.second?.size ?: 0
                val storage = preferencesVM.storageManager.storage.value?.storage ?: 0

                val app = act.application
                val root = FileSystemUtil.dwnRoot(storage, app)
                val total = root?.walkTopDown()?.map { f -> f.length() }?.sum() ?: 0L

                preferencesVM.model.value?.run {
                    StatUtil.settingsHit(downloads,
                            quality,
                            space,
                            wifiOnly,
                            autoRemove,
                            AuthUtil.isAuth(act),
                            total,
                            false)
                }
            }
        }
    }

    /**
     * Only onPause uses this, to fetch episodes after the settings have changed.
     */
    val db: EpisodeFragmentViewmodel by lazy {
        EpisodeFragmentViewmodel(activity!!.application)
    }

    private var nav: BottomNavigationView? = null
    private var bar: AppBarLayout? = null
    /**
     * Holds the pending one-shot login observer, so a later tap can remove it before registering a
     * new one.
     */
    private var pairLoginObserver: Observer<UserModel?>? = null

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        binding = FragmentPreferencesBinding.inflate(inflater, container, false)
        binding.feedbackAbout.setOnClickListener {
            AboutActivity.IntentBuilder()
                    //apply some basic customization
                    .addTheme(R.style.app_theme_about)
                    .addLogo(R.mipmap.ic_launcher) //icon to show on top
                    .addTitleSubtitle(getString(R.string.lib_version_app), "6.10.0")
                    .addLink(getString(R.string.lib_next_app), "https://apps.example/")

                    //add privacy&co section
                    .addSection(getString(R.string.lib_privacy_title))
                    .addLink(getString(R.string.lib_terms_and_conditions), "https://legal.example/terms/")
                    .addLink(getString(R.string.lib_data_protection), "https://legal.example/privacy/")

                    //add "Support" section
                    .addSection(getString(R.string.lib_support_title))
                    .addFeedback(getString(R.string.lib_feedback), "com.stream.cz.app")

                    //add "General" section
                    .addSection(getString(R.string.lib_general_title))
                    .addTitleSubtitle(getString(R.string.lib_copyright), "Example Media, a.s.")
                    .launch(activity)
        }

        // Visibility comes from remote config each time the view is created.
        binding.cmpUpdate.visibility = if (RemoteConfig.isCmpEnabled()) View.VISIBLE else View.GONE
        binding.cmpUpdate.setOnClickListener {
            (activity as? MainActivity)?.maybeUpdateCmp()
        }

        // Required so LiveData expressions in the layout update with this fragment's lifecycle.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        preferencesVM.createUpdateRunnable(binding)
        binding.vm = preferencesVM

        preferencesVM.run {
            spaceLD.observe(this@PreferenciesFragment.viewLifecycleOwner, createSpaceObserver(
                    binding))
            stagingActiveLD.observe(this@PreferenciesFragment.viewLifecycleOwner) {
                (activity as? MainActivity)?.maybeIndicateStaging(it)
            }
            repositoryRead()
        }
        binding.maxSpaceSeekbarPreferencesView.setPaddingLeft(0)

        presentToolbar()

        // The storage group shows only when removable storage exists, and this is checked again on
        // every storage emission.
        preferencesVM.storageManager.storage.observe(viewLifecycleOwner, {
            binding.storageGroup.setVisible(FileSystemUtil.hasRemovableStorage(view.context))
        })
        preferencesVM.withOwner(this as LifecycleOwner)
        (activity as? MainActivity)?.let { a ->
            nav = a.findViewById(R.id.main_navigation)
            // onGlobalLayout removes this listener after running bottomSpace once.
            nav?.viewTreeObserver?.addOnGlobalLayoutListener(this)
            bar = a.findViewById(R.id.appbar_root)
        }

        val personalPair = binding.personalPair
        personalPair.item = ResImgStringModel(R.drawable.ic_pair_with_tw, R.string.pair_personal)
        personalPair.root.setOnClickListener {
            (activity as? MainActivity)?.let { act ->

                val cb = { act.clickRouter.openGuidePairTV() }
                // A logged-in user opens the pairing guide at once. Otherwise a one-shot user
                // observer is registered and login is started.
                if (AuthUtil.isAuth(act)) {
                    cb()
                } else {
                    // open the pairing guide once the user has logged in
                    val userLD = act.authMng.userProvider.liveData
                    // Drops the observer from an earlier tap, so repeated taps leave only one and
                    // the guide cannot open twice.
                    pairLoginObserver?.let { userLD.removeObserver(it) }
                    pairLoginObserver = object : Observer<UserModel?> {
                        override fun onChanged(user: UserModel?) {
                            // Null emissions are ignored. The first non-null user removes the
                            // observer and clears the field before calling cb.
                            if (user != null) {
                                userLD.removeObserver(this)
                                pairLoginObserver = null
                                cb()
                            }
                        }
                    }.also { userLD.observe(this@PreferenciesFragment, it) }
                    act.login()
                }
            }
        }

        val personalLogin = binding.personalLogin
        (activity as? MainActivity)?.let {
            // Relabels the login row whenever the user call wrapper emits. The call below fills it
            // right away in case the wrapper is null or has not emitted yet.
            it.userCallWrapper?.liveData?.observe(viewLifecycleOwner, {
                fillPersonalLogin(personalLogin)
            })
        }
        fillPersonalLogin(personalLogin)
        personalLogin.root.setOnClickListener {
            (activity as? MainActivity)?.let {
                if (AuthUtil.isAuth(it)) {
                    it.logout()
                } else {
                    it.login()
                }
            }
        }
    }

    /**
     * Sets no icon (0). The text is the logout label when authenticated and the login label
     * otherwise.
     */
    private fun fillPersonalLogin(binding: RoutePersonalHolderBinding) {
        val auth = AuthUtil.isAuth(binding.root.context)
        binding.item =
                ResImgStringModel(
                        0,
                        auth.solve(R.string.logout_auth, R.string.login_auth)
                )
    }

    /**
     * Persists the settings through repositoryModify. Only when chaged is set does it fetch
     * episodes for the statistics hit. The hasObservers check keeps repeated pauses from stacking
     * observers on the activity-scoped LiveData.
     */
    override fun onPause() {
        super.onPause()
        preferencesVM.run {
            repositoryModify()
            if (chaged) {
                (activity as MainActivity).let {
                    val app = it.application
                    if (!db.live.hasObservers()) {
                        db.live.observe(it, prefHit(it))
                    }
                    db.fetch()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-evaluates every binding expression, for example the login label after a login made on
        // another screen.
        binding.invalidateAll()
    }

    override val titleResId: Int get() {
        return R.string.title_preferences_view
    }

    /**
     * Padding is barBottom (app bar height plus its y) when active errors exist and the content is
     * not too tall. Otherwise it adds navY, the navigation height minus its translation. With a 64
     * px bar at y 0, a 56 px navigation with no translation and no errors, the padding is 120.
     * "Too tall" means the navigation height plus this view's height exceeds the screen height in
     * pixels.
     */
    private fun bottomSpace() {
        val navHeight = nav?.height ?: 0

        val navY = nav?.let {
            it.height - it.translationY.toInt()
        } ?: 0

        val barBottom = bar?.let { it.height + it.y.toInt() } ?: 0

        val coordinatorHeight =
                view?.let { it.height } ?: 0
        val hasEmptyMessage =
                (activity as? MainActivity)?.let {
                    val list = it.errorManager
                            ?.getActiveErrors(2)
                    list.isNullOrEmpty().not()
                } ?: false

        val tooShort =
                navHeight + coordinatorHeight > Resources.getSystem().displayMetrics.heightPixels
        val spacingBottom =
                if (hasEmptyMessage && tooShort.not()) {
                    barBottom
                } else {
                    barBottom + navY
                }

        view?.let {
            it.setPadding(0, 0, 0, spacingBottom)
        }
    }

    /**
     * Runs once after the first layout pass, then unregisters so later layouts do not recompute
     * the padding.
     */
    override fun onGlobalLayout() {
        bottomSpace()
        nav?.let {
            val viewTreeObserver = it.viewTreeObserver
            viewTreeObserver?.removeOnGlobalLayoutListener(this)
        }
    }

}
