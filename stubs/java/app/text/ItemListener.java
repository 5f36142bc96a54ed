package app.text;

/** Stand-in: the text-direction algorithm type that BottomSheetInsetsHandler keeps for BidiFormatter; only its type is used. */
public interface ItemListener {
}
