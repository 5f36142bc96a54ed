package injection;

/** Stand-in: the injected provider of the datatransport factory. */
public interface TransportProvider extends javax.inject.Provider {
}
