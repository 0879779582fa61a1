/*
 * Room DAO that reads and writes episode rows in the episodeFragment table. The insert, delete and
 * update request classes convert models with toTable before calling it.
 */
package com.stream.cz.app.repository.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.stream.cz.app.repository.db.table.EpisodeFragmentTable

/**
 * stream.cz
 * com.stream.cz.app.repository.db.dao
 *
 * Description:
 * Set of db operation.
 */
@Dao
interface TagEpisodeDao : DbDao {

    @Query("SELECT * FROM episodeFragment")
    fun selectAll(): List<EpisodeFragmentTable>

    /**
     * LIKE without wildcards matches the whole id, but a '%' or '_' inside the id acts as a
     * wildcard.
     */
    @Query("SELECT * FROM episodeFragment WHERE id LIKE :id")
    fun select(id: String): EpisodeFragmentTable

    /**
     * REPLACE overwrites a row whose primary key already exists. The returned row ids follow the
     * order of items.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(items: List<EpisodeFragmentTable>): List<Long>

    /**
     * Returns how many rows matched and were removed; 0 when none matched.
     */
    @Delete
    fun delete(vararg items: EpisodeFragmentTable): Int

    /**
     * Rows are matched by primary key; returns the number of rows changed.
     */
    @Update
    fun update(vararg items: EpisodeFragmentTable): Int

}
