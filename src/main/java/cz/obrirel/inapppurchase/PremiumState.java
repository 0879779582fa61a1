/*
 * Immutable pair of flags, whether the user is premium and whether a premium button should show,
 * both fixed at construction.
 */
package cz.obrirel.inapppurchase;

public class PremiumState {
    public final boolean isPremiumUser;
    public final boolean showPremiumButton;

    public PremiumState(boolean isPremiumUser, boolean showPremiumButton) {
        this.isPremiumUser = isPremiumUser;
        this.showPremiumButton = showPremiumButton;
    }
}
