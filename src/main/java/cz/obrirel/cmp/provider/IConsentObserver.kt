/*
 * Callback receiving the id of a consent record that changed.
 */
package cz.obrirel.cmp.provider

interface IConsentObserver {
    fun onChange(selfChange: Boolean, consentId: String)
}
