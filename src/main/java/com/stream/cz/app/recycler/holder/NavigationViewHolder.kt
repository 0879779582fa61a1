/*
 * Shows one navigation entry in a ball widget and keeps it in sync with two shared LiveData
 * sources. bind picks the entry by the holder's adapter position from the origins list, not from
 * its argument. It then detaches the shared observer from the previous model, draws the image by
 * origin kind, attaches the observer to the new model and sets the click handler. Each emission
 * from either source runs update, which refreshes the item and the star.
 */
package com.stream.cz.app.recycler.holder

import android.view.View
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.stream.cz.app.R
import com.stream.cz.app.databinding.NavigationViewHolderBinding
import com.stream.cz.app.utils.glide
import com.stream.cz.app.view.MainActivity
import com.stream.cz.app.viewmodel.view2.INavigation
import cz.obrirel.kommons.kexts.getActivity
import cz.obrirel.kommons.kexts.setVisible

class NavigationViewHolder(view: View): BaseViewHolder<INavigation<*>, NavigationViewHolderBinding>(view) {
    var model: INavigation<*>? = null
    /**
     * A single instance is kept so it can be removed by reference from both LiveData when the
     * holder is rebound.
     */
    private val updateObserver = Observer<Any?> { update() }

    override fun bind(model: INavigation<*>?) {
        // Removing first stops a recycled holder from reacting to the model it showed before.
        this.model?.originsLiveData?.removeObserver(updateObserver)
        this.model?.tagIdStatus?.removeObserver(updateObserver)
        this.model = model

        // A value that is not IOrigins gives a null target, which falls to the else branch.
        val target = (model?.originsLiveData?.value as? INavigation.IOrigins)?.origins?.get(adapterPosition)

        // Clearing any pending Glide request stops an earlier load from overwriting the fixed
        // drawables set below.
        Glide.with(binding.widgetNavigationBall.image).clear(binding.widgetNavigationBall.image)

        if (target?.isSubOrigin() == true) {
            binding.widgetNavigationBall.image.setBackgroundResource(R.color.background_view_black)
            binding.widgetNavigationBall.image.setImageResource(R.drawable.ic_ball_subscribe)
            binding.widgetNavigationBall.liveLabel.setVisible(false)
        }
        else if(target?.isTvOrigin() == true){
            binding.widgetNavigationBall.image.setBackgroundResource(R.color.white)
            binding.widgetNavigationBall.image.setImageResource(R.drawable.ic_tv_logo)
            binding.widgetNavigationBall.liveLabel.setVisible(true)
        }
        else {
            binding.widgetNavigationBall.image.glide(target?.square?.square176)
            binding.widgetNavigationBall.image.tag = null
            // Only this branch sets the widget item during bind. For subscription and TV entries,
            // the item keeps its old value until update runs.
            binding.widgetNavigationBall.item = target
            binding.widgetNavigationBall.liveLabel.setVisible(false)
        }

        // With no lifecycle owner, nothing is observed and update never runs. LiveData hands its
        // current value to a newly active observer, so update normally follows bind.
        binding.lifecycleOwner?.also {
            model?.originsLiveData?.observe(it, updateObserver)
            model?.tagIdStatus?.observe(it, updateObserver)
        }

        val targetFinal = target
        // The view's tag carries the entry captured at bind time. The click is forwarded only when
        // the view's activity is a MainActivity.
        binding.navigationViewHolder.setOnClickListener {
            it?.tag = targetFinal
            it.getActivity()?.let { activity ->
                if (activity is MainActivity) {
                    activity.click(it)
                }
            }
        }
    }

    fun update(){
        val size = (model?.originsLiveData?.value as? INavigation.IOrigins)?.origins?.size ?: 0

        // The position must lie in 0 until size. For example, position 3 with 3 origins is skipped
        // and the item keeps its old value.
        if ((0 until size).contains(adapterPosition))
            binding.widgetNavigationBall.item = (model?.originsLiveData?.value as? INavigation.IOrigins)?.origins?.get(adapterPosition)

        // The star shows when any id in the status list equals the item's id.id or its id.dotId. A
        // null status or item hides it.
        binding.widgetNavigationBall.subsStar.setVisible(model?.tagIdStatus?.value?.content?.list?.map {
            it.id.id
        }?.contains(binding.widgetNavigationBall.item?.id?.id) == true
            ||
            model?.tagIdStatus?.value?.content?.list?.map {
                it.id.id
            }?.contains(binding.widgetNavigationBall.item?.id?.dotId) == true
        )
    }
}
