/*
 * A Room database that also serves as a repository for typed requests. getInstance builds one
 * shared instance and registers a chain of migrations: 5000100 to 5000200, 5000300, 5050002 and
 * 5050201. Each migration also writes its target version to shared preferences under
 * ROOM_VERSION_KEY. handle runs a request on one worker thread, turns the request type into a rows
 * wrapper, and lets the request build its response. It then posts that response, or null on
 * failure, to the main thread.
 */
package com.stream.cz.app.repository.db

import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.annotation.IntDef
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.stream.cz.app.repository.IRepository
import com.stream.cz.app.repository.IResponseHandler
import com.stream.cz.app.repository.db.dao.TagEpisodeDao
import com.stream.cz.app.repository.db.dao.UserDao
import com.stream.cz.app.repository.db.request.DBRequest
import com.stream.cz.app.repository.db.response.DbResponse
import com.stream.cz.app.repository.db.row.BaseRows
import com.stream.cz.app.repository.db.row.InsertRows
import com.stream.cz.app.repository.db.row.ModifyRows
import com.stream.cz.app.repository.db.row.OneRow
import com.stream.cz.app.repository.db.row.RangeRows
import com.stream.cz.app.utils.LogDebug

import java.util.concurrent.Executors

abstract class DbRepository : RoomDatabase(), IRepository<DBRequest<*, *, *, BaseRows<*>>,
        IResponseHandler<in DbResponse<*, *>?>?> {

    abstract fun tagEpisodeDao(): TagEpisodeDao
    abstract fun userDao(): UserDao

    companion object {
        /**
         * These request type codes are matched in handle, where UPDATE and DELETE both produce a
         * ModifyRows.
         */
        const val RANGE = 1
        const val ONE = 2
        const val INSERT = 3
        const val UPDATE = 4
        const val DELETE = 5


        /**
         * These are schema versions, and each pair of neighbouring constants bounds one migration
         * below.
         */
        const val INIT_DB_VERSION = 5000200
        const val ORIGINURL_ADD_VERSION = 5000300
        const val NAMEPREFIX_ADD_VERSION = 5050002
        const val DOWNLOAD_TIME_ADD_VERSION = 5050201

        @IntDef(RANGE, ONE, INSERT, UPDATE, DELETE)
        @Retention(AnnotationRetention.RUNTIME)
        annotation class Type

        const val DB_NAME = "database-name"
        const val SP_NAME = "databasesSp"
        const val ROOM_VERSION_KEY = "roomVersion"

        /**
         * This stays null until the first getInstance call builds the database, and every later
         * call returns that same object.
         */
        private var INSTANCE: DbRepository? = null

        fun getInstance(ctx: Context): DbRepository {
            if (INSTANCE == null) {
                val sharedPreferences = ctx.applicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

                // The default of 1 means the key was never written, so the stored value becomes
                // INIT_DB_VERSION. Only the preference changes here, not Room's own version.
                val oldVersion = sharedPreferences.getInt(ROOM_VERSION_KEY, 1)
                if (oldVersion == 1) {
                    val editor = sharedPreferences.edit()
                    editor.putInt(ROOM_VERSION_KEY, INIT_DB_VERSION)
                    editor.apply()
                }
                // Room runs the chain of migrations that links the on-disk version to the expected
                // one. For example, a database at 5000300 runs the namePrefix migration and then
                // the downloadTime migration. A version with no path is recreated empty because of
                // fallbackToDestructiveMigration.
                INSTANCE =
                        Room.databaseBuilder(ctx.applicationContext, DbRepository::class.java, DB_NAME)
                                .addMigrations(
                                        getMigration51_52(),
                                        getLinkMigration52_53(ctx.applicationContext),
                                        getNamePrefixMigration531_550(ctx.applicationContext),
                                        getDownloadTimeMigration551_552(ctx.applicationContext)
                                )
                                .fallbackToDestructiveMigration()
                                .build()
            }
            val ret: DbRepository? = INSTANCE

            // INSTANCE was assigned above whenever it was null, so it is non-null here.
            return ret!!
        }

        private fun getMigration51_52(): Migration {
            // Version 5000100 moves to INIT_DB_VERSION without any schema change, so such a
            // database keeps its data instead of being dropped.
            return object : Migration(5000100, INIT_DB_VERSION) {
                override fun migrate(database: SupportSQLiteDatabase) {
                }
            }
        }


        private fun getLinkMigration52_53(context: Context): Migration {
            // The preferences are fetched when getInstance builds the migration, so migrate can
            // later record the new version.
            val sharedPref =
                context.getSharedPreferences(
                    SP_NAME,
                    Context.MODE_PRIVATE
                )
            return object : Migration(INIT_DB_VERSION, ORIGINURL_ADD_VERSION) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // Existing rows get NULL in the new column. The version is then stored with
                    // apply, which writes in the background.
                    database.execSQL("ALTER TABLE tag_episodes_fragment_model  ADD COLUMN originUrl TEXT")
                    val editor = sharedPref.edit()
                    editor.putInt(
                        ROOM_VERSION_KEY,
                        ORIGINURL_ADD_VERSION
                    )
                    editor.apply()
                }
            }
        }

        private fun getNamePrefixMigration531_550(context: Context): Migration {
            val sharedPref =
                context.getSharedPreferences(
                    SP_NAME,
                    Context.MODE_PRIVATE
                )
            return object : Migration(ORIGINURL_ADD_VERSION, NAMEPREFIX_ADD_VERSION) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // This works the same way as the originUrl migration, for the next version
                    // step.
                    database.execSQL("ALTER TABLE tag_episodes_fragment_model  ADD COLUMN namePrefix TEXT")
                    val editor = sharedPref.edit()
                    editor.putInt(
                        ROOM_VERSION_KEY,
                        NAMEPREFIX_ADD_VERSION
                    )
                    editor.apply()
                }
            }
        }

        private fun getDownloadTimeMigration551_552(context: Context): Migration {
            val sharedPref =
                context.getSharedPreferences(
                    SP_NAME,
                    Context.MODE_PRIVATE
                )
            return object : Migration(NAMEPREFIX_ADD_VERSION, DOWNLOAD_TIME_ADD_VERSION) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // The column is a nullable INTEGER, so existing rows read as having no
                    // download time.
                    database.execSQL("ALTER TABLE tag_episodes_fragment_model  ADD COLUMN downloadTime INTEGER")
                    val editor = sharedPref.edit()
                    editor.putInt(
                        ROOM_VERSION_KEY,
                        DOWNLOAD_TIME_ADD_VERSION
                    )
                    editor.apply()
                }
            }
        }

        /**
         * A single thread runs queries one at a time, in the order they were submitted.
         */
        private val WORK = Executors.newSingleThreadExecutor()
        private val MAIN = Handler(Looper.getMainLooper())
    }

    /**
     * The call returns at once, and the result only reaches handler later on the main thread.
     */
    override fun handle(request: DBRequest<*, *, *, BaseRows<*>>, handler: IResponseHandler<in DbResponse<*, *>?>?) {
        WORK.execute {
            // A failure (any other type, a wrong query or a database error) reaches the handler as a
            // null response.
            val response = try { when (request.type) {
                // A query of the wrong type throws ClassCastException here, which the catch below
                // turns into a null response.
                RANGE -> RangeRows(request.getQuery() as List<*>)
                ONE -> OneRow(request.getQuery())
                // The cast to List<Long> only checks for a List, not the type of its elements.
                INSERT -> InsertRows(request.getQuery() as List<Long>)
                UPDATE,
                DELETE -> ModifyRows(request.getQuery() as Int)
                else -> throw UnsupportedOperationException("Not implemented!!!")
            }.let {
                // buildResponse fills the request with the rows, and get then returns the built
                // response.
                request.buildResponse(it)
                request.get()
            } } catch (e: Exception) {
                LogDebug("DB request failed: $e")
                null
            }

            // If handler is null, the query still runs but its result is discarded.
            handler?.run {
                // handle runs on the main looper, so it may touch UI state.
                MAIN.post {
                    this.handle(response)
                }
            }
        }

    }

    /**
     * The query runs on a new thread because Room rejects main-thread queries by default, and the
     * rows are then logged.
     */
    fun testSelectAll() {
        Thread {
            LogDebug(tagEpisodeDao().selectAll().toString())
        }.start()
    }

}
