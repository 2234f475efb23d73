package com.priberel.libbase.utils;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks that the cloud answers: a GET of the given URL (the cloud's ping path) off the main thread;
 * an answer 200 is success. The callback runs on the main thread, onFinish after either outcome.
 */
public class PingTask extends AsyncTask<String, Void, Boolean> {

    private static final int TIMEOUT_MS = 5000;

    private final Callback callback;

    public PingTask(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean online) {
        if (Boolean.TRUE.equals(online)) {
            callback.onSuccess();
        } else {
            callback.onFail();
        }
        callback.onFinish();
    }

    public interface Callback {
        void onSuccess();

        void onFail();

        void onFinish();
    }
}
