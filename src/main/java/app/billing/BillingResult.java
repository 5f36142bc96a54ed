package app.billing;

/**
 * The outcome of a purchase or of a purchase query as the app hands it on: a Play Billing
 * response code (0 is success; the app's own failures are negative) and a message.
 */
public final class BillingResult
{
    public final int responseCode;

    public final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}
