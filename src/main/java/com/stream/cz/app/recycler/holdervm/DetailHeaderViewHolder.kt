/*
 * Binds an episode detail header: a subscribe button, a source link, a collapsible description,
 * share, a link from the origin image, a watch-later toggle and download controls. bind reads the
 * episode from the view model, sets click listeners and registers LiveData observers on the
 * binding's lifecycle owner. Those observers (wlGet, wlAdd, wlDel, ProgressObs) later update the
 * buttons and the watch-later lists held by MainActivity. The field model is the episode that
 * click handlers and ProgressObs act on. It is set near the end of bind, and ProgressObs may
 * replace it when the download state changes.
 */
package com.stream.cz.app.recycler.holdervm

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.collection.ArraySet
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.stream.cz.app.R
import com.stream.cz.app.databinding.DetailHeaderLayoutBinding
import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.model.be.EpisodeModels
import com.stream.cz.app.model.be.FavoriteAddModel
import com.stream.cz.app.model.be.FavoriteDeleteModel
import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.model.be.OriginModel
import com.stream.cz.app.model.be.PlaylistModels
import com.stream.cz.app.model.be.SuccessModel
import com.stream.cz.app.model.be.UserModel
import com.stream.cz.app.recycler.holder.BaseViewHolder
import com.stream.cz.app.utils.AuthUtil
import com.stream.cz.app.utils.extendTouchArea
import com.stream.cz.app.utils.schemed
import com.stream.cz.app.utils.SizeUtils
import com.stream.cz.app.utils.StatUtil
import com.stream.cz.app.view.BindingActivity
import com.stream.cz.app.view.MainActivity
import com.stream.cz.app.view.manager.ShareManager
import com.stream.cz.app.view.manager.StorageManager
import com.stream.cz.app.viewmodel.CallWrapper
import com.stream.cz.app.viewmodel.PagingCallWrapper
import com.stream.cz.app.viewmodel.api.DynamicTagCall
import com.stream.cz.app.viewmodel.api.FavoriteAddCall
import com.stream.cz.app.viewmodel.api.FavoriteDeleteCall
import com.stream.cz.app.viewmodel.view2.EpisodeDetailViewmodel
import cz.obrirel.kommons.kexts.getActivity
import cz.obrirel.kommons.kexts.getVisible
import cz.obrirel.kommons.kexts.setVisible
import cz.dortavo.cz.app.type.Category
import java.lang.ref.WeakReference
import java.util.HashMap

/**
 * Implements StorageManager.IStorageManager so it can pass itself to the storage manager's
 * download call.
 */
class DetailHeaderViewHolder(view: View) : BaseViewHolder<EpisodeDetailViewmodel, DetailHeaderLayoutBinding>(view),
    StorageManager.IStorageManager {

    /**
     * Resolved on first use, when the view is attached to its activity; the cast throws if the
     * host is not a MainActivity.
     */
    private val act by lazy {
        binding.root.getActivity() as MainActivity
    }

    private val authManager by lazy {
        (binding.root.getActivity() as MainActivity).authMng
    }

    /**
     * Created once per holder, so every bind hands the same instance to downloadObserver.
     */
    val progressObs: Observer<HashMap<IdModel, Pair<EpisodeModel, Int>>> by lazy {
        ProgressObs(this)
    }

    /**
     * Casts the base class's activity for sharing and for the storage manager's observer
     * registration.
     */
    override fun ctx(): BindingActivity<*> = activity as BindingActivity<*>

    /**
     * Null until the first bind. ProgressObs may swap in a newer copy of the same episode.
     */
    private var model: EpisodeModel? = null

    /**
     * Index in act.watchLaterVM.data where the episode sat before its last successful removal.
     * While it is null, wlAdd does not insert into that list.
     */
    private var wlAdapterPos: Int? = null

    /**
     * updates the watch later button when the watch later list changes
     */
    private val wlGet by lazy {
        Observer<MessageModel<EpisodeModels>> {
            // The emitted value is ignored and the list is read again from the view model; a null
            // list counts as empty.
            val wlModels = binding.vm?.watchLaterCW?.liveData?.value?.content?.list ?: listOf<EpisodeModel>()
            val set = ArraySet<EpisodeModel>(wlModels)
            val episodeModel = binding.vm?.model?.value
            // Membership relies on EpisodeModel equality, so an equal copy of the episode also
            // activates the button.
            if (set.contains(episodeModel)) {
                binding.watchLaterButton.isActivated = true
                binding.watchLaterButton.setText(R.string.detail_watch_later_activated)
            } else {
                binding.watchLaterButton.isActivated = false
                binding.watchLaterButton.setText(R.string.detail_watch_later)
            }
        }
    }

    private val wlAdd by lazy {
        Observer<SuccessModel> {
            // Only an explicit success changes anything; a null or false result leaves the button
            // and the lists as they were.
            if (it?.success == true) {
                binding.watchLaterButton.isActivated = true
                binding.watchLaterButton.setText(R.string.detail_watch_later_activated)

                val wlCwEpisodes: MutableList<EpisodeModel> = act.watchLaterVM.data

                val episodeModel = binding.vm?.model?.value
                if (episodeModel != null) {
                    val pos = wlAdapterPos
                    if (pos != null) {
                        // List.add(index) accepts 0..size. For example, if the episode was removed
                        // at index 2 and the list now has 1 item, 2 > 1, so the episode is
                        // appended; an index of -1 from a missing episode is also appended.
                        if (pos < 0 || pos > wlCwEpisodes.size) {
                            wlCwEpisodes.add(episodeModel)
                        } else {
                            wlCwEpisodes.add(pos, episodeModel)
                        }
                    }
                }

                // Publishes a new list instance built from the edited data, tagged 6.
                act.watchLaterVM.wlCW?.liveData?.value = MessageModel(6, EpisodeModels(wlCwEpisodes.toMutableList()))

                // At runtime the cast accepts any List, so the empty fallback is used only when
                // the value is null.
                val watchLaterEpisodes: MutableList<EpisodeModel> = binding.vm?.watchLaterCW?.liveData?.value?.content?.list as? MutableList ?: mutableListOf()
                val detailEpisode = binding.vm?.model?.value
                if (detailEpisode != null) {
                    // The episode goes into the activity's dataSet and into the list published
                    // just below, so the two stay in step.
                    act.watchLaterCW?.dataSet?.add(detailEpisode)
                    watchLaterEpisodes.add(detailEpisode)
                }

                act.watchLaterCW?.liveData?.value = MessageModel(2, EpisodeModels(watchLaterEpisodes))

                // Uses the bound model rather than the view model value.
                model?.let { StatUtil.interactionWatchLater(it) }
            }
        }
    }

    private val wlDel by lazy {
        Observer<SuccessModel> {
            if (it?.success == true) {
                binding.watchLaterButton.isActivated = false
                binding.watchLaterButton.setText(R.string.detail_watch_later)

                val wlCwEpisodes: MutableList<EpisodeModel> = act.watchLaterVM.data
                val episodeModel = binding.vm?.model?.value
                if (episodeModel != null) {
                    // The index is captured before removal so that a later wlAdd can put the
                    // episode back in the same place. indexOf gives -1 if the episode is absent.
                    wlAdapterPos = wlCwEpisodes.indexOf(episodeModel)
                    wlCwEpisodes.remove(episodeModel)
                }
                act.watchLaterVM.wlCW?.liveData?.value = MessageModel(6, EpisodeModels(wlCwEpisodes.toMutableList()))

                val watchLaterEpisodes: MutableList<EpisodeModel> = binding.vm?.watchLaterCW?.liveData?.value?.content?.list as? MutableList ?: mutableListOf()
                val detailEpisode = binding.vm?.model?.value
                if (detailEpisode != null) {
                    watchLaterEpisodes.remove(detailEpisode)
                    act.watchLaterCW?.dataSet?.remove(detailEpisode)
                }

                act.watchLaterCW?.liveData?.value = MessageModel(2, EpisodeModels(watchLaterEpisodes))
            }
        }
    }

    /**
     * The observer refers to itself through the lazy property so that it can unregister from
     * inside its own callback.
     */
    private val addFetchAfterLogin: Observer<UserModel> by lazy {
        Observer<UserModel> {
            // Fires on the first non-null user value while the owner is active, then unregisters.
            it?.let {
                // Removing the observer before fetching means that later user emissions cannot
                // start a second add.
                authManager.userProvider.liveData.removeObserver(addFetchAfterLogin)
                binding.vm?.addWatchLaterWrapper?.fetch()
            }
        }
    }

    /**
     * Holders are reused, so each bind resets the collapsed state, the listeners and the button
     * states from the new view model.
     */
    override fun bind(viewmodel: EpisodeDetailViewmodel?) {
        val episodeModel = viewmodel?.model?.value

        // favorite
        favouriteCalls(viewmodel?.idsStatus, viewmodel?.favoriteAddCallWrapper, viewmodel?.favoriteDeleteCallWrapper)

        // The subscriber count shows only when the origin's category is SHOW; a null episode hides
        // it.
        binding.subsCount.setVisible(episodeModel?.origin?.category == Category.SHOW)

        val url: String? = episodeModel?.originUrl

        val sourceString = binding.root.context.getString(R.string.source)
        val spanString: SpannableString = SpannableString(sourceString)

        // If schemed() returns null, the view stays visible but gets no new text or link.
        binding.sourceText.setVisible(url != null)
        url?.let {
            val schemedUrl = it.schemed()
            if (schemedUrl != null) {
                // prepareUrl runs on every bind, before any click reaches showWebpage.
                activity?.webClickManager?.prepareUrl(schemedUrl)
                // The span covers the whole label, from 0 to its length, so a tap anywhere on it
                // opens the URL.
                spanString.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        activity?.webClickManager?.showWebpage(schemedUrl)
                    }
                }, 0, spanString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                binding.sourceText.text = spanString
                binding.sourceText.setLinkTextColor(ContextCompat.getColor(binding.root.context, R.color.white))
                // A ClickableSpan gets clicks only when the TextView uses LinkMovementMethod.
                binding.sourceText.movementMethod = LinkMovementMethod.getInstance()
                binding.sourceText.highlightColor = ContextCompat.getColor(binding.root.context, R.color.white)
            }
        }

        // meta
        binding.metaContainerDetailHeaderLayout.setVisible(false)
        // Bind always starts with the description collapsed and the arrow unrotated.
        binding.moreDetailHeaderLayout.rotation = 0F
        val customMoreMargin = R.dimen.detail_start_margin
        binding.nameDetailHeaderLayout.setOnClickListener {
            val metaContainer = binding.metaContainerDetailHeaderLayout
            // This holds the raw visibility constant. Only GONE expands; VISIBLE or INVISIBLE take
            // the collapse branch.
            val isInvisible = metaContainer.visibility
            val more = binding.moreDetailHeaderLayout
            more.clearAnimation()
            // The target angle is chosen before the toggle: an open container rotates back to 0,
            // and any other state rotates to -180.
            more.animate().rotation((if (metaContainer.getVisible()) 0F else -180F))
                .setInterpolator(AccelerateDecelerateInterpolator()).start()
            if (isInvisible == View.GONE) {
                metaContainer.visibility = View.VISIBLE
                binding.moreDetailTitle.maxLines = Integer.MAX_VALUE
                episodeModel?.id?.let { StatUtil.openDescription(it) }
            } else {
                metaContainer.visibility = View.GONE
                // When collapsed, the title is limited to 3 lines; when expanded, it has no line
                // limit.
                binding.moreDetailTitle.maxLines = 3
                episodeModel?.id?.let { StatUtil.closeDescription(it) }
            }
        }
        // Enlarges the arrow's tap area by the detail start margin, resolved to pixels.
        binding.moreDetailHeaderLayout.extendTouchArea(SizeUtils.dimensionSize(binding.root.context, customMoreMargin))

        // share
        binding.shareButton.setOnClickListener {
            val activity = ctx()
            // Sharing needs the current model and both URL names; if either name is null, the tap
            // does nothing.
            model?.let {
                val showUrlName = it.origin?.urlName
                val episodeUrlName = it.urlName
                val episodeId = it.id
                val episodeName = it.name
                if (showUrlName != null && episodeUrlName != null) {
                    ShareManager.share(activity, ShareManager.ShareOption.PAGE_VIDEO_DETAIL(showUrlName, episodeUrlName, episodeName))
                    StatUtil.interactionShare(it)
                }
            }
        }

        // cross site link
        binding.image.setOnClickListener(BallClick(viewmodel?.model?.value?.origin))

        // WatchLater
        binding.lifecycleOwner?.let { owner -> viewmodel?.watchLaterCW?.liveData?.observe(owner, wlGet) }
        // LiveData ignores a repeat observe with the same observer and owner, so rebinding does
        // not stack callbacks. The same observer with a different owner throws
        // IllegalArgumentException.
        binding.lifecycleOwner?.let { owner -> viewmodel?.addWatchLaterWrapper?.liveData?.observe(owner, wlAdd) }
        binding.lifecycleOwner?.let { owner -> viewmodel?.deleteWatchLaterWrapper?.liveData?.observe(owner, wlDel) }

        binding.watchLaterButton.let { button ->
            val wlModels = viewmodel?.watchLaterCW?.liveData?.value?.content?.list ?: listOf<EpisodeModel>()
            // The initial state comes from the list value held at bind time, before any new
            // emission reaches wlGet.
            button.isActivated = wlModels.contains(episodeModel)
            if (button.isActivated) {
                button.setText(R.string.detail_watch_later_activated)
            } else {
                button.setText(R.string.detail_watch_later)
            }
            button.setOnClickListener {
                // The activated state picks the action: delete when activated, otherwise add.
                if (it.isActivated) {
                    viewmodel?.deleteWatchLaterWrapper?.fetch()
                } else {
                    if (AuthUtil.isAuth(it.context)) {
                        viewmodel?.addWatchLaterWrapper?.fetch()
                    } else {
                        // A logged-out user gets a one-shot observer before login starts. The add
                        // request then runs once a user value arrives.
                        binding.lifecycleOwner?.let { authManager.userProvider.liveData.observe(it, addFetchAfterLogin) }
                        authManager.authUtil.login(binding.root.getActivity() as BindingActivity<*>)
                    }
                }
            }
        }

        // Listeners read model when clicked, so assigning it after they are set still gives them
        // this episode.
        model = episodeModel

        // download
        if (viewmodel != null) {
            binding.lifecycleOwner?.let { owner ->
                with(viewmodel.storageManager) {
                    // Gives the storage manager the lifecycle owner before its observers are
                    // registered below.
                    viewmodel.storageManager.withOwner(owner)
                    binding.downloadButton.setOnClickListener {
                        model?.let {
                            viewmodel.storageManager.download(this@DetailHeaderViewHolder, it)
                            StatUtil.interactionDownload(it)
                        }
                    }

                    // Shared by the downloaded and unavailable buttons. It deletes whatever
                    // episode model holds at the time of the tap.
                    val longClick = View.OnClickListener {
                        val episodeModel = model
                        if (episodeModel != null) {
                            this.delete(episodeModel)
                        }
                    }

                    binding.downloadedButton.setOnClickListener(longClick)
                    binding.unavailableButton.setOnClickListener(longClick)

                    // Progress updates reach this holder through progressObs.
                    this.downloadObserver(owner, progressObs, ctx())
                }
            }
            // The state is shown even when there is no lifecycle owner and no listeners were
            // wired.
            val state = viewmodel.storageManager.episodeState(episodeModel)
            reflectEpisodeState(state)
        }
    }

    /**
     * Maps a storage state to a child of the ViewAnimator. For example, state 5 shows child 3. Any
     * unlisted value, such as 4, leaves the current child showing.
     */
    private fun reflectEpisodeState(state: Int) {
        when (state) {
            1 -> binding.downloadAnimator.displayedChild = 0
            2 -> binding.downloadAnimator.displayedChild = 1
            3 -> binding.downloadAnimator.displayedChild = 2
            5 -> binding.downloadAnimator.displayedChild = 3
            6 -> binding.downloadAnimator.displayedChild = 4
        }
    }

    /**
     * Forwards the origin to MainActivity.click as the tag of a fresh View, not the tapped image.
     * The origin is captured when bind runs.
     */
    class BallClick(val model: OriginModel?) : View.OnClickListener {

        override fun onClick(view: View?) {
            // A null view, or a host that is not a MainActivity, makes the tap do nothing.
            if (view == null) return
            val activity = view.getActivity()
            if (activity != null && activity is MainActivity) {
                val v = View(view.context)
                v.tag = model
                activity.click(v)
            }
        }

    }

    /**
     * Holds the holder weakly, so registering this observer does not keep the holder reachable.
     * After the holder is collected, updates are dropped.
     */
    private class ProgressObs(vm: DetailHeaderViewHolder) : Observer<HashMap<IdModel, Pair<EpisodeModel, Int>>> {

        private val ctx = WeakReference(vm)

        override fun onChanged(t: HashMap<IdModel, Pair<EpisodeModel, Int>>?) {
            ctx.get()?.let { vmRef ->
                t?.let {
                    val id = vmRef.model?.id
                    // Looks up only the bound episode's id; entries for other episodes are
                    // ignored.
                    val changedEpisode = t[id]
                    if (changedEpisode != null) {
                        vmRef.binding.downloadProgressbar.progress = changedEpisode.second
                        vmRef.reflectEpisodeState(changedEpisode.first.state)
                        // The model is replaced only when the state changes. For example, moving
                        // from 40 to 60 percent in the same state updates the progress bar but
                        // keeps the existing object.
                        if (vmRef.model == null || vmRef.model?.state != changedEpisode.first.state) {
                            vmRef.model = changedEpisode.first
                        }
                    }
                }
            }
        }
    }

    /**
     * Hands the favourite wrappers to subsButton only when they differ from the ones it already
     * holds. That keeps the button's current wrappers when the same show is bound again.
     */
    private fun favouriteCalls(
        status: PagingCallWrapper<MessageModel<PlaylistModels>, DynamicTagCall.Ids>?,
        add: CallWrapper<FavoriteAddModel, FavoriteAddCall>?,
        del: CallWrapper<FavoriteDeleteModel, FavoriteDeleteCall>?
    ) {
        binding.subsButton.let {
            // The button's first wrappers are handed over even while the show id is not known yet.
            if (it.statusCallWrapper == null || status?.call?.showId != it.statusCallWrapper?.call?.showId) {
                it.statusCallWrapper = status
                it.favoriteAddCallWrapper = add
                it.favoriteDeleteCallWrapper = del
            } else {
                // For the same show, the wrappers are swapped only when the first status entry
                // differs, compared by equality; two null entries count as equal.
                val statusFirst = status?.liveData?.value?.content?.list?.firstOrNull()
                val oldFirst = it.statusCallWrapper?.liveData?.value?.content?.list?.firstOrNull()
                if (statusFirst != oldFirst) {
                    it.statusCallWrapper = status
                    it.favoriteAddCallWrapper = add
                    it.favoriteDeleteCallWrapper = del
                }
            }
        }
    }
}
