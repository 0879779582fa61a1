/*
 * Lists the three billing periods, each paired with a string resource id so the UI can show a
 * localized period label.
 */
package cz.obrirel.inapppurchase.billing.utils;

import androidx.annotation.StringRes;

import cz.obrirel.inapppurchase.R;

public enum BillingPeriod {
    DAY(R.string.purchase_period_day),
    MONTH(R.string.purchase_period_month),
    YEAR(R.string.purchase_period_year);

    @StringRes
    public final int resId;

    BillingPeriod(@StringRes int resId) {
        this.resId = resId;
    }
}
