/*
 * Pages through the seasons of one media item, where each page is a horizontal NextRecyclerAdapter
 * of that season's contents. Page bindings are cached per position and reused, so a page removed
 * by destroyItem is reattached rather than inflated again.
 */
package cz.obrirel.lib_player.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cz.obrirel.lib_player.IPlayerEvents
import cz.obrirel.lib_player.R
import cz.obrirel.lib_player.databinding.LayoutNextPageBinding
import cz.obrirel.lib_player.model.PlayerMedia

class SeasonPagerAdapter(val context: Context, val media: PlayerMedia?, val listener: IPlayerEvents?) : PagerAdapter() {
	val bindings = HashMap<Int, LayoutNextPageBinding>()

	override fun instantiateItem(collection: ViewGroup, position: Int): Any {
		if (bindings[position] == null) {
			// Inflated straight into the pager, so a new page needs no addView.
			val binding: LayoutNextPageBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_next_page, collection, true)
			binding.recycler.onFlingListener = null
			binding.recycler.isNestedScrollingEnabled = false
			binding.recycler.layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
			// A missing season gives an empty list, and the adapter then shows no items.
			binding.recycler.adapter = NextRecyclerAdapter(media?.seasons?.get(position)?.contents ?: ArrayList(), listener)
			bindings.set(position, binding)
		} else if (bindings[position]!!.getRoot().parent == null) {
			collection.addView(bindings[position]!!.getRoot())
		}
		// The root view is the key object, matched by identity in isViewFromObject.
		return bindings[position]!!.getRoot()
	}

	override fun getCount(): Int {
		// No media gives zero pages.
		return media?.seasons?.size ?: 0
	}

	override fun isViewFromObject(view: View, obj: Any): Boolean {
		return view === obj
	}

	override fun destroyItem(container: View, position: Int, `object`: Any) {
		(container as ViewPager).removeView(`object` as View)
	}

	override fun getPageTitle(position: Int): CharSequence? {
		return media?.seasons?.get(position)?.title
	}


	override fun notifyDataSetChanged() {
		super.notifyDataSetChanged()
		// Forwards the change to every cached page's list, since those adapters are never
		// recreated.
		for (b in bindings.entries) {
			b.value.recycler.adapter?.notifyDataSetChanged()
		}
	}
}
