/*
 * Holds one playout with its times, texts and three ad lists, and derives midroll marker times
 * from those ads. computeMidrollTimes runs on combineAds, which sorts the merged lists by allAds
 * and joins touching entries into blocks; the result is then filtered to the middle of the playout
 * and shifted by earlier ad lengths. toPlayerMedia turns the model into a PlayerMedia for the
 * player. writeToParcel and CREATOR must keep the same field order, and lists are written as a
 * count followed by each entry.
 */
package com.stream.cz.app.model.be

import android.os.Parcel
import android.os.Parcelable
import com.stream.cz.app.model.BaseModel
import cz.obrirel.lib_player.model.PlayerMedia
import cz.obrirel.lib_player.model.PlayerMediaInfo
import kotlin.math.min

/**
 * Model representing the BE playout.
 *  @property start Playout start time.
 *  @property end Playout end time.
 *  @property epgStart EPG start time.
 */
data class PlayoutModel(
    val id: IdModel,
    val start: Long,
    val end: Long,
    val epgStart: Long,
    val title: String?,
    val description: String?,
    val link: String?,
    val profile: String?,
    val internetExpiration: Long,
    val isRunning: Boolean,
    /** Available values: cut, replace */
    val vrplMode: String,
    val noInternetAds: Boolean,
    val program: String?,
    val assetId: String?,
    val segB: String?,
    val ads: List<PlayoutAdModel>,
    val selfs: List<PlayoutAdModel>,
    val jingles: List<PlayoutAdModel>
) : BaseModel() {

    // Returns true if the vrpl mode is "cut".
    fun vrplCut(): Boolean = vrplMode == VRPL_CUT

    // Returns true if the vrpl mode is "replace".
    fun vrplReplace(): Boolean = vrplMode == VRPL_REPLACE

    /**
     * Computes ad break times based on user ad content.
     * Adjacent ad breaks are joined into a single ad break and the following times are shifted by the length of the preceding ones.
     * Ad breaks at the beginning (< 5% original length) or at the end (> 95% original length) are ignored and only true user ad breaks
     * are returned.
     **/
    fun computeMidrollTimes(): List<Long> {
        // In cut mode the ad breaks lie inside start..end, so this span is the length that the 5%
        // and 95% bounds are taken from.
        val originalLength = getDuration()

        if (vrplCut()) {
            var replacedTime = 0L

            // The bounds are inclusive; with a length of 100000 the kept starts are 5000..95000,
            // so breaks near the very start or end give no marker.
            val useAds = combineAds().filter {
                it.relativeStart in (0.05 * originalLength).toLong()..(originalLength * 0.95).toLong()
            }

            // With zero or one break nothing precedes another break, so no shift is needed.
            if (useAds.size < 2) {
                return useAds.map { it.relativeStart }
            }

            // Each break moves back by the total length of all earlier kept breaks. For example,
            // breaks at 10000–20000 and 50000–60000 give the markers 10000 and 40000.
            for (i in 1 until useAds.size) {
                val adReplaceDuration = useAds[i - 1].let { it.relativeEnd - it.relativeStart }
                replacedTime += adReplaceDuration

                // These writes go to the entries that combineAds built with copy(), not to the
                // entries held in ads, selfs or jingles.
                useAds[i].relativeStart -= replacedTime
                useAds[i].relativeEnd -= replacedTime
            }

            return useAds.map { it.relativeStart }
        } else {
            return emptyList()
        }
    }

    /**
     * union builds a set, so entries equal under PlayoutAdModel's equals appear once before they
     * are sorted by start.
     */
    fun allAds(): List<PlayoutAdModel> = (ads union selfs union jingles).sortedBy { it.relativeStart }

    /**
     * Walks the sorted entries and keeps a growing list of blocks, where the last block is the
     * only one that can still be extended.
     */
    fun combineAds(): List<PlayoutAdModel> {
        val all = allAds().map { it.copy() }

        if (all.isEmpty()) {
            return all
        }

        val processed = mutableListOf(all.first())

        for (i in 1 until all.size) {
            val curr = all[i]
            // The last block's end must lie within AD_BLOCK_TOLERANCE of the current start in
            // either direction. For example, 10000–20000 followed by 20500–30000 becomes one
            // block, 10000–30000.
            val isInAdBlock = curr.relativeStart - AD_BLOCK_TOLERANCE <= processed.last().relativeEnd &&
                processed.last().relativeEnd <= curr.relativeStart + AD_BLOCK_TOLERANCE

            if (isInAdBlock) {
                processed.last().relativeEnd = curr.relativeEnd
            } else {
                // An entry that ends where the block ends is folded into the block, which keeps
                // the earlier of the two starts.
                if (processed.last().relativeEnd == curr.relativeEnd) {
                    processed.last().relativeStart = min(processed.last().relativeStart, curr.relativeStart)
                } else {
                    processed += curr
                }
            }
        }

        return processed
    }

    fun getDuration(): Long = if (vrplCut()) end - start else end - start

    /**
     * customData carries this model itself, so the player side can read the full playout back from
     * the PlayerMedia.
     */
    fun toPlayerMedia(): PlayerMedia {
        val mediaMetadata = PlayerMediaInfo.Builder()
            .title(title)
            .description(description)
            .build()

        return PlayerMedia.Builder()
            .title(title)
            .customData(this)
            .splUrl(link)
            .duration(getDuration())
            .live(isRunning)
            .mediaInfo(mediaMetadata)
            .customData(this)
            .build()
    }

    /**
     * Multiplies selected fields into a Long, including the start and end of every ad, and keeps
     * only the low 32 bits of the product.
     */
    override fun hashCode(): Int {
        var result = id.hashCode().toLong()
        result *= start
        result *= end
        result *= title.hashCode()
        result *= description.hashCode()
        result *= link.hashCode()
        result *= internetExpiration
        result *= if (isRunning) 1 else 2
        result *= vrplMode.hashCode()
        ads.forEach { result *= it.relativeStart * it.relativeEnd }
        selfs.forEach { result *= it.relativeStart * it.relativeEnd }
        jingles.forEach { result *= it.relativeStart * it.relativeEnd }

        return result.toInt()
    }

    override fun describeContents(): Int = 0

    /**
     * The order and types here must match createFromParcel field by field, or every later read is
     * shifted.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        id.writeToParcel(parcel, flags)
        parcel.writeLong(start)
        parcel.writeLong(end)
        parcel.writeLong(epgStart)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(link)
        parcel.writeString(profile)
        parcel.writeLong(internetExpiration)
        parcel.writeInt(if (isRunning) 1 else 0)
        parcel.writeString(vrplMode)
        parcel.writeInt(if (noInternetAds) 1 else 0)
        parcel.writeString(program)
        parcel.writeString(assetId)
        parcel.writeString(segB)
        parcel.writeInt(ads.size)
        for (ad in ads) {
            ad.writeToParcel(parcel, flags)
        }
        parcel.writeInt(selfs.size)
        for (self in selfs) {
            self.writeToParcel(parcel, flags)
        }
        parcel.writeInt(jingles.size)
        for (jingle in jingles) {
            jingle.writeToParcel(parcel, flags)
        }
    }

    companion object {
        /**
         * Same unit as relativeStart and relativeEnd; this is the largest gap or overlap that
         * still joins two ads into one block.
         */
        const val AD_BLOCK_TOLERANCE = 1000L

        const val VRPL_CUT = "cut"
        const val VRPL_REPLACE = "replace"

        @JvmField
        val CREATOR: Parcelable.Creator<PlayoutModel> = object : Parcelable.Creator<PlayoutModel> {
            override fun createFromParcel(parcel: Parcel): PlayoutModel {
                // vrplMode is read with !!, so a parcel must hold a non-null string at that
                // position.
                return PlayoutModel(
                    IdModel.CREATOR.createFromParcel(parcel),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    List(parcel.readInt()) { PlayoutAdModel.CREATOR.createFromParcel(parcel) },
                    List(parcel.readInt()) { PlayoutAdModel.CREATOR.createFromParcel(parcel) },
                    List(parcel.readInt()) { PlayoutAdModel.CREATOR.createFromParcel(parcel) }
                )
            }

            override fun newArray(size: Int): Array<PlayoutModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
