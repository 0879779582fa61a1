/*
 * Defines the Room entity for the consentViews table, with one row per integer hash. Each row
 * holds an id, open and close timestamps, a manual-open value stored as an integer and an optional
 * TC string.
 */
package cz.obrirel.cmp.db

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = ConsentDlgViewsEntity.TABLE_NAME)
data class ConsentDlgViewsEntity(
    @ColumnInfo(name = COLUMN_ID)
    val id: String,
    @ColumnInfo(name = COLUMN_OPEN_TIMESTAMP)
    val openTmp: Long,
    @ColumnInfo(name = COLUMN_CLOSE_TIMESTAMP)
    val successTmp: Long,
    @NonNull@PrimaryKey
    @ColumnInfo(name = COLUMN_HASH)
    val hash: Int,
    @ColumnInfo(name = COLUMN_MANUAL_OPEN)
    val manualOpen: Int,
    @ColumnInfo(name = COLUMN_TCSTRING, defaultValue = "NULL")
    val tcString: String?
    ) {

    companion object {
        const val TABLE_NAME: String = "consentViews"
        const val COLUMN_ID: String = "_ID"
        const val COLUMN_OPEN_TIMESTAMP: String = "_OPEN_TIMESTAMP"
        const val COLUMN_CLOSE_TIMESTAMP: String = "_CLOSE_TIMESTAMP"
        const val COLUMN_HASH: String = "_HASH"
        const val COLUMN_MANUAL_OPEN: String = "_MANUAL_OPEN"
        const val COLUMN_TCSTRING: String = "_TCSTRING"
    }

}
