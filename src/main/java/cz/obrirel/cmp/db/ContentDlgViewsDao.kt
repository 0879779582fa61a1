/*
 * Stores, timestamps, marks and prunes consent dialog view records in the consentViews table
 * through Room.
 */
package cz.obrirel.cmp.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

/**
 * Records of consent dialogs shown, keyed by the dialog's hash.
 */
@Dao
interface ContentDlgViewsDao {

    /**
     * REPLACE deletes a conflicting row and inserts the new one, so the stored row matches the
     * argument.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(view: ConsentDlgViewsEntity): Long

    @Update
    fun update(view: ConsentDlgViewsEntity): Int

    @Transaction
    fun upsert(view: ConsentDlgViewsEntity) {
        if (insert(view) == -1L) {
            update(view)
        }
    }

    /**
     * Updates every row with that hash and returns how many changed; 0 means there is no record
     * for it.
     */
    @Query("UPDATE consentViews SET _CLOSE_TIMESTAMP = :time  WHERE _HASH = :hash")
    fun setCloseTmp(hash: Int, time: Long): Int

    @Query("UPDATE consentViews SET _OPEN_TIMESTAMP = :time  WHERE _HASH = :hash")
    fun setOpenTmp(hash: Int, time: Long): Int

    @Query("DELETE FROM consentViews WHERE _HASH = :hash")
    fun delete(hash: Int): Int

    /**
     * A null tcString is written as NULL into the column.
     */
    @Query("UPDATE consentViews SET _TCSTRING = :tcString  WHERE _HASH = :hash")
    fun setSuccess(hash: Int, tcString: String?): Int

    /**
     * Removes each record opened before the given time; rows with a NULL open timestamp fail the
     * comparison and stay.
     */
    @Query("DELETE FROM consentViews WHERE _OPEN_TIMESTAMP < :time")
    fun clearOldView(time: Long): Int

    @Query("SELECT * FROM consentViews")
    fun getAll(): List<ConsentDlgViewsEntity>

    /**
     * Both conditions must match; manualOpen is compared against the column as an integer.
     */
    @Query("SELECT * FROM consentViews WHERE _ID = :id AND _MANUAL_OPEN = :manualOpen")
    fun get(id: String, manualOpen: Int): List<ConsentDlgViewsEntity>
}
