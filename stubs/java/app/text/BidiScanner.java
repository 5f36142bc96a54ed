package app.text;

/**
 * Stand-in: androidx BidiFormatter's directionality estimator, as the copy in BidiFormatter walks
 * text with it: index moves over text of the given length, lastChar is the last char read.
 */
public final class BidiScanner {
    /** Directionality of each char below U+0700. */
    public static final byte[] directionCache = new byte[0x700];

    static {
        for (int i = 0; i < directionCache.length; i++) {
            directionCache[i] = Character.getDirectionality(i);
        }
    }

    public final CharSequence text;
    public final int length;
    public int index;
    public char lastChar;

    public BidiScanner(CharSequence text) {
        this.text = text;
        this.length = text.length();
    }

    /** Steps back over one code point and returns its directionality. */
    public byte previousDirectionality() {
        this.lastChar = this.text.charAt(this.index - 1);
        if (Character.isLowSurrogate(this.lastChar)) {
            int codePoint = Character.codePointBefore(this.text, this.index);
            this.index -= Character.charCount(codePoint);
            return Character.getDirectionality(codePoint);
        }
        this.index--;
        return this.lastChar < 0x700 ? directionCache[this.lastChar] : Character.getDirectionality(this.lastChar);
    }
}
