/*
 * Checks whether a URL answers a GET with HTTP 200. taskStart runs on the UI thread first, the
 * request runs in the background, and then taskSucceed or taskFailed runs on the UI thread
 * according to the status code, which is passed along as a string.
 */
package com.priberel.libcreateplant.utils

import android.os.AsyncTask
import java.net.HttpURLConnection
import java.net.URL

class PingCloudTask(
    /**
     * 任务开始
     */
    private val taskStart: () -> Unit = {},
    /**
     * 任务执行成功
     */
    private val taskSucceed: () -> Unit,
    /**
     * 任务执行失败
     */
    private val taskFailed: () -> Unit
) : AsyncTask<String, Int, String>() {

    override fun onPreExecute() {
        super.onPreExecute()
        taskStart()
    }

    override fun doInBackground(vararg params: String): String {
        // Only the first URL is used, and one must be passed, because this read sits outside the
        // try.
        val urlString = params[0]
        var responseCode = ""
        try {
            val url = URL(urlString)
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            conn.readTimeout = 30 * 1000
            conn.connectTimeout = 30 * 1000
            responseCode = conn.responseCode.toString()
        } catch (e: Exception) {
            // do nothing
        }
        // An exception leaves the empty string here, so onPostExecute treats it as a failure, just
        // like any non-200 code such as 404.
        return responseCode
    }

    override fun onPostExecute(result: String?) {
        super.onPostExecute(result)
        if (HttpURLConnection.HTTP_OK.toString() == result) {
            taskSucceed()
        } else {
            taskFailed()
        }
    }
}
