/*
 * Serves four unrelated uses through one Object target and one boolean flag, and each method casts
 * target to the type it needs. visit needs a StringBuilder, isRtlText an ItemListener,
 * logBillingEvent a StateHolder and onApplyWindowInsets a BottomSheetBehavior. The flag's meaning
 * changes with the use: first-element marker, fallback direction, skip-logging switch, or whether
 * the ime inset is stored. A target of the wrong type throws ClassCastException.
 */
package app.text;

import androidx.core.view.WindowInsetsCompat;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.internal.play_billing.A1;
import com.google.android.gms.internal.play_billing.u_2;
import app.material.BottomSheetBehavior;
import com.google.android.material.internal.ViewUtils;

import androidx.core.graphics.Insets;
import app.bookmarks.StateHolder;
import app.values.ValueHolder;
import app.values.ValueVisitor;

import com.google.android.datatransport.Priority;
import app.transport.TransportRequest;

public final class BottomSheetInsetsHandler implements ValueVisitor, ViewUtils.OnApplyWindowInsetsListener
{

    public Object target;

    public boolean flag;

    public BottomSheetInsetsHandler(ItemListener itemListener, boolean flag) {
        this.target = itemListener;
        this.flag = flag;
    }

    // Joins the visited values with ", " into the target StringBuilder.
    @Override
    public void visit(ValueHolder holder, int value) {
        final StringBuilder builder = (StringBuilder) target;

        // flag true means no value written yet, so the first value gets no separator: 3, 5 and 8
        // give "3, 5, 8".
        if (this.flag) {
            this.flag = false;
        } else {
            builder.append(", ");
        }

        builder.append(value);
    }

    public BottomSheetInsetsHandler(Object sheetObservable, boolean flag) {
        this.target = sheetObservable;
        this.flag = flag;
    }

    public boolean isFlagSet() {
        return flag;
    }

    /**
     * Rejects null text, a negative length or a length past the end. A null target returns flag
     * without scanning; otherwise only the target's presence matters.
     */
    public boolean isRtlText(CharSequence chars, int length) {
        if (chars == null || length < 0 || chars.length() - length < 0) {
            throw new IllegalArgumentException();
        }

        final ItemListener listener = (ItemListener) target;
        if (listener == null) {
            return this.isFlagSet();
        }

        // 0: right-to-left, 1: left-to-right, 2: not yet known.
        int i = 2;
        // Stops at the first deciding character. L, LRE and LRO give left-to-right, R, AL, RLE and
        // RLO give right-to-left, and any other class keeps scanning. With no deciding character,
        // including length 0, flag is returned.
        for (int j = 0; j < length && i == 2; ++j) {
            final int directionality = Character.getDirectionality(chars.charAt(j));

            final BottomSheetInsetsHandler ltr = TextDirectionHeuristics.ltr;

            if (directionality != 0) {
                if (directionality == 1 || directionality == 2) {
                    i = 0;
                    continue;
                } else {
                    switch (directionality) {
                        case 14: {
                            break;
                        }
                        case 15: {
                            break;
                        }
                        case 16: {
                            i = 0;
                            continue;
                        }
                        case 17: {
                            i = 0;
                            continue;
                        }
                        default: {
                            i = 2;
                            continue;
                        }
                    }
                }
            }
            i = 1;
        }
        if (i == 0) {
            return true;
        }
        if (i != 1) {
            return this.isFlagSet();
        }
        return false;
    }

    public void logBillingEvent(A1 data) {
        // When flag is false, sends data through the target as a TransportRequest at
        // Priority.DEFAULT. Anything thrown while sending is caught and only logged.
        if (!this.flag) {
            try {
                ((StateHolder) target).send(new TransportRequest(data, Priority.DEFAULT, null), new com.google.android.material.internal.h_2(19));

            } catch (Throwable t) {
                u_2.h("BillingLogger", "logging failed.");
            }

        } else {
            u_2.h("BillingLogger", "Skipping logging since initialization failed.");
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View bottomSheet, WindowInsetsCompat insets, ViewUtils.RelativePadding paddings) {
        final WindowInsetsCompat compat = insets;
        final Insets systemBars = compat.getInsets(7);
        final Insets ime = compat.getInsets(32);
        final BottomSheetBehavior behavior = (BottomSheetBehavior) target;

        // The top of the mask-7 insets is stored on the behavior on every call.
        behavior.F = systemBars.top;

        final boolean rtl = ViewUtils.isLayoutRtl(bottomSheet);
        final int paddingBottom = bottomSheet.getPaddingBottom();
        final int paddingLeft = bottomSheet.getPaddingLeft();
        final int paddingRight = bottomSheet.getPaddingRight();
        int bb;
        // When x is set, the bottom padding becomes E plus paddings.bottom; otherwise the current
        // bottom padding stays.
        if (behavior.x) {
            behavior.E = insets.getSystemWindowInsetBottom();
            bb = behavior.E + paddings.bottom;
        } else {
            bb = paddingBottom;
        }
        int p, pp;
        // Example: with rtl true, y set, paddings.end 16 and systemBars.left 24, the left padding
        // is 40.
        if (behavior.y) {
            // When rtl is true, paddings.start and paddings.end swap sides, and the system-bar inset for
            // that side is added either way.
            if (rtl) {
                p = paddings.end;
            } else {
                p = paddings.start;
            }
            p += systemBars.left;
        } else {
            p = paddingLeft;
        }
        if (behavior.z) {
            if (rtl) {
                pp = paddings.start;
            } else {
                pp = paddings.end;
            }
            pp += systemBars.right;
        } else {
            pp = paddingRight;
        }

        final ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) bottomSheet.getLayoutParams();
        boolean n = false;
        // Each enabled margin is matched to the systemBars inset. setLayoutParams, which requests
        // a layout, runs only when at least one margin changed.
        if (behavior.B) {
            if (margin.leftMargin != systemBars.left) {
                margin.leftMargin = systemBars.left;
                n = true;
            }
        }
        if (behavior.C) {
            if (margin.rightMargin != systemBars.right) {
                margin.rightMargin = systemBars.right;
                n = true;
            }
        }
        if (behavior.D) {
            if (margin.topMargin != systemBars.top) {
                margin.topMargin = systemBars.top;
                n = true;
            }
        }
        if (n) {
            bottomSheet.setLayoutParams(margin);
        }

        // Top padding is kept; only left, right and bottom are recomputed.
        bottomSheet.setPadding(p, bottomSheet.getPaddingTop(), pp, bb);

        // When flag is set, the bottom of the mask-32 insets is stored in v.
        if (flag) {
            behavior.v = ime.bottom;
        }

        if (behavior.x || flag) {
            behavior.Q();
        }
        // The same insets are passed on unchanged.
        return insets;
    }

    /**
     * Leaves target null and flag false, so isRtlText on such an instance returns false.
     */
    public BottomSheetInsetsHandler() {
    }

}
