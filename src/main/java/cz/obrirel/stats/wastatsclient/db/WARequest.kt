package cz.obrirel.stats.wastatsclient.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One stored hit: the header and the action JSON that WARequestBuilder made. The id orders them.
 */
@Entity(tableName = "requests")
data class WARequest(val header: String, val action: String) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
