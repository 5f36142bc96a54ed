package app.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

/**
 * One content (textbook with its audio): a row of the contents table, or an item of the server's
 * content list.
 */
public class ContentItem {

    public String contentsId;
    public String contentsCategory;
    public String contentsCategoryTitle;
    public String contentsCategorySubTitle;
    public String contentsTitle;
    public String contentsTier;
    public String contentsDetail;
    public String contentsUrl;
    public String contentsEndDayInfo;
    public Bitmap contentsThumbnail;
    public String contentsUpdate;
    public String openClose;
    public String prepareMessage;
    public String contentsVersion;
    public String contentsTrial;

    // Not stored in the contents table.
    public String subtitle;
    public String author;
    public String imageUrl;
    public String purchaseFlag;
    public String appId;
    /** "0": do not start playing. */
    public String playFlag;

    public String getSummary() {
        return contentsDetail;
    }

    /** A paid content, so it has a bought entry. */
    public boolean isBought() {
        return !TextUtils.isEmpty(contentsTier) && !"0".equals(contentsTier);
    }

    /** Still in preparation: the content shows its prepare message and cannot be opened. */
    public boolean isDisabled() {
        return !TextUtils.isEmpty(prepareMessage);
    }

    public boolean isAvailable() {
        return !isDisabled();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ContentItem && String.valueOf(contentsId).equals(String.valueOf(((ContentItem) o).contentsId));
    }

    @Override
    public int hashCode() {
        return String.valueOf(contentsId).hashCode();
    }
}
