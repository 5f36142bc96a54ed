package functions;

/** Takes a value (or an error) handed on by an observer. */
public interface Consumer {
    void accept(Object value);
}
