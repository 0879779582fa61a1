/*
 * Describes one playable media item: where its stream comes from (an expanded SuperPlaylist, the
 * incomplete URL of one, or a simple URL), what to show for it, how playback should start and end,
 * its adverts and nested queues of further items. Instances are assembled through Builder, whose
 * private constructor copies each builder value across. They then cross component boundaries as a
 * Parcelable, where writeToParcel and the Parcel constructor must handle the same fields in the
 * same order and types. copy() deep-copies by writing to a parcel and reading it back.
 */
package cz.obrirel.lib_player.model

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.kommons.kexts.KParcelable
import cz.obrirel.lib_player.advert.Advert
import cz.obrirel.lib_player.download.DownloadOptions
import cz.obrirel.lib_player.spl.SuperPlaylist

/**
 * Class represents single media type.
 */
class PlayerMedia() : IPlayable, KParcelable {
    /**
     * Android looks up a static field named CREATOR to rebuild Parcelable objects, so this object
     * must stay under that name.
     */
    companion object {
        /**
         * Makes CREATOR a real static Java field rather than a property on the companion instance,
         * which is what the framework's reflective lookup expects.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PlayerMedia> = object: Parcelable.Creator<PlayerMedia> {
            // Returns an array of nulls; the framework fills it when unparcelling typed arrays.
            override fun newArray(size: Int): Array<PlayerMedia?> {
                return arrayOfNulls(size)
            }

            // Delegates to the Parcel constructor, which also rebuilds nested followingMedia and
            // topMedia items through this same CREATOR.
            override fun createFromParcel(source: Parcel): PlayerMedia {
                return PlayerMedia(source)
            }

        }

        /**
         * Creates a deep copy of [orig], or returns `null` when it can't be restored.
         */
        fun copy(orig: PlayerMedia): PlayerMedia? {
            // Parcel.obtain takes a parcel from a pool, so it must be recycled in the finally
            // block below.
            val parcel = Parcel.obtain()
            orig.writeToParcel(parcel, 0)
            // Writing leaves the position at the end of the data; without rewinding to 0, the read
            // would start past everything just written.
            parcel.setDataPosition(0)
            // Any exception while reading, for example the NullPointerException from a non-null
            // assertion in the Parcel constructor, ends up as a null result instead of
            // propagating.
            return try {
                PlayerMedia(parcel)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } finally {
                // Runs on both the success and the failure path, so the pooled parcel is always
                // returned.
                parcel.recycle()
            }

        }
    }

    /**
     * Expanded stream descriptor.
     */
    override var spl: SuperPlaylist? = null
        set(value) {
            // Changing spl never clears or overwrites an existing incompleteSplUrl. If splUrl "a"
            // was set first and the descriptor's incompleteUrl is "b", the value stays "a".
            // Setting spl to null leaves it untouched.
            field = value
            if (incompleteSplUrl == null && value != null) {
                incompleteSplUrl = value.incompleteUrl
            }
        }

    /**
     * Written as the first byte of the parcel and read back first.
     */
    override var isLimited: Boolean = false

    /**
     * Neither this nor spl is written by writeToParcel, so both are null after a parcel round trip
     * or copy().
     */
    override var limitedSpl: SuperPlaylist? = null

    /**
     * Simple video URL.
     */
    override var simpleUrl: String? = null

    /**
     * Incomplete SPL URL.
     */
    override var incompleteSplUrl: String? = null

    /**
     * Flag indicating that only audio will be played.
     */
    override var audioOnly: Boolean = false

    override var subtitlesUrl: String? = null
    override var title: String? = null
    override var subtitle: String? = null
    var description: String? = null
    var thumbnailUrl: String? = null
    var captionImageUrl: String? = null
    var logoUrl: String? = null

    /**
     * Used for Cast communication.
     */
    var castUrl: String? = null
    /**
     * Its concrete class is written into the parcel ahead of it, and that class's loader is used
     * to read it back.
     */
    var customData: Parcelable? = null
    /**
     * Written with writeSerializable, so every key and value must be Serializable for
     * writeToParcel to succeed.
     */
    var customCastMetadata: HashMap<String, Any>? = null
    var productPlacement: ProductPlacement? = null
    /**
     * Never null. The Parcel constructor asserts it with !!, and Builder.mediaInfo swaps null for
     * a fresh default.
     */
    var mediaInfo: PlayerMediaInfo = PlayerMediaInfo()
    var live: Boolean = false

    /**
     * Internal flag marking that the playback start was already notified.
     */
    internal var startNotified: Boolean = false

    /**
     * Flag for auto-playing next element, when queue of media elements was used.
     */
    var autoPlayFollowing: Boolean = true
    /**
     * Builder has no setter for this, so built media start with false unless it is assigned
     * directly.
     */
    var initAutoplay: Boolean = false

    /**
     * Initial position to start playback from.
     */
    var initPosition: Long = -9223372036854775807L

    /**
     * Set through Builder.cutStart; playTo is set through cutEnd.
     */
    var playFrom: Int = 0
    var playTo: Int = 0
    var initAdverts: MutableList<Advert> = mutableListOf()
    /**
     * Seconds reported through notifyPartHit; being a set, repeated reports of the same second
     * keep a single entry.
     */
    internal var partHitTimes: HashSet<Int> = HashSet()

    /**
     * Long.MIN_VALUE is the default here and in Builder.duration.
     */
    override var duration: Long = Long.MIN_VALUE

    /**
     * Queue of media items played after this one (if [autoPlayFollowing] is `true`).
     */
    var followingMedia: MutableList<PlayerMedia> = mutableListOf()

    var topMedia: MutableList<PlayerMedia> = mutableListOf()
    var chapters: MutableList<Chapter> = mutableListOf()
    var seasons: MutableList<Season> = mutableListOf()
    var downloadOptions: DownloadOptions = DownloadOptions()
    /**
     * Assigned only by the Parcel constructor and written back unchanged by writeToParcel.
     */
    private var limited: Boolean = false

    /**
     * Reporting second 30 twice leaves one entry, 30, in partHitTimes.
     */
    internal fun notifyPartHit(second: Int) {
        partHitTimes.add(second)
    }

    /**
     * Rehydrates a player media from parcel.
     */
    constructor(parcel: Parcel) : this() {
        // Every read below must match writeToParcel in order and type; booleans travel as bytes
        // where 1 means true.
        isLimited = parcel.readByte() == 1.toByte()
        simpleUrl = parcel.readString()
        incompleteSplUrl = parcel.readString()
        title = parcel.readString()
        subtitle = parcel.readString()
        description = parcel.readString()
        thumbnailUrl = parcel.readString()
        captionImageUrl = parcel.readString()
        logoUrl = parcel.readString()
        subtitlesUrl = parcel.readString()
        castUrl = parcel.readString()
        // the class of customData precedes it, so its class loader can be used for reading
        @Suppress("UNCHECKED_CAST")
        val classLoader =
            (parcel.readSerializable() ?: throw NullPointerException("null cannot be cast to non-null type java.lang.Class<*>")) as Class<*>
        // When customData was null, writeToParcel wrote PlayerMedia's own class, so that class's
        // loader is used and null is read back.
        customData = parcel.readParcelable(classLoader.classLoader)
        @Suppress("UNCHECKED_CAST")
        customCastMetadata = parcel.readSerializable() as HashMap<String, Any>?

        productPlacement = parcel.readParcelable(ProductPlacement::class.java.classLoader)
        // mediaInfo is always written non-null, so a null here means the parcel is out of step,
        // and !! throws.
        mediaInfo = parcel.readParcelable(PlayerMediaInfo::class.java.classLoader)!!
        live = parcel.readByte() == 1.toByte()
        limited = parcel.readByte() == 1.toByte()

        startNotified = parcel.readByte() == 1.toByte()
        autoPlayFollowing = parcel.readByte() == 1.toByte()
        initAutoplay = parcel.readByte() == 1.toByte()
        initPosition = parcel.readLong()
        playFrom = parcel.readInt()
        playTo = parcel.readInt()
        @Suppress("UNCHECKED_CAST")
        partHitTimes =
            (parcel.readSerializable() ?: throw NullPointerException("null cannot be cast to non-null type java.util.HashSet<kotlin.Int>")) as HashSet<Int>
        duration = parcel.readLong()
        // Each nested item is rebuilt recursively through PlayerMedia.CREATOR, so the whole queue
        // is deep-restored.
        followingMedia = parcel.createTypedArrayList(PlayerMedia.CREATOR)!!
        topMedia = parcel.createTypedArrayList(PlayerMedia.CREATOR)!!
        chapters = parcel.createTypedArrayList(Chapter.CREATOR)!!
        downloadOptions = parcel.readParcelable(DownloadOptions::class.java.classLoader)!!
        initAdverts = parcel.createTypedArrayList(Advert.CREATOR)!!
        seasons = parcel.createTypedArrayList(Season.CREATOR)!!
        // Read last because it is written last; any new field has to be appended at the same
        // position on both sides.
        audioOnly = parcel.readByte() == 1.toByte()
    }

    /**
     * Lists such as followingMedia, topMedia and seasons are assigned by reference, so the built
     * media shares them with the builder and with whoever passed them in.
     */
    private constructor(builder: Builder) : this() {
        // The builder's splUrl is assigned first; the spl setter then fills incompleteSplUrl
        // only when that is null.
        incompleteSplUrl = builder.splUrl
        // Goes through the spl setter, which uses the descriptor's incompleteUrl only if
        // builder.splUrl was null.
        spl = builder.spl
        limitedSpl = builder.limitedSpl
        simpleUrl = builder.simpleUrl
        subtitlesUrl = builder.subtitlesUrl
        title = builder.title
        subtitle = builder.subtitle
        description = builder.description
        thumbnailUrl = builder.thumbnailUrl

        captionImageUrl = builder.captionImageUrl
        logoUrl = builder.logoUrl
        castUrl = builder.castUrl
        customData = builder.customData
        customCastMetadata = builder.customCastMetadata
        productPlacement = builder.productPlacement
        mediaInfo = builder.mediaInfo
        live = builder.live
        autoPlayFollowing = builder.autoPlayFollowing
        initPosition = builder.initPosition
        playFrom = builder.playFrom
        playTo = builder.playTo
        initAdverts = builder.adverts
        duration = builder.duration
        followingMedia = builder.followingMedia
        topMedia = builder.topMedia
        downloadOptions = builder.downloadOptions
        seasons = builder.seasons
        audioOnly = builder.audioOnly
    }

    /**
     * Concatenates the two URLs with nulls treated as absent; incompleteSplUrl "a" and simpleUrl
     * "b" give "ab".
     */
    val uniqueId: String
        get() = (incompleteSplUrl ?: "") + (simpleUrl ?: "")

    /**
     * The layout here defines the parcel format that the Parcel constructor reads back field by
     * field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte((if (isLimited) 1 else 0).toByte())
        parcel.writeString(simpleUrl)
        parcel.writeString(incompleteSplUrl)
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(description)
        parcel.writeString(thumbnailUrl)
        parcel.writeString(captionImageUrl)
        parcel.writeString(logoUrl)
        parcel.writeString(subtitlesUrl)
        parcel.writeString(castUrl)
        // Writes the class of customData, or PlayerMedia's class when it is null, so the reader
        // always finds a class to take a loader from.
        parcel.writeSerializable(customData?.let { customData -> customData::class.java } ?: PlayerMedia::class.java)
        parcel.writeParcelable(customData, flags)
        parcel.writeSerializable(customCastMetadata)
        parcel.writeParcelable(productPlacement, flags)
        parcel.writeParcelable(mediaInfo, flags)
        parcel.writeByte((if (live) 1 else 0).toByte())
        parcel.writeByte((if (limited) 1 else 0).toByte())

        parcel.writeByte((if (startNotified) 1 else 0).toByte())
        parcel.writeByte((if (autoPlayFollowing) 1 else 0).toByte())
        parcel.writeByte((if (initAutoplay) 1 else 0).toByte())

        parcel.writeLong(initPosition)
        parcel.writeInt(playFrom)
        parcel.writeInt(playTo)
        parcel.writeSerializable(partHitTimes)
        parcel.writeLong(duration)
        // writeTypedList calls writeToParcel on each nested item, so queues are serialized
        // recursively.
        parcel.writeTypedList(followingMedia)
        parcel.writeTypedList(topMedia)
        parcel.writeTypedList(chapters)
        parcel.writeParcelable(downloadOptions, flags)
        parcel.writeTypedList(initAdverts)
        parcel.writeTypedList(seasons)
        parcel.writeByte((if (audioOnly) 1 else 0).toByte())
    }

    /**
     * Builder class, start constructing media element by [PlayerMedia.Builder].
     */
    class Builder {
        /**
         * Each property has a private setter, so values can only change through the chainable
         * methods below.
         */
        var spl: SuperPlaylist? = null
            private set
        var limitedSpl: SuperPlaylist? = null
            private set
        var audioOnly = false
            private set
        var splUrl: String? = null
            private set
        var simpleUrl: String? = null
            private set
        var subtitlesUrl: String? = null
            private set
        var title: String? = null
            private set
        var subtitle: String? = null
            private set
        var description: String? = null
            private set
        var thumbnailUrl: String? = null
            private set
        var captionImageUrl: String? = null
            private set
        var logoUrl: String? = null
            private set
        var castUrl: String? = null
            private set
        var customData: Parcelable? = null
            private set
        var customCastMetadata: HashMap<String, Any>? = null
            private set
        var duration: Long = Long.MIN_VALUE
            private set
        var productPlacement: ProductPlacement? = null
            private set
        var mediaInfo: PlayerMediaInfo = PlayerMediaInfo()
            private set
        var initPosition: Long = -9223372036854775807L
            private set
        var autoPlayFollowing: Boolean = true
            private set
        var live = false
            private set
        var adverts: MutableList<Advert> = mutableListOf()
            private set
        var playFrom: Int = 0
            private set
        var playTo: Int = 0
            private set
        var downloadOptions = DownloadOptions()
            private set
        var followingMedia = mutableListOf<PlayerMedia>()
            private set
        var topMedia = mutableListOf<PlayerMedia>()
            private set
        var seasons = mutableListOf<Season>()
            private set

        /**
         * Sets the stream descriptor, expanded element.
         */
        fun spl(spl: SuperPlaylist?) = apply {
            this.spl = spl
        }

        /**
         * Stored in PlayerMedia.limitedSpl, which is not written to a parcel.
         */
        fun limitedSpl(limited: SuperPlaylist?) = apply {
            this.limitedSpl = limited
        }


        /**
         * Sets the incomplete stream descriptor URL.
         */
        fun splUrl(url: String?) = apply {
            // Takes precedence over the incompleteUrl of any spl, because the PlayerMedia
            // constructor assigns it before spl.
            splUrl = url
        }

        /**
         * Sets the simple url of media element to be streamed.
         */
        fun simpleUrl(url: String?) = apply {
            simpleUrl = url
        }

        /**
         * Sets whether only audio will be played.
         */
        fun audioOnly(audio: Boolean) = apply {
            audioOnly = audio
        }

        fun subtitlesUrl(url: String?) = apply {
            subtitlesUrl = url
        }

        fun title(title: String?) = apply {
            this.title = title
        }

        fun description(description: String?) = apply {
            this.description = description
        }

        fun captionImageUrl(url: String?) = apply {
            captionImageUrl = url
        }

        fun logoImageUrl(url: String?) = apply {
            logoUrl = url
        }

        fun thumbnailUrl(url: String?) = apply {
            thumbnailUrl = url
        }

        fun castUrl(url: String?) = apply {
            castUrl = url
        }

        fun duration(duration: Long) = apply {
            this.duration = duration
        }

        /**
         * Sets start position, where to start player stream after start.
         */
        fun initPosition(skip: Long) = apply {
            initPosition = skip
        }

        /**
         * Becomes playFrom on the built media.
         */
        fun cutStart(skip: Int) = apply {
            this.playFrom = skip
        }

        /**
         * Becomes playTo on the built media.
         */
        fun cutEnd(skip: Int) = apply {
            playTo = skip
        }

        /**
         * Configures media download.
         */
        fun downloadOptions(options: DownloadOptions?) = apply {
            // A null argument resets the value to fresh default options, keeping the field
            // non-null.
            downloadOptions = options ?: DownloadOptions()
        }

        fun mediaInfo(info: PlayerMediaInfo?) = apply {
            // A null argument is replaced with a default PlayerMediaInfo, matching the non-null
            // field on PlayerMedia.
            mediaInfo = info ?: PlayerMediaInfo()
        }

        fun live(live: Boolean) = apply {
            this.live = live
        }

        fun autoPlayFollowing(autoplay: Boolean) = apply {
            autoPlayFollowing = autoplay
        }

        fun subtitle(subtitle: String?) = apply {
            this.subtitle = subtitle
        }

        fun customData(data: Parcelable?) = apply {
            customData = data
        }

        fun customCastMetadata(metadata: HashMap<String,Any>?) = apply {
            customCastMetadata = metadata
        }

        /**
         * Keeps the caller's list itself, so later changes to it show up in the built media.
         */
        fun followingMedia(following: MutableList<PlayerMedia>) = apply {
            followingMedia = following
        }

        fun topMedia(top: MutableList<PlayerMedia>) = apply {
            topMedia = top
        }

        fun seasons(seasons: MutableList<Season>) = apply {
            this.seasons = seasons
        }

        fun adverts(adverts: List<Advert>) = apply {
            // Copies the given list, so the caller's list and initAdverts stay independent.
            this.adverts = adverts.toMutableList()
        }

        fun productPlacement(pp: ProductPlacement?) = apply {
            productPlacement = pp
        }


        /**
         * Every call creates a new PlayerMedia, but the builder's followingMedia, topMedia and
         * seasons lists are shared with it.
         */
        fun build(): PlayerMedia {
            return PlayerMedia(this)
        }
    }
}
