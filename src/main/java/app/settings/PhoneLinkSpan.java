/*
 * Draws a phone number as an orange underlined link in AboutFragment2 and dials it on click, with
 * kind choosing which of two numbers. A device without the telephony feature gets an alert dialog
 * built from two resource strings instead. A device that has the feature but reports phone type 0
 * gets neither a call nor a dialog.
 */
package app.settings;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.base.AppUtils;
import app.dialogs.AlertDialogFragment;

public final class PhoneLinkSpan extends ClickableSpan {
    public final int kind;
    public final AboutFragment2 fragment;
    public final TelephonyManager telephony;

    public PhoneLinkSpan(AboutFragment2 fragment, TelephonyManager telephony, int kind) {
        super();
        this.kind = kind;
        this.fragment = fragment;
        this.telephony = telephony;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                final AboutFragment2 fragment = this.fragment;
                if (fragment.context.getPackageManager().hasSystemFeature("android.hardware.telephony")) {
                    // Type 0 is TelephonyManager.PHONE_TYPE_NONE, in which case the click is
                    // ignored.
                    if (telephony.getPhoneType() != 0) {
                        AboutFragment2.dialPhone(fragment, "0570-000-000");
                    }
                } else {
                    Context context = fragment.getContext();
                    // Shown under a fixed tag through the fragment's fragment manager, using
                    // resource strings for title and message.
                    AppUtils.showDialog(fragment.getFragmentManager(), "DIALOG_UTILS_TAG", AlertDialogFragment.newInstance(0, null, context.getString(2131755425), context.getString(2131755445), null, true));
                }
                break;
            }
            default: {
                final AboutFragment2 fragment = this.fragment;
                if (fragment.context.getPackageManager().hasSystemFeature("android.hardware.telephony")) {
                    if (telephony.getPhoneType() != 0) {
                        AboutFragment2.dialPhone(fragment, "03-0000-0000");
                    }
                } else {
                    Context context = fragment.getContext();
                    AppUtils.showDialog(fragment.getFragmentManager(), "DIALOG_UTILS_TAG", AlertDialogFragment.newInstance(0, null, context.getString(2131755425), context.getString(2131755445), null, true));
                }
                break;
            }
        }
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        // Both kinds share identical styling; only the dialled number differs between them.
        switch (kind) {
            case 0:
                paint.setColor(Color.parseColor("#ff9326"));
                paint.setUnderlineText(true);
                break;
            default:
                paint.setColor(Color.parseColor("#ff9326"));
                paint.setUnderlineText(true);
                break;
        }
    }
}
