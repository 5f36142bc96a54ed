/*
 * Fetches a category list from the server and parses it into Category objects. buildRequest joins
 * the app's base parameters with each given parameter into a POST body for the URL from
 * AppInfoUtils.getURL(2); DataLoader.load sends it and passes the whole body to handleBody, which
 * reads the "data" object for update date, paging flags and categories. The request is not
 * streaming, so handleStream is not reached through load. reset clears the parsed list as well as
 * the cached status, so the next load fetches again.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.JsonReader;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.info.AppInfoUtils;
import app.dialogs.AppUtils;
import app.model.Category;

public final class CategoryLoader extends DataLoader {

    /**
     * Holds Category objects from the latest response; it keeps any entries added before a parse
     * fails partway.
     */
    public final ArrayList categories = new ArrayList();
    public String lastUpdate;
    /**
     * Taken from "has_next"; a response without that key leaves the previous value.
     */
    public int nextPage = 0;
    /**
     * Set true when "paging_status" is "reset" in any case; this class never sets it back to
     * false.
     */
    public boolean resetPaging = false;

    @Override
    public final void reset() {
        categories.clear();
        super.reset();
    }

    @Override
    public final LoadRequest buildRequest(Context context, Object... params) {
        // No parameters gives a null request, which load turns into status -1 without any network
        // use.
        if (params.length == 0) {
            return null;
        }
        StringBuilder postBuilder = new StringBuilder();
        postBuilder.append(AppInfoUtils.getBaseParams(context));

        for (Object param : params) {
            // Each parameter is appended as "&" plus its string form, so callers pass ready
            // "key=value" strings: with base "a=1" and param "page=2" the body is "a=1&page=2".
            postBuilder.append("&").append(param);
        }
        String url = AppInfoUtils.getURL(2).toString();
        String post = postBuilder.toString();
        String requestUrl = null;
        // An empty URL leaves requestUrl null, which load rejects with -1.
        if (!TextUtils.isEmpty(url)) {
            requestUrl = url;
        } else if (!TextUtils.isEmpty(null) && !TextUtils.isEmpty(null)) {
            requestUrl = "nullnull";
        }
        LoadRequest request = new LoadRequest();
        request.url = requestUrl;
        request.postBody = post;
        // 10-second timeouts with no caching; streaming off makes load read the whole body and
        // call handleBody.
        request.connectTimeout = 10000;
        request.readTimeout = 10000;
        request.useCache = false;
        request.streaming = false;
        return request;
    }

    @Override
    public final boolean handleStream(JsonReader reader) {
        return false;
    }

    @Override
    public final boolean handleBody(Context context, String body) {
        List<Category> list = categories;
        boolean success = false;
        if (!TextUtils.isEmpty(body)) {
            try {
                JSONObject root = new JSONObject(body);
                String indented = root.toString(2);
                JSONObject dataObj = root.optJSONObject("data");
                if (dataObj != null) {
                    if (dataObj.has("upddate")) {
                        lastUpdate = dataObj.optString("upddate", "");
                    }

                    if (dataObj.has("has_next")) {
                        nextPage = dataObj.optInt("has_next", 0);
                    }

                    if (dataObj.has("paging_status")) {
                        String pagingStatus = dataObj.optString("paging_status", "append");
                        if (pagingStatus.equalsIgnoreCase("reset")) {
                            resetPaging = true;
                        }
                    }

                    // Cleared only once "data" is found, so a response without it leaves the
                    // previous list in place.
                    list.clear();
                    JSONArray categoryArray = dataObj.optJSONArray("category");
                    if (categoryArray != null) {
                        for (int i = 0; i < categoryArray.length(); i++) {
                            JSONObject categoryObject = categoryArray.optJSONObject(i);
                            if (categoryObject == null) {
                                // A null entry, or one without id or upddate, rejects the response
                                // with false and load records -1.
                                return false;
                            }

                            Category category = new Category();
                            category.categoryId = categoryObject.optString("id", "");
                            category.categoryName = categoryObject.optString("name", "");
                            category.categorySubtitle = categoryObject.optString("subtitle", "");
                            String thumb = categoryObject.optString("thumurl", "");
                            String thumbData = "";
                            try {
                                // A decoding failure leaves thumbData empty.
                                thumbData = URLDecoder.decode(thumb, "UTF-8");
                            } catch (Exception e) {
                            }

                            category.thumbnail = AppUtils.downloadBitmap(thumbData);
                            category.categoryUpdate = categoryObject.optString("upddate", "");
                            if (TextUtils.isEmpty(category.categoryId) || TextUtils.isEmpty(category.categoryUpdate)) {
                                return false;
                            }

                            list.add(category);
                        }
                    }
                }

                // Also true when "data" or "category" is missing; only a JSONException or a
                // rejected entry gives false.
                success = true;
            } catch (JSONException e) {
            }
        } else {
        }

        return success;
    }
}
