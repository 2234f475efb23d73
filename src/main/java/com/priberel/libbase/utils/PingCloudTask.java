/*
 * Background check that a URL answers an HTTP GET with status 200. It reports start, success or
 * failure to a CloudTaskListener on the main thread.
 */
package com.priberel.libbase.utils;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

public class PingCloudTask extends AsyncTask {
    private CloudTaskListener mListener;


    public interface CloudTaskListener {
        void taskSucceed();

        void taskFailed();

        void startTask();
    }
    public PingCloudTask(CloudTaskListener listener) {
        mListener=listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before doInBackground starts.
        mListener.startTask();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        String result = "";
        // The URL is the toString() of the first argument passed to execute.
        String urlPath = params[0].toString();
        try {
            URL url = new URL(urlPath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Both the read and the connect timeout are 30 seconds.
            conn.setReadTimeout(30000);
            conn.setConnectTimeout(30000);
            int httpCode = conn.getResponseCode();
            // Appending to the empty string turns the status code into text, so 200 becomes "200".
            result += httpCode;
        } catch (Exception e) {
        }
        // Any exception leaves the empty string, which onPostExecute reports as failure.
        return result;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // Only status 200 counts as success; redirects and other 2xx codes call taskFailed.
        if ("200".equals(o.toString())) {
            mListener.taskSucceed();
        } else {
            mListener.taskFailed();
        }
    }

}
