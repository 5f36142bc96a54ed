package app.task;

import app.connection.ApiClient;

/** Stand-in: play-services-base's sign-out runnable of an API client; running it disconnects the client. */
public final class MediaScanTask implements Runnable {
    public final ApiClient client;

    public MediaScanTask(ApiClient client) {
        this.client = client;
    }

    @Override
    public final void run() {
        this.client.disconnect();
    }
}
