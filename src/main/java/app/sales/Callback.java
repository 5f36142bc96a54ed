package app.sales;

/**
 * Hears once whether a load or change succeeded. Implementers override one of the four names
 * (onResult, onComplete, refreshState, onChanged or invoke); a call under any name reaches it, since each
 * default hands on to the next.
 */
public interface Callback {
    default void onResult(boolean result) {
        onComplete(result);
    }

    default void onComplete(boolean result) {
        refreshState(result);
    }

    default void refreshState(boolean result) {
        onChanged(result);
    }

    default void onChanged(boolean result) {
        invoke(result);
    }

    default void invoke(boolean result) {
        onResult(result);
    }
}
