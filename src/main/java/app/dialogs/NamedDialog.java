/*
 * Dialog built with a theme resource that also carries a mutable title string.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;

public final class NamedDialog extends Dialog {
    public String title;

    public NamedDialog(Context context, int n) {
        super(context, n);
    }
}
