/*
 * Holds one storage location and renders its display text: internal storage, or external storage
 * with a number when stage exceeds 1, then a read-only suffix when readOnly is set.
 */
package app.dialogs;

public final class StageLabel {
    public final boolean readOnly;
    public final boolean external;
    public final int stage;

    public StageLabel(int stage, boolean readOnly, boolean external) {
        this.readOnly = readOnly;
        this.external = external;
        this.stage = stage;
    }

    /**
     * For example, an external label with stage 2 and readOnly set gives the external text, " 2",
     * then " (Read only)".
     */
    public final String describe() {
        StringBuilder builder = new StringBuilder();
        if (!this.external) {
            builder.append("内部ストレージ");
        } else if (this.stage > 1) {
            builder.append("外部ストレージ " + this.stage);
        } else {
            builder.append("外部ストレージ");
        }

        if (this.readOnly) {
            builder.append(" (Read only)");
        }

        return builder.toString();
    }
}
