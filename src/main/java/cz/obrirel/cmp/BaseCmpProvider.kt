/*
 * Shared helpers that read consents from two places: the local ConsentDatabase DAO and the content
 * providers of other installed apps. Both paths turn records into Consent through Consent.create
 * and drop any record it rejects with null. getConsentProvider finds the other apps' providers by
 * scanning installed packages. getSharedConsent and getAllSharedConsent then query those providers
 * through a content URI built from the provider's authority.
 */
package cz.obrirel.cmp

import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.net.Uri
import android.util.Log

import cz.obrirel.cmp.db.ConsentDatabase
import cz.obrirel.cmp.db.ConsentEntity
import cz.obrirel.cmp.model.Consent
import cz.obrirel.cmp.provider.ConsentProvider

import java.io.BufferedReader
import java.io.InputStreamReader

abstract class BaseCmpProvider {

    protected fun getLocalConsentsForType(context: Context, type: Consent.ConsentType): List<Consent> {
        val db = ConsentDatabase.getInstance(context).consentDao().getConsentForType(type.type)
        // A null result from the DAO is treated as an empty list.
        return getConsents(db ?: emptyList())
    }

    protected fun getConsents(entites: List<ConsentEntity>): List<Consent> {
        val result = mutableListOf<Consent>()
        entites.forEach { e ->
            val consent = Consent.create(e.id, Consent.getType(e.type), e.raw, e.rawItems, e.lock)
            // Rows that Consent.create rejects are dropped without notice, so the result can be
            // shorter than the input.
            if (consent != null) {
                result.add(consent)
            }
        }
        return result;
    }

    protected fun getSharedConsent(context: Context, provider: ProviderInfo, id: String?): List<Consent> {
        var ret: List<Consent>
        ret = mutableListOf()
        val suffix =
                if (id == null) {
                    "consents"
                } else {
                    "consent/${id}"
                }
        val cs = Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).path(suffix).authority(provider.authority).build()
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(cs, null, null, null, null)
            if (cursor != null) {
                ret = getConsents(cursor)
            }
        } catch (e: Exception) {
            Log.d(_TAG, "$e")
        } finally {
            // The cursor is closed in finally on every path, including after an exception.
            if (cursor?.isClosed == false)
                cursor?.close()
        }
        return ret
    }

    private fun getConsents(cursor: Cursor): List<Consent> {
        val ret = mutableListOf<Consent>()
        val iId = cursor.getColumnIndex("_ID")
        val iType = cursor.getColumnIndex("_TYPE")
        val iRaw = cursor.getColumnIndex("_RAW")
        val iRawItems = cursor.getColumnIndex("_RAW_ITEMS")
        val iLock = cursor.getColumnIndex("_LOCK")
        while (cursor.moveToNext()) {
            val id = cursor.getString(iId)
            val type = cursor.getString(iType)
            val cType = Consent.getType(type)
            val raw = cursor.getString(iRaw)
            val rawItems = cursor.getString(iRawItems)
            // The lock column is stored as an integer, and any nonzero value means locked.
            val lock = cursor.getInt(iLock) != 0
            val consent = Consent.create(id, cType, raw, rawItems, lock)

            if (consent != null) {
                ret.add(consent)
            }
        }
        return ret;
    }

    protected fun getConsentProvider(context: Context): List<ProviderInfo> {

        val retProvider = mutableListOf<ProviderInfo>()

        val packagExcepted = context.packageName

        val list = mutableListOf<ProviderInfo>()
        val installedPackages = mutableListOf<PackageInfo>()
        try {
            // GET_PROVIDERS makes each PackageInfo include its declared providers, which the
            // filter below reads.
            val packages = context.packageManager.getInstalledPackages(PackageManager.GET_PROVIDERS)
            installedPackages.addAll(packages)
        } catch (e: RuntimeException) {
            // Fall back to listing packages through the package manager shell command
            try {
                // Fallback listing: each output line is expected as "package:<name>". The text
                // after the first colon is kept; a line without a colon is kept whole, because
                // indexOf returns -1 and -1 + 1 is 0. Names that cannot be resolved are logged and
                // skipped.
                val process = Runtime.getRuntime().exec("pm list packages")
                BufferedReader(InputStreamReader(process.inputStream)).use { reader ->
                    reader.lineSequence().forEach {
                        val packageName = it.substring(it.indexOf(':') + 1)
                        try {
                            val packageInfo = context.packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS)
                            installedPackages.add(packageInfo)
                        } catch (e: PackageManager.NameNotFoundException) {
                            Log.d(_TAG, "$e")
                        }
                    }
                }
                process.waitFor()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        installedPackages.forEach {
            it.providers?.forEach { pro ->
                if (pro.packageName != packagExcepted) {
                    list.add(pro)
                }
            }
        }
        list.forEach { _pro ->
            if (ConsentProvider::class.java.name == _pro.name) {
                Log.d(_TAG, "Authority ${_pro.authority}")
                retProvider.add(_pro)
            }
        }

        return retProvider
    }

    protected fun getAllSharedConsent(context: Context, provider: ProviderInfo): List<Consent> {
        return getSharedConsent(context, provider, null);
    }

    companion object {
        private const val _TAG = "BaseCmpProvider"
    }
}
