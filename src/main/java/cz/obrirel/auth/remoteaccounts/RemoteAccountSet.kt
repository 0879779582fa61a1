/*
 * The accounts read from one provider, tagged with its package, authority and class name. Version
 * -1 marks a failed read.
 */
package cz.obrirel.auth.remoteaccounts

data class RemoteAccountSet(val packageName: String,
                            val authorityName: String,
                            val providerName: String,
                            val accountSetVersion: Long,
                            val accounts: List<RemoteAccountInfo>)
