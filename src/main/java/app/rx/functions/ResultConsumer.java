package app.rx.functions;

/** A functions.Consumer under the name its implementers use. */
public interface ResultConsumer extends functions.Consumer {
}
