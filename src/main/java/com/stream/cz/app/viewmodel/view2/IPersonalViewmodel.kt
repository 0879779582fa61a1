/*
 * Contract for personal-list viewmodels. withIPPF binds a fragment callback typed to adapter T,
 * while fetch and refresh fill the exposed adapter.
 */
package com.stream.cz.app.viewmodel.view2

import androidx.lifecycle.MutableLiveData
import com.stream.cz.app.recycler.adapter.AbstractMultiHolderAdapter
import com.stream.cz.app.view.fragment.BasePlaylistFragment

interface IPersonalViewmodel<T: AbstractMultiHolderAdapter> {
    val adapter: AbstractMultiHolderAdapter
    val whichChild: MutableLiveData<Int>
    fun fetch()
    fun refresh()
    fun withIPPF(cb: BasePlaylistFragment.IPersonalPlaylistFragment<T>)
}
