/*
 * Resets first-run and how-to settings when the app starts after an older version ran. It reads
 * the last-run version name from the store returned by u0_2.A. If that number is below 220, it
 * resets several first-start and how-to entries. It then saves the current version name, even when
 * parsing failed.
 */
package jp.co.pelrono.gogakuplayer.core;

import app.dialogs.AppUtils;


import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.internal.play_billing.u0_2;

public class AppInfo extends Application
{
    @Override
    public final void onCreate() {
        super.onCreate();
        Context context = getApplicationContext();
        String last = u0_2.A(context).getString("run_last_version", "0.0.0");
        if (TextUtils.isEmpty(last)) {
            last = "0.0.0";
        }
        // Removing the dots turns the name into one integer. "2.1.9" gives 219 and resets, "2.2.0"
        // gives 220 and does not, and the "0.0.0" default gives 0, so a missing value also resets.
        last = last.replace(".", "");
        try {
            int version = Integer.parseInt(last);
            if (version < 220) {
                u0_2.A(context).edit().remove("agreement").commit();
                u0_2.A(context).edit().putBoolean("first_start_up_key", true).commit();
                u0_2.G(context).edit().putBoolean("pref_key_read_howto_store", false).commit();
                u0_2.C0(context, false);
                u0_2.G(context).edit().putBoolean("pref_key_read_howto_music", false).commit();
            }
        } catch (Exception e) {
        }
        u0_2.A(context).edit().putString("run_last_version", AppUtils.getAppVersionName(context)).commit();
    }
}
