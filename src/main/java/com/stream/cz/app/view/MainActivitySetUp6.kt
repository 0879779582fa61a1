/*
 * Sets the player's global premium flag from a premium state, treating a null state as not
 * premium.
 */
package com.stream.cz.app.view

import cz.obrirel.inapppurchase.PremiumState
import cz.obrirel.lib_player.PlayerView

object MainActivitySetUp6 : (PremiumState?) -> Unit {
    override fun invoke(data: PremiumState?) {
        PlayerView.isPremium = data?.isPremiumUser ?: false
    }
}
