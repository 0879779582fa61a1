/*
 * Room migrations that bring older AccountInfo tables up to schema version 3, one step per
 * version.
 */
package cz.obrirel.auth.accountstorage.sqlitestorage

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object AccountDatabaseMigrations {
    /**
     * Adds the expiry, default-selection time and user-info columns; NOT NULL with a DEFAULT fills
     * existing rows with 0 or empty text so they match the entity's non-null fields.
     */
    val MIGRATION_1_2: Migration = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE AccountInfo ADD COLUMN expirationTime INTEGER DEFAULT 0 NOT NULL")
            database.execSQL("ALTER TABLE AccountInfo ADD COLUMN lastDefaultTime INTEGER DEFAULT 0 NOT NULL")
            database.execSQL("ALTER TABLE AccountInfo ADD COLUMN userInfoData TEXT DEFAULT '' NOT NULL")
        }
    }

    /**
     * Adds masterToken the same way, ending at the version 3 declared by AccountDatabase.
     */
    val MIGRATION_2_3: Migration = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE AccountInfo ADD COLUMN masterToken TEXT DEFAULT '' NOT NULL")
        }
    }
}
