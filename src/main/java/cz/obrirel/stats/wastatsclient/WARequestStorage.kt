package cz.obrirel.stats.wastatsclient

import android.content.Context
import android.util.Log

import androidx.room.Room

import cz.obrirel.stats.wastatsclient.db.WADatabase
import cz.obrirel.stats.wastatsclient.db.WARequest
import cz.obrirel.stats.wastatsclient.db.WARequestDao

/**
 * Wraps the Room database and keeps the request table from growing past 10000 rows.
 */
class WARequestStorage(context: Context) {
    private val database: WADatabase
    private val dao: WARequestDao

    init {
        database = Room.databaseBuilder(context, WADatabase::class.java, "SznStatsWADatabase")
                .allowMainThreadQueries()
                .build()
        dao = database.requestDao
    }

    /**
     * Count number of requests in DB
     */
    val requestCount: Int
        get() = dao.requestCount

    /**
     * Deletes 'size' oldest requests from DB
     */
    fun deleteRequests(size: Int): Int = if (size > 0) {
        dao.deleteRequests(size)
    } else 0

    /**
     * Returns up to 'count' oldest requests in DB.
     */
    fun listRequests(count: Int): List<WARequest> {
        return dao.listRequests(count)
    }

    /**
     * Adds a new request to the DB.
     * Returns true if there's enough requests in the DB to start dumping.
     */
    fun addRequest(request: WARequest): Boolean {
        dao.addRequest(request)

        var count = requestCount

        // At 10000 stored requests the whole table is cleared, including the request just added,
        // so the recount usually makes this call return false.
        if (count >= 10000L) {
            Log.d("WaRequest.add", "db size is bigger than CACHE_MAX_SIZE -> flushing DB.")
            dao.deleteAllRequests()
            count = requestCount
        }

        // The caller treats 100 or more stored requests as enough to start sending.
        return count >= 100
    }

    fun deleteRequests(ids: List<Long>) {
        dao.deleteRequests(ids)
    }
}
