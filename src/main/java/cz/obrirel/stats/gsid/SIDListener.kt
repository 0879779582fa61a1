package cz.obrirel.stats.gsid

/**
 * Told by SIDProvider how loading the SID went.
 */
interface SIDListener {
    fun onSidLoaded(sid: SID)

    fun onSidError(e: Exception)

    fun onSidNotAvailable()
}
