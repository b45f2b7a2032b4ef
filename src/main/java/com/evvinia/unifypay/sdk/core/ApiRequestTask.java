/*
 * Posts the params map as one JSON object to the gateway address plus path, then reads the whole
 * reply as one JSON object. A retcode of exactly SUCCESS goes through parse to onSuccess; any
 * other retcode, or any I/O, JSON or runtime error, goes to onFailure with the HTTP status and
 * either retmsg or the exception text. Each execute starts a new thread, so calling it twice sends
 * the request twice.
 */
package com.evvinia.unifypay.sdk.core;

import android.os.Handler;
import android.os.Looper;

import com.evvinia.unifypay.sdk.data.PayCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

/**
 * One JSON request to the payment gateway, whose address is the system property evvinia.gateway:
 * sent on a background thread, answered on the main thread.
 */
public class ApiRequestTask<T> implements Runnable {
    public static boolean isProduction;

    private final String path;
    private final Map<String, String> params;
    private final PayCallback<T> callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    ApiRequestTask(String path, Map<String, String> params, PayCallback<T> callback) {
        this.path = path;
        this.params = params;
        this.callback = callback;
    }

    final void execute() {
        new Thread(this).start();
    }

    @SuppressWarnings("unchecked")
    T parse(JSONObject body) throws JSONException {
        return (T) body;
    }

    @Override
    public void run() {
        // Stays -1 when no response code was read, so a refused connection gives onFailure(-1,
        // exception text).
        int status = -1;
        String message;
        try {
            // The property is read on every run, so tests can repoint it between requests; when it
            // is unset the URL begins with null and fails as malformed.
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("evvinia.gateway") + path).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new JSONObject(params).toString().getBytes("UTF-8"));
            }
            status = connection.getResponseCode();
            // A body-less error reply gives a null error stream, which Scanner rejects; that
            // exception is caught and still reaches onFailure.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            JSONObject body = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            // Only retcode decides the outcome, not the HTTP status.
            if ("SUCCESS".equals(body.optString("retcode"))) {
                final T data = parse(body);
                handler.post(() -> callback.onSuccess(data));
                return;
            }
            message = body.optString("retmsg");
        } catch (IOException | JSONException | RuntimeException e) {
            message = e.toString();
        }
        final int failedStatus = status;
        final String failedMessage = message;
        handler.post(() -> callback.onFailure(failedStatus, failedMessage));
    }
}
