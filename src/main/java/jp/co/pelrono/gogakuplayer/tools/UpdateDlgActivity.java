/*
 * Asks whether to download pending content updates and, on the dialog's negative action, queues
 * each item with PurchaseService. onCreate closes at once for a null intent or an update_count_key
 * of 0 or less. Otherwise it shows dialog 2, whose message is the count followed by the
 * cont_download text, so 3 gives "3" plus that string. The primary action only closes. The
 * negative action loads the non-update content ids, looks up the matching items and sends one
 * start command per item before closing.
 */
package jp.co.pelrono.gogakuplayer.tools;

import app.contentdetail.ContentEntry;
import app.contentdetail.ContentList;

import app.dialogs.AlertDialogFragment;
import app.dialogs.AppUtils;


import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.measurement.F1_2;

import java.util.ArrayList;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.base.ActivityBase;
import jp.co.pelrono.gogakuplayer.store.PurchaseService;

import app.database.ContentsDatabase;


import app.model.ContentItem;

public class UpdateDlgActivity extends ActivityBase {

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        final int intExtra = intent.getIntExtra("update_count_key", 0);
        if (intExtra <= 0) {
            finish();
            return;
        }
        // Uses app.base.AppUtils, not the imported app.dialogs.AppUtils.
        app.base.AppUtils.showDialog(getSupportFragmentManager(), "DIALOG_UTILS_TAG",
                AlertDialogFragment.newInstance(2, context.getString(R.string.new_update_alert_title),
                        intExtra + context.getString(R.string.cont_download), context.getString(R.string.execute),
                        context.getString(R.string.cancel), true));
        F1_2.s(context).v(context.getString(R.string.param_download), "event_a_20");
    }

    @Override
    public final void onPrimaryAction(final int n, final FragmentActivity fragmentActivity) {
        switch (n) {
            case 2: {
                finish();
            }
        }
    }

    @Override
    public final void onNegativeAction(final int n, final FragmentActivity fragmentActivity) {
        super.onNegativeAction(n, fragmentActivity);
        switch (n) {
            case 2: {
                // Either an empty id list or an empty lookup result closes the activity without
                // starting the service.
                final ArrayList<String> nonUpdateContentsIds = ContentsDatabase.getNonUpdateDatabase(context).getNonUpdateContentsIds();
                if (nonUpdateContentsIds.size() == 0) {
                    finish();
                    return;
                }
                final ArrayList<ContentItem> filteredContents = ContentsDatabase.getContentsDatabase(context).findContentsFiltered(null, nonUpdateContentsIds, null);
                if (filteredContents.size() == 0) {
                    finish();
                    return;
                }
                for (final ContentItem contentItem : filteredContents) {
                    final Context applicationContext = getApplicationContext();
                    final ContentList downloadQueue = AppUtils.lock;
                    if (contentItem == null) {
                        continue;
                    }
                    // The action must be "PurchaseService" because PurchaseService.onStartCommand
                    // ignores other actions.
                    final Intent intent = new Intent("PurchaseService");
                    intent.setClass(applicationContext, PurchaseService.class);
                    final ContentEntry contentEntry = new ContentEntry();
                    // The field mapping does not follow the names: category goes to title,
                    // category title to category, contents title to thumbnailUrl and contents URL
                    // to description. PurchaseService shows category and thumbnailUrl in its
                    // notification. selected is left as constructed.
                    contentEntry.title = contentItem.contentsCategory;
                    contentEntry.contentId = contentItem.contentsId;
                    contentEntry.category = contentItem.contentsCategoryTitle;
                    contentEntry.thumbnailUrl = contentItem.contentsTitle;
                    contentEntry.description = contentItem.contentsUrl;
                    intent.putExtra("download_content_key", contentEntry);
                    // Each item is its own start command; the service skips entries already in the
                    // shared queue.
                    applicationContext.startService(intent);
                }
                finish();
            }
        }
    }
}
