/* Stand-in: the Play services handler object that the copied ClientSingleton stores. */
package handlers;

public final class ClientHandler {

    public final int kind;

    public ClientHandler(int kind) {
        this.kind = kind;
    }
}
