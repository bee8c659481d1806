package app.lanralor;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Sends one HTTP request and reads the answer as a JSON object.
 */
public class JsonHttpClient {

    /**
     * params ("name=value" items) are appended to the query. Returns null when the server can't
     * be reached or its answer is not a JSON object.
     */
    public JSONObject makeHttpRequest(String url, String method, List params) {
        HttpURLConnection connection = null;
        try {
            if (!params.isEmpty()) {
                url += (url.contains("?") ? "&" : "?") + TextUtils.join("&", params);
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            StringBuilder body = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    body.append(line).append('\n');
                }
            }
            return new JSONObject(body.toString());
        } catch (IOException | JSONException e) {
            Log.w("JsonHttpClient", url + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
