/*
 * Restores purchases against the server from start to finish. It loads every purchase state and
 * splits the content codes with ItemFilter(2) and ItemFilter(3). Codes from the second filter are
 * saved as bought tokens. Ids from getPendingBoughtIds that are missing from the first list are
 * deleted locally. All server codes, each with its stored update stamp, are then sent to
 * RestoreEcAction.syncChunk in batches of at most 50. Failures go to onSyncError and a normal
 * finish goes to onSyncDone. The progress bar is sized to the server id count and moves forward
 * after each full batch.
 */
package app.billing.sync;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.internal.play_billing.u0_2;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.adapter.ItemFilter;
import app.adapter.PurchaseStatusRequest;
import app.database.BoughtDao;
import app.database.ItemTable;
import app.dialogs.AppUtils;

import jp.co.pelrono.gogakuplayer.core.MainActivity;

public final class SyncTask implements Runnable {
    public final RestoreEcAction owner;
    public final String userId;
    public final String accessToken;
    public final Context context;
    public final FragmentManager fragmentManager;
    public final MainActivity activity;
    public final ProgressBar progressBar;

    public SyncTask(RestoreEcAction owner, String userId, String accessToken, Context context, FragmentManager fragmentManager, MainActivity activity, ProgressBar progressBar) {
        this.owner = owner;
        this.userId = userId;
        this.accessToken = accessToken;
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public final void run() {
        // Unlike PurchaseFetchTask, no purchase_status is added here; the ItemFilter calls below
        // do the splitting.
        String key = "ec_user_id=" + AppUtils.urlEncode(this.userId) + "&access_token=" + AppUtils.urlEncode(this.accessToken);
        PurchaseStatusRequest request = new PurchaseStatusRequest();
        request.reset();
        int code = request.load(this.context, this.fragmentManager, false, key);
        // Any status other than 200 ends the run at once, before local data is touched.
        if (code != 200) {
            RestoreEcAction.onSyncError(this.owner, this.activity);
            return;
        }
        // Both lists map PurchaseItem to contentsCode through NameExtractor(1), and the ItemFilter
        // id decides which items each list keeps.
        List purchasedList = (List) request.purchaseList.stream().filter(new ItemFilter(2)).map(new NameExtractor(1)).collect(Collectors.toList());
        List returnedOrCanceledList = (List) request.purchaseList.stream().filter(new ItemFilter(3)).map(new NameExtractor(1)).collect(Collectors.toList());
        if (!returnedOrCanceledList.isEmpty()) {
            // ItemActionConsumer(0) saves each of these codes as a bought token with "-".
            returnedOrCanceledList.forEach(new ItemActionConsumer(0, this.activity));
        }
        // The order matters: ItemFilter(3) codes come first, then ItemFilter(2) codes, and the
        // batches and progress follow that order.
        ArrayList serverActiveIds = new ArrayList();
        serverActiveIds.addAll(returnedOrCanceledList);
        serverActiveIds.addAll(purchasedList);
        String lastPlayingId = u0_2.v(this.context);
        // If u0_2.v gives an id and that id's stored play_last_content_id is not among the server
        // ids, u0_2.t0 and u0_2.u0 are called for it.
        if (!TextUtils.isEmpty(lastPlayingId) && !serverActiveIds.contains((String) u0_2.w(this.context, lastPlayingId).get("play_last_content_id"))) {
            u0_2.t0(this.context);
            u0_2.u0(this.context, lastPlayingId);
        }
        BoughtDao boughtDao = BoughtDao.getInstance(this.context);
        ItemTable items = ItemTable.forDownloads(this.context);
        // Kept as a new ArrayList so that retainAll and removeAll below act on this list.
        ArrayList boughtIds = new ArrayList(boughtDao.getPendingBoughtIds());
        if (!boughtIds.isEmpty()) {
            ArrayList purchasedCopy = new ArrayList(purchasedList);
            purchasedCopy.retainAll(boughtIds);
            // This leaves the ids that are not purchased. Bought [a, b, c] with purchased [b, x]
            // leaves [a, c], which are deleted from the DAO and from the downloads table.
            boughtIds.removeAll(purchasedCopy);
            if (!boughtIds.isEmpty()) {
                boughtDao.deleteBoughtIds(boughtIds);
                boughtIds.forEach(new ItemActionConsumer(1, items));
            }
        }
        // The maximum is the combined count, including empty codes that the loop later skips.
        this.progressBar.setMax(serverActiveIds.size());
        this.progressBar.setProgress(0);
        // A non-empty errorCode still stops the run, but only after the local cleanup above has
        // already been applied.
        if (!TextUtils.isEmpty(request.errorCode)) {
            RestoreEcAction.onSyncError(this.owner, this.activity);
            app.base.AppUtils.showErrorDialog(this.context, this.fragmentManager);
            return;
        }
        // With nothing purchased, the bar shows full at 1 of 1 and the run finishes without
        // calling syncChunk, even if ItemFilter(3) codes exist.
        if (purchasedList.isEmpty()) {
            this.progressBar.setMax(1);
            this.progressBar.setProgress(1);
            RestoreEcAction.onSyncDone(this.owner, this.activity);
            return;
        }
        StringBuilder purchasedProductIdSb = new StringBuilder();
        StringBuilder billInfoSb = new StringBuilder();
        boolean isFirst = true;
        int batchCount = 0;
        int processedCount = 0;
        for (Object item : serverActiveIds) {
            String book = (String) item;
            // Empty codes add no comma and count toward neither the batch nor the progress.
            if (TextUtils.isEmpty(book)) {
                continue;
            }
            if (isFirst) {
                isFirst = false;
            } else {
                purchasedProductIdSb.append(",");
                billInfoSb.append(",");
            }
            purchasedProductIdSb.append(book);
            // Each stamp comes from the preferences returned by u0_2.M under content_update_ plus
            // the id, falling back to the fixed default. This keeps the two builders matched entry
            // for entry.
            billInfoSb.append(TextUtils.isEmpty(book)
                    ? "00000000000000"
                    : u0_2.M(this.context).getString("content_update_" + book, "00000000000000"));
            processedCount++;
            // send the ids and update stamps in batches of 50
            if (++batchCount >= 50) {
                // Each full batch is sent with the whole purchasedList. A false return stops the
                // run with onSyncError, and later batches are not sent.
                if (!RestoreEcAction.syncChunk(this.owner, this.activity, purchasedList, purchasedProductIdSb.toString(), billInfoSb.toString())) {
                    RestoreEcAction.onSyncError(this.owner, this.activity);
                    return;
                }
                this.progressBar.setProgress(processedCount);
                // Clearing both builders, the count and isFirst starts the next batch without a
                // leading comma.
                purchasedProductIdSb.setLength(0);
                billInfoSb.setLength(0);
                batchCount = 0;
                isFirst = true;
            }
        }
        // The last partial batch is sent only if it holds at least one id. For example, 120 ids
        // are sent as 50 and 50 in the loop and the last 20 here, while exactly 100 ids go
        // straight to onSyncDone.
        if (batchCount > 0 && !RestoreEcAction.syncChunk(this.owner, this.activity, purchasedList, purchasedProductIdSb.toString(), billInfoSb.toString())) {
            RestoreEcAction.onSyncError(this.owner, this.activity);
        } else {
            RestoreEcAction.onSyncDone(this.owner, this.activity);
        }
    }
}
