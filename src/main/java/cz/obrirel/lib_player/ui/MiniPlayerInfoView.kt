/*
 * Shows the title and series of the player's current media in a miniplayer strip, or the advert
 * counter and skip text while an advert plays. linkPlayer keeps the PlayerView weakly and
 * registers one shared listener. Each playback and advert event then calls updateInfo, which reads
 * the player's current media and fills or hides the text views. Colours come from XML attributes
 * at construction and can be changed later through the colour properties, whose setters apply the
 * new colour straight to the inflated views.
 */
package cz.obrirel.lib_player.ui

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import cz.obrirel.kommons.kexts.setVisible
import cz.obrirel.lib_player.PlayerView
import cz.obrirel.lib_player.R
import cz.obrirel.lib_player.SimplePlayerListener
import cz.obrirel.lib_player.advert.Advert
import cz.obrirel.lib_player.databinding.LayoutMiniplayerInfoBinding
import cz.obrirel.lib_player.model.IPlayable
import cz.obrirel.lib_player.model.PlayerMedia
import cz.obrirel.lib_player.stats.StatParams
import java.lang.ref.WeakReference

/**
 * Custom view with player information for miniplayer
 */
class MiniPlayerInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
	/**
	 * Weak, so the view does not keep the player alive; once it is cleared or collected,
	 * updateInfo's default media is null and both optional lines are hidden.
	 */
	private var playerRef: WeakReference<PlayerView>? = null

	var bgColor: Int = Color.WHITE
		set(value) {
			field = value
			// Default values do not run this setter, so ui is only touched once init has inflated
			// the layout; setting a colour before that would throw because ui is lateinit.
			ui.root.setBackgroundColor(value)
		}

	var titleColor: Int = Color.BLACK
		set(value) {
			field = value
			titleView.setTextColor(value)
		}
	var subtitleColor: Int = Color.DKGRAY
		set(value) {
			field = value
			subtitleView.setTextColor(value)
		}
	var skipAdColor: Int = Color.DKGRAY
		set(value) {
			field = value
			skipAd.setTextColor(value)
		}

	val titleView: TextView
		get() = ui.title

	val subtitleView: TextView
		get() = ui.subtitle

	val skipAd: TextView
		get() = ui.skipAd

	lateinit var ui: LayoutMiniplayerInfoBinding

	init {
		// Inflated before the attributes are read because each colour setter below writes to these
		// views.
		ui = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_miniplayer_info, this, true)
		attrs?.let {
			var array: TypedArray = context.obtainStyledAttributes(it, R.styleable.MiniPlayerInfoView)
			bgColor = array.getColor(R.styleable.MiniPlayerInfoView_bgColor, Color.WHITE)
			titleColor = array.getColor(R.styleable.MiniPlayerInfoView_textColor, Color.BLACK)
			subtitleColor = array.getColor(R.styleable.MiniPlayerInfoView_subtextColor, Color.DKGRAY)
			skipAdColor = array.getColor(R.styleable.MiniPlayerInfoView_skipAdColor, Color.DKGRAY)
			array.recycle()
		}
	}

	/**
	 * Method to link player with view
	 * @param player player view
	 */
	fun linkPlayer(player: PlayerView) {
		this.playerRef = WeakReference(player)
		// Removing first keeps the listener registered only once when linkPlayer is called again
		// with the same player.
		player.removeEventListener(miniplayerInfoListener)
		player.addEventListener(miniplayerInfoListener)
		updateInfo()
	}

	/***
	 * Removes miniplayer info listener
	 */
	fun unlinkPlayer(player: PlayerView) {
		this.playerRef = null
		player.removeEventListener(miniplayerInfoListener)
	}

	private val miniplayerInfoListener = object : SimplePlayerListener() {
		override fun onMediaSet(media: PlayerMedia?) {
			super.onMediaSet(media)
			updateInfo()
		}

		override fun onAdvertPlaybackStarted(advert: Advert?, params: StatParams) {
			super.onAdvertPlaybackStarted(advert, params)
			updateInfo()
		}

		override fun onVideoPlaybackStarted(media: PlayerMedia?, params: StatParams) {
			updateInfo()
		}

		override fun onAdvertStarted(advert: Advert?, params: StatParams) {
			super.onAdvertStarted(advert, params)
			updateInfo()
			// Replaces any earlier skip handler with one that does nothing, so taps have no effect
			// until onAdvertCanBeSkipped installs its handler.
			skipAd.setOnClickListener {
			}
		}

		override fun onAdvertFinished(advert: Advert?, params: StatParams) {
			super.onAdvertFinished(advert, params)
			updateInfo()
		}

		override fun onAdvertSkipped(advert: Advert?, params: StatParams) {
			super.onAdvertSkipped(advert, params)
			// Passes the player's mPlayerMedia explicitly instead of relying on the default
			// currentOrLazyMedia.
			updateInfo(playerRef?.get()?.mPlayerMedia)
		}

		override fun onAdvertProgress(advert: Advert?, params: StatParams) {
			super.onAdvertProgress(advert, params)
			updateInfo()
		}

		override fun onAdvertCanBeSkipped(advert: Advert?, params: StatParams) {
			super.onAdvertCanBeSkipped(advert, params)
			updateInfo()
			skipAd.setOnClickListener {
				advert?.let{ playerRef?.get()?.skipAdvert(advert) }
			}
		}

		override fun onForceFullscreenChange(media: IPlayable?, fulscreenForced: Boolean, statParams: StatParams) {
		}
		override fun onVideoStarted(media: PlayerMedia?, params: StatParams) {
			super.onVideoStarted(media, params)
			updateInfo()
		}
	}

	/**
	 * Method to change view layout based on given media
	 * @param media player media
	 */
	fun updateInfo(media: IPlayable? = playerRef?.get()?.currentOrLazyMedia) {
		// Null or any other IPlayable hides both lines and leaves the title text unchanged.
		subtitleView.setVisible(media is PlayerMedia)
		skipAd.setVisible(media is Advert)
		when {
			media is PlayerMedia -> {
				titleView.text = media.mediaInfo.title
				subtitleView.text = media.mediaInfo.series
			}
			media is Advert -> {
				// Copies the text the player's own controls currently show, so the miniplayer
				// mirrors their advert count and skip label.
				titleView.text = playerRef?.get()?.ui?.controls?.ui?.adCount?.text
				skipAd.text = playerRef?.get()?.ui?.controls?.ui?.skipAd?.text
			}
		}

	}
}
