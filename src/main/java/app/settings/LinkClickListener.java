/*
 * Handles clicks on the links of AboutFragment2, where index picks one of five targets. The first
 * three cases first log an event through F1_2 with the shared category string and a label chosen
 * by u0_2.N. Every case then opens a URI read from a string resource with an ACTION_VIEW intent
 * via the fragment.
 */
package app.settings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.play_billing.u0_2;

public final class LinkClickListener implements View.OnClickListener {
    public final int index;
    public final AboutFragment2 fragment;

    public LinkClickListener(AboutFragment2 that, int id) {
        index = id;
        fragment = that;
    }

    @Override
    public final void onClick(View v) {
        String uriString;
        Intent id;
        switch (index) {
            case 0:
                // u0_2.N picks which of two resource strings is sent as the third value; cases 1
                // and 2 make the same choice.
                if (u0_2.N(fragment.context)) {
                    F1_2.s(fragment.context).w(fragment.context.getString(2131755099), "「Example Press」リンク", fragment.context.getString(2131755061));
                } else {
                    F1_2.s(fragment.context).w(fragment.context.getString(2131755099), "「Example Press」リンク", fragment.context.getString(2131755423));
                }
                uriString = fragment.getString(2131755410);
                id = new Intent("android.intent.action.VIEW", Uri.parse((String)uriString));
                fragment.startActivity(id);
                return;
            case 1:
                if (u0_2.N(fragment.context)) {
                    F1_2.s(fragment.context).w(fragment.context.getString(2131755099), "「Sample Studio」リンク", fragment.context.getString(2131755061));
                } else {
                    F1_2.s(fragment.context).w(fragment.context.getString(2131755099), "「Sample Studio」リンク", fragment.context.getString(2131755423));
                }
                uriString = fragment.getString(2131755096);
                id = new Intent("android.intent.action.VIEW", Uri.parse((String)uriString));
                fragment.startActivity(id);
                return;
            case 2:
                if (u0_2.N(fragment.context)) {
                    F1_2.s(fragment.context).w(fragment.context.getString(2131755099), "アプリに関するお問い合わせ", fragment.context.getString(2131755061));
                } else {
                    F1_2.s(fragment.context).w(fragment.context.getString(2131755099), "アプリに関するお問い合わせ", fragment.context.getString(2131755423));
                }
                // This case reads its URI through the fragment's context rather than the fragment;
                // both resolve the same string resource.
                uriString = fragment.context.getString(2131755661);
                id = new Intent("android.intent.action.VIEW", Uri.parse((String)uriString));
                fragment.startActivity(id);
                return;
            // Cases 3 and default open their link without logging anything.
            case 3:
                uriString = fragment.getString(2131755251);
                id = new Intent("android.intent.action.VIEW", Uri.parse((String)uriString));
                fragment.startActivity(id);
                return;
            default:
                uriString = fragment.getString(2131755151);
                id = new Intent("android.intent.action.VIEW", Uri.parse((String)uriString));
                fragment.startActivity(id);
                return;
        }
    }
}
