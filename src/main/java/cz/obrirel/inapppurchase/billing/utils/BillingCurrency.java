/*
 * Lists the three supported currencies, each paired with a string resource id so the UI can show a
 * localized currency label.
 */
package cz.obrirel.inapppurchase.billing.utils;

import androidx.annotation.StringRes;

import cz.obrirel.inapppurchase.R;

public enum BillingCurrency {
    CZK(R.string.purchase_currency_czk),
    USD(R.string.purchase_currency_usd),
    EUR(R.string.purchase_currency_eur);

    @StringRes
    public final int resId;

    BillingCurrency(@StringRes int resId) {
        this.resId = resId;
    }
}
