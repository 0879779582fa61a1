/*
 * Shows the downloaded episodes held by a view model, whose adapter reports taps back to this
 * fragment, and adds a selection mode for deleting several downloads at once. The
 * selectionActivated flag drives the screen. startSelection and stopSelection change it and call
 * invalidateOptionsMenu, so onPrepareOptionsMenu runs again and switches both the menu items and
 * the toolbar between the browsing and selecting looks. Outside selection, taps go to
 * MainActivity.click with the offline context; during selection, the adapter handles them.
 * onCreateView attaches the click listener before onViewCreated points the view model at the
 * download database.
 */
package com.stream.cz.app.view.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

import com.stream.cz.app.R
import com.stream.cz.app.databinding.OfflinePersonalFragmentBinding
import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.recycler.adapter.OfflineAdapter
import com.stream.cz.app.utils.AppReviewManager
import com.stream.cz.app.utils.StatUtil
import com.stream.cz.app.utils.initAVM
import com.stream.cz.app.view.BindingActivity
import com.stream.cz.app.view.IToolbarFragment
import com.stream.cz.app.view.MainActivity
import com.stream.cz.app.viewmodel.view2.EpisodeDetailViewmodel
import com.stream.cz.app.viewmodel.view2.OfflinePersonalViewmodel

class OfflinePersonalPlaylistFragment : Fragment(), IToolbarFragment, View.OnClickListener,
    OfflineAdapter.IOfflineSelection {
    companion object {
        fun instance(): OfflinePersonalPlaylistFragment {
            return OfflinePersonalPlaylistFragment()
        }
    }

    /**
     * True while the user is picking downloads to delete. The adapter reads it through
     * isSelectionActivated, and the menu and toolbar read it in onPrepareOptionsMenu.
     */
    private var selectionActivated = false
    /**
     * Holds a value only between onCreateView and onDestroyView, which sets it back to null.
     */
    private var binding: OfflinePersonalFragmentBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * Built on first use, which is onCreateView, where this fragment becomes the adapter's click
     * listener.
     */
    val vm by lazy {
        initAVM(OfflinePersonalViewmodel::class)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presentToolbar()
        val main = activity as MainActivity
        // The view model reads downloads from the activity's download manager database. The hard
        // cast throws if the host is not MainActivity.
        vm.dbProvider = main.storageManager.downloadManager.dbProvider
        vm.withOwner(this)
        main.onboardingManager.maybeShowOnboarding2Downloaded(main as BindingActivity<*>)
        // Asks for a review only when the activity is already resumed, for example when this
        // fragment is added to a running screen.
        if (main.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            AppReviewManager.maybeAskForReview(main)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = OfflinePersonalFragmentBinding.inflate(inflater, container, false)
        binding?.lifecycleOwner = this
        vm.adapter.click = this
        binding?.vm = vm
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The identity check leaves in place any listener that another owner of the same adapter
        // set after this one.
        if (vm.adapter.click === this) {
            vm.adapter.click = null
        }
        binding?.unbind()
        binding = null
    }

    override fun onStop() {
        super.onStop()

        val act = activity as? MainActivity
        act?.apply {
            supportActionBar?.apply {
                findViewById<Toolbar>(R.id.appbar_toolbar).setNavigationOnClickListener(null)
                setDisplayHomeAsUpEnabled(false)
                setDisplayShowCustomEnabled(false)
            }

        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.appbar_offline, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.findItem(R.id.appbar_offline_start).apply {
            // The start button is hidden while selecting and when the list is empty; an itemCount
            // of 0 hides it.
            isVisible = !selectionActivated && vm.adapter.itemCount > 0
            setOnMenuItemClickListener {
                startSelection()
                true
            }
        }
        menu.findItem(R.id.appbar_offline_all).apply {
            isVisible = selectionActivated
            setOnMenuItemClickListener {
                vm.adapter.selectAll()
                true
            }
        }
        menu.findItem(R.id.appbar_offline_delete).apply {
            isVisible = selectionActivated
            setOnMenuItemClickListener {
                (vm.adapter as OfflineAdapter).selectedItems().forEach {
                    vm.deleteAdapterPosition(it.first!!)
                    vm.mng.delete(it.first!!)
                }
                // Ending selection rebuilds the menu, bringing back the start button and the plain
                // toolbar.
                stopSelection()
                vm.adapter.deselectAll()

                true
            }
        }
        (activity as? MainActivity)?.apply {
            supportActionBar?.apply {
                findViewById<Toolbar>(R.id.appbar_toolbar).apply {
                    // When selecting, the toolbar gets an empty title and a white close icon whose
                    // tap ends selection. Otherwise the fragment title returns and the navigation
                    // handler is cleared.
                    if (selectionActivated) {
                        setDisplayHomeAsUpEnabled(true)
                        setDisplayShowCustomEnabled(true)
                        setTitle(R.string.empty)
                        setNavigationIcon(R.drawable.ic_close)
                        navigationIcon?.setTint(Color.WHITE)
                        setNavigationOnClickListener {
                            stopSelection()
                        }
                    } else {
                        setTitle(this@OfflinePersonalPlaylistFragment.titleResId)
                        setNavigationOnClickListener(null)
                        setDisplayHomeAsUpEnabled(false)
                        setDisplayShowCustomEnabled(false)
                    }
                }

            }
        }
    }

    override val titleResId: Int get() = R.string.downloaded_personal

    override fun presentToolbar() {
        // Calls the interface's default presentToolbar explicitly, then asks for the options menu
        // again.
        super<IToolbarFragment>.presentToolbar()
        setHasOptionsMenu(true)
    }

    override fun onClick(view: View?) {
        // During selection, taps toggle items in the adapter instead of opening the episode.
        if (selectionActivated) {
            vm.adapter.handleView(view)
        } else {
            view?.apply {
                if (activity is MainActivity) {
                    // Only these two context-menu views log a statistics event. The event carries
                    // the episode's index in vm.data, which is -1 if the episode is absent.
                    if (view.id in listOf(
                            R.id.more_next_video, R.id.detail_recommended_episode_menu
                        )
                    ) {
                        view.tag?.apply {
                            if (this is EpisodeModel) {
                                StatUtil.playlistContextClick(
                                    model = this,
                                    playlist = "download",
                                    idx = vm.data.indexOf(this)
                                )
                            }
                        }
                    }
                    view.tag?.apply {
                        this is EpisodeModel
                    }
                    (activity as MainActivity).apply {
                        // Every tap outside selection, context-menu taps included, reaches
                        // MainActivity.click with the OFFLINE context.
                        click(
                            view,
                            EpisodeDetailViewmodel.EpisodeContextType.OFFLINE
                        )
                    }
                }
            }
        }
    }

    override val isSelectionActivated: Boolean get() {
        return selectionActivated
    }

    override fun startSelection() {
        selectionActivated = true
        // invalidateOptionsMenu leads to onPrepareOptionsMenu, and notifyDataSetChanged rebinds
        // every row so it can reflect selection mode.
        activity?.invalidateOptionsMenu()
        vm.adapter.notifyDataSetChanged()
    }

    override fun stopSelection() {
        selectionActivated = false
        activity?.invalidateOptionsMenu()
        vm.adapter.deselectAll()
    }

    /**
     * Returns true when the back press was used to leave selection mode, and false so the caller
     * handles it otherwise.
     */
    fun onBackPressed(): Boolean {
        val wasActivated = selectionActivated
        if (wasActivated) {
            stopSelection()

        }
        return wasActivated
    }
}
