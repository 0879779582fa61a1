/*
 * Runs syncRemoteAccounts through runRemoteBlocking, under the label "createInstance".
 */
package cz.obrirel.auth

private suspend fun SznAccountManager.createInstanceBlock() {

    runRemoteBlocking("createInstance") {

        syncRemoteAccounts()

    }

}
