/*
 * Lists following media items. Each row shows the series name as the title, the episode title as
 * the subtitle, a duration when one is known, and a caption image loaded through Glide. A tap
 * travels through the holder's weak adapter reference to onMediaClicked, which hands the item to
 * the listener's onFollowingMediaClicked and can be overridden by a subclass. Each holder is
 * created with the height of the RecyclerView's own parent.
 */
package cz.obrirel.lib_player.ui

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import cz.obrirel.kommons.kexts.setVisible
import cz.obrirel.lib_player.IPlayerEvents
import cz.obrirel.lib_player.R
import cz.obrirel.lib_player.databinding.ItemFollowingBinding
import cz.obrirel.lib_player.model.PlayerMedia
import cz.obrirel.lib_player.utils.PlayerUtils

import java.lang.ref.WeakReference

open class FollowingRecyclerAdapter(internal val followingMedia: List<PlayerMedia>, val listener: IPlayerEvents?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // parent.parent is cast to ViewGroup, so the RecyclerView must sit inside a ViewGroup or
        // this throws. The height is read when the holder is created and is 0 if that parent has
        // not been laid out yet.
        return FollowingViewHolder(this, DataBindingUtil.inflate(LayoutInflater.from(parent.context),
            R.layout.item_following, parent, false), (parent.parent as ViewGroup).height)
    }

    override fun getItemCount(): Int = followingMedia.size

    /**
     * The cast holds because onCreateViewHolder only creates FollowingViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as FollowingViewHolder).bind(followingMedia[position])
    }

    /**
     * Is called when a media is selected.
     */
    open fun onMediaClicked(media: PlayerMedia) {
        listener?.onFollowingMediaClicked(media)
    }

    class FollowingViewHolder(adapter: FollowingRecyclerAdapter, val binding: ItemFollowingBinding, private val parentHeight: Int) : RecyclerView.ViewHolder(binding.root) {

        private val adapterRef = WeakReference(adapter)

        fun bind(media: PlayerMedia) {
            val context = binding.root.context
            // The listener is reset on every bind, so a recycled row reports the item it now
            // shows.
            binding.root.setOnClickListener { adapterRef.get()?.onMediaClicked(media) }
            binding.title.text = media.mediaInfo.series
            binding.subtitle.text = media.mediaInfo.title
            // A duration of 0 or below hides the label. The else branch matters because a recycled
            // row could otherwise keep showing the previous item's duration.
            if (media.duration > 0) {
                binding.duration.setVisible(true)
                binding.duration.text = PlayerUtils.stringForTime(media.duration)
            }
            else
                binding.duration.setVisible(false)

            // Clear previous images.
            Glide.with(context).clear(binding.image)
            Glide.with(context)
                .load(media.captionImageUrl)
                .apply(
                    RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .error(R.drawable.ic_placeholder).placeholder(R.drawable.ic_placeholder)
                )
                .into(binding.image)
        }

    }

}
