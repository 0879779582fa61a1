/*
 * Represents an advert defined by VAST, created either from an already parsed NAd or from a VAST
 * URL (optionally with its fetched XML) to be resolved later. The NAd constructor takes duration,
 * skip offset, media URI, the non-linear part and icons from the parsed creatives. Tracking calls
 * forward to the chosen linear, the non-linear part or the NAd, and each call does nothing when
 * its target is null. Parcelling keeps only the base advert data and vastUrl, so an unparcelled
 * copy has no parsed parts and no XML.
 */
package cz.obrirel.lib_player.advert

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import cz.obrirel.lib_player.vast.NAd
import cz.obrirel.lib_player.vast.NLinear
import cz.obrirel.lib_player.vast.NNonLinear
import cz.obrirel.lib_player.vast.VastIconInjection

/**
 * Advert created from VAST XML
 */
class VastAdvert : Advert, IVastHittable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VastAdvert> = object : Parcelable.Creator<VastAdvert> {
            override fun createFromParcel(source: Parcel): VastAdvert = VastAdvert(source)
            override fun newArray(size: Int): Array<VastAdvert?> = arrayOfNulls(size)
        }
    }

    /**
     * Set by the URL constructors and restored from a parcel; it is the only field of this class
     * written to the parcel.
     */
    var vastUrl: String? = null
        internal set
    
    /**
     * Every constructor here leaves this false.
     */
    internal var resolved: Boolean = false
    

    /** retrieves progress of last update */
    var lastProgress: Long = 0
        internal set

    var nAd: NAd? = null

    var isDefault: Boolean = false

    internal var sequence: Int = 0

    var linear: NLinear? = null

    var nonLinear: NNonLinear? = null
        private set

    /** XML fetched from vast URL */
    var vastXml: String? = null
        internal set

    /**
     * Filled only by the NAd constructor, from the icons of the finally chosen linear.
     */
    private val iconInjections = ArrayList<VastIconInjection>()


    val injections: List<VastIconInjection>
        get() = iconInjections

    override val isVastHittable: Boolean = true

    /**
     * Null when the linear, its video clicks or the click-through is missing.
     */
    override val clickThroughLink: String?
        get() = linear?.videoClicks?.clickThrough?.uri

    override fun getmAdseq(): Int = sequence

    /**
     * VAST durations and skip offsets are in seconds and are stored in ms, e.g. skipOffset 5 gives
     * skippableAfter 5000. A later linear overwrites the values set by an earlier one.
     */
    constructor(ad: NAd) {
        this.nAd = ad
        this.isDefault = ad.isDefault
        this.sequence = ad.sequence
        setmAdseq(sequence)

        for (creative in ad.inline.creatives) {
            for (w in creative.linears) {
                duration = w.duration * 1000L
                skippableAfter = (w.skipOffset * 1000L)

                run {
                    // The first file whose type contains the SPL type sets incompleteSplUrl and
                    // stops this file loop. Every other file before it overwrites the advert URI.
                    // Files [mp4 a, mp4 b] leave URI b. Files [mp4 a, spl s, mp4 c] leave URI a
                    // and SPL s, and c is never read.
                    for (f in w.mediaFiles) {
                        when {
                            f.type.contains("application/vnd.seznam-cz.spl") -> {
                                incompleteSplUrl = f.uri
                                linear = w
                                break
                            }
                            else -> {
                                setAdvertUri(f.uri)
                                linear = w
                            }
                        }
                    }
                }
            }
            // Only the first non-linear of a creative is kept, and a later creative with
            // non-linears replaces it.
            val builtNonLinears = creative.nonLinearAds.nonLinears
            if (builtNonLinears.isNotEmpty()) {
                nonLinear = builtNonLinears[0]
                skippableAfter = skippableAfter
            }
        }

        linear?.icons?.forEach {
            iconInjections.add(VastIconInjection(it))
        }
    }

    /**
     * @param customData     custom data of the advert
     * @param vastUrl        of the xml
     * @param skippableAfter time after which the advert can be skipped
     * @param showTime       show time of the advert
     * @param showAfterTime  show after time of the advert
     */
    constructor(vastUrl: String, skippableAfter: Int, showTime: Int, showAfterTime: Int, customData: Parcelable?) : super("", skippableAfter, showTime, showAfterTime, customData) {
        this.vastUrl = vastUrl
        resolved = false
    }

    constructor(vastUrl: String, skippableAfter: Int, showTime: Int, customData: Parcelable?) : super("", skippableAfter, showTime, customData) {
        this.vastUrl = vastUrl
        resolved = false
    }

    constructor(vastUrl: String, skippableAfter: Int, customData: Parcelable?) : super("", skippableAfter, customData) {
        this.vastUrl = vastUrl
        resolved = false
    }

    /**
     * This constructor can be used if vast xml is alrady fetched.
     */
    constructor(vastUrl: String?, skippableAfter: Int, customData: Parcelable?, vastXml: String?) : super("", skippableAfter, customData) {
        this.vastUrl = vastUrl
        this.vastXml = vastXml
        resolved = false
    }

    /**
     * Only vastUrl is restored after the base data; nAd, linear, nonLinear and vastXml stay null.
     */
    protected constructor(parcel: Parcel) : super(parcel) {
        vastUrl = parcel.readString()
        resolved = false
    }

    /**
     * The browser intent starts only for a non-empty click-through URI. The linear click tracking
     * still fires whenever video clicks exist. The non-linear click is tracked in every case.
     */
    override fun advertClickThrough(context: Context, progressMs: Long, assetUri: String) {

        if (this.linear?.videoClicks != null) {

            var clickUrl = linear?.videoClicks?.clickThrough?.uri

            if (!TextUtils.isEmpty(clickUrl)) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)))
            }

            linear?.advertClickTrackingHit(progressMs, assetUri)
        }

        // hit "click" for non linear
        nonLinear?.advertClickTrackingHit(progressMs, assetUri)
    }

    /**
     * The linear creative-view hit comes first, then the impression of the whole NAd.
     */
    override fun advertCreativeViewHit(assetUri: String) {

        linear?.advertCreativeViewHit(assetUri)

        nAd?.hitImpression()
    }

    /**
     * Progress 5000 followed by 5000 reports once; with no linear nothing is reported and
     * lastProgress stays unchanged.
     */
    override fun advertInternalProgress(progress: Long, assetUri: String) {

        val lin = linear
        if (lin != null && progress != lastProgress) {
            lastProgress = progress
            lin.reportAdvertProgress(progress, assetUri)
        }
    }

    override fun advertPauseHit(progress: Long, assetUri: String) {

        linear?.advertPauseHit(progress, assetUri)
    }

    override fun advertResumeHit(progress: Long, assetUri: String) {

        linear?.advertResumeHit(progress, assetUri)

    }

    override fun advertSkipHit(progress: Long, assetUri: String) {

        linear?.advertSkipHit(progress, assetUri)

    }

    override fun advertExpandHit(progress: Long, assetUri: String) {

        linear?.advertExpandHit(progress, assetUri)

    }

    override fun advertCollapseHit(progress: Long, assetUri: String) {

        linear?.advertCollapseHit(progress, assetUri)

    }

    override fun advertStartHit(assetUri: String) {
        linear?.advertStartHit(assetUri)


    }

    override fun advertCompleteHit(progress: Long, assetUri: String) {
        linear?.advertCompleteHit(progress, assetUri)

    }

    /**
     * Errors are reported on the NAd, so they are sent even when no linear was chosen.
     */
    override fun advertError(error: Int, advertProgressMs: Long, assetUri: String?) {

        nAd?.hitError(error, advertProgressMs, assetUri)

    }

    fun advertNonlinearCloseHit(progress: Long, assetUri: String) {
        nonLinear?.advertCloseHit(progress, assetUri)
    }

    /**
     * The write order must match the parcel constructor: base data first, then vastUrl.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(vastUrl)
    }
}
