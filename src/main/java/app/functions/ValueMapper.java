package app.functions;

/** Maps a value of a chain to another. */
public interface ValueMapper {
    Object apply(Object value) throws Exception;
}
