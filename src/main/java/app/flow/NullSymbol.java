/*
 * Holds one shared Symbol named "NULL", created at class load.
 */
package app.flow;

import app.symbol.Symbol;

public abstract class NullSymbol {
    public static final Symbol nullValue = new Symbol("NULL", 1);
}
