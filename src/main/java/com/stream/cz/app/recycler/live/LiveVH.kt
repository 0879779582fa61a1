/*
 * Base holder for live rows; each subclass fills its views from one model.
 */
package com.stream.cz.app.recycler.live

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.stream.cz.app.model.BaseModel

abstract class LiveVH<T : BaseModel>(view: View) : RecyclerView.ViewHolder(view) {

    abstract fun bind(model: T)
}
