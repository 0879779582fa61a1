/*
 * Parcelable holder for a custom notification layout, the ids of its control, forward and rewind
 * actions, its small icon, a seek interval and optional caller data. The order of writes in
 * writeToParcel must match the order of reads in the secondary constructor. That includes the
 * class written just before customData, whose class loader is then used to read customData back.
 */
package cz.obrirel.lib_player.audio

import android.os.Parcel
import android.os.Parcelable
import android.widget.RemoteViews

/**
 * Forward and rewind ids default to Int.MIN_VALUE, and the seek interval defaults to 10000 ms,
 * when the caller does not give them.
 */
class AudioNotificationRemoteViews (private val rv: RemoteViews, private val controlActId: Int, private val smallIconRes: Int, private val fwdActId: Int = Int.MIN_VALUE, private val rewActId: Int = Int.MIN_VALUE, private val seekInMS: Long = 10000) : Parcelable {

    /**
     * You can pass custom data to the player. Pass it as an object that is parcelable.
     */
    var customData: Parcelable? = null

    /**
     * seek interval of FWD/REW
     */
    val seek get() = seekInMS

    val controlActionId get() = controlActId

    val controlREWId get() = rewActId

    val controlFWDId get() = fwdActId

    val remoteView get() = rv

    val smallIconResId get() = smallIconRes

    constructor(parcel: Parcel) : this(
        parcel.readParcelable(RemoteViews::class.java.classLoader)!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong()
    ) {
        // Reads the class that writeToParcel stored and uses its loader. When customData was null,
        // this class itself is written instead and the null parcelable reads back as null.
        customData =  parcel.readParcelable((parcel.readSerializable() as Class<*>).classLoader)
    }

    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeParcelable(rv, flags)
        parcel?.writeInt(controlActId)
        parcel?.writeInt(smallIconRes)
        parcel?.writeInt(fwdActId)
        parcel?.writeInt(rewActId)
        parcel?.writeLong(seekInMS)
        if(customData != null)
            parcel?.writeSerializable(customData!!::class.java)
        else
            parcel?.writeSerializable(AudioNotificationRemoteViews::class.java)
        parcel?.writeParcelable(customData, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AudioNotificationRemoteViews> {
        override fun createFromParcel(parcel: Parcel): AudioNotificationRemoteViews {
            return AudioNotificationRemoteViews(parcel)
        }

        override fun newArray(size: Int): Array<AudioNotificationRemoteViews?> {
            return arrayOfNulls(size)
        }
    }
}
