package app.rx.functions;

import android.util.Log;

import functions.Consumer;

public final class RxFunctions {
    /** The error consumer of a subscriber that gave none: the error is logged. */
    public static final Consumer onErrorMissing = error -> Log.e("RxFunctions", "The error was not handled", (Throwable) error);

    private RxFunctions() {
    }
}
