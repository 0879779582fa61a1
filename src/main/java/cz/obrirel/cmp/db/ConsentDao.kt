/*
 * Provides Room access to the consent table: insert, update, delete, and reads of all rows, by id
 * or by type.
 */
package cz.obrirel.cmp.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

@Dao
interface ConsentDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(value: ConsentEntity): Long

    @Update
    fun update(value: ConsentEntity): Int

    /**
     * Inserts the consent, or updates the stored one with the same id.
     */
    @Transaction
    fun upsert(value: ConsentEntity) {
        // With IGNORE, a conflicting insert returns -1 instead of throwing, which is the signal to
        // update the existing row; @Transaction keeps both steps atomic.
        if (insert(value) == -1L) {
            update(value)
        }
    }

    @Query("DELETE FROM consent WHERE _ID = :id")
    fun delete(id: String): Int

    @Query("SELECT * FROM consent")
    fun getAll(): List<ConsentEntity>

    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * FROM consent WHERE _ID = :id")
    fun getConsent(id: String): ConsentEntity?

    @Query("SELECT * FROM consent WHERE _TYPE = :type")
    fun getConsentForType(type: String): List<ConsentEntity>
}
