/*
 * Holds boolean switches that hide individual player UI components and lets them be written to and
 * read back from an Android Parcel. A config starts with every flag false (nothing hidden). It can
 * be filled in directly, through the nested Builder's chained show calls, or from a parcel via
 * CREATOR. Two configs merge with combine, which keeps a component hidden when either side hides
 * it. The secondary constructor must read flags in exactly the order writeToParcel writes them,
 * because a Parcel stores values by position, not by name.
 */
package cz.obrirel.lib_player.ui

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.kommons.kexts.KParcelable

/**
 * Set of flags that turn individual player UI components off.
 */
class UiVisibilityConfig() : KParcelable {

    /**
     * Not to be confused with [disableControlPanel].
     *
     * It disables the play/pause button only and leaves the rest.
     * */
    var disablePlayPause = false

    /**
     * Every flag here is a public var defaulting to false, so callers may also flip them directly
     * after construction instead of using the Builder.
     */
    var disableProductPlacement = false

    var disableProgressSeek = false

    var disableRichContent = false

    var disableSettings = false

    var disableMute = false

    var disableTime = false

    var disableSeekSprites = false

    var disableLiveUi = false

    var disableSubtitleView = false

    var disableFullscreen = false

    var disableCast = false

    /**
     * Unlike its neighbours this flag is not named disable, but combine still merges it with the
     * same OR rule, so a true on either side wins.
     */
    var shrinkProgressSeek = false

    var disableAdCount = false

    var disableAdSkip = false

    var disableVideoTitle = false

    var disableSubtitleSettings = false

    var disableDurationIndicator = false

    var disableLiveIndicator = false

    var disableLock = false

    var disablePremiumBanner = false

    var disableAdvertVisit = false

    var disablePauseAd = false

    /**
     * True when mute, time, progress seek, settings, fullscreen and subtitle settings are all
     * disabled.
     */
    val disableControlPanel
        /**
         * Evaluated on every read rather than stored, so it always reflects the current six flags.
         * For example, with mute, time, progress seek, settings and subtitle settings all true but
         * fullscreen false, the result is false. Play/pause is not part of the check.
         */
        inline get() = disableMute && disableTime && disableProgressSeek && disableSettings &&
                disableFullscreen && disableSubtitleSettings

    /**
     * Aggregates attributes into a *new* [UiVisibilityConfig]; a component is disabled when
     * either of the configs disables it.
     */
    fun combine(ext: UiVisibilityConfig): UiVisibilityConfig = UiVisibilityConfig().apply {
        // Inside apply, a plain name refers to the new instance, so the receiver's values must be
        // reached through the qualified this@UiVisibilityConfig. For example, receiver disableCast
        // false and ext.disableCast true give true. Neither input is modified.
        disablePlayPause = this@UiVisibilityConfig.disablePlayPause || ext.disablePlayPause
        disableProductPlacement = this@UiVisibilityConfig.disableProductPlacement || ext.disableProductPlacement
        disableProgressSeek = this@UiVisibilityConfig.disableProgressSeek || ext.disableProgressSeek
        disableRichContent = this@UiVisibilityConfig.disableRichContent || ext.disableRichContent
        disableSettings = this@UiVisibilityConfig.disableSettings || ext.disableSettings
        disableMute = this@UiVisibilityConfig.disableMute || ext.disableMute
        disableVideoTitle = this@UiVisibilityConfig.disableVideoTitle || ext.disableVideoTitle
        disableTime = this@UiVisibilityConfig.disableTime || ext.disableTime
        disableSeekSprites = this@UiVisibilityConfig.disableSeekSprites || ext.disableSeekSprites
        disableLiveUi = this@UiVisibilityConfig.disableLiveUi || ext.disableLiveUi
        disableSubtitleView = this@UiVisibilityConfig.disableSubtitleView || ext.disableSubtitleView
        disableFullscreen = this@UiVisibilityConfig.disableFullscreen || ext.disableFullscreen
        disableCast = this@UiVisibilityConfig.disableCast || ext.disableCast
        shrinkProgressSeek = this@UiVisibilityConfig.shrinkProgressSeek || ext.shrinkProgressSeek
        disableAdCount = this@UiVisibilityConfig.disableAdCount || ext.disableAdCount
        disableAdSkip = this@UiVisibilityConfig.disableAdSkip || ext.disableAdSkip
        disableSubtitleSettings = this@UiVisibilityConfig.disableSubtitleSettings || ext.disableSubtitleSettings
        disableDurationIndicator = this@UiVisibilityConfig.disableDurationIndicator || ext.disableDurationIndicator
        disableLiveIndicator = this@UiVisibilityConfig.disableLiveIndicator || ext.disableLiveIndicator
        disableLock = this@UiVisibilityConfig.disableLock || ext.disableLock
        disablePremiumBanner = this@UiVisibilityConfig.disablePremiumBanner || ext.disablePremiumBanner
        disableAdvertVisit = this@UiVisibilityConfig.disableAdvertVisit || ext.disableAdvertVisit
        disablePauseAd = this@UiVisibilityConfig.disablePauseAd || ext.disablePauseAd
    }

    /**
     * Writes the flags as booleans in a fixed positional order. Any flag added, removed or moved
     * here must get the identical change in the Parcel constructor, or every later value is read
     * into the wrong field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeBoolean(disablePlayPause)
            writeBoolean(disableProductPlacement)
            writeBoolean(disableProgressSeek)
            writeBoolean(disableRichContent)
            writeBoolean(disableSettings)
            writeBoolean(disableMute)
            writeBoolean(disableTime)
            writeBoolean(disableSeekSprites)
            writeBoolean(disableLiveUi)
            writeBoolean(disableSubtitleView)
            writeBoolean(disableFullscreen)
            writeBoolean(disableCast)
            writeBoolean(shrinkProgressSeek)
            writeBoolean(disableAdCount)
            writeBoolean(disableAdSkip)
            writeBoolean(disableVideoTitle)
            writeBoolean(disableSubtitleSettings)
            writeBoolean(disableDurationIndicator)
            writeBoolean(disableLiveIndicator)
            writeBoolean(disableLock)
            writeBoolean(disablePremiumBanner)

        }
    }

    /**
     * Reads booleans in the same sequence writeToParcel wrote them, so for example the fourth read
     * lands in disableRichContent because the fourth write was disableRichContent. Fields not read
     * here keep their false initializer from this().
     */
    constructor(parcel: Parcel) : this() {
        parcel.apply {
            disablePlayPause = readBoolean()
            disableProductPlacement = readBoolean()
            disableProgressSeek = readBoolean()
            disableRichContent = readBoolean()
            disableSettings = readBoolean()
            disableMute = readBoolean()
            disableTime = readBoolean()
            disableSeekSprites = readBoolean()
            disableLiveUi = readBoolean()
            disableSubtitleView = readBoolean()
            disableFullscreen = readBoolean()
            disableCast = readBoolean()
            shrinkProgressSeek = readBoolean()
            disableAdCount = readBoolean()
            disableAdSkip = readBoolean()
            disableVideoTitle = readBoolean()
            disableSubtitleSettings = readBoolean()
            disableDurationIndicator = readBoolean()
            disableLiveIndicator = readBoolean()
            disableLock = readBoolean()
            disablePremiumBanner = readBoolean()
        }
    }

    /**
     * Reachable only from Builder.build. It copies the builder's current values by value, so later
     * builder calls do not change a config that has already been built.
     */
    private constructor(builder: Builder) : this() {
        disablePlayPause = builder.disablePlayPause
        disableProductPlacement = builder.disableProductPlacement
        disableProgressSeek = builder.disableProgressSeek
        disableRichContent = builder.disableRichContent
        disableSettings = builder.disableSettings
        disableMute = builder.disableMute
        disableTime = builder.disableTime
        disableSeekSprites = builder.disableSeekSprites
        disableLiveUi = builder.disableLiveUi
        disableSubtitleView = builder.disableSubtitleView
        disableFullscreen = builder.disableFullscreen
        disableCast = builder.disableCast
        disableAdSkip = builder.disableAdSkip
        disableAdCount = builder.disableAdCount
        disableVideoTitle = builder.disableVideoTitle
        disableSubtitleSettings = builder.disableSubtitleSettings
        disableDurationIndicator = builder.disableDurationIndicator
        disableLiveIndicator = builder.disableLiveIndicator
        disableLock = builder.disableLock
        disablePremiumBanner = builder.disablePremiumBanner
    }

    /**
     * Setters are private, so flags change only through the show methods and disableAll. Each of
     * these returns the same builder, which allows chaining.
     */
    class Builder(){
        var disablePlayPause  = false
            private set
        var disableProductPlacement = false
            private set
        var disableProgressSeek = false
            private set
        var disableRichContent = false
            private set
        var disableSettings = false
            private set
        var disableMute = false
            private set
        var disableTime = false
            private set
        var disableSeekSprites = false
            private set
        var disableLiveUi = false
            private set
        var disableSubtitleView = false
            private set
        var disableFullscreen = false
            private set
        var disableCast = false
            private set
        var disableAdSkip = false
            private set
        var disableAdCount = false
            private set
        var disableVideoTitle = false
            private set
        var disableSubtitleSettings = false
            private set
        var disableDurationIndicator = false
            private set
        var disableLiveIndicator = false
            private set
        var disableLock = false
            private set
        var disablePremiumBanner = false
            private set

        /**
         * Each show method stores the negation of its argument, turning positive "show" wording
         * into the config's "disable" form. For example, showVideoTitle(true) leaves
         * disableVideoTitle false, and showVideoTitle(false) sets it true.
         */
        fun showVideoTitle(show: Boolean) = apply {
            disableVideoTitle = !show
        }
        fun showPlayPause(show: Boolean) = apply{
            disablePlayPause = !show
        }
        fun showProductPlacement(show: Boolean) = apply{
            disableProductPlacement = !show
        }
        fun showProgressSeek(show: Boolean) = apply {
            disableProgressSeek = !show
        }
        fun showRichContent(show: Boolean) = apply {
            disableRichContent = !show
        }
        fun showSettings(show: Boolean) = apply {
            disableSettings = !show
        }
        fun showMute(show: Boolean) = apply {
            disableMute = !show
        }
        fun showTime(show: Boolean) = apply {
            disableTime = !show
        }
        fun showSeekSprites(show: Boolean) = apply {
            disableSeekSprites = !show
        }
        fun showLiveUi(show: Boolean) = apply {
            disableLiveUi = !show
        }
        fun showSubtitleView(show: Boolean) = apply {
            disableSubtitleView = !show
        }
        fun showFullScreen(show: Boolean) = apply {
            disableFullscreen = !show
        }
        fun showAdSkip(show: Boolean) = apply {
            disableAdSkip = !show
        }
        fun showAdCount(show: Boolean) = apply {
            disableAdCount = !show
        }
        /**
         * Only records the negated argument. Nothing here checks whether casting is available.
         */
        fun showCastIfAvailable(show: Boolean) = apply {
            disableCast = !show
        }
        fun showSubtitleSettings(show: Boolean) = apply {
            disableSubtitleSettings = !show
        }
        fun showDurationIndicators(show: Boolean) = apply {
            disableDurationIndicator = !show
        }
        fun showLiveIndicator(show: Boolean) = apply {
            disableLiveIndicator = !show
        }
        fun showLock(show: Boolean) = apply {
            disableLock = !show
        }
        /**
         * Same negation as the other show methods: false hides, true keeps disablePremiumBanner
         * false.
         */
        fun showPremiumBannerIfPremiumAvailble(show: Boolean) = apply {
            disablePremiumBanner = !show
        }

        /**Disable all components*/
        fun disableAll() = apply{
            // Calls apply in order, so the last call wins. disableAll().showMute(true) leaves mute
            // visible, while showMute(true).disableAll() hides it again.
            disablePlayPause = true
            disableProductPlacement = true
            disableProgressSeek = true
            disableRichContent = true
            disableSettings = true
            disableMute = true
            disableTime = true
            disableSeekSprites = true
            disableLiveUi = true
            disableSubtitleView = true
            disableFullscreen = true
            disableCast = true
            disableAdCount = true
            disableAdSkip = true
            disableVideoTitle = true
            disableSubtitleSettings = true
            disableDurationIndicator = true
            disableLiveIndicator = true
            disableLock = true
            disablePremiumBanner = true
        }

        /**
         * Can be called repeatedly. Each call yields a separate config carrying the builder's
         * values at that moment.
         */
        fun build(): UiVisibilityConfig {
            return UiVisibilityConfig(this)
        }
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<UiVisibilityConfig> {
            // Returns an array of the requested size filled with nulls. The framework fills in the
            // elements afterwards.
            override fun newArray(size: Int) = arrayOfNulls<UiVisibilityConfig>(size)
            // Delegates to the Parcel constructor, so it relies on the same read order as
            // writeToParcel.
            override fun createFromParcel(source: Parcel) = UiVisibilityConfig(source)
        }
    }
}
