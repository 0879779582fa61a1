/*
 * Declares the consent Room database at schema version 2000000, with the ConsentEntity and
 * ConsentDlgViewsEntity tables and one DAO for each. getInstance builds it once through
 * BaseDatabase.getInstance, caches it in INSTANCE and supplies the single migration from 1000000
 * to 2000000.
 */
package cz.obrirel.cmp.db

import android.content.Context
import androidx.room.Database
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

@Database(entities = [ConsentEntity::class, ConsentDlgViewsEntity::class], version = ConsentDatabase.ADD_VIEWS_TABLE_DB_VERSION)
abstract class ConsentDatabase : BaseDatabase() {

    abstract fun consentDao(): ConsentDao
    abstract fun consentDlgViewsDao(): ContentDlgViewsDao

    companion object {
        /**
         * Holds the cached database; getInstance fills it on the first call and returns it on
         * later calls.
         */
        var INSTANCE: ConsentDatabase? = null

        const val INIT_DB_VERSION = 1000000
        const val ADD_VIEWS_TABLE_DB_VERSION = 2000000

        fun getInstance(ctx: Context): ConsentDatabase {
            if (INSTANCE == null) {
                // On a fresh install the stored version becomes 2000000. A database file already
                // at 1000000 is upgraded by the migration below, and an older version with no
                // registered path is rebuilt empty.
                INSTANCE = BaseDatabase.getInstance<ConsentDatabase>(
                    ctx,
                    ADD_VIEWS_TABLE_DB_VERSION,
                    getMigrationTo2000000(ctx)
                )
            }
            return INSTANCE!!
        }

        private fun getMigrationTo2000000(context: Context): Migration {
            return object : Migration(INIT_DB_VERSION, ADD_VIEWS_TABLE_DB_VERSION) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // Adds only the views table, keyed by the hash column, and leaves the existing
                    // consent rows as they are; IF NOT EXISTS stops a rerun from failing when the
                    // table already exists.
                    val sqlCreate = "CREATE TABLE IF NOT EXISTS ${ConsentDlgViewsEntity.TABLE_NAME} (" +
                            "${ConsentDlgViewsEntity.COLUMN_ID} TEXT NOT NULL," +
                            "${ConsentDlgViewsEntity.COLUMN_OPEN_TIMESTAMP} LONG," +
                            "${ConsentDlgViewsEntity.COLUMN_HASH} INTEGER," +
                            "${ConsentDlgViewsEntity.COLUMN_CLOSE_TIMESTAMP} LONG," +
                            " PRIMARY KEY(${ConsentDlgViewsEntity.COLUMN_HASH}))"

                    database.execSQL(sqlCreate)
                }
            }
        }
    }
}
