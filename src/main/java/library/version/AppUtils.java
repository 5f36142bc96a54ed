package library.version;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.internal.play_billing.u0_2;

import app.adapter.CategoryResult;
import app.adapter.ItemListRequest;
import app.database.ContentStore;
import app.database.ContentsDatabase;
import app.model.Category;
import app.model.ContentItem;

/**
 * Start-up helper that loads one content from the item list API and stores its category, the
 * content and its tracks.
 */
public final class AppUtils {
    /**
     * Returns the stored content's id, or null when the request fails or the content is
     * incomplete.
     */
    public static String fetchContent(Context context, String contentId) {
        ItemListRequest request = new ItemListRequest();
        request.reset();
        if (request.load(context, null, false, "cid=" + contentId) != 200 || "1".equals(request.errorCode) || request.items.isEmpty()) {
            return null;
        }
        CategoryResult result = (CategoryResult) request.items.get(0);
        ContentItem content = result.header;
        if (content == null || result.items == null || TextUtils.isEmpty(result.title)) {
            return null;
        }
        Category category = new Category();
        category.categoryId = content.contentsCategory;
        category.categoryName = content.contentsCategoryTitle;
        category.categorySubtitle = content.contentsCategorySubTitle;
        category.categoryUpdate = "";
        ContentStore.getCategoryStore(context).saveCategory(category, result.title, app.dialogs.AppUtils.getUtcTimeMillis());
        ContentsDatabase.getContentsDatabase(context).saveContents(content, result.title);
        ContentStore.getTrackStore(context).replaceTracks(content.contentsId, result.items);
        u0_2.o0(context, content.contentsId, content.contentsUpdate);
        return content.contentsId;
    }
}
