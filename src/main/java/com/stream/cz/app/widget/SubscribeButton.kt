/*
 * Shows a subscribe toggle whose activated state follows whether a status call returned a
 * non-empty list. A click while inactive either starts login and remembers the request, or fetches
 * the add call; a click while active fetches the delete call. Observers registered in the three
 * property setters drive updateState: a successful add activates the button, a successful delete
 * deactivates it, and each status emission re-reads the list. After a remembered login request, a
 * status emission also performs the deferred add once the user is authenticated. Observers are
 * registered only when the view's activity is a LifecycleOwner.
 */
package com.stream.cz.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import com.stream.cz.app.R
import com.stream.cz.app.databinding.SubscribeLayoutBinding
import com.stream.cz.app.model.be.FavoriteAddModel
import com.stream.cz.app.model.be.FavoriteDeleteModel
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.model.be.PlaylistModels
import com.stream.cz.app.utils.AuthUtil
import com.stream.cz.app.utils.StatUtil
import com.stream.cz.app.view.BindingActivity
import com.stream.cz.app.viewmodel.CallWrapper
import com.stream.cz.app.viewmodel.PagingCallWrapper
import com.stream.cz.app.viewmodel.api.DynamicTagCall
import com.stream.cz.app.viewmodel.api.FavoriteAddCall
import com.stream.cz.app.viewmodel.api.FavoriteDeleteCall
import cz.obrirel.kommons.kexts.getActivity
import cz.obrirel.kommons.kexts.setVisible

class SubscribeButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached to this FrameLayout during construction, so subsText and subsImage
     * exist before any setter or click runs.
     */
    var ui: SubscribeLayoutBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context), R.layout.subscribe_layout, this, true)
    /**
     * Set when a click had to start login, and cleared by the first status emission that finds the
     * user authenticated.
     */
    var subscribeLoginRequest: Boolean = false

    var statusCallWrapper: PagingCallWrapper<MessageModel<PlaylistModels>, DynamicTagCall.Ids>? = null
        set(value) {
            field = value

            // Applies the current cached value at once, so the button is correct before the
            // observer fires; a null wrapper or missing list counts as not subscribed.
            updateState(value?.liveData?.value?.content?.list?.isNotEmpty() ?: false)
            // Without a BindingActivity the setter returns here, and no status observer is added.
            val activity = ui.root.getActivity() as? BindingActivity<*> ?: return
            ((this.getActivity()) as? LifecycleOwner)?.let { owner -> value?.liveData?.observe(owner) {
                // The flag is cleared before fetching, so a later emission does not repeat the
                // deferred add.
                if (subscribeLoginRequest && AuthUtil.isAuth(activity)) {
                    subscribeLoginRequest = false
                    StatUtil.hitSubscribe(favoriteAddCallWrapper?.call?.id)
                    favoriteAddCallWrapper?.fetch()
                }

                updateState(it?.content?.list?.isNotEmpty() ?: false)
            } }
        }

    /**
     * Only a response with success true turns the button off; failed or null responses leave it
     * unchanged.
     */
    var favoriteDeleteCallWrapper: CallWrapper<FavoriteDeleteModel, FavoriteDeleteCall>? = null
        set(value) {
            field = value

            ((this.getActivity()) as? LifecycleOwner)?.let { owner -> value?.observe(owner) { if (it?.success == true) { updateState(false) } } }
        }

    /**
     * Only a response with success true turns the button on; failed or null responses leave it
     * unchanged.
     */
    var favoriteAddCallWrapper: CallWrapper<FavoriteAddModel, FavoriteAddCall>? = null
        set(value) {
            field = value

            ((this.getActivity()) as? LifecycleOwner)?.let { owner -> value?.observe(owner) { if (it?.success == true) { updateState(true) } } }
        }

    init {
        setOnClickListener {
            // isActivated doubles as the subscribed flag written by updateState, so it chooses
            // between add and delete.
            if (!isActivated) {
                val activity = ui.root.getActivity() as? BindingActivity<*> ?: return@setOnClickListener
                if (!AuthUtil.isAuth(activity)) {
                    // Login is not awaited here; the status observer completes the add once
                    // authentication is detected.
                    subscribeLoginRequest = true
                    AuthUtil(activity).login(activity)
                } else {
                    // The stat id comes from the add wrapper's call and is null if no wrapper has
                    // been assigned.
                    StatUtil.hitSubscribe(favoriteAddCallWrapper?.call?.id)
                    favoriteAddCallWrapper?.fetch()
                }
            } else {
                favoriteDeleteCallWrapper?.fetch()
            }
        }
    }

    /**
     * Text and content description use the same string, so accessibility announces the visible
     * label; the image shows only when subscribed.
     */
    fun updateState(isFavorite: Boolean) {
        isActivated = isFavorite

        ui.subsText.text = context.getString(if (isActivated) R.string.detail_subscribed else R.string.detail_subscribe)
        ui.subsText.contentDescription = context.getString(if (isActivated) R.string.detail_subscribed else R.string.detail_subscribe)
        ui.subsImage.setVisible(isActivated)
    }
}
