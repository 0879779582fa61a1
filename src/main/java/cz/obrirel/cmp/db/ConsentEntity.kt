/*
 * Defines the Room entity for the consent table, keyed by a string id and holding a type, a lock
 * flag, the raw content and optional raw items. fromContentValues turns a ContentValues map into
 * an entity, or into null when a required column is missing. The companion constants give the
 * column names that both Room and that conversion use.
 */
package cz.obrirel.cmp.db

import android.content.ContentValues
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = ConsentEntity.TABLE_NAME)
data class ConsentEntity(
    @PrimaryKey@ColumnInfo(name = COLUMN_ID) val id: String,
    @ColumnInfo(name = COLUMN_TYPE) val type: String,
    @ColumnInfo(name = COLUMN_LOCK) val lock: Boolean,
    @ColumnInfo(name = COLUMN_RAW) val raw: String,
    @ColumnInfo(name = COLUMN_RAW_ITEMS) val rawItems: String?) {

    override fun toString(): String {
        return "id - $id, type - $type, lock - $lock, raw - $raw, rawItem - $rawItems"
    }

    companion object {
        fun fromContentValues(values: ContentValues): ConsentEntity? {
            val id = if (values.containsKey(COLUMN_ID)) values.getAsString(COLUMN_ID) else null
            val type = if (values.containsKey(COLUMN_TYPE)) values.getAsString(COLUMN_TYPE) else null
            // When the lock key is absent, the value defaults to true, which means locked.
            val lock = if (values.containsKey(COLUMN_LOCK)) values.getAsBoolean(COLUMN_LOCK) else true
            val raw = if (values.containsKey(COLUMN_RAW)) values.getAsString(COLUMN_RAW) else null
            val rawItems = if (values.containsKey(COLUMN_RAW_ITEMS)) values.getAsString(COLUMN_RAW_ITEMS) else null

            // id, type and raw are required. For example, values holding only _ID and _TYPE give
            // null, while adding _RAW gives an entity with lock true and rawItems null.
            return if (raw != null && id != null && type != null)
                ConsentEntity(id, type, lock, raw, rawItems)
            else null
        }

        const val TABLE_NAME: String = "consent"
        const val COLUMN_ID: String = "_ID"
        const val COLUMN_TYPE: String = "_TYPE"
        const val COLUMN_LOCK: String = "_LOCK"
        const val COLUMN_RAW: String = "_RAW"
        const val COLUMN_RAW_ITEMS: String = "_RAW_ITEMS"
    }
}
