package app.billing.sync;

/**
 * The activity that hosts the tab screens. MainActivity implements it, and the fragments keep it
 * as their host and cast it back to MainActivity.
 */
public interface MainHost {
}
