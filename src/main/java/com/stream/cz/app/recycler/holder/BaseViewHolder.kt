/*
 * Common base for the list holders: it binds the generated data binding of the item view and
 * exposes a click listener and the hosting MainActivity.
 */
package com.stream.cz.app.recycler.holder

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.stream.cz.app.view.MainActivity
import cz.obrirel.kommons.kexts.getActivity

abstract class BaseViewHolder<M, B>(view: View) : RecyclerView.ViewHolder(view) where B : ViewDataBinding {

    /**
     * Throws if the view has no data-binding layout behind it.
     */
    val binding: B = DataBindingUtil.bind(view)!!

    var click: View.OnClickListener? = null

    /**
     * Null when the view's activity is not a MainActivity.
     */
    val activity:MainActivity?
        get() = binding.root.getActivity() as? MainActivity

    abstract fun bind(model: M?)
}
