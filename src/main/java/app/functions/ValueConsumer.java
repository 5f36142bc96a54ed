package app.functions;

/** A functions.Consumer under the name its implementers use. */
public interface ValueConsumer extends functions.Consumer {
}
