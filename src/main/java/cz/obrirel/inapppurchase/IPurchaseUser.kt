package cz.obrirel.inapppurchase

import cz.obrirel.auth.SznUser

/**
 * Supplies the SznUser the purchase code acts for, null when signed out. Not getUser(): the activity
 * that implements it inherits Context.getUser(), which returns a UserHandle.
 */
interface IPurchaseUser {

    fun getUser_2(): SznUser?
}
