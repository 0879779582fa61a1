package cz.obrirel.auth

import android.database.MatrixCursor
import android.os.Bundle

/**
 * Account cursor which holds bundle with result.
 */
class AccountCursor(columns: Array<String>) : MatrixCursor(columns) {
    private val extrasBundle = Bundle()

    /**
     * Returns the same bundle on every call, so callers can fill in extras in place.
     */
    override fun getExtras(): Bundle {
        return extrasBundle
    }
}
