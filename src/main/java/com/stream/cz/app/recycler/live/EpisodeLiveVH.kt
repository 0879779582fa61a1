/*
 * A RecyclerView row for one scheduled playout: bind fills in the title, the description and the
 * start hour and minute in Prague time, styles the text gray before the start time and white after
 * it, always expands the row and sizes a progress bar to the elapsed share of the playout. The
 * nested click listeners hold the holder weakly and read the model that bind hands them, then
 * forward taps to the weakly held cb, which does nothing while it is empty. The expanded flag
 * round-trips through a parcelable state object, and setting that state restores the arrow
 * rotation before expanding or collapsing.
 */
package com.stream.cz.app.recycler.live

import android.graphics.PorterDuff
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import com.stream.cz.app.R
import com.stream.cz.app.model.be.PlayoutModel
import com.stream.cz.app.utils.GlideUtil
import com.stream.cz.app.utils.solve

import cz.obrirel.kommons.kexts.setBottomMargin
import cz.obrirel.kommons.kexts.setLpwidth
import cz.obrirel.kommons.kexts.setTopMargin

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone

class EpisodeLiveVH(view : View) : LiveVH<PlayoutModel>(view), IExpandable, IStateFull<EpisodeLiveVH.EpisodeLiveStateVH> {

    override var expanded = false
    /**
     * Set only in bind; getFuture, updateProgress and id read it, so any of them called before the
     * first bind throws.
     */
    private lateinit var model : PlayoutModel
    /**
     * Held weakly and empty at first, so every callback is skipped until a listener is assigned
     * and kept alive elsewhere.
     */
    var cb : WeakReference<IEpisodeLiveVH> = WeakReference(null)
    private val title = view.findViewById<TextView>(R.id.title_episode_live_vh)
    private val description = view.findViewById<TextView>(R.id.description_episode_live_vh)
    private val timeHour = view.findViewById<TextView>(R.id.hour_time_episode_live_vh)
    private val timeMinute = view.findViewById<TextView>(R.id.minute_time_episode_live_vh)
    private val img = view.findViewById<ImageView>(R.id.playout_image_episode_live_vh)
    private val content = view.findViewById<View>(R.id.content_frame_episode_live_vh)
    private val timeContainer = view.findViewById<View>(R.id.time_frame_episode_live_vh)
    private val buttons = view.findViewById<View>(R.id.buttons_episode_live_vh)
    private val moreLess = view.findViewById<View>(R.id.more_less_episode_live_vh)
    private val wlLabel = view.findViewById<View>(R.id.watch_later_episode_live_vh)
    private val aboutShow = view.findViewById<View>(R.id.more_episode_live_vh)
    private val progress: View = view.findViewById(R.id.progress)

    /**
     * Kept as fields so that each bind can give the same listeners the model of the newly bound
     * item.
     */
    private val holderClick = HolderClick(this)
    private val wlClick = WatchLaterClick(this)
    private val aboutShowClick = AboutShowClick(this)

    init {
        moreLess.setOnClickListener(ToggleClick(this))
        itemView.setOnClickListener(holderClick)
        wlLabel.setOnClickListener(wlClick)
        aboutShow.setOnClickListener(aboutShowClick)
    }


    /**
     * timeInMillis counts from the epoch whatever the calendar's zone, so the zone does not change
     * the result; true means the playout has not started yet.
     */
    private fun getFuture() : Boolean {
        val currentMillis = GregorianCalendar.getInstance(TIME_ZONE_PRAGUE).timeInMillis
        return currentMillis < model.start
    }

    override fun bind(model: PlayoutModel) {
        title.text = model.title
        description.text = model.description
        timeHour.text = FORMAT_HOUR.format(model.start)
        timeMinute.text = FORMAT_MINUTE.format(model.start)
        // The watch-later answer is only logged here and affects nothing in the view.
        Log.d(javaClass.canonicalName,"Is watch later ${cb.get()?.isWatchLater(model)}")
        holderClick.model = model
        wlClick.model = model
        aboutShowClick.model = model
        GlideUtil.glide(img, R.mipmap.ic_launcher)
        // Must be assigned before getFuture and updateProgress, since both read this field.
        this.model = model
        if (getFuture())
            futureHolder()
        else
            pastHolder()
        expand()
        updateProgress()
    }

    /**
     * The fraction is the elapsed time over the duration, e.g. start 1000, end 5000 and now 2000
     * give 1000 / 4000 = 0.25, so a 400 px row gets a 100 px bar; it is 0 when the playout is not
     * running.
     */
    fun updateProgress(){
        val perc = model.run {
            if (isRunning) {
                val diff = end - start
                val now = System.currentTimeMillis()
                val pos = now - start
                pos.toFloat() / diff
            } else
                0f
        }
        // Captured now; if it is still 0 because the row has not been laid out, the posted task
        // reads itemView.width again when it runs.
        val width = itemView.width
        val task = {
            progress.setLpwidth(((if (width == 0) itemView.width else width) * perc).toInt())
            progress.background.setColorFilter(ContextCompat.getColor(itemView.context, cz.obrirel.lib_player.R.color.colorAccent), PorterDuff.Mode.SRC)
        }
        // run directly only on the main thread once the item has been laid out
        if (Looper.myLooper() == Looper.getMainLooper() && width > 0)
            task()
        else
            Handler(Looper.getMainLooper()).post(task)
    }

    private fun pastHolder() {
        TextViewCompat.setTextAppearance(title, R.style.text_xxl_white)
        TextViewCompat.setTextAppearance(description, R.style.text_m_white)
        TextViewCompat.setTextAppearance(timeHour, R.style.text_xxl_white)
        TextViewCompat.setTextAppearance(timeMinute, R.style.text_m_white)
    }

    private fun futureHolder() {
        TextViewCompat.setTextAppearance(title, R.style.text_xxl_gray)
        TextViewCompat.setTextAppearance(description, R.style.text_m_gray)
        TextViewCompat.setTextAppearance(timeHour, R.style.text_xxl_gray)
        TextViewCompat.setTextAppearance(timeMinute, R.style.text_m_gray)
    }

    private fun descriptionCollapse() {
        description.maxLines = 1
        description.setBottomMargin(0)
    }

    private fun buttonsCollapse() {
        buttons.visibility = View.GONE
    }

    override fun collapse() {
    }

    /**
     * The description opens to LINES lines and the image takes a 16:9 height, with the content and
     * time blocks pushed down below it.
     */
    override fun expand() {
        description.maxLines = LINES
        expanded = true
        // The arrow animates only from 0, so repeated expand calls do not restart the animation.
        if (moreLess.rotation == 0f)
            moreLess.animate().rotation(180f)
        // Integer division by 16 comes first, e.g. a width of 330 gives 20 * 9 = 180; a row that
        // is not yet laid out gets height 0.
        val imgHeight = img.width / 16 * 9
        img.layoutParams = img.layoutParams.apply {
            height = imgHeight
        }
        content.setTopMargin(imgHeight)
        timeContainer.setTopMargin(imgHeight)
    }

    override val id: Any get() = model.id

    /**
     * adapterPosition is RecyclerView.NO_POSITION (-1) while the holder is not tied to an adapter
     * item.
     */
    override val idx: Int get() = this.adapterPosition

    override var state: EpisodeLiveStateVH?
        get() = EpisodeLiveStateVH(expanded)
        set(state) {
        // A null state counts as collapsed; the rotation is set directly without animation, so
        // expand then sees 180 and does not animate again.
        val isExpanded = state?.expanded ?: false
        moreLess.rotation = isExpanded.solve(180, 0).toFloat()
        updateProgress()
        if (state != null) {
            when (isExpanded) {
                true -> expand()
                false -> collapse()
            }
        } else
            collapse()
    }

    /**
     * Parcels the flag as one int, 1 or 0; createFromParcel reads any nonzero value as expanded.
     */
    data class EpisodeLiveStateVH(val expanded : Boolean) : State() {
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(if (expanded) 1 else 0)

        override fun describeContents() = 0

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<EpisodeLiveStateVH>
                    = object : Parcelable.Creator<EpisodeLiveStateVH> {

                override fun createFromParcel(parcel: Parcel) : EpisodeLiveStateVH
                        = EpisodeLiveStateVH(parcel.readInt() != 0)

                override fun newArray(size: Int): Array<EpisodeLiveStateVH?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * The weak reference keeps a listener from holding the holder alive; model stays null until
     * bind sets it, and a null model makes the model-based clicks do nothing.
     */
    private abstract class AbstractClick(ctx : EpisodeLiveVH) : View.OnClickListener {
        protected val ctx = WeakReference(ctx)
        var model : PlayoutModel? = null
    }

    /**
     * Playback starts only for playouts whose start time has passed; taps on future rows are
     * ignored.
     */
    private class HolderClick(ctx : EpisodeLiveVH) : AbstractClick(ctx) {
        override fun onClick(v: View) {
            ctx.get()?.let {
                if (!it.getFuture())
                    model?.let {model ->
                        it.cb.get()?.startPlay(model)
                    }
            }
        }
    }

    private class ToggleClick(ctx : EpisodeLiveVH) : AbstractClick(ctx) {
        override fun onClick(v: View) {
            ctx.get()?.let {
                if (it.expanded) it.collapse() else it.expand()
            }
        }
    }

    /**
     * Passes the holder along with the model so the callback can act back on this row.
     */
    private class WatchLaterClick(ctx : EpisodeLiveVH) : AbstractClick(ctx) {
        override fun onClick(v: View) {
            ctx.get()?.let {
                model?.let { model ->
                    it.cb.get()?.toggleWatchLater(model, it)
                }
            }
        }
    }

    private class AboutShowClick(ctx : EpisodeLiveVH) : AbstractClick(ctx) {
        override fun onClick(v: View) {
            model?.let { model ->
                ctx.get()?.cb?.get()?.aboutShow(model)
            }
        }
    }

    interface IEpisodeLiveVH {
        fun startPlay(playout : PlayoutModel)
        fun toggleWatchLater(playout: PlayoutModel, vh: EpisodeLiveVH)
        fun aboutShow(playout: PlayoutModel)
        fun isWatchLater(playout: PlayoutModel) : Boolean
    }

    companion object {
        /**
         * Maximum description lines while expanded.
         */
        const val LINES = 3
        /**
         * Both formatters are pinned to this zone, so the shown hour and minute do not depend on
         * the device's zone.
         */
        val TIME_ZONE_PRAGUE = TimeZone.getTimeZone("Europe/Prague")
        val CZ_LOCALE = Locale.forLanguageTag("cs-CZ")
        val FORMAT_HOUR = SimpleDateFormat("HH",CZ_LOCALE).apply {
            timeZone = TIME_ZONE_PRAGUE
        }
        val FORMAT_MINUTE = SimpleDateFormat("mm", CZ_LOCALE).apply {
            timeZone = TIME_ZONE_PRAGUE
        }
    }
}
