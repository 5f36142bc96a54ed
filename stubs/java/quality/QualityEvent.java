package quality;

/** Stand-in: the sessions library's app-quality event; only its type is used. */
public final class QualityEvent {
}
