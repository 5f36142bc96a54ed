// Stand-in for a Firebase Analytics (measurement) internal: consent type.
package app.measure;

public enum ConsentType {
    ANALYTICS_STORAGE, AD_STORAGE
}
