/*
 * Loads the news list, parses the JSON reply into NoticeItem objects and keeps them on the shared
 * instance, saving them through AppUtils.saveInfos. handleBody fills newsList, firstNews and
 * lastUpdate; handleStream returns false. Unlike the other requests here, this one asks for
 * useCache false.
 */
package app.adapter;

import app.base.AppUtils;
import app.notice.NoticeItem;
import app.info.AppInfoUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.JsonReader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NewsRequest extends DataLoader {

    /**
     * reset and handleBody dereference newsList, so they need an instance that has one, such as
     * this one.
     */
    public static final NewsRequest instance;

    public String lastUpdate;

    public ArrayList newsList;

    /**
     * Set to the first item parsed after a reset. Later loads keep it until reset() clears it.
     */
    public NoticeItem firstNews;

    // only the shared instance gets a news list
    static {
        NewsRequest request = new NewsRequest();
        request.newsList = new ArrayList();
        instance = request;
    }

    @Override
    public final void reset() {
        // lastUpdate is not cleared here.
        this.newsList.clear();
        this.firstNews = null;
        super.reset();
    }

    @Override
    public final LoadRequest buildRequest(Context context, Object... params) {
        if (params.length == 0) {
            return null;
        }

        String appendedUrl = AppInfoUtils.getBaseParams(context);
        StringBuilder postParamsBuilder = new StringBuilder();
        postParamsBuilder.append(appendedUrl);
        Object[] values = params;
        int i = values.length;
        for(int i1 =0; i1<i; i1++) {
            Object o = values[i1];
            postParamsBuilder.append("&" + o);
        }

        String endpoint = AppInfoUtils.getEndpoint(1).toString();
        String url = null;
        if (!TextUtils.isEmpty(endpoint)) {
            url = endpoint;
        } else if (!TextUtils.isEmpty("") && !TextUtils.isEmpty("")) {
            url = "";
        }

        String postParams = postParamsBuilder.toString();

        LoadRequest request = new LoadRequest();
        request.url = url;
        request.postBody = postParams;
        request.connectTimeout = 10000;
        request.readTimeout = 10000;
        request.useCache = false;
        request.streaming = false;
        return request;
    }

    @Override
    public final boolean handleBody(Context context, String body) {
        ArrayList infos = this.newsList;
        if (TextUtils.isEmpty(body)) {
            return false;
        }
        try {
            JSONObject result = new JSONObject(body);

            JSONObject data;

            Object news;
            result.toString(2);


            // Without a data object, the list stays as it is and the call still succeeds.
            data = result.optJSONObject("data");
            if (data != null) {
                if (data.has("last_update")) {
                    this.lastUpdate = data.optString("last_update", "");
                }
                JSONArray items = data.optJSONArray("item");
                // A missing or non-array item empties the list without saving it and returns true.
                if (items == null) {
                    infos.clear();
                    return true;
                }
                // Entries are gathered in a separate list, so a bad entry leaves newsList
                // unchanged.
                ArrayList parsed = new ArrayList();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject e = items.optJSONObject(i);
                    if (e == null) {
                        // Any non-object entry aborts with false. firstNews may already point at
                        // an item from this aborted parse.
                        return false;
                    }
                    // Each field defaults to the empty string when its key is missing.
                    news = new NoticeItem();
                    ((NoticeItem) news).news = e.optString("news", "");
                    ((NoticeItem) news).date = e.optString("date", "");
                    ((NoticeItem) news).linkStr = e.optString("link_str", "");
                    ((NoticeItem) news).linkUrl = e.optString("link_url", "");
                    ((NoticeItem) news).linkUrlF = e.optString("link_url_f", "");
                    ((NoticeItem) news).advertise = e.optString("ad_div", "");
                    if (this.firstNews == null) {
                        this.firstNews = ((NoticeItem) news);
                    }
                    parsed.add(news);
                }
                // Replaces the contents in place, so anyone holding newsList sees the new items,
                // and then persists them.
                infos.clear();
                infos.addAll(parsed);
                AppUtils.saveInfos(context, infos);
            }
            return true;
        } catch (JSONException e) {
            return false;

        }
    }


    @Override
    public final boolean handleStream(JsonReader reader) {
        return false;
    }
}
