/* Stand-in: cloud messaging's fallback continuation (kind 7) for a failed bound delivery: result 403. */
package app.events.store;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class ErrorHandler implements Continuation {

    public final int kind;

    public ErrorHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public Object then(Task task) {
        return 403;
    }
}
