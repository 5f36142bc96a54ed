// Stand-in for a Firebase Analytics (measurement) internal: keeps one sampled error line in PersistedConfig.
package app.measure;

public class ErrorSampler {
    public final PersistedConfig owner;
    public final String startKey;
    public final String countKey;
    public final String valueKey;

    public ErrorSampler(PersistedConfig owner, String name) {
        this.owner = owner;
        this.startKey = name + ":start";
        this.countKey = name + ":count";
        this.valueKey = name + ":value";
    }

    public void resetStart() {
        owner.getPreferences().edit().putLong(startKey, System.currentTimeMillis()).remove(countKey).remove(valueKey).apply();
    }
}
