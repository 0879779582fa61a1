/*
 * Binds a horizontal row of navigation balls for a PlaylistModels item. Each bind builds a new
 * Adapter over the model's playlists plus two fixed leading balls, one for subscriptions and one
 * for live TV, and hands it the holder's click listener. It then re-attaches a single spacing
 * Decoration that doubles the outer gap at both ends of the row. The adapter takes the listener
 * when it is built, so click must be set on the holder before bind.
 */
package com.stream.cz.app.recycler.holder

import android.graphics.Rect
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.stream.cz.app.R
import com.stream.cz.app.databinding.ViewHolderHorizontalRecyclerBinding
import com.stream.cz.app.databinding.WidgetNavigationBallBinding
import com.stream.cz.app.model.be.OriginModel
import com.stream.cz.app.model.be.PlaylistModel
import com.stream.cz.app.model.be.PlaylistModels
import com.stream.cz.app.utils.glide
import java.lang.ref.WeakReference

class BallsViewHolder(view : View) : BaseViewHolder<PlaylistModels, ViewHolderHorizontalRecyclerBinding>(view){

    /**
     * Built once per holder so the same instance can be removed and re-added. Its spacing comes
     * from the dp_s dimension.
     */
    private val decoration = Decoration(view.resources.getDimensionPixelSize(R.dimen.dp_s))

    override fun bind(model: PlaylistModels?){
        Log.d(TAG, "bind() called with: model = $model")
        binding.adapter = Adapter(model?.list, click)
        // Removing first stops a rebind from adding the decoration a second time, which would
        // stack the offsets.
        binding.viewHolderHorizontalRecycler.removeItemDecoration(decoration)
        binding.viewHolderHorizontalRecycler.addItemDecoration(decoration)
    }

    /**
     * Gives every ball `space` on all sides and twice that on the outer edge of the first and last
     * item. For example, space 8 gives (16,8,8,8) at position 0 and (8,8,16,8) at the last
     * position.
     */
    private class Decoration(private val space : Int) : RecyclerView.ItemDecoration(){
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State){
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildLayoutPosition(view)

            when(position){
                0 -> {
                    outRect.set(space * 2, space, space, space)
                }
                else -> {
                    // The last position counts the two fixed balls: three playlists give itemCount
                    // 5, so lastPosition is 4. Without an adapter it is -1, and the null check
                    // keeps the default spacing.
                    val lastPosition = (parent.adapter?.itemCount ?: (0)) - 1
                    if (parent.adapter != null && lastPosition == position) {
                        outRect.set(space, space, space * 2, space)
                    } else {
                        outRect.set(space, space, space, space)
                    }
                }
            }
        }
    }

    /**
     * Puts two generated entries in front of the playlist data, so adapter position p maps to data
     * index p - EXTEND_COUNT.
     */
    private class Adapter(
        private val data : List<PlaylistModel>?,
        click : View.OnClickListener?) : RecyclerView.Adapter<BallViewHolder>(){

        companion object {
            const val EXTEND_COUNT = 2
            const val SUBSCRIBE_POSITION = 0
            const val LIVE_POSITION = 1
        }

        private val subscribe = OriginModel.generateOriginModelForSubs()
        private val live = OriginModel.generateOriginModelForTV()

        /**
         * Held weakly so the adapter does not keep the listener alive. If the listener has been
         * collected when a view is created, that view gets no listener.
         */
        private val click = WeakReference(click)


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : BallViewHolder {
            val binding = WidgetNavigationBallBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // One listener serves every ball. The fixed balls store their model in itemView.tag
            // when bound.
            binding.root.setOnClickListener(click.get())
            return BallViewHolder(binding.root)
        }

        override fun onBindViewHolder(holder: BallViewHolder, position: Int){
            holder.apply {
                with (binding){
                    // Switches on adapterPosition rather than the position parameter. Each branch
                    // sets both visibility flags because recycled views move between fixed and
                    // playlist balls.
                    when(adapterPosition) {
                        SUBSCRIBE_POSITION -> {
                            bind(subscribe)
                            image.setBackgroundResource(R.color.navigation_ball_bg_color)
                            image.setImageResource(R.drawable.ic_ball_subscribe)
                            liveLabel.visibility = View.GONE
                            subsStar.visibility = View.GONE
                            itemView.tag = subscribe
                        }
                        LIVE_POSITION -> {
                            bind(live)
                            image.setBackgroundResource(R.color.white)
                            image.setImageResource(R.drawable.ic_tv_logo)
                            liveLabel.visibility = View.VISIBLE
                            subsStar.visibility = View.GONE
                            itemView.tag = live
                        }
                        else -> {
                            // getOrNull turns a null list or an out-of-range index into null,
                            // which hides the ball below instead of throwing. For example,
                            // position 2 reads data[0].
                            val content = data?.getOrNull(adapterPosition - EXTEND_COUNT)
                            setTextValue(content?.name)
                            image.glide(content?.image?.square176)
                            image.setBackgroundResource(R.color.white)
                            subsStar.visibility = View.VISIBLE
                            liveLabel.visibility = View.GONE
                            root.visibility = if (content == null) View.GONE else View.VISIBLE
                            backupTag = content
                        }
                    }
                }
            }
        }

        /**
         * Never less than EXTEND_COUNT, so the two fixed balls still show when the model or its
         * list is null.
         */
        override fun getItemCount() : Int = (data?.size ?: 0) + EXTEND_COUNT
    }

    companion object {
        private const val TAG = "BallsViewHolder"
    }
}
