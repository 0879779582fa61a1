/*
 * Plain mutable model that Gson fills from the config JSON: one subscription page with cs/sk/en
 * texts and its buy buttons. Fields missing from the JSON keep these defaults.
 */
package cz.obrirel.inapppurchase.offer.config

class SubscriptionConfig {
    var version = 0
    var active = false
    var page = Page()
    /**
     * Stays null when the JSON has no buttons field.
     */
    var buttons: List<BuyButton>? = null

    class Page {
        var title = LanguageText()
        var text = LanguageText()
        var subtext = LanguageText()
    }

    class LanguageText {
        var cs = ""
        var sk = ""
        var en = ""
    }

    class BuyButton {
        var active = false
        var id: String? = null
        var text = LanguageText()

        constructor()
    }
}
