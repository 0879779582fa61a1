/*
 * Binds a playout to a header row that shows its title, formatted start date, description and a
 * channel area, and leaves the row expanded. bind fills the views and then calls expand. expand
 * rotates the toggle arrow, shows the metadata block and publishes the row's current height
 * through heightLD. The toggle click and the state setter both choose between expand and collapse.
 * The state getter wraps the expanded flag in a parcelable HeaderState, so a host can save it and
 * restore it by id and position.
 */
package com.stream.cz.app.recycler.live

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.stream.cz.app.R
import com.stream.cz.app.model.be.PlayoutModel
import com.stream.cz.app.utils.GlideUtil
import com.stream.cz.app.utils.SizeUtils
import com.stream.cz.app.widget.BallImageView
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Locale

class HeaderLiveVH(view: View) : LiveVH<PlayoutModel>(view), IExpandable, IStateFull<HeaderLiveVH.HeaderState> {

    private val title = view.findViewById<TextView>(R.id.title_header_live_vh)
    /**
     * ToggleClick holds this holder only weakly, so the listener attached to the view does not
     * keep the holder reachable on its own.
     */
    private val toggle = view.findViewById<ImageView>(R.id.more_less_header_live_vh).apply { setOnClickListener(ToggleClick(this@HeaderLiveVH)) }

    private val ball = view.findViewById<BallImageView>(R.id.ball_header_live_vh)
    private val nameOfShow = view.findViewById<TextView>(R.id.name_show_header_live_vh)
    private val countSubscriptions = view.findViewById<TextView>(R.id.subscribe_count_show_header_live_vh)

    private val metadata = view.findViewById<FrameLayout>(R.id.metadata_header_live_vh)
    private val views = view.findViewById<TextView>(R.id.views_metadata_header_live_vh)
    private val publish = view.findViewById<TextView>(R.id.publish_metadata_header_live_vh)
    private val description = view.findViewById<TextView>(R.id.description_header_live_vh)

    /**
     * Starts at 0 and changes only in expand, which copies itemView.height; before layout that
     * height can still be 0.
     */
    val heightLD = MutableLiveData<Int>(0)

    /**
     * Every header instance reports the same class-name tag, so only idx differs between them.
     */
    override val id: Any
        get() = TAG
    override val idx: Int
        get() = adapterPosition

    /**
     * Only expand assigns this flag, and it only ever sets it to true.
     */
    override var expanded = false
        private set

    override fun bind(model: PlayoutModel) {
        itemView.context.run {
            title.text = model.title
            views.text = resources.getQuantityString(R.plurals.detail_watch_count, 0, 0)
            publish.text = DATE.format(model.epgStart)
            description.text = model.description
            GlideUtil.glide(ball, R.mipmap.ic_launcher)// TODO by channel???
            nameOfShow.setText(R.string.lorem_ipsum_s) // TODO by channel???
            countSubscriptions.text = resources.getQuantityString(R.plurals.followers_tag_detail, 0, 0) // TODO by channel???
            // One dimension resource sets the start margin of both the show name and the follower
            // count. Setting marginStart and leftMargin together keeps direction-aware and plain
            // left layouts in step. Views whose layout params are not margin params are skipped by
            // the safe cast.
            SizeUtils.dimensionSize(this, R.dimen.offset_ball_header_live_vh).let { dim ->
                val params: (ViewGroup.MarginLayoutParams) -> Unit = {
                    it.marginStart = dim
                    it.leftMargin = dim
                }
                (nameOfShow.layoutParams as? ViewGroup.MarginLayoutParams)?.let(params)
                (countSubscriptions.layoutParams as? ViewGroup.MarginLayoutParams)?.let(params)
            }

            // Every bind ends in the expanded state, whatever state the holder had before.
            expand()
        }
    }

    override fun expand() {
        expanded = true
        // The rotation starts only from 0, so repeated expands do not restart the animation; a
        // call made while the arrow is mid-turn is skipped.
        if (toggle.rotation == 0f) toggle.animate().rotation(180f)
        metadata.visibility = View.VISIBLE
        heightLD.value = itemView.height
    }

    // Collapsing does nothing; the header always stays expanded.
    override fun collapse() {

    }

    override var state: HeaderState?
        get() = HeaderState(expanded)
        set(value) {
            // Inside run, expanded is the incoming HeaderState's flag, not the holder's; a null
            // state goes to collapse.
            value?.run {
                if (expanded) expand() else collapse()
            } ?: collapse()
        }


    private class ToggleClick(ctx: HeaderLiveVH) : View.OnClickListener {

        private val ctx = WeakReference(ctx)

        override fun onClick(v: View) {
            ctx.get()?.run {
                // Here expanded is the holder's own flag; if the holder has been collected, the
                // click is ignored.
                if (expanded) collapse() else expand()
            }
        }
    }

    /**
     * Parcels as a single int, 1 when expanded and 0 otherwise; reading treats any nonzero value
     * as expanded.
     */
    data class HeaderState(val expanded: Boolean) : State() {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (expanded) 1 else 0)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<HeaderState?> {
            override fun createFromParcel(parcel: Parcel) = HeaderState(parcel.readInt() != 0)

            override fun newArray(size: Int) = arrayOfNulls<HeaderState?>(size)
        }
    }

    companion object {
        val TAG: String = HeaderLiveVH::class.java.simpleName
        private val FORMAT = "dd. MM. yyyy"
        private val LOCALE = Locale("cs", "CZ")
        /**
         * A single formatter in the companion object serves every header, using a day, month and
         * four-digit year pattern in the Czech locale.
         */
        private val DATE = SimpleDateFormat(FORMAT, LOCALE)
    }
}
