/*
 * Turns a parameter map into a URL-encoded POST body, sends it on a new background thread for each
 * request, and posts the outcome back to the main looper so handler callbacks can touch views.
 * Nothing is queued or retried, and calls share no per-request state, so one instance can serve
 * several requests.
 */
package com.priritix.training.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.priritix.training.R;
import com.priritix.training.listeners.APIResponseHandler;
import com.priritix.training.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts form requests to the web service (base URL from R.string.base_url) off the main thread
 * and hands the reply to the caller's handler on the main thread.
 */
public class MConnection {

    /**
     * Version file read by WVersionManager; relative to the base URL.
     */
    public String WS_GET_VERSION_JSON = "service/version.json";

    /**
     * Offline, nothing is sent and only dismissProgress is called. Otherwise exactly one of
     * getResponseData (HTTP 200, with the body) or getResponseError (any other status or a
     * failure, with its message) follows.
     */
    public void postRequestWithHttpHeaders(final Context context, final String path,
                                           final APIResponseHandler handler,
                                           final Map<String, String> params, final int requestCode) {
        // The connectivity check runs on the caller's thread before any thread starts, so the
        // offline dismissProgress call happens synchronously.
        if (!Utility.isOnline(context)) {
            handler.dismissProgress();
            return;
        }
        // path is appended as it is, so it must be relative to the base URL; callbacks receive
        // this untouched path, not the full URL.
        final String url = context.getString(R.string.base_url) + path;
        // Created on the caller's thread but bound to the main looper, so callbacks reach the main
        // thread wherever the request started.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String error = null;
                try {
                    body = post(url, params);
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception with a null message would otherwise leave error null, which the
                    // main-thread branch reads as success; toString keeps it non-null.
                    error = e.getMessage() != null ? e.getMessage() : e.toString();
                }
                final String result = body;
                final String message = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null message means post returned normally; result may still be an
                        // empty string if the body was empty.
                        if (message == null) {
                            handler.getResponseData(result, path, requestCode);
                        } else {
                            handler.getResponseError(message, path, requestCode);
                        }
                    }
                });
            }
        }).start();
    }

    private String post(String url, Map<String, String> params) throws Exception {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            // Pairs are joined in the map's iteration order, which a HashMap does not define; e.g.
            // {"a":"x y","b":"1"} can give "a=x+y&b=1" or "b=1&a=x+y".
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // A null value is sent as an empty field, so a null "name" gives "name=".
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        }
        // Encoded once up front so the exact byte count is known before connecting.
        byte[] data = form.toString().getBytes("UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setRequestMethod("POST");
            c.setConnectTimeout(15000);
            c.setReadTimeout(30000);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Fixed-length mode sends Content-Length first and streams the body without buffering
            // it; writing a different number of bytes would fail.
            c.setFixedLengthStreamingMode(data.length);
            OutputStream os = c.getOutputStream();
            os.write(data);
            os.close();
            int status = c.getResponseCode();
            // Any status other than 200, including other 2xx codes, becomes an exception whose
            // message looks like "HTTP 500 Internal Server Error".
            if (status != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + status + " " + c.getResponseMessage());
            }
            InputStream is = c.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            is.close();
            // Decodes the whole body as UTF-8 at the end, so multi-byte characters split across
            // 4096-byte reads are not broken.
            return out.toString("UTF-8");
        } finally {
            // Runs on success and on every exception, releasing the connection.
            c.disconnect();
        }
    }
}
