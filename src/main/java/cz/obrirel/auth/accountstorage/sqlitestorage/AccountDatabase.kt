/*
 * Room database at schema version 3 holding the AccountInfo table and exposing its DAO.
 */
package cz.obrirel.auth.accountstorage.sqlitestorage

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [AccountInfo::class], version = 3)
abstract class AccountDatabase : RoomDatabase() {
    abstract fun accountInfoDao(): AccountInfoDao
}
