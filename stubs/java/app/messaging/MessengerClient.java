package app.messaging;

import android.util.SparseArray;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in: cloud messaging's messenger connection to Google Play services (state 0 idle,
 * 1 binding, 2 bound, 3 unbinding, 4 failed) with its queued and pending requests.
 */
public final class MessengerClient {
    public static final class ExecutorSet {
        public final Executor background = Executors.newSingleThreadExecutor();
    }

    public final ExecutorSet executors = new ExecutorSet();
    public final ArrayDeque queue = new ArrayDeque();
    public final SparseArray pendingRequests = new SparseArray();
    public Object service;
    public int state;

    /** Fails every queued and pending request with the reason and marks the connection failed. */
    public final synchronized void fail(String reason) {
        this.state = 4;
        while (!this.queue.isEmpty()) {
            ((MessengerRequest) this.queue.poll()).setException(new RequestFailure(reason, null));
        }
        for (int i = 0; i < this.pendingRequests.size(); i++) {
            ((MessengerRequest) this.pendingRequests.valueAt(i)).setException(new RequestFailure(reason, null));
        }
        this.pendingRequests.clear();
    }

    /** Unbinds once a bound connection has nothing queued or pending. */
    public final synchronized void flushQueue() {
        if (this.state == 2 && this.queue.isEmpty() && this.pendingRequests.size() == 0) {
            this.state = 3;
            this.service = null;
        }
    }
}
