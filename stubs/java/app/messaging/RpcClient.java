package app.messaging;

/** Stand-in: cloud messaging's RPC client; nextId is its request counter. */
public final class RpcClient {
    public static int nextId;

    private RpcClient() {
    }
}
