/*
 * Background job that fetches the user's purchase status and removes matching purchases from the
 * local bought records. It builds a form-encoded query from the user id and access token. On a 200
 * result it filters the purchase list, extracts ids, deletes them and saves an empty token for
 * each one already downloaded. Finally it shuts down the executor held by the owning menu action,
 * which the submitter created just for this task.
 */
package app.billing.sync;

import android.content.Context;

import app.adapter.ItemFilter;
import app.adapter.PurchaseStatusRequest;
import app.database.BoughtDao;
import app.database.ItemTable;
import app.dialogs.AppUtils;

import java.util.List;
import java.util.stream.Collectors;

import jp.co.pelrono.gogakuplayer.core.MainActivity;

public final class RemoveCanceledPurchaseTask implements Runnable {
    public final MenuActionItem owner;
    public final Context context;
    public final String userId;
    public final String accessToken;
    public final MainActivity activity;

    public RemoveCanceledPurchaseTask(final MenuActionItem owner, final Context context, final String userId, final String accessToken, final MainActivity activity) {
        this.owner = owner;
        this.context = context;
        this.userId = userId;
        this.accessToken = accessToken;
        this.activity = activity;
    }

    @Override
    public void run() {
        final Context context = this.context;
        final BoughtDao instance = BoughtDao.getInstance(context);
        final ItemTable forDownloads = ItemTable.forDownloads(context);
        // Both values are URL-encoded so that characters such as & or = inside them cannot split
        // the query string.
        final Object[] array = {"ec_user_id=" + AppUtils.urlEncode(this.userId) + "&access_token=" + AppUtils.urlEncode(this.accessToken)};
        final PurchaseStatusRequest purchaseStatusRequest = new PurchaseStatusRequest();
        purchaseStatusRequest.reset();
        if (purchaseStatusRequest.load(context, this.activity.getSupportFragmentManager(), true, array) == 200) {
            // Keeps entries passing ItemFilter mode 4 and maps each through NameExtractor mode 1;
            // the result is used below as a list of String ids.
            final List list = (List) purchaseStatusRequest.purchaseList.stream().filter(new ItemFilter(4)).map(new NameExtractor(1)).collect(Collectors.toList());
            instance.deleteBoughtIds(list);
            for (final String s : (List<String>) list) {
                // After the deletion, each id that has already been downloaded gets an empty token
                // saved; ids not downloaded are only deleted.
                if (forDownloads.hasDownloaded(s)) {
                    instance.saveBoughtToken(s, "");
                }
            }
        }
        // Runs after both outcomes of load, releasing the single-thread executor created for this
        // run.
        this.owner.executor.shutdown();
    }
}
