package cz.obrirel.auth

/**
 * Kontrola, jejiz zprava popisuje, co je treba v aplikaci overit po upgradu knihovny.
 */
interface VersionCompatibilityCheck {

    /**
     * Text telling the app developer what to verify by hand after upgrading; it is meant to be
     * read, not parsed.
     */
    val message: String

    object V917 : VersionCompatibilityCheck {

        /**
         * The raw string keeps its indentation and line breaks as written.
         */
        override val message: String = """
      Zkontrolovat, zda je ve strings.xml konkretni aplikace spravne nastaven sznauth_redirect_protocol 
      a zda funguje spravne prihlaseni na sluzbe. Viz. CHANGELOG pro verzi 9.17.0.
    """
    }

    companion object {

        /**
         * Kontroly platne pro aktualni verzi knihovny.
         */
        internal val currentCheck = CheckedVersions(
            V917,
        )

    }
}
