/*
 * Holds an immutable snapshot of the purchase screen, built by the view model from the chosen buy
 * button, its formatted price and the user's subscription status. createDefaultState serves users
 * with no stored subscriptions and fixes both navigation flags to false. isPremiumActive combines
 * the config switch with whether a price was found.
 */
package cz.obrirel.inapppurchase.offer.model;

@SuppressWarnings("unused")
public class PurchaseState {
    public final boolean isPremiumEnabled;
    public final String sku;
    public final String title;
    public final String subTitle;
    /**
     * Either null or a two-element array of a primary label and a secondary buy text. It is stored
     * as passed, so its elements remain mutable.
     */
    public final String[] priceAndPeriod;
    public final String buttonTitle;
    /**
     * Set by the view model so that at most one of goToLogin and goToFinish is true.
     */
    public final boolean goToLogin;
    public final boolean goToFinish;
    /**
     * True only when a price could be built for the chosen product id.
     */
    public final boolean isActionEnabled;
    public final boolean freeTrialAlreadyUsed;

    public PurchaseState(boolean isPremiumEnabled,
                         String sku,
                         String title,
                         String subTitle,
                         String[] priceAndPeriod,
                         String buttonTitle,
                         boolean goToLogin,
                         boolean goToFinish,
                         boolean isActionEnabled,
                         boolean freeTrialAlreadyUsed) {
        this.isPremiumEnabled = isPremiumEnabled;
        this.sku = sku;
        this.title = title;
        this.subTitle = subTitle;
        this.priceAndPeriod = priceAndPeriod;
        this.buttonTitle = buttonTitle;
        this.goToLogin = goToLogin;
        this.goToFinish = goToFinish;
        this.isActionEnabled = isActionEnabled;
        this.freeTrialAlreadyUsed = freeTrialAlreadyUsed;
    }

    public static PurchaseState createDefaultState(boolean isPremiumEnabled,
                                                   String sku,
                                                   String title,
                                                   String subTitle,
                                                   String[] priceAndPeriod,
                                                   String buttonTitle,
                                                   boolean isActionEnabled,
                                                   boolean freeTrialAlreadyUsed) {

        return new PurchaseState(isPremiumEnabled,
                sku,
                title,
                subTitle,
                priceAndPeriod,
                buttonTitle,
                false,
                false,
                isActionEnabled,
                freeTrialAlreadyUsed);
    }

    public boolean isPremiumActive() {
        // Both must hold, so an enabled offer whose product details have not yet loaded still
        // reports false.
        return isPremiumEnabled && isActionEnabled;
    }

}
