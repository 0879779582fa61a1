/*
 * Shows the personal tab. It binds a PersonalViewmodel, loads the user when signed in, and adds a
 * settings row that opens preferences. After the settings row is posted, it finds the activity's
 * bottom navigation and registers a one-time global layout listener. It then pads the view's
 * bottom so the content clears the app bar and the navigation bar. The nav and bar fields are
 * filled during onViewCreated and read by bottomSpace. bottomSpace runs once from the post and
 * once more on the next global layout, after which the listener removes itself.
 */
package com.stream.cz.app.view.fragment

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.stream.cz.app.R
import com.stream.cz.app.databinding.FragmentPersonalBinding
import com.stream.cz.app.model.res.ResImgStringModel
import com.stream.cz.app.utils.AuthUtil
import com.stream.cz.app.utils.initVM
import com.stream.cz.app.view.IToolbarFragment
import com.stream.cz.app.view.MainActivity
import com.stream.cz.app.viewmodel.view.PersonalViewmodel

class PersonalFragment : ErrorHandlingFragment(), IToolbarFragment,
    ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * On first use, also subscribes the activity's auth dialog manager to auth errors from
     * userCallWrapper, when the host is MainActivity.
     */
    private val personalVM by lazy {
        (initVM(PersonalViewmodel::class) as PersonalViewmodel).apply {
            (activity as? MainActivity)?.apply {
                userCallWrapper.observeForAuthError(this.authDialogMng)
            }

        }
    }
    private lateinit var binding: FragmentPersonalBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPersonalBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        return binding.root
    }

    override val homeTab: Int get() = 2

    override val titleResId: Int get() = R.string.main_menu_personal

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        personalVM.withOwner(this)
        binding.vm = personalVM
        // The first block clears the user when consent is missing; the trailing block fetches the
        // user again.
        personalVM.userProvider.observeForError(this, 0, R.string.error_warning_default, {
            if (!AuthUtil.consented) {
                personalVM.userProvider.liveData.value = null
            }
        }) {
            personalVM.userProvider.fetch()
        }
        // Signed-in users are fetched; otherwise the user data is set to null at once, with no
        // fetch.
        activity?.apply {
            if (AuthUtil.isAuth(this)) {
                personalVM.userProvider.fetch()
            } else {
                personalVM.userProvider.liveData.value = null
            }
            bar = findViewById(R.id.appbar_root)
        }
        // The history row follows the activity's user too, as sign-in and sign-out come after this view is made.
        (activity as? MainActivity)?.userCallWrapper?.liveData?.observe(viewLifecycleOwner) { personalVM.adapter.onConsentChanged() }
        binding.personalSetting.also {
            it.item =
                ResImgStringModel(R.drawable.ic_settings, R.string.settings_personal)
            (activity as? MainActivity)?.apply {
                // Posted to the settings row's queue, so the navigation lookup and padding run
                // later than onViewCreated, when sizes are more likely set.
                binding.personalSetting.root.post {
                    nav = findViewById(R.id.main_navigation)
                    nav?.viewTreeObserver?.addOnGlobalLayoutListener(this@PersonalFragment)

                    bottomSpace()
                }
                it.dividerPersonal.visibility = View.GONE
                it.root.setOnClickListener {
                    this.clickRouter.preferencesClick()
                }
            }
        }


    }

    private var nav: BottomNavigationView? = null
    private var bar: AppBarLayout? = null

    // Bottom padding covers the app bar, plus the visible navigation bar unless
    // an error is shown on content that fits the screen.
    private fun bottomSpace() {
        val main = (activity as? MainActivity)
        // Falls back to its own lookup if the posted block has not set nav yet.
        if (nav == null) {
            nav = main?.findViewById(R.id.main_navigation) as? BottomNavigationView
        }
        val navHeight = nav?.height ?: 0
        val visibleNav =
            nav?.let {
                // Visible part of the navigation bar: a bar 56 px tall shifted 20 px down counts
                // as 36.
                it.height - it.translationY.toInt()
            } ?: 0

        val barHeight = bar?.run {
            // Bar height plus its y offset: a 100 px bar at y -30 counts as 70.
            height + y.toInt()
        } ?: 0

        val totalHeight = this@PersonalFragment.view?.height ?: 0

        // An active error in either group 2 or group 1 selects the error branch below.
        val consent = main?.errorManager?.run {
            getActiveErrors(2)?.isNotEmpty()
        } ?: false
        val accept = main?.errorManager?.run {
            getActiveErrors(1)?.isNotEmpty()
        } ?: false
        // True when the navigation bar plus the view would be taller than the physical display,
        // for example 150 + 2000 > 2100.
        val scroll = (navHeight + totalHeight) > Resources.getSystem().displayMetrics.heightPixels
        val space = if (consent || accept) {
            if (scroll) {
                visibleNav + barHeight
            } else {
                barHeight
            }

        } else {
            visibleNav + barHeight
        }
        this@PersonalFragment.view?.setPadding(0, 0, 0, space)
    }

    /**
     * Runs once: it recomputes the padding after the next layout, then unregisters itself.
     */
    override fun onGlobalLayout() {
        bottomSpace()
        nav?.viewTreeObserver?.removeOnGlobalLayoutListener(this)

    }
}
