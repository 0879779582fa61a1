/*
 * Builds a Room database for a BaseDatabase subclass, naming it after the subclass's simple class
 * name, and keeps a private SharedPreferences file named from the same class. getInstance seeds
 * that file's version key when it reads 1 or is absent, then builds with the given migrations.
 * getSpName and getDbName return the same names without opening anything.
 */
package cz.obrirel.cmp.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration

abstract class BaseDatabase : RoomDatabase() {

    companion object {
        @JvmStatic
        protected inline fun <reified T : BaseDatabase> getInstance(ctx: Context, initDbVersion: Int, vararg migrations: Migration) : T {
            val spName = T::class.java.simpleName + "_SHARED_PREF"
            val sp = ctx.applicationContext.getSharedPreferences(spName, Context.MODE_PRIVATE)

            // Fresh install: store the starting schema version
            if (sp.getInt(ROOM_VERSION_KEY, 1) == 1) {
                sp.edit().apply {
                    putInt(ROOM_VERSION_KEY, initDbVersion)
                    apply()
                }
            }

            // Room tries the registered migrations first; fallbackToDestructiveMigration makes it
            // drop and recreate the tables when no path reaches the current version, losing stored
            // rows.
            return Room.databaseBuilder(
                ctx.applicationContext,
                T::class.java, T::class.java.simpleName).addMigrations(*migrations).fallbackToDestructiveMigration()
                .build()
        }

        const val ROOM_VERSION_KEY = "roomVersion"

        inline fun <reified T : BaseDatabase> getSpName() = T::class.java.simpleName + "_SHARED_PREF"
        inline fun <reified T : BaseDatabase> getDbName() = T::class.java.simpleName
    }
}
