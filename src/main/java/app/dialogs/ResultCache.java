/*
 * Process-wide singleton holding one untyped HashMap in its map field.
 */
package app.dialogs;

import java.util.HashMap;

public final class ResultCache {

    // singleton instance
    public static final ResultCache instance = new ResultCache();
    public final HashMap map = new HashMap();
}
