/*
 * Wraps a value in a LabeledResult tagged with a fixed label. Mode 0 pairs the label with the
 * given PurchaseResult. Any other mode treats the input as a Throwable and pairs the label with
 * PurchaseResult.ERROR_UNKNOWN, so a failure still yields a result under the same label.
 */
package app.billing.sync;

import app.billing.PurchaseResult;
import app.functions.ValueMapper;
import app.progress.LabeledResult;

import jp.co.pelrono.gogakuplayer.core.MainActivity;

public final class ResultMapper implements ValueMapper
{
    public final int mode;
    public final String label;

    public ResultMapper(final String label, final int mode) {
        this.mode = mode;
        this.label = label;
    }

    @Override
    public Object apply(final Object o) {
        switch (this.mode) {
            case 0: {
                final PurchaseResult purchaseResult = (PurchaseResult)o;
                final int no_VALUE = MainActivity.NO_VALUE;
                return new LabeledResult(this.label, purchaseResult);
            }
            default: {
                final Throwable t = (Throwable)o;
                final int no_VALUE2 = MainActivity.NO_VALUE;
                // The throwable's details are dropped; only the label and the unknown-error result
                // are kept.
                return new LabeledResult(this.label, PurchaseResult.ERROR_UNKNOWN);
            }
        }
    }
}
