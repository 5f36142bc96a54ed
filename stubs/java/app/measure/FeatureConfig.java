// Stand-in for a Firebase Analytics (measurement) internal: its config component (feature flags).
package app.measure;

public class FeatureConfig {
    public boolean isEnabled() {
        return true;
    }

    public boolean isEnabled(Object appId, PlaylistController flag) {
        return Boolean.TRUE.equals(flag.get(appId));
    }

    public boolean isFlagEnabled(Object appId, PlaylistController flag) {
        return isEnabled(appId, flag);
    }
}
