package cz.obrirel.inapppurchase

import cz.obrirel.auth.SznUser

/**
 * Supplies the SznUser the purchase code acts for.
 */
interface IPurchaseUser {

    fun getUser(): SznUser?
}
