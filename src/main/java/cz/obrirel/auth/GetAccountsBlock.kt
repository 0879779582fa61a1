/*
 * Returns the accounts list from getLocalAccounts() unchanged.
 */
package cz.obrirel.auth

private suspend fun SznAccountManager.getAccountsBlock() : List<SznUser> {
    return getLocalAccounts().accounts
}
