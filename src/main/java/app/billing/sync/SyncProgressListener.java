/*
 * Runs once for each loaded content during a restore. It moves a progress bar forward, and if
 * u0_2.N(context) holds and the result is complete, it stores the category, the content header and
 * its tracks. It then marks listed products as bought and notifies the activity. The bar moves by
 * one per call but never goes past startProgress + maxIncrement, so each run of callbacks fills
 * only its own slice.
 */
package app.billing.sync;

import android.content.Context;
import android.widget.ProgressBar;

import com.google.android.gms.internal.play_billing.u0_2;

import java.util.List;

import app.adapter.CategoryResult;
import app.adapter.LoadListener;
import app.database.BoughtDao;
import app.database.ContentStore;
import app.database.ContentsDatabase;
import app.dialogs.AppUtils;
import app.model.Category;
import app.model.ContentItem;

import jp.co.pelrono.gogakuplayer.core.MainActivity;

public final class SyncProgressListener implements LoadListener {
    public final ProgressBar progressBar;
    public final int startProgress;
    public final int maxIncrement;
    public final Context context;
    public final List productIds;
    public final MainActivity activity;

    public SyncProgressListener(RestoreEcAction owner, ProgressBar progressBar, int startProgress, int maxIncrement, Context context, List productIds, MainActivity activity) {
        this.progressBar = progressBar;
        this.startProgress = startProgress;
        this.maxIncrement = maxIncrement;
        this.context = context;
        this.productIds = productIds;
        this.activity = activity;
    }

    @Override
    public final void onLoaded(CategoryResult result) {
        ProgressBar progressBar = this.progressBar;
        // For example, with start 10 and increment 5, calls move the bar from 10 up to 15 and
        // later calls leave it at 15.
        if (progressBar.getProgress() < this.startProgress + this.maxIncrement) {
            progressBar.setProgress(progressBar.getProgress() + 1);
        }
        Context context = this.context;
        boolean syncEnabled = u0_2.N(context);
        // The bar has already moved even when nothing is saved.
        if (!syncEnabled) {
            return;
        }
        ContentItem contentItem = result.header;
        // A result missing its header, items or title is skipped, with nothing saved and no
        // notification.
        if (contentItem == null) {
            return;
        }
        if (result.items == null) {
            return;
        }
        if (result.title == null) {
            return;
        }
        Category category = new Category();
        category.categoryId = contentItem.contentsCategory;
        category.categoryName = contentItem.contentsCategoryTitle;
        category.categorySubtitle = contentItem.contentsCategorySubTitle;
        category.categoryUpdate = "";
        // The category is built from the header's category fields and saved with the title and the
        // current UTC time from AppUtils.
        ContentStore.getCategoryStore(context).saveCategory(category, result.title, AppUtils.getUtcTimeMillis());
        ContentsDatabase contentsDatabase = ContentsDatabase.getContentsDatabase(context);
        ContentItem header = result.header;
        String companionValue = result.title;
        contentsDatabase.saveContents(header, companionValue);
        ContentStore.getTrackStore(context).replaceTracks(result.header.contentsId, result.items);
        // u0_2.N is checked again after the writes. If it now fails, the saved data stays but the
        // bought mark and the notification are skipped.
        boolean syncEnabled2 = u0_2.N(context);
        if (!syncEnabled2) {
            return;
        }
        u0_2.o0(context, result.header.contentsId, result.header.contentsUpdate);
        String playlistId = result.header.contentsId;
        boolean contains = this.productIds.contains(playlistId);
        // Only ids found in productIds are marked bought with state 1; other contents are saved
        // without that mark.
        if (contains) {
            BoughtDao.getInstance(context).saveBoughtState(1, playlistId);
        }
        // Runs for every saved content, whether bought or not.
        RestoreEcAction.notifyChanged(this.activity, true);
    }
}
