package cz.obrirel.auth

/**
 * Contains information about which app version compatibility check has been performed.
 */
data class CheckedVersions(
    val v917: VersionCompatibilityCheck.V917
)
