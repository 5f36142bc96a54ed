package app.playlist2;

/**
 * Sort direction of the music lists; the name goes into the query's ORDER BY and the value into the
 * "music_sort_order_key" preference (1 is ASC).
 */
public enum SortOrder {
    ASC(1), DESC(2);

    private final int value;

    SortOrder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
