package app.progress;

import app.billing.PurchaseResult;

/**
 * A purchase result with the label of the step that gave it.
 */
public final class LabeledResult {

    public final String label;
    public final PurchaseResult result;

    public LabeledResult(String label, PurchaseResult result) {
        this.label = label;
        this.result = result;
    }
}
