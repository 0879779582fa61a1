/*
 * Contract for a detail-screen viewmodel that publishes its model of type D as LiveData, together
 * with header, pager and list-decoration pieces. It also acts as the custom layout manager's
 * callback.
 */
package com.stream.cz.app.viewmodel.view2

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.stream.cz.app.model.BaseModel
import com.stream.cz.app.recycler.CustomLayoutManager

interface IDetailVM<D : BaseModel> : CustomLayoutManager.ICustomLayoutManager {

    val liveData: MutableLiveData<D>
    val decoration: RecyclerView.ItemDecoration
    val header: MutableLiveData<Any>
    val pagerAdapter: PagerAdapter
    val pagerHeight: MutableLiveData<Int>?
    val playerHeight: MutableLiveData<Int>?
}
