/* Stand-in: Crashlytics' stack-frame value that the copied StateHolder builder returns. */
package app.common;

public final class Measurement {

    public final Long pc;
    public final String symbol;
    public final String file;
    public final Long offset;
    public final Integer importance;

    public Measurement(Long pc, String symbol, String file, Long offset, Integer importance) {
        this.pc = pc;
        this.symbol = symbol;
        this.file = file;
        this.offset = offset;
        this.importance = importance;
    }
}
