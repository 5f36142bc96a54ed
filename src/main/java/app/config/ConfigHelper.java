package app.config;

/**
 * Helper object of the emoji font configuration; the database helper also uses one as its lock.
 */
public class ConfigHelper {
}
