/*
 * Contract for starting an AsyncTask with typed arguments, so each implementation decides how the
 * task is launched.
 */
package com.priberel.libbase.scan.execute;

import android.os.AsyncTask;

public interface AsyncTaskExecInterface {
    @SuppressWarnings("unchecked")
    public <T> void execute(AsyncTask<T, ?, ?> asyncTask, T...arg);
}
