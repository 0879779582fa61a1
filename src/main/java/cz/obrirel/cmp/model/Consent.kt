/*
 * Holds one stored consent record parsed from a JSON object: its id, a type of "sid" or "rusId",
 * the raw JSON text, the raw consents array, a tcString, timestamps and a list of items with
 * expiration times. The companion's create parses raw and optional item JSON and returns null on
 * malformed JSON, while the JSON constructor extracts the fields. The parcel constructor and
 * writeToParcel move the same fields in a fixed order between components. toConsentValue and
 * toConsentEntity turn a record into storage forms, and newConsent copies the parsed content under
 * another id, type and lock.
 */
package cz.obrirel.cmp.model

import android.content.ContentValues
import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cmp.db.ConsentEntity
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Consent : android.os.Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Consent> {
            override fun createFromParcel(parcel: Parcel): Consent {
                return Consent(parcel)
            }

            override fun newArray(size: Int): Array<Consent?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Any string other than "sid", including "rusId" and unknown values, maps to RUSID.
         */
        fun getType(type: String): ConsentType {
            return if (type == ConsentType.SID.type) ConsentType.SID else ConsentType.RUSID
        }

        /**
         * When rawItems is given, its array replaces the item list the JSON constructor built from
         * raw's "consents" field, and rawItems is reset to that list's raw text. A JSONException
         * from either parse yields null instead of a partial record.
         */
        fun create(id: String, consentType: ConsentType, raw: String, rawItems: String?, lock: Boolean): Consent? {
            return try {
                val jsonObject = JSONObject(raw)
                val jsonArray = if (rawItems != null) JSONArray(rawItems) else null
                Consent(jsonObject, id, consentType, lock).also { consent ->
                    if (jsonArray != null) {
                        consent.consentItemList = ConsentItemList(jsonArray)
                        consent.rawItems = consent.consentItemList?.raw
                    }
                }

            } catch (e: JSONException) {
                null
            }
        }
    }

    enum class ConsentType(val type: String) {
        SID("sid"),
        RUSID("rusId")
    }

    // sid nebo Seznam userid
    val id: String
    var type: ConsentType
    val raw: String?
    var rawItems: String?
    var tcString: String?

    //  iso string
    var created: String?
    var lastUpdated: String?
    var consentItemList: ConsentItemList?
    var lock: Boolean

    /**
     * Reads fields in exactly the order writeToParcel writes them; id and type must be non-null,
     * so a parcel holding null for either throws here.
     */
    constructor(parcel: Parcel) {
        id = parcel.readString()!!
        type = getType(parcel.readString()!!)
        raw = parcel.readString()
        rawItems = parcel.readString()
        tcString = parcel.readString()
        created = parcel.readString()
        lastUpdated = parcel.readString()
        // The ConsentItemList class loader is passed so the nested parcelable can be resolved.
        consentItemList = parcel.readParcelable(ConsentItemList::class.java.classLoader)
        lock = parcel.readByte() != 0.toByte()
    }

    constructor(consentObj: JSONObject?, id: String, consentType: ConsentType, lock: Boolean) {
        this.id = id
        this.type = consentType
        this.raw = consentObj.toString()
        // Prefers "tcString"; when it is missing or null, falls back to "encodedCookie", which
        // optString returns as an empty string if it is also absent.
        this.tcString = consentObj?.optString("tcString", null) ?: consentObj?.optString("encodedCookie")
        this.created = consentObj?.optString("created")
        this.lastUpdated = consentObj?.optString("lastUpdated")
        // A missing "consents" array becomes an empty one, so both consentItemList and rawItems
        // are set, with rawItems then "[]".
        val consentsArray = consentObj?.optJSONArray("consents") ?: JSONArray()
        this.consentItemList = ConsentItemList(consentsArray)
        this.rawItems = consentsArray.toString()
        this.lock = lock
    }

    /**
     * Field-by-field constructor used by newConsent to copy a record.
     */
    private constructor(
        id: String,
        type: ConsentType,
        raw: String?,
        rawItems: String?,
        tcString: String?,
        created: String?,
        lastUpdate: String?,
        consentItemList: ConsentItemList?,
        lock: Boolean
    ) {
        this.id = id
        this.type = type
        this.raw = raw
        this.rawItems = rawItems
        this.tcString = tcString
        this.created = created
        this.lastUpdated = lastUpdate
        this.consentItemList = consentItemList
        this.lock = lock
    }

    /**
     * The field order here must stay in step with the parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(type.type)
        dest.writeString(raw)
        dest.writeString(rawItems)
        dest.writeString(tcString)
        dest.writeString(created)
        dest.writeString(lastUpdated)
        dest.writeParcelable(consentItemList, flags)
        dest.writeByte(if (lock) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns the latest expirationTime among the items, or -1 when there is no item list or it is
     * empty. Example: items expiring at 100, 300 and 200 start expiration at 100, raise it to 300
     * and keep it there, returning 300.
     */
    fun getExpiration(): Long {
        consentItemList?.let {
            val items = it.items
            var expiration = if (items.iterator().hasNext()) {
                items.iterator().next().expirationTime
            } else {
                null
            }
            items.forEach { consentItem ->
                val actualExp = consentItem.expirationTime
                if (expiration!!.compareTo(actualExp) < 0) {
                    expiration = actualExp
                }
            }
            if (expiration != null) return expiration!!
        }
        return -1L
    }

    /**
     * Only id, raw, rawItems, type and lock are written; tcString, created and lastUpdated are
     * not.
     */
    fun toConsentValue(): ContentValues {
        return ContentValues().apply {
            put("_ID", id)
            put("_RAW", raw)
            put("_RAW_ITEMS", rawItems)
            put("_TYPE", type.type)
            put("_LOCK", lock)
        }
    }

    /**
     * Returns null when tcString or raw is missing; tcString only gates creation and is not passed
     * to the entity.
     */
    fun toConsentEntity(): ConsentEntity? {
        return if (tcString != null && raw != null) {
            ConsentEntity(
                id,
                type.type,
                lock, raw, rawItems
            )
        } else null
    }

    /**
     * Copies the parsed content under a new id, type and lock; the ConsentItemList instance is
     * passed as is, so both records share it and changes to its items show in both.
     */
    fun newConsent(id: String, type: ConsentType, lock: Boolean = false): Consent {
        return Consent(
            id,
            type,
            this.raw,
            this.rawItems,
            this.tcString,
            this.created,
            this.lastUpdated,
            this.consentItemList,
            lock
        )
    }

    /**
     * Returns 0 for null or unparsable input. The trailing Z is matched as a literal, and the time
     * is read as UTC.
     */
    fun getTimestampFromDate(date: String?): Long {
        if (date == null) return 0L
        // A new formatter is built per call, since SimpleDateFormat keeps mutable state and is not
        // thread-safe.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
        return try {
            simpleDateFormat.parse(date)?.time ?: 0L
        } catch (e: ParseException) {
            0L
        }
    }

    /**
     * Debug text; getExpiration is evaluated here, and a missing item list prints its size as
     * null.
     */
    override fun toString(): String {
        val nl = System.getProperty("line.separator")
        return StringBuilder()
            .append(type.type).append(" - ").append(id).append(' ').append(nl)
            .append("expiration - ").append(getExpiration()).append(nl)
            .append("consent list - ").append(consentItemList?.items?.size).append(nl)
            .append("last update - ").append(lastUpdated).append(nl)
            .append("lock - ").append(lock).append(nl)
            .append("tcString - ").append(tcString).append(nl)
            .append(nl)
            .append(nl)
            .toString()
    }
}
