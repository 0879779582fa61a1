/*
 * Backs a tag detail header by keeping the current id, fetching the tag's detail, similar tags,
 * direct children and subscription states through call wrappers, and feeding each result into the
 * shared adapter. setId must run before any fetch, because each fetch does nothing while the id is
 * null. initDirectChildrenCallWrapper must run before fetchDirectChildren, because that wrapper is
 * lateinit. A detail result is published to detailLiveData and gives its id to both favorite
 * calls, and a similar result starts a status fetch for the listed ids. A user observer refetches
 * subscriptions when logged in and resets them to null otherwise.
 */
package com.stream.cz.app.viewmodel.view2

import android.app.Application

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.stream.cz.app.model.be.FavoriteAddModel
import com.stream.cz.app.model.be.FavoriteDeleteModel
import com.stream.cz.app.model.be.HeaderDetailModel
import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.model.be.OriginModels
import com.stream.cz.app.model.be.PlaylistModels
import com.stream.cz.app.model.be.UserModel
import com.stream.cz.app.recycler.adapter.TagDetailHeaderAdapter
import com.stream.cz.app.utils.AuthUtil
import com.stream.cz.app.view.manager.AuthManager
import com.stream.cz.app.viewmodel.CallWrapper
import com.stream.cz.app.viewmodel.PagingCallWrapper
import com.stream.cz.app.viewmodel.api.DirectChildrenCall
import com.stream.cz.app.viewmodel.api.DynamicTagCall
import com.stream.cz.app.viewmodel.api.FavoriteAddCall
import com.stream.cz.app.viewmodel.api.FavoriteDeleteCall
import com.stream.cz.app.viewmodel.api.TagDetailCall
import com.stream.cz.app.viewmodel.api.TagSimilarCall

import cz.dortavo.cz.app.type.Category

import java.lang.ref.WeakReference

class TagDetailHeaderViewmodel(app: Application) : BaseViewmodel2(app) {

    private var id: IdModel? = null
    var category: Category? = null
    val adapter = TagDetailHeaderAdapter()

    val similarCallWrapper: CallWrapper<OriginModels, TagSimilarCall> by lazy {
        CallWrapper(TagSimilarCall(getApplication<Application>()), this::onSimilar)
    }
    lateinit var directChildrenCallWrapper: CallWrapper<MessageModel<PlaylistModels>, DirectChildrenCall>
    /**
     * Both status wrappers are set from outside. While they are null, fetchSubs and the status
     * step of onSimilar do nothing.
     */
    var statusCallWrapper: PagingCallWrapper<MessageModel<PlaylistModels>, DynamicTagCall.Ids>? = null
    var similarStatusCallWrapper: PagingCallWrapper<MessageModel<PlaylistModels>, DynamicTagCall.Ids>? = null
    val detailCallWrapper: CallWrapper<HeaderDetailModel, TagDetailCall> by lazy {
        CallWrapper(TagDetailCall(app), this::onDetail)
    }

    val favoriteAddCallWrapper: CallWrapper<FavoriteAddModel, FavoriteAddCall> by lazy {
        CallWrapper(FavoriteAddCall(getApplication<Application>()))
    }
    val favoriteDeleteCallWrapper: CallWrapper<FavoriteDeleteModel, FavoriteDeleteCall> by lazy {
        CallWrapper(
            FavoriteDeleteCall(
                getApplication<Application>()
            )
        )
    }


    val detailLiveData = MutableLiveData<HeaderDetailModel>()


    fun withOwner(owner: LifecycleOwner) {
        adapter.lifecycleOwner = owner
    }

    fun addUserObserver(owner: LifecycleOwner, authManager: AuthManager) {
        authManager.userProvider.liveData.observe(owner, UserObserver(this))
    }

    /**
     * The viewmodel is added to the adapter on every result, even a null one, but the favorite
     * calls get the show id only if an id was set.
     */
    fun onDetail(t: HeaderDetailModel?){
        detailLiveData.value = t
        adapter.addModel(this)
        id?.id?.let {
            favoriteAddCallWrapper.call.setShowId(it)
            favoriteDeleteCallWrapper.call.setShowId(it)
        }

    }
    // Shows the similar tags and then fetches their subscription states
    internal fun onSimilar(similar: OriginModels?){
        similar?.let {
            adapter.addSimilar(it)
            // This runs only when a status wrapper exists, and items without an id are skipped, so
            // three similar items with one null id send two ids.
            similarStatusCallWrapper?.fetch {
                val ids = mutableListOf<IdModel>()
                similar.list.forEach { m->
                    m.id?.let { ids.add(it) }
                }
                it.replaceIds(ids)
            }
        }
    }
    fun onSimilarStatus(st: MessageModel<PlaylistModels>?){
        adapter.addSimilarStates(st)
    }

    fun fetchDetail(){
        id?.let { id ->
            detailCallWrapper.fetch {
                it.id = id.id
            }
        }
    }

    fun fetchSubs(){
        id?.let { id ->
            if(AuthUtil.isAuth(getApplication<Application>()))
            statusCallWrapper?.fetch {
                it.replaceId(id)
            }
        }
    }

    fun fetchSimilar(){
        id?.let { id ->
            similarCallWrapper.fetch {
                it.id = id.id
            }
        }
    }

    /**
     * prefetchAction runs after the id is set, so it can adjust the call further before the
     * request goes out.
     */
    fun fetchDirectChildren(prefetchAction : (DirectChildrenCall) -> Unit = {}){
        id?.let { id ->
            directChildrenCallWrapper.fetch {
                it.id = id.id
                prefetchAction(it)
            }
        }
    }

    fun setId(id: IdModel?){
        this.id = id
    }

    fun initDirectChildrenCallWrapper(cb: ((MessageModel<PlaylistModels>?) -> Unit)?){
        directChildrenCallWrapper =  CallWrapper(DirectChildrenCall(getApplication<Application>()), cb)
    }

    /**
     * The viewmodel is held weakly so the auth provider's LiveData, which owns this observer, does
     * not keep it alive, and changes are ignored once it is collected.
     */
    class UserObserver(vm: TagDetailHeaderViewmodel): Observer<UserModel?>{
        private val ctx = WeakReference(vm)
        override fun onChanged(t: UserModel?) {
            val viewmodel = ctx.get() ?: return
            if( AuthUtil.isAuth(viewmodel.getApplication<Application>())){
                viewmodel.fetchSubs()
            } else
                viewmodel.statusCallWrapper?.liveData?.let {
                    it.value = null
                }
        }

    }
}
