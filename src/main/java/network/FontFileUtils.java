package network;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.adapter.LoadRequest;
import app.info.AppInfoUtils;

/**
 * Opens the connection of a publisher API call.
 */
public final class FontFileUtils {

    /**
     * POSTs the request's form body with its timeouts and cache flag; the caller reads the
     * response. Null when the connection cannot be opened or the body not sent.
     */
    public static HttpURLConnection openConnection(LoadRequest request) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(AppInfoUtils.resolve((String) request.url)).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(request.connectTimeout);
            connection.setReadTimeout(request.readTimeout);
            connection.setUseCaches(request.useCache);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setDoOutput(true);
            byte[] body = String.valueOf(request.postBody == null ? "" : request.postBody).getBytes("UTF-8");
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream output = connection.getOutputStream()) {
                output.write(body);
            }
            return connection;
        } catch (IOException e) {
            if (connection != null) {
                connection.disconnect();
            }
            return null;
        }
    }
}
