// Stand-in for a Firebase Analytics (measurement) internal: a long preference.
package app.measure;

public class FirstOpenStore {
    public long value;

    public long get() {
        return value;
    }

    public void set(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
