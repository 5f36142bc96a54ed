package app.emoji;

import app.functions.ValueMapper;

/**
 * Maps a step's value in a purchase query, chosen by kind: 16 ends the query with what it has
 * gathered (value holds the query's PurchaseInfo), whatever the last step emitted.
 */
public final class ResultMapper implements ValueMapper {
    public final int kind;
    public final Object value;

    public ResultMapper(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public Object apply(Object emitted) {
        if (this.kind == 16) {
            return this.value;
        }
        return emitted;
    }
}
