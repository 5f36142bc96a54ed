package app.notice;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * One news entry: a row of the infos table, filled from the news JSON and passed on as
 * "info_item".
 */
public class NoticeItem implements Serializable {

    public String news;
    /** yyyyMMdd... */
    public String date;
    public String linkStr;
    public String linkUrl;
    public String linkUrlF;
    /** Not kept when the item is serialized. */
    public transient Bitmap linkImage;
    public String advertise;
}
