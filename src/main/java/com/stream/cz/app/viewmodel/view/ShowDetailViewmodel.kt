/*
 * Backs a ViewPager whose pages each show a FragmentPlaylistDetailBinding; data holds one title
 * and an optional id per page, and a weakly held PageCB fills each page when it is created.
 */
package com.stream.cz.app.viewmodel.view

import android.app.Application
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.stream.cz.app.databinding.FragmentPlaylistDetailBinding
import com.stream.cz.app.viewmodel.BaseViewmodel

import java.lang.ref.WeakReference

class ShowDetailViewmodel(app: Application) : BaseViewmodel(app) {
    val adapter = ChildrenAdapter()

    class ChildrenAdapter : PagerAdapter() {

        private var cb = WeakReference<PageCB?>(null)
        // Bindings are cached by position and kept after destroyItem, so a page that returns
        // reuses its earlier binding.
        val bindings = hashMapOf<Int, FragmentPlaylistDetailBinding>()
        val data = mutableListOf<Pair<String, String?>>()

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflater = LayoutInflater.from(container.context)

            val binding = bindings[position]
                ?: FragmentPlaylistDetailBinding.inflate(inflater, container, false)

            // Without a registered callback the root is returned but never added to the container;
            // with one, the page is added even when the id is null, and only the filling is
            // skipped.
            cb.get()?.let { cb ->
                data[position]?.let { item ->
                    item.second?.let {
                        cb.instantiateItem(it, binding, item.first)
                    }

                    container.addView(binding.root)
                }
            }

            bindings[position] = binding
            return binding.root
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Like instantiateItem, this throws for a position outside data.
            return data[position].first
        }

        override fun getCount(): Int {
            return data.size
        }

        override fun isViewFromObject(view: View, other: Any): Boolean {
            // instantiateItem returns the binding root, so a page matches its key object only when
            // that object is the view itself.
            return other == view
        }

        fun setCB(cb: PageCB) = apply {
            this.cb = WeakReference(cb)
        }

        interface PageCB {
            fun context(): Context?
            fun instantiateItem(id: String, binding: FragmentPlaylistDetailBinding, name: String)
        }

    }
}
