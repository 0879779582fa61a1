package cz.obrirel.cmp

import cz.obrirel.cmp.model.Consent

/**
 * Result of a consent check: the valid consent, or the network error that stopped it.
 */
interface ICmpConsentCallback {
    fun onConsentSuccess(consent: Consent)
    fun onConsentError(errorText: String)
}
