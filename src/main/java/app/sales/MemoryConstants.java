/*
 * Holds a shared array of sixteen longs, each set to -1 by the static initializer.
 */
package app.sales;

import java.text.DecimalFormat;

public abstract class MemoryConstants {

    public static final long[] UNSET_VALUES;
    static {
        new DecimalFormat("[heap:00,000kB]");
        new DecimalFormat("0000000");
        UNSET_VALUES = new long[16];
        for(int i = 0; i < 16; i++) {
            MemoryConstants.UNSET_VALUES[i] = -1;
        }
    }

}
