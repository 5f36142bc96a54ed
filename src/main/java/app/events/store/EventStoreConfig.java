/*
 * Holds five immutable tuning limits for an event store, with value equality, a matching hash and
 * a readable toString. DEFAULT supplies the standard set.
 */
package app.events.store;

public final class EventStoreConfig {
    public static final EventStoreConfig DEFAULT;
    public final long eventCleanUpAge;
    public final int criticalSectionEnterTimeoutMs;
    public final long maxStorageSizeInBytes;
    public final int loadBatchSize;
    public final int maxBlobByteSizePerRow;

    static {
        // Arguments follow the constructor order: load batch 200, critical-section timeout 10000
        // ms, 81920 bytes (80 × 1024) per blob row, 10485760 bytes (10 × 1024 × 1024) of storage,
        // and a clean-up age of 604800000.
        DEFAULT = new EventStoreConfig(200, 10000, 81920, 10485760L, 604800000L);
    }

    /**
     * Parameter order differs from field declaration order, so positional calls must follow this
     * signature and not the field list.
     */
    public EventStoreConfig(int loadBatchSize, int criticalSectionEnterTimeoutMs, int maxBlobByteSizePerRow, long maxStorageSizeInBytes, long eventCleanUpAge) {
        this.maxStorageSizeInBytes = maxStorageSizeInBytes;
        this.loadBatchSize = loadBatchSize;
        this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
        this.eventCleanUpAge = eventCleanUpAge;
        this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof EventStoreConfig) {
            EventStoreConfig eventStoreConfig = (EventStoreConfig) obj;
            if (this.maxStorageSizeInBytes == eventStoreConfig.maxStorageSizeInBytes && this.loadBatchSize == eventStoreConfig.loadBatchSize && this.criticalSectionEnterTimeoutMs == eventStoreConfig.criticalSectionEnterTimeoutMs && this.eventCleanUpAge == eventStoreConfig.eventCleanUpAge && this.maxBlobByteSizePerRow == eventStoreConfig.maxBlobByteSizePerRow) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long maxSize = this.maxStorageSizeInBytes;
        // Each long is folded to an int by XOR of its two 32-bit halves. The fields are then mixed
        // by multiply-by-1000003 and XOR, covering the same five fields equals compares, so equal
        // configs hash equally.
        int hash = (((((int) (maxSize ^ (maxSize >>> 32))) ^ 1000003) * 1000003 ^ this.loadBatchSize) * 1000003 ^ this.criticalSectionEnterTimeoutMs) * 1000003;
        long cleanUpAge = this.eventCleanUpAge;
        return (hash ^ (int) (cleanUpAge ^ (cleanUpAge >>> 32))) * 1000003 ^ this.maxBlobByteSizePerRow;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "EventStoreConfig{maxStorageSizeInBytes=" + this.maxStorageSizeInBytes + ", loadBatchSize=" + this.loadBatchSize + ", criticalSectionEnterTimeoutMs=" + this.criticalSectionEnterTimeoutMs + ", eventCleanUpAge=" + this.eventCleanUpAge + ", maxBlobByteSizePerRow=" + this.maxBlobByteSizePerRow + "}";
    }
}
