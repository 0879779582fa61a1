/*
 * Holds one download's settings and progress, and passes them between Android components as a
 * Parcelable. Callers fill in settings through Builder. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them. Enums travel as ordinals and booleans as 1 or 0.
 */
package cz.obrirel.lib_player.download

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.lib_player.spl.QualityType

class DownloadOptions() : Parcelable {

    var desiredQuality: QualityType = QualityType.P1080
    var notificationImageUri: String? = null
    /**
     * Never written to the parcel, so it is null in any copy rebuilt from a Parcel.
     */
    var notificationImage: Bitmap? = null
    var downstate: DownloadState = DownloadState.DEFAULT
    var downloaded: Long = 0
    var downloadTotal: Long = 0
    var notificationColor = Color.RED
    var sizeOnDisc: Long = 0
    var downloadDirPath: String? = null
    var onlyWifi: Boolean = false
    var firstStart = true
    var allowPause: Boolean = true
    var settingsIntent: Intent? = null
    var offlineUri: String? = null

    /**
     * True only while downloading, before any total is known, and while firstStart is still set.
     * For example, DOWNLOADING with downloadTotal 0 and firstStart true gives true. Once
     * downloadTotal becomes 5000, it gives false.
     */
    val isFirstStart: Boolean
        get() = this.downstate === DownloadState.DOWNLOADING && this.downloadTotal == 0L && this.firstStart

    constructor(parcel: Parcel) : this() {
        // Enums are restored by ordinal, so reordering QualityType or DownloadState constants
        // changes what parcels decode to. An ordinal outside the array throws.
        desiredQuality = QualityType.values()[parcel.readInt()]
        downstate = DownloadState.values()[parcel.readInt()]
        downloaded = parcel.readLong()
        sizeOnDisc = parcel.readLong()
        downloadTotal = parcel.readLong()
        notificationImageUri = parcel.readString()
        downloadDirPath = parcel.readString()
        // Any stored value other than 1 reads back as false.
        onlyWifi = parcel.readInt() == 1
        firstStart = parcel.readInt() == 1
        allowPause = parcel.readInt() == 1
        // Uses Intent's class loader so the nested Parcelable can be rebuilt. Null is read back as
        // null.
        settingsIntent = parcel.readParcelable(Intent::class.java.classLoader)
        notificationColor = parcel.readInt()
        offlineUri = parcel.readString()
    }

    /**
     * The order of writes must match the Parcel constructor field for field. Adding a field means
     * adding it at the same position in both places.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int
    ) {
        parcel.writeInt(desiredQuality.ordinal)
        parcel.writeInt(downstate.ordinal)
        parcel.writeLong(downloaded)
        parcel.writeLong(sizeOnDisc)
        parcel.writeLong(downloadTotal)
        parcel.writeString(notificationImageUri)
        parcel.writeString(downloadDirPath)
        parcel.writeInt(if (onlyWifi) 1 else 0)
        parcel.writeInt(if (firstStart) 1 else 0)
        parcel.writeInt(if (allowPause) 1 else 0)
        parcel.writeParcelable(settingsIntent, flags)
        parcel.writeInt(notificationColor)
        parcel.writeString(offlineUri)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Builder  {

        var desiredQuality: QualityType = QualityType.P1080
        var notificationColor = Color.RED
        /**
         * Private, so it can be set only through the fluent notificationImageUri method.
         */
        private var notificationImageUri: String? = null
        var downloaded: Long = 0
        var downloadTotal: Long = 0
        private var downloadDirPath: String? = null
        var onlyWifi: Boolean = false
        var allowPause: Boolean = true
        var settingsIntent: Intent? = null

        fun desiredQuality(q: QualityType): Builder {
            desiredQuality = q
            return this
        }

        fun notificationColor(color: Int): Builder {
            notificationColor = color
            return this
        }

        fun notificationImageUri(uri: String): Builder {
            notificationImageUri = uri
            return this
        }

        fun downloadDirPath(path: String): Builder {
            downloadDirPath = path
            return this
        }

        fun downloaded(downloaded: Long): Builder {
            this.downloaded = downloaded
            return this
        }

        fun total(total: Long): Builder {
            downloadTotal = total
            return this
        }

        fun onlyWifi(only: Boolean): Builder {
            onlyWifi = only
            return this
        }

        fun allowPause(allow: Boolean): Builder {
            allowPause = allow
            return this
        }

        fun settingsIntent(intent: Intent): Builder {
            settingsIntent = intent
            return this
        }

        /**
         * Copies only the builder's settings. downstate, sizeOnDisc, firstStart, offlineUri and
         * notificationImage keep the defaults from DownloadOptions' primary constructor.
         */
        fun build(): DownloadOptions {
            val dopts = DownloadOptions()
            dopts.settingsIntent = settingsIntent
            dopts.downloadDirPath = downloadDirPath
            dopts.onlyWifi = onlyWifi
            dopts.desiredQuality = desiredQuality
            dopts.notificationImageUri = notificationImageUri
            dopts.downloaded = downloaded
            dopts.downloadTotal = downloadTotal
            dopts.allowPause = allowPause
            dopts.notificationColor = notificationColor
            return dopts
        }

    }

    /**
     * Android looks up this Parcelable.Creator through the static CREATOR field to rebuild
     * instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<DownloadOptions> {
        override fun createFromParcel(parcel: Parcel): DownloadOptions {
            return DownloadOptions(parcel)
        }

        /**
         * Returns an array of nulls sized for the framework to fill.
         */
        override fun newArray(size: Int): Array<DownloadOptions?> {
            return arrayOfNulls(size)
        }
    }
}
