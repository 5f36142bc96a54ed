// Stand-in for a Firebase Analytics (measurement) internal: an install-referrer call holder.
package app.measure;

public class InstallReferrerCall {
    public HostHolder host;
    public String packageName;
}
