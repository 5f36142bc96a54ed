package app.contract;

/** Stand-in: androidx activity's synchronous contract result. */
public final class ImmediateResult {
    public final Object value;

    public ImmediateResult(Object value) {
        this.value = value;
    }
}
