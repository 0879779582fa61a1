/*
 * Room access to the AccountInfo table. An insert replaces any row with a conflicting key, and the
 * default account is the row with the latest lastDefaultTime, ties going to the newest createTime.
 */
package cz.obrirel.auth.accountstorage.sqlitestorage

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface AccountInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addAccount(accountInfo: AccountInfo): Long

    /**
     * Delete and update return the number of rows affected, which is zero when no row matches the
     * entity's key.
     */
    @Delete
    fun deleteAccountInfo(accountInfo: AccountInfo): Int

    @Update
    fun updateAccount(accountInfo: AccountInfo): Int

    @Query("SELECT * FROM AccountInfo")
    fun getAccounts(): List<AccountInfo>

    @Query("SELECT * FROM AccountInfo WHERE userId=:userId")
    fun getAccountInfo(userId: Int): AccountInfo?

    @Query("SELECT * FROM AccountInfo WHERE accountName=:accountName")
    fun getAccountInfo(accountName: String): AccountInfo?

    @Query("SELECT * FROM AccountInfo ORDER BY lastDefaultTime DESC, createTime DESC LIMIT 1")
    fun getDefaultAccountInfo(): AccountInfo?
}
