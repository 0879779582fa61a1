package cz.obrirel.lib_player.advert

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata

import cz.obrirel.kommons.kexts.KParcelable
import cz.obrirel.lib_player.R
import cz.obrirel.lib_player.model.IPlayable
import cz.obrirel.lib_player.spl.SuperPlaylist

import java.util.Calendar

/**
 * Playable advert that can be passed through a Parcel. Only fields written in writeToParcel
 * survive; after unparcelling, spl, audioOnly, isLimited and isStartNotified are back at their
 * defaults.
 */
open class Advert: IPlayable, KParcelable {

    var advertId: String? = null
        internal set

    override var simpleUrl: String? = null

    var showTime: Long = 0
        internal set

    /** Time after which the advertisement can be skipped */
    var skippableAfter: Long = 0
        internal set

    var showAfterTime: Long = 0
        internal set

    /** Optional parcelable from external source */
    private var mCustomData: Parcelable? = null

    val customData: Any?
        get() = mCustomData

    /** Optional custom cast metadata from external source */
    var customCastMetadata: HashMap<String, Any>? = null
        private set

    /** True if the on-skip callback was already called for this particular advertisement */
    internal var isSkipNotified: Boolean = false

    internal var isStartNotified: Boolean = false

    /**
     * Long.MIN_VALUE unless assigned; AdvertBuilder always assigns it, so a built advert starts at
     * 0 instead.
     */
    override var duration: Long = Long.MIN_VALUE
    override var audioOnly: Boolean = false
    /**
     * Only adverts from the constructors keep this default: AdvertBuilder.build always assigns
     * title, leaving null when title() was not called.
     */
    override var title: String? = "Reklama"
    override var subtitle: String? = null

    /**
     * Not written to the parcel, so an unparcelled advert has no playlist until one is assigned
     * again.
     */
    @Transient
    override var spl: SuperPlaylist? = null

    override var isLimited: Boolean = false

    /**
     * Reads always return spl; whatever is assigned here is never returned.
     */
    override var limitedSpl: SuperPlaylist? = null
        get() = spl

    override var incompleteSplUrl: String? = null

    override var subtitlesUrl: String? = null

    /** Advert bundle time */
    var bundleTime: Long = -1

    open val isVastHittable: Boolean = false

    /**
     * Where a tap on the advert leads; null when it leads nowhere.
     */
    open val clickThroughLink: String?
        get() = null

    private var mPartHitTimes = HashSet<Int>()

    /** Sequence number of the advert within its midroll */
    private var mAdseq: Int = 0

    /** Count of adverts in the current midroll */
    private var mMaxSeq: Int = 0

    /** Sequence number of the midroll */
    private var mMidrollSeq: Int = 0

    companion object {


        /** Marks advert as fixed */
        val FIXED_ADVERTISEMENT = -1L

        /** Compares Adverts by their playtime */
        internal var PLAYTIME_COMPARATOR = Comparator<Advert> { advert, advert1 ->
            when {
                // Nulls sort after all adverts. Others order by showTime + showAfterTime: 5 + 60 =
                // 65 against 0 + 120 = 120 gives -55, so the first comes earlier.
                advert == null && advert1 == null -> 0
                advert == null -> 1
                advert1 == null -> -1
                else -> (advert.showTime + advert.showAfterTime - (advert1.showTime + advert1.showAfterTime)).toInt()
            }
        }

        @JvmField
        val CREATOR = object: Parcelable.Creator<Advert> {
            override fun newArray(size: Int): Array<Advert?> = arrayOfNulls(size)

            override fun createFromParcel(source: Parcel): Advert? = Advert(source)
        }
    }

    /**
     * Create advertisement that can be skipped
     * @param advertUri       URI of the advertisement
     * @param skippableAfter  Advertisement skipping is enabled after <skippableAfter> seconds
     * (and before the <showTime>
     * @param showTime        Advertisement is displayed for <showTime> seconds, if -1 is set,
     * the advertisement is displayed till is not skipped
     * @param showAfterTime   Display the adverts during the playback if played time reaches this limit
     * -1 means the advert will never be displayed
     * @param customData      Custom data that the user can pass to the player to enable
     * integrator-specific features of the advertisement (such as clicking
     * on a part of the advertisement)
     */
    constructor(
        advertUri: String, skippableAfter: Int, showTime: Int,
        showAfterTime: Int, customData: Parcelable?) {
        this.simpleUrl = advertUri
        this.skippableAfter = skippableAfter.toLong()
        this.showTime = showTime.toLong()
        this.showAfterTime = showAfterTime.toLong()
        this.mCustomData = customData
    }

    /**
     * @see Advert
     */
    constructor(
        advertUri: String, skippableAfter: Int, customData: Parcelable?) {
        this.simpleUrl = advertUri
        this.skippableAfter = skippableAfter.toLong()
        this.showTime = 0
        // showAfterTime -1 means the advert is never shown during playback, per the constructor
        // doc above.
        this.showAfterTime = -1
        this.mCustomData = customData
    }

    /**
     * @see Advert
     */
    constructor(
        advertUri: String, skippableAfter: Int, showTime: Int, customData: Parcelable?) {
        this.simpleUrl = advertUri
        this.skippableAfter = skippableAfter.toLong()
        this.showTime = showTime.toLong()
        this.showAfterTime = -1
        this.mCustomData = customData
    }

    constructor() {}

    /**
     * Reads must follow writeToParcel field for field; any mismatch shifts every later value.
     */
    protected constructor(parcel: Parcel) {
        simpleUrl = parcel.readString()
        subtitlesUrl = parcel.readString()
        skippableAfter = parcel.readLong()
        showTime = parcel.readLong()
        incompleteSplUrl = parcel.readString()
        showAfterTime = parcel.readLong()
        mCustomData = parcel.readParcelable(Advert::class.java.classLoader)
        // Nullable cast: customCastMetadata may have been written as null.
        customCastMetadata = parcel.readSerializable() as HashMap<String, Any>?
        isSkipNotified = parcel.readInt() != 0
        duration = parcel.readLong()
        advertId = parcel.readString()
        // Non-null cast holds because writeToParcel always writes the set.
        mPartHitTimes = parcel.readSerializable() as HashSet<Int>
        mAdseq = parcel.readInt()
        mMaxSeq = parcel.readInt()
        mMidrollSeq = parcel.readInt()
        title = parcel.readString()
        subtitle = parcel.readString()
        bundleTime = parcel.readLong()
    }

    open fun getmAdseq(): Int = mAdseq

    open fun setmAdseq(mAdseq: Int) {
        this.mAdseq = mAdseq
    }

    open fun getmMaxSeq(): Int = mMaxSeq

    open fun setmMaxSeq(mMaxSeq: Int) {
        this.mMaxSeq = mMaxSeq
    }

    open fun getmMidrollSeq(): Int = mMidrollSeq

    open fun setmMidrollSeq(mMidrollSeq: Int) {
        this.mMidrollSeq = mMidrollSeq
    }

    /**
     * Eligible to hit part (showTime, 25, 50, 75 or 95 % progress).
     * @see .notifyPartHit
     * @param seconds to identify the part in seconds (is different for every advert)
     * @return Always true
     */
    fun eligibleToHitPart(seconds: Int): Boolean = true

    /**
     * @param seconds to set the part as hit in seconds (is different for every advert)
     *
     * @see .eligibleToHitPart
     */
    fun notifyPartHit(seconds: Int) {
        // A set, so repeating the same second records it once; the hits are kept across
        // parcelling.
        mPartHitTimes.add(seconds)
    }

    fun buildMediaInfo(context: Context): MediaInfo {
        val metadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
        metadata.putString(MediaMetadata.KEY_TITLE,
            context.resources.getString(R.string.cz_obrirel_lib_player_video_advert_label))
        metadata.putString(MediaMetadata.KEY_STUDIO,
            context.getString(R.string.cz_obrirel_lib_player_company_name))
        val castMetadata = customCastMetadata
        if (castMetadata != null) {
            val metadataKeys = castMetadata.keys
            // Custom keys are applied after the title and studio, so the same keys here replace
            // them.
            for (key in metadataKeys) {
                val nextVal = castMetadata[key]
                // Only String, Double, Int and Calendar values are copied; values of any other
                // type, such as Long, are skipped.
                when (nextVal) {
                    is String -> metadata.putString(key, nextVal)
                    is Double -> metadata.putDouble(key, nextVal)
                    is Int -> metadata.putInt(key, nextVal)
                    is Calendar -> metadata.putDate(key, nextVal)
                }
            }
        }

        // Throws NullPointerException when simpleUrl is null, e.g. for a built advert without
        // url(). Content type and stream type are fixed whatever the URL points to.
        return MediaInfo.Builder(simpleUrl!!)
            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .setContentType("application/mp4")
            .setMetadata(metadata)
            .build()
    }

    /**
     * This order is the wire format read back by the parcel constructor; change both together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(simpleUrl)
        dest.writeString(subtitlesUrl)
        dest.writeLong(skippableAfter)
        dest.writeLong(showTime)
        dest.writeString(incompleteSplUrl)
        dest.writeLong(showAfterTime)
        dest.writeParcelable(mCustomData, flags)
        dest.writeSerializable(customCastMetadata)
        dest.writeInt(if (isSkipNotified) 1 else 0)
        dest.writeLong(duration)
        dest.writeString(advertId)
        dest.writeSerializable(mPartHitTimes)
        dest.writeInt(mAdseq)
        dest.writeInt(mMaxSeq)
        dest.writeInt(mMidrollSeq)
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeLong(bundleTime)
    }

    override fun describeContents(): Int = 0

    internal fun setAdvertUri(advertUri: String?) {
        this.simpleUrl = advertUri
    }

    class AdvertBuilder {
        private var mSkippableAfter: Long = 0
        private var mShowTime: Long = 0
        /**
         * Defaults to 0, unlike the secondary constructors, which set -1.
         */
        private var mShowAfterTime: Long = 0
        private var mCustomData: Parcelable? = null
        private var mCustomCastMetadata: HashMap<String, Any>? = null
        private var mIncompleteSplUrl: String? = null
        private var mSpl: SuperPlaylist? = null
        private var mAdvertUri: String? = null
        private var mSubtitlesUrl: String? = null
        internal var advertVideoId: String? = null
        private var mDuration: Long = 0
        private var title: String? = null
        private var subtitle: String? = null

        fun splUrl(url: String): AdvertBuilder {
            mIncompleteSplUrl = url
            return this
        }

        fun spl(spl: SuperPlaylist): AdvertBuilder {
            mSpl = spl
            return this
        }

        fun url(url: String): AdvertBuilder {
            mAdvertUri = url
            return this
        }

        fun title(title: String): AdvertBuilder {
            this.title = (title)
            return this
        }

        fun subtitle(subtitle: String): AdvertBuilder {
            this.subtitle = (subtitle)
            return this
        }

        fun subtitlesUrl(url: String): AdvertBuilder {
            mSubtitlesUrl = url
            return this
        }

        fun advertVideoId(id: String): AdvertBuilder {
            this.advertVideoId = id
            return this
        }

        /**
         * Stored as the decimal string, same as the String overload.
         */
        fun advertVideoId(id: Int): AdvertBuilder {
            this.advertVideoId = id.toString()
            return this
        }

        fun skippableAfter(skippableAfter: Int): AdvertBuilder {
            this.mSkippableAfter = skippableAfter.toLong()
            return this
        }

        fun showTime(showTime: Long): AdvertBuilder {
            this.mShowTime = showTime
            return this
        }

        fun duration(duration: Long): AdvertBuilder {
            this.mDuration = duration
            return this
        }

        fun showAfterPlayedTime(time: Long): AdvertBuilder {
            this.mShowAfterTime = time
            return this
        }

        fun customData(data: Parcelable): AdvertBuilder {
            this.mCustomData = data
            return this
        }

        fun customCastMetadata(metadata: HashMap<String, Any>): AdvertBuilder {
            this.mCustomCastMetadata = metadata
            return this
        }

        /**
         * Every field is assigned even if its setter was never called, so builder defaults replace
         * Advert's; bundleTime is not set and stays -1.
         */
        fun build(): Advert {
            val advert = Advert()
            advert.incompleteSplUrl = mIncompleteSplUrl
            advert.spl = mSpl
            advert.setAdvertUri(mAdvertUri)
            advert.subtitlesUrl = mSubtitlesUrl
            advert.skippableAfter = mSkippableAfter
            advert.showTime = mShowTime
            advert.showAfterTime = mShowAfterTime
            advert.mCustomData = mCustomData
            advert.duration = mDuration
            advert.advertId = advertVideoId
            advert.customCastMetadata = mCustomCastMetadata
            advert.title = title
            advert.subtitle = subtitle

            return advert
        }

    }

}
