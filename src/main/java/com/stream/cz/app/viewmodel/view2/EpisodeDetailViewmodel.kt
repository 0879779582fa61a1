/*
 * Keeps the episode shown on a detail screen in a LiveData and loads its detail, recommendations
 * and related videos through call wrappers. It fills the "next videos" list from one of three
 * sources, chosen by context: online recommendations, downloaded episodes, or the watch-later
 * playlist. Each source writes into recommendedModel, and RecommendedObs copies that list into the
 * adapter. The observers registered in withLifecycleOwner carry call results into the model and
 * the list, so results only reach the screen once it has run. Nested observers hold the view model
 * through weak references, and DetailPager builds the two pages: next videos and comments.
 */
package com.stream.cz.app.viewmodel.view2

import android.app.Application
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import com.stream.cz.app.R
import com.stream.cz.app.databinding.DetailCommentsPageBinding
import com.stream.cz.app.databinding.DetailCommentsPageNoAuthBinding
import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.model.be.EpisodeModels
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.model.be.PlaylistModels
import com.stream.cz.app.model.be.UserModel
import com.stream.cz.app.recycler.CustomLayoutManager
import com.stream.cz.app.recycler.PagingHandler
import com.stream.cz.app.recycler.RecyclerBindingUtils
import com.stream.cz.app.recycler.adapter.EpisodeAdapter
import com.stream.cz.app.recycler.live.EpisodeLiveItemDecoration
import com.stream.cz.app.utils.AuthUtil
import com.stream.cz.app.utils.SizeUtils
import com.stream.cz.app.view.MainActivity
import com.stream.cz.app.view.fragment.BasePlaylistFragment
import com.stream.cz.app.view.manager.CommentManager
import com.stream.cz.app.view.manager.DownloadManager
import com.stream.cz.app.viewmodel.CallWrapper
import com.stream.cz.app.viewmodel.PagingCallWrapper
import com.stream.cz.app.viewmodel.api.DynamicEpisodeCall
import com.stream.cz.app.viewmodel.api.DynamicTagCall
import com.stream.cz.app.viewmodel.api.EpisodeDetailCall
import com.stream.cz.app.viewmodel.api.FavoriteAddCall
import com.stream.cz.app.viewmodel.api.FavoriteDeleteCall
import com.stream.cz.app.viewmodel.api.OriginRelatedVideosCall
import com.stream.cz.app.viewmodel.api.RecommendedCall
import com.stream.cz.app.viewmodel.api.WatchLaterCall

import cz.obrirel.kommons.kexts.setPaddingLeft
import cz.obrirel.lib_player.utils.NetworkUtils

import java.lang.ref.WeakReference

/**
 * Detail view model for one episode. The inherited adapter shows the next videos, while
 * detailAdapter is only cleared and given a lifecycle owner here.
 */
class EpisodeDetailViewmodel(app: Application) : DownloadProgressViewmodel<EpisodeAdapter>(app),
  IDetailVM<EpisodeModel> {

  val detailAdapter by lazy { EpisodeAdapter() }

  ////
  ///      Observers
  ////

  private class EpisodeDetailObserver(vm: EpisodeDetailViewmodel) : Observer<EpisodeModel> {
    /**
     * A weak reference, so a registered observer does not keep the view model reachable.
     */
    private val ctx = WeakReference<EpisodeDetailViewmodel>(vm)
    override fun onChanged(t: EpisodeModel?) {
      ctx.get()?.let {
        // Runs on every model change, including the one onEpisodeDetail makes, so subscriptions
        // and related videos are fetched again each time an episode with an origin id arrives. An
        // episode with state 5 has its origin square flagged as local.
        t?.origin?.id?.id?.let { origId ->
          if (t.state == 5)
            t.origin.square?.local = true
          (it.favoriteAddCallWrapper.call as FavoriteAddCall).setShowId(origId)
          (it.favoriteDeleteCallWrapper.call as FavoriteDeleteCall).setShowId(origId)
          it.fetchSubs()
          it.fetchRelatedVideos()
        }
        // Re-posts the same view model every time, with or without an origin, so header observers
        // redraw for each model change.
        it.headerLD.value = it
      }
    }
  }

  /**
   * Copies recommended-call results into recommendedModel.
   */
  class OnlineRecommended(ld: MutableLiveData<List<EpisodeModel>>) : Observer<MessageModel<EpisodeModels>> {
    private val ctx = WeakReference<MutableLiveData<List<EpisodeModel>>>(ld)
    override fun onChanged(t: MessageModel<EpisodeModels>?) {
      ctx.get()?.let {
        // Messages of type 1 are dropped and leave the previous list in place. A null message or
        // content writes null, which RecommendedObs treats as "nothing new".
        if (t?.type == 1)
          return@let
        val models = t?.content?.list
        it.value = models
      }
    }
  }

  /**
   * Replaces the adapter contents whenever recommendedModel gets a non-null list, and also empties
   * detailAdapter.
   */
  class RecommendedObs(ctx: EpisodeDetailViewmodel) : Observer<List<EpisodeModel>?> {
    private val ctx: WeakReference<EpisodeDetailViewmodel> = WeakReference(ctx)
    override fun onChanged(t: List<EpisodeModel>?) {
      ctx.get()?.let {
        val adapter = it.adapter
        if (t != null) {
          it.detailAdapter.clear()
          adapter.clear()
          adapter.addAll(t)
          it.data.addAll(t)
        }
        // The shimmer is hidden even when the list is null, so cleanUp or a failed load still ends
        // the loading state.
        adapter.hideShimmer()
      }
    }
  }

  /**
   * Refetches subscriptions for an authenticated user. Otherwise it clears the subscription
   * LiveData.
   */
  class UserObserver(vm: EpisodeDetailViewmodel) : Observer<UserModel> {
    private val ctx = WeakReference(vm)
    override fun onChanged(t: UserModel?) {
      val vm = ctx.get() ?: return
      if (AuthUtil.isAuth(vm.getApplication<Application>())) {
        vm.fetchSubs()
      } else {
        vm.idsStatus?.liveData?.value = null
      }
    }
  }

  /**
   * Builds the next-videos list from downloaded episodes, only while the context is OFFLINE.
   * current is set by fetch before the provider emits.
   */
  class OfflineRecommended(ld: MutableLiveData<List<EpisodeModel>>, ctx: EpisodeDetailViewmodel) :
    Observer<Pair<Int, List<EpisodeModel>?>> {
    var current: EpisodeModel? = null
    private val ld = WeakReference<MutableLiveData<List<EpisodeModel>>>(ld)
    private val ctx = WeakReference<EpisodeDetailViewmodel>(ctx)
    override fun onChanged(data: Pair<Int, List<EpisodeModel>?>?) {
      ctx.get()?.let { vm ->
        if (vm.currentContextType != EpisodeContextType.OFFLINE) return@let
        when (ld.get()) {
          null -> return@let
          else ->
            ld.get()?.let {
              // If current is in the download list, the list is rotated to start just after it and
              // leave it out. For example, [A,B,C,D] with current C gives idx 2, so the result is
              // [D] + [A,B] = [D,A,B]. If current is not in the list, the existing list keeps only
              // episodes still downloaded, and stays null if it was null.
              data?.second?.let outer@{ data ->
                if (data.contains(current)) {
                  val idx = data.indexOf(current)
                  if (idx == -1) return@outer
                  val list = arrayListOf<EpisodeModel>()
                  list.addAll(data.subList(idx + 1, data.size))
                  // When idx is 0 there is nothing before current, so only the tail is used.
                  if (idx != 0) {
                    list.addAll(data.subList(0, idx))
                  }
                  it.value = list
                } else {
                  val list = it.value?.toMutableList()
                  list?.retainAll(data)
                  it.value = list
                }
              }
            }
        }
      }
    }
  }

  /**
   * Rotates the watch-later list around the current episode, as OfflineRecommended does, only in
   * the WATCH_LATER context. It reads dataModel.data, not resp, so the response only serves as the
   * trigger. dataModel is a var so fetch can later find the LiveData this observer was attached
   * to.
   */
  class WLObserver(ctx: EpisodeDetailViewmodel, dataModel: WatchLaterPersonalViewmodel) :
    Observer<MessageModel<EpisodeModels>> {

    private val ctx = WeakReference(ctx)
    var dataModel = dataModel
    override fun onChanged(resp: MessageModel<EpisodeModels>?) {
      val vm = ctx.get() ?: return
      val currentContext = vm.currentContextType
      if (currentContext != EpisodeContextType.WATCH_LATER) return
      val current = vm.model.value
      val recommendedLD = vm.recommendedModel
      val list = dataModel.data
      val list2 = arrayListOf<EpisodeModel>()
      val index = list.indexOf(current)
      // If the current episode is not in the playlist, recommendedModel keeps its previous value.
      if (index == -1) return
      val inner = list.subList(index + 1, list.size)
      list2.addAll(inner)
      if (index != 0) {
        val outer = list.subList(0, index)
        list2.addAll(outer)
      }
      recommendedLD.value = list2
    }
  }

  /**
   * Makes position 0 span two grid columns and every other position span one.
   */
  class NextVideosSpan(ctx: EpisodeDetailViewmodel) :
    GridLayoutManager.SpanSizeLookup() {
    val ref = WeakReference<EpisodeDetailViewmodel>(ctx)
    override fun getSpanSize(position: Int): Int {
      return if (position == 0)
        2
      else 1
    }
  }

  /**
   * Supplies two pages: position 0 shows the next-videos recycler, and position 1 shows comments
   * or a login prompt.
   */
  class DetailPager(ctx: EpisodeDetailViewmodel) : PagerAdapter() {
    companion object {
      const val COMMENTS_POSITION = 1
    }


    override fun getCount() = 2

    /**
     * instantiateItem returns the page view itself, so identity is the match.
     */
    override fun isViewFromObject(view: View, obj: Any) = view === obj

    private val videoLabel = ctx.getApplication<Application>().getString(R.string.label_next_video)
    private val commentLabel = ctx.getApplication<Application>().getString(R.string.label_comments)
    private val recommendedEpisoded = ctx.adapter
    private var commentManager: CommentManager? = null
    private val model: MutableLiveData<EpisodeModel> = ctx.model
    private val vm = ctx
    /**
     * This property shadows the constructor parameter. Initializers above and below still see the
     * parameter, so ctx.ctx on the next line is the application context.
     */
    private val ctx: WeakReference<CustomLayoutManager.ICustomLayoutManager> = WeakReference(ctx)

    private val widthHolder = SizeUtils.dimensionSize(ctx.ctx, R.dimen.small_episode_content_width)

    /**
     * Pushes every later episode change into the comment page.
     */
    private val commentObserver = Observer<EpisodeModel> { model ->
      commentManager?.show(model)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
      val inflater = LayoutInflater.from(container.context)
      val view: View
      if (position == 0) {
        view =
          inflater.inflate(R.layout.view_recycler, container, false)
        if (view is RecyclerView) {
          ctx.get()?.let { mng ->
            view.setPaddingLeft(-mng.ctx.resources.getDimensionPixelSize(R.dimen.dp_m))
            view.adapter = recommendedEpisoded
            view.layoutManager = CustomLayoutManager(mng)
            view.addItemDecoration(EpisodeLiveItemDecoration(view.context, R.dimen.dp_s))
            // scrollListener is read only here, so a listener set by fetch reaches only recycler
            // pages created afterwards.
            vm.scrollListener?.let {
              view.addOnScrollListener(it)
            }
            RecyclerBindingUtils.optimalCountFor(view, widthHolder.toFloat())
          }
        }
      } else {
        // Users without discussion access get a prompt instead of the webview. An authenticated
        // user is told about the missing discussion scope, anyone else is asked to log in.
        if (position == COMMENTS_POSITION && AuthUtil.canAccessDiscussions(container.context).not()) {
          val binding = DetailCommentsPageNoAuthBinding.inflate(inflater, container, false)
          if (AuthUtil.isAuth(container.context))
            binding.commentsLoginMsg.setText(R.string.auth_dialog_disc_scope)
          else
            binding.commentsLoginMsg.setText(R.string.login_disc_auth)
          binding.commentsLoginBtn.setOnClickListener {
            AuthUtil(container.context).login(container.context as MainActivity)
          }
          view = binding.root
        } else {
          val binding = DetailCommentsPageBinding.inflate(inflater, container, false)
          val mainActivity = binding.commentWebview.context as MainActivity
          val manager = commentManager
          // The first comments page creates the manager and registers the observer once, tied to
          // the activity. Pages created later only hand the new webview to the same manager, so
          // the observer is not added twice.
          if (manager == null) {
            commentManager = CommentManager(mainActivity, binding.commentWebview)
            model.observe(mainActivity, commentObserver)
          } else {
            commentManager?.updateWebview(binding.commentWebview)
          }
          view = binding.root
        }
      }
      container.addView(view)
      return view
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
      val oldView = collection.findViewById<View>(R.id.comment_webview)
      collection.removeView(view as View)
    }


    /**
     * Titles match getCount: any position other than 0 or 1 has no title.
     */
    override fun getPageTitle(position: Int): CharSequence? {
      return when (position) {
        0 -> videoLabel
        COMMENTS_POSITION -> commentLabel
        else -> null
      }
    }

  }

//Fields

  val model = MutableLiveData<EpisodeModel>()

  /**
   * The next-videos list, written by OnlineRecommended, OfflineRecommended, WLObserver and
   * cleanUp.
   */
  val recommendedModel = MutableLiveData<List<EpisodeModel>>()

  /**
   * Detail results go through onEpisodeDetail, which merges them with local data before they reach
   * model.
   */
  val detailCallWrapper = CallWrapper(
    EpisodeDetailCall(
      app
    )
  ) { onEpisodeDetail(it) }

  /**
   * The show id is set by EpisodeDetailObserver once an origin id is known.
   */
  val favoriteAddCallWrapper by lazy {
    CallWrapper(FavoriteAddCall(getApplication<Application>()))
  }

  val favoriteDeleteCallWrapper by lazy {
    CallWrapper(FavoriteDeleteCall(getApplication<Application>()))
  }

  val relatedVideosCallWrapper by lazy {
    CallWrapper(OriginRelatedVideosCall(getApplication<Application>()))
  }

  val addWatchLaterWrapper by lazy {
    WatchLaterCall.createAddWrapper(getApplication<Application>())
  }

  val deleteWatchLaterWrapper by lazy {
    WatchLaterCall.createDelWrapper(getApplication<Application>())
  }

  val recommendedCallWrapper by lazy {
    CallWrapper(RecommendedCall(getApplication<Application>()))
  }

  /**
   * Holds the view model itself. header exposes it through an unchecked cast to
   * MutableLiveData<Any>.
   */
  private val headerLD by lazy {
    MutableLiveData<EpisodeDetailViewmodel>(this)
  }

  private val pager by lazy {
    DetailPager(
      this
    )
  }

  private val dec by lazy {
    val d = DividerItemDecoration(getApplication<Application>(), DividerItemDecoration.VERTICAL)
    d.setDrawable(getApplication<Application>().resources.getDrawable(R.drawable.vertical_divider, getApplication<Application>().theme))
    d
  }

  val offlineProvider by lazy {
    DownloadManager.instance(getApplication<Application>()).dbProvider
  }

  /**
   * Stored by save and reported back as bottomReached.
   */
  var recyclerShouldScroll = false

  /**
   * A single shared instance, so fetch can set current on the same object that observes the
   * offline provider.
   */
  val dbObserer by lazy {
    OfflineRecommended(
      recommendedModel,
      this
    )
  }

  //Common implementation
  override fun save(value: Boolean) {
    recyclerShouldScroll = value
  }

  override val liveData get() = model

  override val decoration: RecyclerView.ItemDecoration get() = dec

  override val header: MutableLiveData<Any> get() {
    return headerLD as MutableLiveData<Any>
  }

  /**
   * Assigned from outside. Both stay null until then, and the getters below return them as they
   * are.
   */
  var pagerHeightLD : MutableLiveData<Int>? = null
  var playerHeightLD : MutableLiveData<Int>? = null

  override val pagerAdapter: PagerAdapter get() = pager

  override val pagerHeight: MutableLiveData<Int>? get() {
    return pagerHeightLD
  }

  override val playerHeight: MutableLiveData<Int>? get() {
    return playerHeightLD
  }

  override val bottomReached: Boolean get() {
    return recyclerShouldScroll
  }

  override val ctx: Context get() {
    return getApplication<Application>()
  }

  /**
   * Returns a new adapter on every call.
   */
  override fun adapter(): EpisodeAdapter {
    return EpisodeAdapter()
  }

  /**
   * Setting null makes RecommendedObs only hide the shimmer, so the adapter stays empty.
   */
  fun cleanUp() {
    adapter.clear()
    recommendedModel.value = null
  }

  /**
   * Gates OfflineRecommended and WLObserver. Only fetch changes it, for DEFAULT, downloaded
   * OFFLINE episodes and WATCH_LATER. Any other type keeps the previous value.
   */
  var currentContextType = EpisodeContextType.DEFAULT
  val span = NextVideosSpan(this)
  var scrollListener: RecyclerView.OnScrollListener? = null

  /**
   * Assigned from outside. While it is null, fetchSubs does nothing.
   */
  var idsStatus: PagingCallWrapper<MessageModel<PlaylistModels>, DynamicTagCall.Ids>? = null

  var watchLaterCW: PagingCallWrapper<MessageModel<EpisodeModels>, DynamicEpisodeCall>? = null

  private var wlObserver: WLObserver? = null

  enum class EpisodeContextType {
    DEFAULT, OFFLINE, WATCH_LATER, SHOW_DETAIL, PLAYLIST_DETAIL, SUBSCRIPTIONS, CHANNEL_DETAIL, HISTORY, GUIDE, TIMELINE, FOLLOWING
  }

  /**
   * Needs model.value to be set first, or it returns without loading anything. standardContent
   * always reloads the detail for the id captured here.
   */
  fun fetch(ctx: LifecycleOwner, episodeContextType: EpisodeContextType = EpisodeContextType.DEFAULT) {
    val model = this.model.value ?: return
    val id = model.id
    val standardContent = {
      detailCallWrapper.fetch { it.id = id }
    }
    when (episodeContextType) {
      EpisodeContextType.DEFAULT -> {
        currentContextType = EpisodeContextType.DEFAULT
        recommendedCallWrapper.fetch { call -> call.id = id }
        adapter.showShimmer(R.layout.episode_small_view_holder)
        standardContent()
      }
      EpisodeContextType.OFFLINE -> {
        // Only storage states 5, 3 and 2 are loaded from local storage. Any other state falls back
        // to a plain detail fetch without changing the context type.
        if (!(storageManager.episodeState(model) == 5
              || storageManager.episodeState(model) == 3
              || storageManager.episodeState(model) == 2)
        ) {
          standardContent()
          return
        }
        currentContextType = EpisodeContextType.OFFLINE
        val localModel = storageManager.fetchEpisode(model)
        model.image?.local = true
        model.origin?.image?.local = true
        dbObserer.current = localModel
        this.model.value = localModel
        // Makes the provider emit, which drives dbObserer. The online detail is refreshed only on
        // Wi-Fi.
        offlineProvider.fetch()
        if (NetworkUtils.isWifi(getApplication<Application>()))
          standardContent()
      }
      EpisodeContextType.WATCH_LATER -> {
        currentContextType = EpisodeContextType.WATCH_LATER
        (ctx as? MainActivity)?.let {
          it.watchLaterVM?.let { dm ->
            wlObserver?.let { old -> old.dataModel.wlCW?.liveData?.removeObserver(old) }
            val obs = WLObserver(this, dm)
            wlObserver = obs
            dm.wlCW?.liveData?.observe(it, obs)
            (dm.cb.get() as BasePlaylistFragment.IPersonalPlaylistFragment<EpisodeAdapter>?)?.let {
              it.getLifecycleOwner()?.let { owner ->
                scrollListener = PagingHandler(
                  owner, dm.wlCW
                )
                // Loads the playlist and shows the shimmer only if it has no value yet. An already
                // loaded playlist is used by WLObserver when the call next emits.
                if (dm.wlCW?.liveData?.value == null) {
                  dm.wlCW?.fetch()
                  adapter.showShimmer(R.layout.episode_small_view_holder)
                }
              }
            }
          }
        }
        // The detail is refreshed in the watch-later context as well.
        standardContent()
      }
      else -> {}
    }
  }

  /**
   * Does nothing if the current episode has no origin or origin id.
   */
  fun fetchRelatedVideos() {
    model.value?.origin?.let {
      it.id?.id?.let { id ->
        relatedVideosCallWrapper.fetch { it.id = id }
      }
    }
  }

  /**
   * Registers every observer that carries results into model and recommendedModel, all tied to
   * ctx.
   */
  fun withLifecycleOwner(ctx: LifecycleOwner) {
    withOwner(ctx)
    detailAdapter.lifecycleOwner = ctx
    model.observe(ctx, EpisodeDetailObserver(this))
    recommendedCallWrapper.observe(ctx, OnlineRecommended(recommendedModel))
    offlineProvider.live.observe(ctx,
      dbObserer
    )
    recommendedModel.observe(ctx, RecommendedObs(this))
  }

  /**
   * Keeps the playback position already held in model, or 0.0 if there is none, then merges in the
   * downloaded episode with the same id. Setting model triggers EpisodeDetailObserver again.
   */
  fun onEpisodeDetail(t: EpisodeModel?) {
    t ?: return
    val local = offlineProvider.items.values.find { it -> it.id.id == t.id.id }
    var mod = t.copy(
      lastVideoPositionSec = model.value?.lastVideoPositionSec ?: 0.0
    )
    mod = EpisodeModel.mergeOnlineWithLocal(mod, local)
    model.value = mod
  }

  /**
   * Runs only with an origin id, an authenticated user and an assigned idsStatus. The call's id is
   * replaced before fetching, so it always loads for the current origin.
   */
  fun fetchSubs() {
    model.value?.origin?.id?.let {
      if (!AuthUtil.isAuth(getApplication<Application>())) return
      idsStatus?.run {
        call.replaceId(it)
        fetch()
      }
    }
  }
}
