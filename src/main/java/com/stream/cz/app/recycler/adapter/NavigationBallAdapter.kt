/*
 * Shows one navigation row per origin in the view model's origins live data, and binds every row
 * to the whole view model rather than to one origin. There is one view type, and its layout id is
 * also the resource that gets inflated. When presentConstantNavs is set, update() puts the
 * subscription and TV origins at the front of that list, in place, each time a holder is created.
 */
package com.stream.cz.app.recycler.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.stream.cz.app.R
import com.stream.cz.app.model.be.OriginModel
import com.stream.cz.app.recycler.holder.BaseViewHolder
import com.stream.cz.app.recycler.holder.NavigationViewHolder
import com.stream.cz.app.viewmodel.view2.INavigation

class NavigationBallAdapter(val vm: INavigation<*>, val presentConstantNavs : Boolean = false) : RecyclerView.Adapter<BaseViewHolder<INavigation<*>, *>>() {

    var lifecycleOwner: LifecycleOwner? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<INavigation<*>, *> {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        update()
        return when (viewType) {
            R.layout.navigation_view_holder -> NavigationViewHolder(view) as BaseViewHolder<INavigation<*>, *>
            else -> throw IllegalArgumentException("Wrong argument!!!")
        }
    }

    /**
     * Edits the live data's own list. For example, [A, B] becomes [subs, TV, A, B], and [subs, A]
     * becomes [subs, TV, A].
     */
    fun update(){
        if(!presentConstantNavs)
            return

        return ((vm.originsLiveData.value as? INavigation.IOrigins)?.origins as MutableList<OriginModel>?)?.let {
            val wasSubsModel = it.firstOrNull { found -> found?.isSubOrigin() == true } != null
            val wasTVOrigin = it.firstOrNull { found -> found?.isTvOrigin() == true } != null
            if(!wasSubsModel){
                it.add(0, OriginModel.generateOriginModelForSubs())
            }
            if(!wasTVOrigin && it.isNotEmpty()) {
                it.add(1, OriginModel.generateOriginModelForTV())
            }

        } ?: Unit
    }

    override fun getItemCount(): Int {
        // Zero when the live data is empty or holds something other than IOrigins.
        return (vm.originsLiveData.value as? INavigation.IOrigins)?.origins?.size ?: 0
    }

    override fun onBindViewHolder(holder: BaseViewHolder<INavigation<*>, *>, position: Int) {
        // position is not used: every row gets the same view model and lifecycle owner.
        holder.binding.setLifecycleOwner(lifecycleOwner)
        holder.bind(vm)
    }

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        // This must match the single case in onCreateViewHolder, where any other type throws.
        return R.layout.navigation_view_holder
    }

}
