/*
 * Shows a tag detail screen: a header toolbar bound to TagDetailHeaderViewmodel, plus a separately
 * inflated detail layout. onCreate reads the clicked item from the arguments, configures the view
 * model, starts the detail, subs and similar fetches, and wires each call wrapper's errors to a
 * refetch. Once the activity config supplies a favourite uuid, the status wrappers are rebuilt,
 * and they are cleared when the user becomes null. The header list's scroll state is saved in
 * onPause to a Bundle held by the fragment and restored in onViewCreated, and currentState
 * refetches status on certain manager state changes.
 */
package com.stream.cz.app.view.fragment

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.appbar.AppBarLayout
import com.stream.cz.app.R
import com.stream.cz.app.databinding.ViewHeaderTagDetailBinding
import com.stream.cz.app.model.be.IBEClick
import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.model.be.PlaylistModels
import com.stream.cz.app.utils.AuthUtil
import com.stream.cz.app.utils.initVM
import com.stream.cz.app.view.IToolbarFragment
import com.stream.cz.app.view.MainActivity
import com.stream.cz.app.viewmodel.PagingCallWrapper
import com.stream.cz.app.viewmodel.api.DynamicTagCall
import com.stream.cz.app.viewmodel.view2.TagDetailHeaderViewmodel
import com.stream.cz.app.widget.sheet.ISlide

open class TagDetailFragment : ErrorHandlingFragment(),
    IToolbarFragment,
    ISlide {

    companion object {
        /**
         * Builds the arguments for a subclass instance; `what` must also implement Parcelable, or
         * the cast throws ClassCastException.
         */
        @JvmStatic
        protected fun bundle(
            what: IBEClick,
            homeTab: Int,
        ): Bundle {
            return Bundle().apply {
                putParcelable(BE_CLICK, what as Parcelable)
                putInt(HOME_TAB, homeTab)
            }
        }

        const val HOME_TAB = "HOME_TAB"
        private const val BE_CLICK = "BE_CLICK"
        private const val DF_TOOLBAR_STATE = "DF_TOOLBAR_STATE"
    }

    protected val tagDetailHeaderVM: TagDetailHeaderViewmodel by lazy { initVM(TagDetailHeaderViewmodel::class) }
    protected lateinit var bindingToolbar: ViewHeaderTagDetailBinding
    /**
     * Held only in this instance's memory and never written to savedInstanceState, so it survives
     * view recreation within this fragment instance but not recreation of the fragment itself.
     */
    private val state: Bundle = Bundle()

    protected var id: IdModel? = null

    /**
     * Gives 0 when there are no arguments, and getInt also gives 0 when the key is absent.
     */
    override val homeTab: Int get() = arguments?.getInt(HOME_TAB) ?: 0

    /**
     * Read once, on first access; null when there are no arguments or no entry under BE_CLICK.
     */
    protected val whatClicked by lazy { arguments?.getParcelable<Parcelable>(BE_CLICK) as IBEClick? }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        id = whatClicked?.id
        tagDetailHeaderVM.category = whatClicked?.category
        // The wrapper must exist before the error observer below is attached to
        // directChildrenCallWrapper.
        tagDetailHeaderVM.initDirectChildrenCallWrapper(directChildrenHandler)
        // Fetches start only when the clicked item has an id, but the error-retry observers below
        // are registered either way.
        id?.let {
            tagDetailHeaderVM.setId(it)
            tagDetailHeaderVM.fetchDetail()
            tagDetailHeaderVM.fetchSubs()
            tagDetailHeaderVM.fetchSimilar()
        }

        tagDetailHeaderVM.detailCallWrapper.observeForError(this) {
            tagDetailHeaderVM.fetchDetail()
        }
        // May still be null here; the config observer below replaces this wrapper and registers
        // its own error retry.
        tagDetailHeaderVM.statusCallWrapper?.observeForError(this, 0) {
            tagDetailHeaderVM.fetchSubs()
        }
        tagDetailHeaderVM.directChildrenCallWrapper.observeForError(this) {
            tagDetailHeaderVM.fetchDirectChildren()
        }
        tagDetailHeaderVM.similarCallWrapper.observeForError(this, 0) {
            tagDetailHeaderVM.fetchSimilar()
        }

        // Without a MainActivity host, the click, config and user observers are never set up.
        @Suppress("LABEL_NAME_CLASH")
        val activity: MainActivity = activity as? MainActivity ?: return

        tagDetailHeaderVM.adapter.click = View.OnClickListener {
            activity.click(it)
        }

        // Each emission that carries a favourite uuid replaces both status wrappers with new ones
        // for the same DynamicTagCall.Ids; emissions without one are ignored.
        activity.configLD.observe(this) {
            val uuid = it?.favourite ?: return@observe
            val similarStatusCallWrapper: PagingCallWrapper<MessageModel<PlaylistModels>, DynamicTagCall.Ids> =
                PagingCallWrapper(DynamicTagCall.Ids(ctx = activity.application, tag = uuid), null)
            // Results from the similar-status wrapper go to onSimilarStatus, while the status
            // wrapper gets only an error retry.
            similarStatusCallWrapper.liveData.observe(this) { status ->
                tagDetailHeaderVM.onSimilarStatus(status)
            }
            tagDetailHeaderVM.similarStatusCallWrapper = similarStatusCallWrapper
            tagDetailHeaderVM.statusCallWrapper =
                PagingCallWrapper(DynamicTagCall.Ids(ctx = activity.application, tag = uuid), null)
            tagDetailHeaderVM.statusCallWrapper?.observeForError(this, 0) {
                tagDetailHeaderVM.fetchSubs()
            }
        }

        // Bound to this fragment, so it is removed when the fragment is destroyed. When
        // the user becomes null, cached status values are cleared.
        activity.authMng.userProvider.liveData.observe(this) {
            if (it != null) return@observe
            tagDetailHeaderVM.similarStatusCallWrapper?.liveData?.value = null
            tagDetailHeaderVM.statusCallWrapper?.liveData?.value = null
        }
    }

    /**
     * Null by default; subclasses override it to receive direct-children results. It is read in
     * onCreate, before any view exists.
     */
    protected open val directChildrenHandler: ((it: MessageModel<PlaylistModels>?) -> Unit)?
        get() = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated unattached because it is handed out through toolbarView rather than placed in
        // this fragment's layout.
        bindingToolbar = ViewHeaderTagDetailBinding.inflate(inflater, container, false)
        bindingToolbar.lifecycleOwner = this

        val appBarLayout = (activity as MainActivity).findViewById<AppBarLayout>(R.id.appbar_root)
        appBarLayout?.apply {
            // A nonzero difference means the app bar is offset; for example, height 200 and bottom
            // 120 give 80, so it is expanded at once without animation.
            if (height - bottom != 0) {
                (activity as MainActivity).findViewById<AppBarLayout>(R.id.appbar_root)
                    .setExpanded(true, false)
            }
        }

        return inflater.inflate(R.layout.fragment_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity: MainActivity = activity as? MainActivity ?: return
        val appBarLayout = activity.findViewById<AppBarLayout>(R.id.appbar_root)
        // The transformation is registered and the toolbar presented only when the activity has
        // the app bar.
        appBarLayout?.let {
            activity.manager.addTransformation(this)
            presentToolbar()
        }

        bindingToolbar.adapter = tagDetailHeaderVM.adapter
        tagDetailHeaderVM.withOwner(viewLifecycleOwner)
        tagDetailHeaderVM.addUserObserver(viewLifecycleOwner, activity.authMng)
        tagDetailHeaderVM.detailLiveData.observe(viewLifecycleOwner) {
            bindingToolbar.item = tagDetailHeaderVM
        }

        // Present only after an earlier onPause of this instance, so a first view creation keeps
        // the default scroll position.
        val recycleState = state[DF_TOOLBAR_STATE]
        if (recycleState != null) {
            bindingToolbar.recyclerViewHeaderTagDetail.layoutManager?.onRestoreInstanceState((recycleState as Parcelable))
        }
    }

    override fun onPause() {
        super.onPause()
        val layoutState: Parcelable? =
            bindingToolbar.recyclerViewHeaderTagDetail.layoutManager?.onSaveInstanceState()
        // Stores null when the list has no layout manager, which the null check in onViewCreated
        // then skips.
        state.putParcelable(DF_TOOLBAR_STATE, layoutState)
    }

    override val toolbarView: View get() = bindingToolbar.root

    override fun phase(phase: Float) {
    }

    override fun currentState(newState: Int) {
        val activity: MainActivity = activity as? MainActivity ?: return
        // Status is refetched only on a change from state 3 to 4 or 5, e.g. lastState 3 and
        // newState 5 with an authenticated user; lastState 4 triggers nothing.
        if (activity.manager.lastState == 3
            && (newState == 5 || newState == 4)
        ) {
            if (AuthUtil.isAuth(activity)) {
                tagDetailHeaderVM.statusCallWrapper?.fetch()
            }
        }

    }
}
