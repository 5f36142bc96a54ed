package app.settings;

/**
 * The send rate of the crash-report queue: reports a minute, the back-off base and the interval
 * in seconds after which the queue's fill level moves by one.
 */
public final class RateConfig {
    public double ratePerMinute;
    public double backoffBase;
    public long intervalSeconds;
}
