/*
 * Immutable holder for a billing response code plus its message and debug text, all fixed at
 * construction.
 */
package cz.obrirel.inapppurchase.billing.model;

public class BillingClientResponseCode {
    public final int responseCode;
    public final String responseMessage;
    public final String debugMessage;

    public BillingClientResponseCode(int responseCode, String responseMessage, String debugMessage) {
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
        this.debugMessage = debugMessage;
    }
}
