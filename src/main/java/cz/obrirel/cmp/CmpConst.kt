/*
 * Shared string keys, including the consent type, id and TC string extra names, used across the
 * library.
 */
package cz.obrirel.cmp

object CmpConst {
    const val MANUAL_OPEN = "manualOpen"

    const val RUSID = "rusId"
    const val SID = "sid"

    const val CONSENT_TYPE_EXTRA = "consent_type"
    const val CONSENT_ID_EXTRA = "consent_id"
    const val CONSENT_TC_EXTRA = "consent_tc"

    const val TCSTRING = "tcString"

    val _TAG = "CmpConst"
}
