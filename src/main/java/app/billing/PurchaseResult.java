/*
 * Purchase check outcomes. PurchaseResultConsumer2 switches on their ordinals, so this order must
 * be kept.
 */
package app.billing;

public enum PurchaseResult
{
    PENDING,
    PURCHASED,
    CANCELLED,NO_PURCHASED,
    ERROR_REQUEST,ERROR_CONNECT, ERROR_LOGIN,
    ERROR_UNKNOWN
}
