package cz.obrirel.stats

/**
 * advertisingIdEnabled has no default. The withClients overload without a config passes true.
 */
data class SznStatsConfig(
        /**
         * Flag indicating whether AdvertisingId tracking is enabled.
         */
        val advertisingIdEnabled: Boolean,

        /**
         * Flag indicating whether a new SID will be requested. This value is true by default.
         */
        val requestNewSid: Boolean = true)
