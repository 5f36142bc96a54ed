/*
 * Mutable holder that pairs a label string with a value string.
 */
package app.menu;

public final class LabelPair {
    public String label;
    public String value;

    public LabelPair() {
    }
}
