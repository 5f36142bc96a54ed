/*
 * Fetches a list of content items with their tracks and parses the streamed JSON reply.
 * buildRequest posts the AppInfoUtils base params plus the caller's params. handleStream opens the
 * top-level object and hands the reader to parseItems, which adds one CategoryResult to items for
 * each valid item and calls listener.onLoaded as soon as each one is built. The error,
 * last_update, has_next and paging_status values go into public fields for the caller to read
 * after loading. Call reset() between loads to clear items and errorCode.
 */
package app.adapter;

import app.dialogs.AppUtils;
import app.model.ContentItem;
import app.model.TrackData;
import app.info.AppInfoUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;

public final class ItemListRequest extends DataLoader {

    /**
     * Optional. When set, it receives each valid CategoryResult during parsing, before the rest of
     * the reply has been read.
     */
    public LoadListener listener;

    /**
     * Holds CategoryResult objects in reply order. It is cleared by reset() and at the start of
     * every parseItems run.
     */
    public final ArrayList items = new ArrayList();

    /**
     * Holds the value of the top-level error key. The value "1" stops parsing at once.
     */
    public String errorCode;

    /**
     * Copied from data.last_update. reset() leaves it alone, so it keeps the last non-null value
     * seen.
     */
    public String lastUpdate;

    /**
     * Copied from data.has_next. It keeps its previous value when the key is absent or null.
     */
    public int hasNext = 0;

    /**
     * Set to true when paging_status equals reset in any letter case. Nothing in this class sets
     * it back to false.
     */
    public boolean pagingReset = false;

    @Override
    public final void reset() {
        // Only errorCode and items are cleared here; lastUpdate, hasNext and pagingReset keep
        // their values.
        this.errorCode = null;
        this.items.clear();
        super.reset();
    }

    @Override
    public final LoadRequest buildRequest(Context context, Object... params) {
        if (params.length == 0) {
            return null;
        }

        final String appendedUrl = AppInfoUtils.getBaseParams(context);
        StringBuilder postParamsBuilder = new StringBuilder();
        postParamsBuilder.append(appendedUrl);
        for (Object o : params) {
            // Params are appended raw after '&'. For example, ("page=2", "cat=5") adds
            // "&page=2&cat=5" after the base params.
            postParamsBuilder.append("&" + o);
        }

        String endpoint = AppInfoUtils.getEndpoint(3).toString();
        String url = null;
        if (!TextUtils.isEmpty(endpoint)) {
            url = endpoint;
        } else if (!TextUtils.isEmpty("") && !TextUtils.isEmpty("")) {
            url = "";
        }

        final String postParams = postParamsBuilder.toString();

        LoadRequest request = new LoadRequest();
        request.url = url;
        request.postBody = postParams;
        // These timeouts are six times those of the sibling requests, and streaming is on; the
        // parsing for this request lives in handleStream.
        request.connectTimeout = 60000;
        request.readTimeout = 60000;
        request.useCache = true;
        request.streaming = true;
        return request;
    }

    @Override
    public final boolean handleBody(Context context, String body) {
        // This request does nothing on the body path and reports success.
        return true;
    }

    @Override
    public final boolean handleStream(JsonReader reader) {
        // ok stays false if beginObject or parseItems throws an IOException.
        boolean ok = false;
        try {
            reader.beginObject();
            ok = this.parseItems(reader);
            return ok;
        } catch (IOException e) {
            return ok;
        } finally {
            try {
                // This runs on every exit and swallows its own failures. One example is an early
                // return from parseItems on error "1", when the reader is not at the end of the
                // object. The return value is already fixed by this point. Exceptions other than
                // IOException from the try block still propagate after this runs.
                reader.endObject();
            } catch (Exception e) {
            }

        }
    }

    /**
     * Reads the members of the top-level object that the caller has already opened. Returns false
     * once an invalid item has been met and true otherwise, and returns true at once when error is
     * "1". Items before an invalid one stay in items and have already gone to the listener; items
     * after it are skipped.
     */
    public final boolean parseItems(JsonReader reader) throws IOException {
        boolean ok = true;
        // Clearing here means a second parse replaces items instead of adding to them.
        this.items.clear();
        while (reader.hasNext()) {
            String key = reader.nextName();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            // A null error is skipped; any other value is stored in errorCode.
            if (key.equals("error")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                this.errorCode = reader.nextString();

                if (!TextUtils.isEmpty(this.errorCode)) {

                    // "1" ends parsing at once with true and leaves the rest of the object unread.
                    // Other codes let parsing go on.
                    if (this.errorCode.equals("1")) {
                        return true;
                    }
                    continue;
                }

                continue;
            }
            if (key.equals("data")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                // data is an object that holds last_update, the item array, has_next and
                // paging_status. Unknown members are skipped.
                reader.beginObject();
                while (reader.hasNext()) {
                    String dataKey = reader.nextName();
                    if (dataKey.equals("last_update")) {
                        if (reader.peek() == JsonToken.NULL) {
                            reader.skipValue();
                            continue;
                        }
                        this.lastUpdate = reader.nextString();
                    } else if (dataKey.equals("item")) {
                        if (reader.peek() == JsonToken.NULL) {
                            reader.skipValue();
                            continue;
                        }
                        reader.beginArray();
                        // after the first invalid item the rest of the array is skipped
                        boolean readItems = true;
                        while (reader.hasNext()) {
                            if (!readItems) {
                                reader.skipValue();
                            } else {
                                reader.beginObject();
                                // itemResult stays null unless every required field is present.
                                // end and ctype only choose the section title and are not stored
                                // on the item.
                                CategoryResult itemResult = null;
                                ContentItem contentItem = new ContentItem();
                                ArrayList tracks = new ArrayList();
                                String end = null;
                                String ctype = null;

                                while (reader.hasNext()) {
                                    String itemKey = reader.nextName();

                                    if (TextUtils.isEmpty(itemKey)) {
                                        continue;
                                    }
                                    if (itemKey.equals("end")) {
                                        end = reader.nextString();
                                    } else if (itemKey.equals("ctype")) {
                                        ctype = reader.nextString();
                                    } else {
                                        if (itemKey.equals("id")) {
                                            contentItem.contentsId = reader.nextString();
                                        } else if (itemKey.equals("category")) {
                                            contentItem.contentsCategory = reader.nextString();
                                        } else if (itemKey.equals("category_name")) {
                                            contentItem.contentsCategoryTitle = reader.nextString();
                                        } else if (itemKey
                                                .equals("category_sub_title")) {
                                            contentItem.contentsCategorySubTitle = reader.nextString();
                                        } else if (itemKey.equals("title")) {
                                            contentItem.contentsTitle = reader.nextString();
                                        } else if (itemKey.equals("detail")) {
                                            contentItem.contentsDetail = reader.nextString();
                                        } else if (itemKey.equals("price")) {
                                            // The price value is stored in contentsTier.
                                            contentItem.contentsTier = reader.nextString();
                                        } else if (itemKey.equals("contentsurl")) {
                                            String val = reader.nextString();
                                            String decoded = "";
                                            // The URL is decoded as UTF-8. If decoding throws, the
                                            // empty string is stored instead.
                                            try {
                                                decoded = URLDecoder.decode(val, "UTF-8");
                                            } catch (Exception e) {
                                            }
                                            contentItem.contentsUrl = decoded;
                                        } else if (itemKey.equals("n_date")) {
                                            contentItem.contentsEndDayInfo = reader.nextString();
                                        } else if (itemKey.equals("thumurl")) {
                                            String thumUrl = reader.nextString();
                                            String decoded = "";
                                            try {
                                                decoded = URLDecoder.decode(thumUrl, "UTF-8");
                                            } catch (Exception e) {
                                            }
                                            // downloadBitmap is called inline during parsing, once
                                            // for each item that has thumurl. It gets the decoded
                                            // URL, which is empty if decoding failed.
                                            contentItem.contentsThumbnail = AppUtils.downloadBitmap(decoded);
                                        } else if (itemKey.equals("upddate")) {
                                            contentItem.contentsUpdate = reader.nextString();
                                        } else if (itemKey.equals("track")) {
                                            if (reader.peek() == JsonToken.NULL) {
                                                reader.skipValue();
                                                continue;
                                            }
                                            reader.beginArray();
                                            // after the first invalid track the rest of the array is skipped
                                            boolean readTracks = true;
                                            while (reader.hasNext()) {
                                                if (!readTracks) {
                                                    reader.skipValue();
                                                    continue;
                                                }
                                                reader.beginObject();
                                                // A track needs tid, tracknm and txtnm. The other
                                                // listed keys are optional, and unknown keys are
                                                // skipped.
                                                TrackData trackData = new TrackData();
                                                while (reader.hasNext()) {
                                                    // This reuses the outer key variable. That works
                                                    // because the outer loop reads a new name before it
                                                    // uses key again.
                                                    key = reader.nextName();
                                                    if (TextUtils.isEmpty(key)) {
                                                        continue;
                                                    }
                                                    if (key.equals("tid"))
                                                        trackData.trackId = reader.nextString();
                                                    else if (key.equals("ttitle"))
                                                        trackData.trackTitle = reader.nextString();
                                                    else if (key.equals("tsubtitle"))
                                                        trackData.trackSubTitle = reader.nextString();
                                                    else if (key.equals("tracknm"))
                                                        trackData.trackName = trackData.trackSoundName = reader.nextString();
                                                    else if (key.equals("txtnm"))
                                                        trackData.trackTextName = reader.nextString();
                                                    else if (key.equals("trial"))
                                                        trackData.trackTrial = reader.nextString();
                                                    else
                                                        reader.skipValue();
                                                }

                                                // tracknm fills both trackName and trackSoundName,
                                                // so checking trackName covers both.
                                                if (TextUtils
                                                        .isEmpty(trackData.trackId)
                                                        || TextUtils
                                                        .isEmpty(trackData.trackName)
                                                        || TextUtils
                                                        .isEmpty(trackData.trackTextName)) {
                                                    trackData = null;
                                                }
                                                reader.endObject();
                                                if (trackData == null) {
                                                    // The first invalid track also drops the tracks
                                                    // already collected, so the item ends up with no
                                                    // tracks. The item itself can still pass its own
                                                    // check.
                                                    tracks.clear();
                                                    readTracks = false;
                                                } else {
                                                    tracks.add(trackData);
                                                }
                                            }
                                            reader.endArray();
                                            ItemFilter filter =
                                                    new ItemFilter(0);
                                            // contentsTrial is "1" when any kept track passes
                                            // ItemFilter(0), and "0" otherwise. After an invalid
                                            // track the list is empty, so the value is "0". The
                                            // field stays unset when track is absent or null.
                                            if (tracks.stream().anyMatch(filter))
                                                contentItem.contentsTrial = "1";
                                            else {
                                                contentItem.contentsTrial = "0";
                                            }
                                        } else if (itemKey.equals("openclose")) {
                                            contentItem.openClose = reader.nextString();
                                        } else if (itemKey.equals("prepare_msg")) {
                                            contentItem.prepareMessage = reader.nextString();
                                        } else {
                                            reader.skipValue();
                                        }
                                    }
                                }
                                // An item is valid only with a non-empty id, category, price,
                                // n_date, upddate, end and ctype. Title, detail, URLs and tracks
                                // are optional.
                                if ((TextUtils.isEmpty(contentItem.contentsId))
                                        || (TextUtils
                                        .isEmpty(contentItem.contentsCategory))
                                        || (TextUtils
                                        .isEmpty(contentItem.contentsTier))
                                        || (TextUtils
                                        .isEmpty(contentItem.contentsEndDayInfo))
                                        || (TextUtils
                                        .isEmpty(contentItem.contentsUpdate))
                                        || (TextUtils.isEmpty(end))
                                        || (TextUtils.isEmpty(ctype))) {
                                    itemResult = null;
                                } else {
                                    itemResult = new CategoryResult();
                                    itemResult.items = new ArrayList();
                                    // ctype takes precedence over end. ctype "1" with end "0"
                                    // gives outside_sale, ctype "2" with end "0" gives
                                    // now_on_sale, and ctype "2" with end "1" gives end_sale.
                                    if (ctype.equals("1")) {
                                        itemResult.title = "outside_sale";
                                    } else if (end.equals("0")) {
                                        itemResult.title = "now_on_sale";
                                    } else {
                                        itemResult.title = "end_sale";
                                    }
                                    // The item becomes the section header, and its tracks follow
                                    // as the section rows.
                                    itemResult.header = contentItem;
                                    for (int i = 0, s = tracks.size(); i < s; i++) {
                                        TrackData trackData = (TrackData) tracks
                                                .get(i);
                                        // Each track is stamped with its parent's category, id and
                                        // title. Tracks are added in the order they arrived.
                                        trackData.trackCategory = contentItem.contentsCategory;
                                        trackData.trackContents = contentItem.contentsId;
                                        trackData.trackContentsName = contentItem.contentsTitle;
                                        itemResult.items.add(trackData);
                                    }
                                }
                                // The object is closed after the check. An invalid item has been
                                // read to its end, so the array can continue at the next element.
                                reader.endObject();
                                if (itemResult == null) {
                                    // Marks the whole parse as failed and makes the loop skip
                                    // every later item.
                                    ok = false;
                                    readItems = false;
                                } else {
                                    this.items.add(itemResult);
                                    if (this.listener != null) {
                                        // The listener gets each item as soon as it is built, so
                                        // it can receive items from a reply that later returns
                                        // false.
                                        this.listener.onLoaded(itemResult);
                                    }
                                }
                            }
                        }
                        reader.endArray();
                    } else if (dataKey.equals("has_next")) {
                        if (reader.peek() == JsonToken.NULL) {
                            reader.skipValue();
                            continue;
                        }
                        // JsonReader.nextInt also accepts a numeric string; a non-numeric value
                        // throws.
                        this.hasNext = reader.nextInt();
                    } else if (dataKey.equals("paging_status")) {
                        if (reader.peek() == JsonToken.NULL) {
                            reader.skipValue();
                            continue;
                        }
                        if (reader.nextString().equalsIgnoreCase("reset")) {
                            this.pagingReset = true;
                        }
                    } else {
                        reader.skipValue();
                    }
                }
                // Closes data; control then returns to the top-level loop for any keys after it.
                reader.endObject();
                continue;
            }
            // Any other top-level key is skipped together with its nested content.
            reader.skipValue();
        }
        // Returns true when every item was valid, which includes an empty or missing item array.
        return ok;
    }
}
