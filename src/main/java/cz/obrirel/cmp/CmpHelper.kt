/*
 * Exposes the BaseCmpProvider reads: all locally stored RUSID and SID consents, and the consents
 * of every other app's ConsentProvider grouped by package name. The suspend functions do not
 * switch threads themselves.
 */
package cz.obrirel.cmp

import android.content.Context

import cz.obrirel.cmp.model.Consent

object CmpHelper : BaseCmpProvider() {

    suspend fun getAllLocalConsents(context: Context): List<Consent> {
        val ret = mutableListOf<Consent>()
        // RUSID consents come before SID consents in the returned list.
        ret += getLocalConsentsForType(context, Consent.ConsentType.RUSID)
        ret += getLocalConsentsForType(context, Consent.ConsentType.SID)
        return ret
    }

    suspend fun getAllRemoteConsent(context: Context): Map<String, List<Consent>> {

        val providers = getConsentProvider(context)

        val ret = HashMap<String, List<Consent>>()

        providers.forEach {
            val list = mutableListOf<Consent>()
            list.addAll(getAllSharedConsent(context, it))
            // Results are keyed by package name, so a second matching provider in the same package
            // replaces the first one's list.
            ret[it.packageName] = list
        }
        return ret
    }

}
