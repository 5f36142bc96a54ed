package app.messaging;

/**
 * Stand-in: cloud messaging's send loop for a bound connection. Sending needs Google Play
 * services, which this host has not, so each queued request fails.
 */
public final class MessengerTask implements Runnable {
    public final MessengerClient client;
    public final int kind;

    public MessengerTask(MessengerClient client, int kind) {
        this.client = client;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MessengerClient client = this.client;
        synchronized (client) {
            while (client.state == 2 && !client.queue.isEmpty()) {
                ((MessengerRequest) client.queue.poll()).setException(new RequestFailure("Google Play services not available", null));
            }
            client.flushQueue();
        }
    }
}
