package cz.obrirel.kommons.kexts

import android.os.Parcelable

/**
 * Parcelable with no special contents; implementers write their fields and keep their own CREATOR.
 */
interface KParcelable : Parcelable {
    override fun describeContents() = 0
}
