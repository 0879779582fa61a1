/*
 * Empty Room DAO type that request classes use as the bound for their DAO parameter.
 */
package com.stream.cz.app.repository.db.dao

import androidx.room.Dao

@Dao
interface DbDao
