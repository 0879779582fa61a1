/*
 * Binds a loading placeholder row and ignores the model it is given. It starts the shimmer
 * animation and writes fixed zero times into the episode text views. The title and description get
 * string resources drawn in transparent text, so the text takes up space without being seen.
 */
package com.stream.cz.app.recycler.live

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.facebook.shimmer.ShimmerFrameLayout
import com.stream.cz.app.R
import com.stream.cz.app.model.BaseModel

class ShimmerLiveVH(view: View) : LiveVH<BaseModel>(view) {

    override fun bind(model: BaseModel) {
        itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_live_vh_root).apply {
            startShimmer()
        }
        itemView.findViewById<TextView>(R.id.hour_time_episode_live_vh).text = "00"
        itemView.findViewById<TextView>(R.id.minute_time_episode_live_vh).text = "00"
        itemView.findViewById<TextView>(R.id.title_episode_live_vh).apply {
            setText(R.string.lorem_ipsum_s)
            setTextColor(Color.TRANSPARENT)
        }
        itemView.findViewById<TextView>(R.id.description_episode_live_vh).apply {
            setText(R.string.lorem_ipsum_m)
            setTextColor(Color.TRANSPARENT)
        }
    }
}
