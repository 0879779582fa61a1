/*
 * Lists the next episodes in a row and appends one extra card for the whole series at the end.
 * Clicks on an episode go to the listener's onNextMediaClicked, and clicks on the series card open
 * the series link. Both kinds of card size themselves after layout from the heights of the views
 * around them.
 */
package cz.obrirel.lib_player.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import cz.obrirel.kommons.kexts.setLpheight
import cz.obrirel.kommons.kexts.setLpwidth
import cz.obrirel.lib_player.IPlayerEvents
import cz.obrirel.lib_player.R
import cz.obrirel.lib_player.databinding.ItemFollowingBinding
import cz.obrirel.lib_player.databinding.ItemSerieInfoBinding
import cz.obrirel.lib_player.model.PlayerMedia
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

class NextRecyclerAdapter(topMedia: List<PlayerMedia>, listener: IPlayerEvents?) : FollowingRecyclerAdapter(topMedia, listener) {
	override fun onMediaClicked(media: PlayerMedia) {
		listener?.onNextMediaClicked(media)
	}

	override fun getItemCount(): Int {
		// Gives one slot more than the base count for the trailing series card; an empty list
		// gives no cards at all, not a lone series card.
		return if (followingMedia.isEmpty()) 0 else super.getItemCount() + 1
	}

	override fun getItemViewType(position: Int): Int {
		// The layout id doubles as the view type, so onCreateViewHolder can inflate it directly.
		return if (position == itemCount - 1) R.layout.item_serie_info else R.layout.item_following
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return if (viewType == R.layout.item_following) {
			val binding = DataBindingUtil.inflate<ItemFollowingBinding>(LayoutInflater.from(parent.context), viewType, parent, false)
			FollowingViewHolder(this, binding, (parent.parent as ViewGroup).height)
		} else {
			val binding = DataBindingUtil.inflate<ItemSerieInfoBinding>(LayoutInflater.from(parent.context), viewType, parent, false)
			ItemSerieInfoHolder(this, binding)
		}
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		if (holder is FollowingViewHolder) {
			holder.bind(followingMedia[position])
		} else if (holder is ItemSerieInfoHolder) {
			// The series card takes its link and image from the first episode.
			holder.bind(followingMedia[0])
		}

			// Posted so that sizes are read after layout, when itemView.height is known; with a
			// height of 300 px, the image becomes 120 by 120.
			holder.itemView.post {
				val view = holder.itemView.getParent() as? View
				view?.setLpheight(RecyclerView.LayoutParams.MATCH_PARENT)
				if (holder is ItemSerieInfoHolder) {
					holder.binding.image.setLpheight((holder.itemView.height/2.5).roundToInt())
					holder.binding.image.setLpwidth((holder.itemView.height/2.5).roundToInt())
				}
			}
	}

	class ItemSerieInfoHolder(adapter: FollowingRecyclerAdapter, val binding: ItemSerieInfoBinding) : RecyclerView.ViewHolder(binding.getRoot()) {
		/**
		 * Weak, so a holder does not keep the adapter alive; the click does nothing once the
		 * adapter is gone.
		 */
		private val adapterRef  = WeakReference(adapter)
		fun bind(media: PlayerMedia) {
			val context = binding.root.context
			binding.root.setOnClickListener { adapterRef.get()?.listener?.onLinkClick(media.mediaInfo.seriesUrl) }
			// Clears any pending load on a reused view before starting the new one.
			Glide.with(context).clear(binding.image)
			Glide.with(context).load(media.mediaInfo.seriesImageUrl)
				.apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).error(R.drawable.ic_placeholder).placeholder(R.drawable.ic_placeholder))
				.into(binding.image)
		}
	}
}
