package app.text;

/**
 * Stand-in: androidx's text-direction heuristics, as BidiFormatter and BottomSheetInsetsHandler
 * read them: left-to-right, right-to-left, and first strong character (left-to-right otherwise).
 */
public final class TextDirectionHeuristics {
    public static final ItemListener firstStrongAlgorithm = new ItemListener() {
    };
    public static final BottomSheetInsetsHandler ltr = new BottomSheetInsetsHandler((ItemListener) null, false);
    public static final BottomSheetInsetsHandler rtl = new BottomSheetInsetsHandler((ItemListener) null, true);
    public static final BottomSheetInsetsHandler firstStrong = new BottomSheetInsetsHandler(firstStrongAlgorithm, false);
}
