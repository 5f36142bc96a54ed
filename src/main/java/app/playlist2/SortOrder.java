package app.playlist2;

/**
 * Sort direction of the music lists; the name goes into the query's ORDER BY.
 */
public enum SortOrder {
    ASC, DESC
}
