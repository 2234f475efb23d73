/*
 * Passes the AsyncTaskExecInterface type and a DefaultAsyncTaskExecInterface instance to the
 * PlatformSupportManager constructor.
 */
package com.priberel.libbase.scan.execute;

public final class AsyncTaskExecManager extends PlatformSupportManager<AsyncTaskExecInterface> {
    public AsyncTaskExecManager() {
        super(AsyncTaskExecInterface.class, new DefaultAsyncTaskExecInterface());
    }
}
