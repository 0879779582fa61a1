package cz.obrirel.stats.wastatsclient.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface WARequestDao {
    @get:Query("SELECT COUNT(*) FROM requests")
    val requestCount: Int

    /**
     * Deletes the 'size' oldest requests.
     */
    @Query("DELETE FROM requests WHERE id IN (SELECT id FROM requests ORDER BY id LIMIT :size)")
    fun deleteRequests(size: Int): Int

    /**
     * Drops just the given ids, such as those of a sent batch; ids that are no longer stored are
     * skipped.
     */
    @Query("DELETE FROM requests WHERE id IN (:ids)")
    fun deleteRequests(ids: List<Long>)

    /**
     * Up to 'count' oldest requests, oldest first.
     */
    @Query("SELECT * FROM requests ORDER BY id LIMIT :count")
    fun listRequests(count: Int): List<WARequest>

    @Insert
    fun addRequest(request: WARequest)

    @Query("DELETE FROM requests")
    fun deleteAllRequests()
}
