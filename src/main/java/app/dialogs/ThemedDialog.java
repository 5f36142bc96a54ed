/*
 * Dialog subclass that only passes a context and theme resource to Dialog.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;

public final class ThemedDialog extends Dialog {
    public ThemedDialog(Context context, int n) {
        super(context, n);
    }
}
