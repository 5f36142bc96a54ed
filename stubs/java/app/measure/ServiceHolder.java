// Stand-in for a Firebase Analytics (measurement) internal: a service connection holder.
package app.measure;

public class ServiceHolder {
    public ServiceBridge bridge;
}
