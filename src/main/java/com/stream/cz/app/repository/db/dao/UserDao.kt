/*
 * Room DAO for the user table: lookup by id list, lookup by first and last name, insert and
 * delete.
 */
package com.stream.cz.app.repository.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.stream.cz.app.repository.db.table.User

@Dao
interface UserDao {
    @Query("SELECT * FROM user")
    fun getAll(): List<User>

    @Query("SELECT * FROM user WHERE uid IN (:userIds)")
    fun loadAllByIds(userIds: IntArray): List<User>

    /**
     * The names are LIKE patterns, so callers may pass '%' wildcards. LIMIT 1 keeps only the first
     * match.
     */
    @Query(
        "SELECT * FROM user WHERE first_name LIKE :first AND " +
                "last_name LIKE :last LIMIT 1"
    )
    /**
     * Returns null when no row matches.
     */
    fun findByName(first: String?, last: String?): User?

    @Insert
    fun insertAll(vararg users: User)

    @Delete
    fun delete(user: User)
}
