/*
 * Opened from the download notification: cancels the notification whose id is in the notify_id
 * extra (0 when absent), then starts MainActivity and finishes itself.
 */
package jp.co.pelrono.gogakuplayer.tools;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.base.ActivityBase;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

public class DeleteNotificationActivity extends ActivityBase {

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
                .cancel(getIntent().getIntExtra(getString(R.string.notify_id), 0));
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }
}
