package com.obsato.plug.scan.execute;

import android.os.AsyncTask;

/**
 * A wrapper abstraction around executing an AsyncTask.
 *
 * 执行AsyncTask的抽象接口
 */
public interface AsyncTaskExecInterface {

    <T> void execute(AsyncTask<T,?,?> task, T... args);

}
