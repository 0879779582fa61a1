/*
 * Holds the fixed action strings for purchase analytics events. Action is a @StringDef annotation,
 * so lint can flag an annotated String parameter or field that receives a value other than the
 * eight listed constants.
 */
package cz.obrirel.inapppurchase.analytics

import androidx.annotation.StringDef

object PurchaseAnalytics {

    @StringDef(
        Action.LOGIN_START,
        Action.PREMIUM_BUYBUTTON_CLICK,
        Action.PREMIUM_LANDINGPAGE_CLOSE,
        Action.PREMIUM_LANDINGPAGE_SHOW,
        Action.PREMIUMCOLLISION_DIALOG_SHOW,
        Action.PREMIUM_PURCHASE_SUCCESS,
        Action.REGISTER_START,
        Action.PREMIUM_PAYMENTPAIRED_SUCCESS
    )
    /**
     * SOURCE retention drops the annotation at compile time, so only the string constants remain
     * at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Action {
        /**
         * The constants sit in the annotation's companion object, so callers write them as
         * Action.LOGIN_START.
         */
        companion object {
            const val PREMIUM_LANDINGPAGE_SHOW = "premium-landingPage-show"
            const val PREMIUM_BUYBUTTON_CLICK = "premium-buyButton-click"
            const val PREMIUM_LANDINGPAGE_CLOSE = "premium-landingPage-close"
            const val LOGIN_START = "login-start"
            const val REGISTER_START = "register-start"
            const val PREMIUMCOLLISION_DIALOG_SHOW = "premiumCollision-dialog-show"
            const val PREMIUM_PURCHASE_SUCCESS = "premium-purchase-success"
            const val PREMIUM_PAYMENTPAIRED_SUCCESS = "premium-paymentPaired-success"
        }
    }
}
