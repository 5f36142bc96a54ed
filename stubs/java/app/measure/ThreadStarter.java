// Stand-in for a Firebase Analytics (measurement) internal: a runnable that starts trigger registration.
package app.measure;

public class ThreadStarter implements Runnable {
    public final int kind;
    public Object target;

    public ThreadStarter(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
