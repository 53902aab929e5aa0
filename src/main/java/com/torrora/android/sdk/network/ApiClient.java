/*
 * Runs each request on a cached thread pool, sends a form-encoded body, reads the whole answer as
 * UTF-8 text and parses it as JSON. It then posts to the main looper and calls exactly one
 * callback method. Network errors, HTTP error statuses, unparsable answers and a code other than 0
 * all end in onFailed.
 */
package com.torrora.android.sdk.network;

import android.os.Handler;
import android.os.Looper;

import com.torrora.android.sdk.config.ConfigManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * JSON over HTTP to the SDK's server (ConfigManager.serverUrl). Each request is a form POST made off
 * the main thread; the answer {"code":0,"msg":...,"data":...} is passed whole to onSuccess when its
 * code is 0, anything else to onFailed, both on the main thread.
 */
public final class ApiClient {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private ApiClient() {
    }

    public static void request(String path, Map<String, String> params, JsonCallback<JSONObject> callback) {
        // serverUrl is read on the caller's thread when request is called, so a later change
        // affects only later requests.
        String url = ConfigManager.getInstance().serverUrl + path;
        executor.execute(() -> {
            JSONObject result = null;
            ApiError error;
            try {
                result = new JSONObject(post(url, params));
                // A missing "code" counts as -1 and so as a failure; the server's "msg" becomes
                // the error text.
                error = result.optInt("code", -1) == 0 ? null : new ApiError(result.optString("msg"));
            } catch (Exception e) {
                // An exception without a message gives the text "null" here rather than a null
                // message.
                error = new ApiError(String.valueOf(e.getMessage()));
            }
            // Copied into effectively final locals so the main-thread lambda can capture them.
            JSONObject answer = result;
            ApiError failure = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (failure == null) {
                    callback.onSuccess(answer);
                } else {
                    callback.onFailed(failure);
                }
            });
        });
    }

    private static String post(String url, Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // A null value is sent as an empty field: {"a": null, "b": "x y"} gives
                // "a=&b=x+y", in the map's iteration order.
                String value = param.getValue() == null ? "" : param.getValue();
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Ten seconds each to connect and to read; a timeout throws an IOException, which ends in
        // onFailed.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws for HTTP error statuses, so those reach onFailed with the
        // exception's message.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
