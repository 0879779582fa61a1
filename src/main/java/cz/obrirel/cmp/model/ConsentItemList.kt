/*
 * Wraps a list of ConsentItem values together with the JSON array text they came from, built from
 * a JSONArray or a parcel and written to a parcel as raw text followed by the typed item list.
 */
package cz.obrirel.cmp.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONArray

class ConsentItemList : android.os.Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ConsentItemList> {
            override fun createFromParcel(parcel: Parcel): ConsentItemList {
                return ConsentItemList(parcel)
            }

            override fun newArray(size: Int): Array<ConsentItemList?> {
                return arrayOfNulls(size)
            }
        }
    }

    var raw: String? = null
    var items: MutableList<ConsentItem> = mutableListOf()

    constructor(parcel: Parcel) {
        raw = parcel.readString()
        // The !! relies on the parcel holding a list after raw, as writeToParcel writes it.
        items = parcel.createTypedArrayList(ConsentItem.CREATOR)!!
    }

    /**
     * Entries that are not JSON objects are skipped, yet raw keeps the whole array text including
     * them; a null array leaves items empty and raw null.
     */
    constructor(consents: JSONArray?) {
        consents?.let { cons ->
            (0 until cons.length()).mapNotNull { index -> cons.optJSONObject(index) }.forEach { jso ->
                items.add(ConsentItem(jso))
            }
            raw = cons.toString()
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(raw)
        parcel.writeTypedList(items)
    }

    override fun describeContents(): Int {
        return 0
    }
}
