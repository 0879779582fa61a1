/*
 * Serves consent records from ConsentDatabase to other apps. onCreate looks up this provider's
 * authority and builds a UriMatcher for three URI shapes, and every operation branches on that
 * matcher's code. URIs it does not map mostly end in IllegalArgumentException. Queries return a
 * MatrixCursor in CURSOR_CONSENT column order, and inserts, updates and deletes call notifyChange
 * on a per-consent URI, which ConsentObserver listens for.
 */
package cz.obrirel.cmp.provider

import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import cz.obrirel.cmp.db.ConsentDatabase
import cz.obrirel.cmp.db.ConsentEntity

class ConsentProvider : ContentProvider() {

    /**
     * Stays null if no authority is found; match then yields null and each operation reaches its
     * Unknown URI branch.
     */
    private var matcher: UriMatcher? = null
    private var authority: String? = null

    /**
     * Column order must match the row array written by asCursor.
     */
    internal val CURSOR_CONSENT = arrayOf("_ID", "_TYPE", "_RAW", "_RAW_ITEMS", "_LOCK")

    override fun onCreate(): Boolean {
        val context = context ?: return false

        authority = getAuthority(context)

        authority?.let {
            matcher = UriMatcher(UriMatcher.NO_MATCH).apply {
                addURI(it, CONSENTS_PATH, CONTENTS)
                addURI(it, CONSENT_PATH, CONTENT)
                // A URI such as consent/abc matches here; query reads abc as pathSegments[1], and
                // delete reads it as lastPathSegment.
                addURI(it, "$CONSENT_PATH/*", CONTENT_QUERY_DELETE)
            }
        }

        return true
    }

    /**
     * getProviderInfo throws NameNotFoundException when this provider is not declared in the
     * manifest.
     */
    private fun getAuthority(appContext: Context): String? {
        val componentName = ComponentName(appContext, ConsentProvider::class.java.name)
        return appContext.packageManager.getProviderInfo(componentName, 0).authority
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
    ): Cursor? {
        val context = context ?: return null

        val dao = ConsentDatabase.getInstance(context).consentDao()

        // For consent/abc, pathSegments is [consent, abc], so the list holds zero or one entries
        // and the cursor has at most one row.
        val consentEntities = when (matcher?.match(uri)) {
            CONTENTS -> dao.getAll()
            CONTENT_QUERY_DELETE -> {
                if (dao.getConsent(uri.pathSegments[1]) == null) {
                    emptyList()
                } else {
                    listOf(dao.getConsent(uri.pathSegments[1]))
                }
            }
            else -> throw IllegalArgumentException("Unknown URI: $uri")
        }


        // Each entity appends one row in list order; null entries add nothing.
        return ConsentEntityCursor(CURSOR_CONSENT).also { cursor ->
            consentEntities?.forEach { consentEntity ->
                consentEntity?.asCursor(cursor)
            }
        }
    }

    override fun getType(uri: Uri): String? {
        val context = context ?: return null

        // Only the collection URI and the bare consent URI have MIME types; consent/abc falls to
        // the throwing branch.
        val authority = getAuthority(context) ?: return null

        return when (matcher?.match(uri)) {
            CONTENTS -> "vnd.android.cursor.dir/$authority.$CONSENTS_PATH"
            CONTENT -> "vnd.android.cursor.item/$authority.$CONSENT_PATH"
            else -> throw IllegalArgumentException("Unknown URI: $uri")
        }
    }

    /**
     * Inserts are accepted only on the consents collection. The result is null when values are
     * null or no entity can be built from them. On success it is the collection URI with the id
     * appended, such as consents/abc, and listeners are notified of it.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val context = context ?: return null

        values ?: return null

        return when (matcher?.match(uri)) {
            CONTENTS -> {
                val dao = ConsentDatabase.getInstance(context).consentDao()
                ConsentEntity.fromContentValues(values)?.let { consent ->
                    val id = dao.insert(consent)
                    // A -1 result skips the notification and yields the input URI with -1
                    // appended, for example consents/-1.
                    if (id != -1L) {
                        uri.buildUpon().appendEncodedPath(consent.id).build()?.also { insertedUri ->
                            this.context?.contentResolver?.notifyChange(insertedUri, null)
                        }
                    } else {
                        ContentUris.withAppendedId(uri, id)
                    }
                }
            }

            CONTENT -> {
                throw IllegalArgumentException("Invalid URI, cannot insert with ID: $uri")
            }

            else -> {
                throw IllegalArgumentException("Unknown URI: $uri")
            }
        }
    }

    /**
     * Returns the DAO's delete result for the id in the last path segment; notifyChange runs on
     * the same URI even when nothing matched.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return when (matcher?.match(uri)) {
            CONTENT_QUERY_DELETE -> {
                val context = context ?: return 0
                val dao = ConsentDatabase.getInstance(context).consentDao()
                val consentId = uri.lastPathSegment ?: return 0
                dao.delete(consentId).also {
                    context.contentResolver.notifyChange(uri, null)
                }
            }

            else -> throw IllegalArgumentException("Unknown URI: $uri")
        }
    }

    /**
     * Updates use the bare consent URI, with the id carried inside values rather than the path.
     */
    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?,
    ): Int {
        when (matcher?.match(uri)) {
            CONTENTS -> {
                throw IllegalArgumentException("Invalid URI, cannot update without ID$uri")
            }

            CONTENT -> {
                val context = context ?: return 0
                values ?: return 0
                val dao = ConsentDatabase.getInstance(context).consentDao()
                val consent = ConsentEntity.fromContentValues(values) ?: return 0
                val id = dao.update(consent)
                // Appending the id gives consent/abc, the same shape that query and delete accept.
                val updatedUri = uri.buildUpon().appendEncodedPath(consent.id).build()
                context.contentResolver.notifyChange(updatedUri, null)
                return id
            }

            else -> {
                throw IllegalArgumentException("Unknown URI: $uri")
            }
        }

    }

    /**
     * getExtras returns a Bundle owned by this cursor, which is empty when the cursor is created.
     */
    class ConsentEntityCursor(columns: Array<String>) : MatrixCursor(columns) {
        private val extrasBundle = Bundle()

        override fun getExtras() = extrasBundle
    }

    /**
     * Adds this entity as one row and returns the same cursor, so query can fill a single cursor
     * from many entities.
     */
    fun ConsentEntity.asCursor(
        cursor: MatrixCursor = ConsentEntityCursor(
            CURSOR_CONSENT
        )
    ): Cursor {
        return cursor.apply {
            addRow(arrayOf(id, type, raw, rawItems, lock))
        }
    }

    fun ConsentEntity.asContentValues(): ContentValues {
        return ContentValues().apply {
            put("_ID", id)
            put("_TYPE", type)
            put("_RAW", raw)
            put("_RAW_ITEMS", rawItems)
            put("_LOCK", lock)
        }
    }

    companion object {
        const val CONTENT_SCHEME = "content"
        const val CONSENTS_PATH = "consents"
        const val CONSENT_PATH = "consent"

        const val CONTENTS = 1
        const val CONTENT = 2
        const val CONTENT_QUERY_DELETE = 3
    }

}
