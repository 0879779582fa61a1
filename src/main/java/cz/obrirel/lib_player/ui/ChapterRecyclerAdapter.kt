/*
 * Lists chapters, one row each, showing a start time formatted by PlayerUtils.stringForTime, the
 * title, and an image loaded through Glide. A tap on a row goes from the holder to onMediaClicked,
 * which forwards the chapter to the listener's onChapterClicked. That method is open, so a
 * subclass can replace the behavior. Holders reach the adapter only through a weak reference, so a
 * click after the adapter has been collected does nothing.
 */
package cz.obrirel.lib_player.ui

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import cz.obrirel.lib_player.IPlayerEvents
import cz.obrirel.lib_player.R
import cz.obrirel.lib_player.databinding.ItemChapterBinding
import cz.obrirel.lib_player.model.Chapter
import cz.obrirel.lib_player.utils.PlayerUtils

import java.lang.ref.WeakReference

open class ChapterRecyclerAdapter(private val chapters: List<Chapter>, val listener: IPlayerEvents?) :
    RecyclerView.Adapter<ChapterRecyclerAdapter.ChapterViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterViewHolder {
        return ChapterViewHolder(
            this,
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.item_chapter, parent, false
            )
        )
    }

    override fun getItemCount(): Int = chapters.size

    override fun onBindViewHolder(holder: ChapterViewHolder, position: Int) {
        holder.bind(chapters[position])
    }

    /**
     * Is called when a chapter is selected.
     */
    open fun onMediaClicked(chapter: Chapter) {
        listener?.onChapterClicked(chapter)
    }

    class ChapterViewHolder(adapter: ChapterRecyclerAdapter, val binding: ItemChapterBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The weak reference keeps the holder from holding the adapter alive; get() returns null
         * once the adapter is gone.
         */
        private val adapterRef = WeakReference(adapter)

        fun bind(chapter: Chapter) {
            val context = binding.root.context
            // The click listener is set again on every bind, so a recycled row reports the chapter
            // it currently shows, not the one it was first bound to.
            binding.root.setOnClickListener { adapterRef.get()?.onMediaClicked(chapter) }
            binding.startTime.text = PlayerUtils.stringForTime(chapter.start)
            binding.title.text = chapter.title
            // Clear previous images.
            Glide.with(context).clear(binding.image)
            // The same placeholder appears while loading and after a failed load. AUTOMATIC lets
            // Glide choose what to keep in its disk cache for each source.
            Glide.with(context)
                .load(chapter.imageUrl)
                .apply(
                    RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .error(R.drawable.ic_placeholder).placeholder(R.drawable.ic_placeholder)
                )
                .into(binding.image)
        }

    }

}
