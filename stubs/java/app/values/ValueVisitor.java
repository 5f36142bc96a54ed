package app.values;

/** Stand-in: a library's visitor of int values, as BottomSheetInsetsHandler implements it. */
public interface ValueVisitor {
    void visit(ValueHolder holder, int value);
}
