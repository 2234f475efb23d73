/*
 * Launches an AsyncTask by calling its own execute method with the given arguments, without
 * choosing an executor.
 */
package com.priberel.libbase.scan.execute;

import android.os.AsyncTask;

public final class DefaultAsyncTaskExecInterface implements AsyncTaskExecInterface {

    @SuppressWarnings("unchecked")
    @Override
    public <T> void execute(AsyncTask<T, ?, ?> asyncTask, T... arg) {
        asyncTask.execute(arg);
    }

}
