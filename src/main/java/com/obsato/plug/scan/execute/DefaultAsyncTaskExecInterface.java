package com.obsato.plug.scan.execute;

import android.os.AsyncTask;

/**
 * Runs tasks on the shared thread pool, so they need not wait for each other.
 */
public final class DefaultAsyncTaskExecInterface implements AsyncTaskExecInterface {

    @SafeVarargs
    @Override
    public final <T> void execute(AsyncTask<T, ?, ?> task, T... args) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
    }
}
