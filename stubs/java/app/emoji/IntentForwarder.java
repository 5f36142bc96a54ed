package app.emoji;

import app.messaging2.IntentTask;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in: firebase messaging's bind-request completion listener, as MessagingBinder uses it.
 * Task-completion listener, chosen by kind: 7 finishes the bound intent (target) once the service
 * has handled it.
 */
public final class IntentForwarder implements OnCompleteListener {
    public final int kind;
    public final Object target;

    public IntentForwarder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onComplete(Task task) {
        if (this.kind == 7) {
            ((IntentTask) this.target).completionSource.trySetResult(null);
        }
    }
}
