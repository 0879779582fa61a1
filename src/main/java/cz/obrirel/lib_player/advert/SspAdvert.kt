package cz.obrirel.lib_player.advert

import android.os.Parcel

import cz.obrirel.kommons.kexts.KParcelable

/**
 * Advert created with SSP - with pvid etc.
 */
class SspAdvert : Advert, KParcelable {
    companion object {

        /**
         * The JvmField annotation exposes CREATOR as a static field, which Android looks up by
         * reflection when unparcelling.
         */
        @JvmField
        val CREATOR: android.os.Parcelable.Creator<SspAdvert> = object : android.os.Parcelable.Creator<SspAdvert> {
            override fun createFromParcel(source: Parcel): SspAdvert = SspAdvert(source)
            override fun newArray(size: Int): Array<SspAdvert?> = arrayOfNulls(size)
        }
    }

    var pvId:String? = null
    var zoneId:Long? = null
    var externalId:String? = null
    var section:String? = null
    var collocation:String? = null
    var site:String? = null

    constructor() : super()

    /**
     * @param showTime        show time of the advert
     * @param pvId            Publisher view id
     * @param zoneId          Advertisement zone ID
     * @param section         Section for advert
     * @param collocation     Collocation for advert
     * @param externalId      external ID of the advert zone
     * @param site            site of the advert
     */
    constructor(pvId: String?, zoneId: Long?, section: String?, collocation: String?, showTime: Int, externalId: String? = null, site: String? = null) : super() {
        this.showTime = showTime.toLong()
        showAfterTime = -1 //show instantly!
        this.section = section
        this.collocation = collocation
        this.zoneId = zoneId
        this.pvId = pvId
        this.externalId = externalId
        this.site = site
    }



    /**
     * Superclass data goes first, then this order: pvId, externalId, zoneId, section, collocation,
     * site. The parcel constructor must read in the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(pvId)
        dest.writeString(externalId)
        // A null zoneId is stored as -1 because writeLong takes no null. On read, -1 becomes null,
        // so a real zone ID of -1 also comes back as null.
        dest.writeLong(zoneId ?: -1)
        dest.writeString(section)
        dest.writeString(collocation)
        dest.writeString(site)
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected constructor(parcel: Parcel) : super(parcel) {
        pvId = parcel.readString()
        externalId = parcel.readString()
        zoneId = parcel.readLong().let { if(it == -1L) null else it }
        section = parcel.readString()
        collocation = parcel.readString()
        site = parcel.readString()
    }
}
