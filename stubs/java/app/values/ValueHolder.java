package app.values;

/** Stand-in: the visited holder of ValueVisitor; only its type is used. */
public interface ValueHolder {
}
