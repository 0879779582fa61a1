/*
 * Adds a settings panel to the view tree by inflating the settings_main layout into this
 * LinearLayout. It forwards clicks on the close, quality and subtitle controls to a single
 * OnClickListener. The current quality and subtitle labels are pushed in from outside through
 * setQuality and setSubtitle.
 */
package cz.obrirel.lib_player.preferences

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import cz.obrirel.lib_player.R
import cz.obrirel.lib_player.databinding.SettingsMainBinding

class SettingsMainView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), View.OnClickListener {

    private var ui: SettingsMainBinding
    private var clickListener: OnClickListener? = null

    init {
        ui = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.settings_main, this, true)
        ui.close.setOnClickListener(this)
        ui.qualityGroup.setOnClickListener(this)
        ui.subtitleGroup.setOnClickListener(this)

        // The nested setter takes a non-null listener, so a null argument selects View's
        // setOnClickListener, which clears any click listener on the container itself.
        setOnClickListener(null)
    }

    /**
     * Until a listener is set, clicks are dropped. A click from any view other than the three
     * registered controls does nothing.
     */
    override fun onClick(v: View) {
        clickListener?.let {
            when (v) {
                ui.close -> it.onCloseClick()
                ui.qualityGroup -> it.onQualityClick()
                ui.subtitleGroup -> it.onSubtitleClick()
            }
        }
    }

    private var color = 0

    fun setColor(color: Int) {
        this.color = color
    }

    fun setQuality(quality: CharSequence) {
        ui.qualityText.text = quality
    }

    fun setSubtitle(subtitle: CharSequence) {
        ui.subtitleText.text = subtitle
    }

    /**
     * Stores a single listener and replaces any earlier one.
     */
    fun setOnClickListener(listener: OnClickListener) {
        clickListener = listener
    }

    interface OnClickListener {
        fun onCloseClick()
        fun onQualityClick()
        fun onSubtitleClick()
    }
}
