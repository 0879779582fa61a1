/*
 * Carries display metadata for a media item, such as title, series, service, description, share
 * URL, a navigation pair and an info text, and moves it between Android components through a
 * Parcel. Callers create instances either with the no-argument constructor or through the fluent
 * Builder, whose build() passes itself to a private constructor that copies every builder value
 * across. writeToParcel and the Parcel constructor must stay in the same field order, since a
 * Parcel is read back in the order it was written.
 */
package cz.obrirel.lib_player.model

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.kommons.kexts.KParcelable

/** Media derived metadata. */
class PlayerMediaInfo() : KParcelable {
    var title: String? = null
    var serviceName: String? = null
    var description: String? = null
    var shareUrl: String? = null
    /**
     * The first value is the navigation label and the second is the navigation link, as the
     * Builder constructor fills them.
     */
    var navigation: Pair<String?, String?> = Pair(null, null)
    var infoText: String? = null
    var series: String? = null
    var seriesUrl: String? = null
    var seriesImageUrl: String? = null

    /**
     * Each nullable string is written in sequence, and navigation is split into two consecutive
     * strings, first then second.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(serviceName)
        dest.writeString(description)
        dest.writeString(shareUrl)
        dest.writeString(navigation.first)
        dest.writeString(navigation.second)
        dest.writeString(infoText)
        dest.writeString(series)
        dest.writeString(seriesUrl)
        dest.writeString(seriesImageUrl)
}

constructor(parcel: Parcel) : this() {
    title = parcel.readString()
    serviceName = parcel.readString()
    description = parcel.readString()
    shareUrl = parcel.readString()
    // Kotlin evaluates the arguments left to right, so the first string read becomes the label and
    // the second the link, matching the write order.
    navigation = Pair(parcel.readString(), parcel.readString())
    infoText = parcel.readString()
    series = parcel.readString()
    seriesUrl = parcel.readString()
    seriesImageUrl = parcel.readString()
}

    private constructor(builder: Builder) : this() {
        title = builder.title
        series = builder.series
        serviceName = builder.serviceName
        description = builder.description
        shareUrl = builder.shareUrl
        navigation = Pair(builder.navigationLabel, builder.navigationLink)
        infoText = builder.infoText
        seriesUrl = builder.seriesUrl
        seriesImageUrl = builder.seriesImageUrl
    }

    /**
     * The setters are private, so the only way to set values is through the fluent methods. Each
     * method returns this same builder, so calls can be chained, and any field left unset stays
     * null.
     */
    class Builder {
        var title: String? = null
            private set
        var series: String? = null
            private set
        var seriesUrl: String? = null
            private set
        var seriesImageUrl: String? = null
            private set
        var serviceName: String? = null
            private set
        var description: String? = null
            private set
        var shareUrl: String? = null
            private set
        var navigationLabel: String? = null
            private set
        var navigationLink: String? = null
            private set
        var infoText: String? = null
            private set

        fun title(title: String?) = apply { this.title = title }

        fun series(series: String?) = apply { this.series = series }

        fun seriesUrl(url: String?) = apply { this.seriesUrl = url }

        fun seriesImageUrl(url: String?) = apply { this.seriesImageUrl = url }

        fun serviceName(serviceName: String?) = apply { this.serviceName = serviceName }

        fun description(description: String?) = apply { this.description = description }

        fun shareUrl(shareUrl: String?) = apply { this.shareUrl = shareUrl }

        fun navigationLabel(label: String?) = apply { this.navigationLabel = label }

        fun navigationLink(link: String?) = apply { this.navigationLink = link }

        fun infoText(infoText: String?) = apply { this.infoText = infoText }

        /**
         * Every call creates a separate PlayerMediaInfo from the builder's values at that moment.
         */
        fun build() = PlayerMediaInfo(this)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlayerMediaInfo> {
            override fun createFromParcel(source: Parcel): PlayerMediaInfo = PlayerMediaInfo(source)
            override fun newArray(size: Int): Array<PlayerMediaInfo?> = arrayOfNulls(size)
        }
    }
}
