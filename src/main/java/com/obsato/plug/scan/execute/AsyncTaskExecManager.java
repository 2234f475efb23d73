/*
 * Sets up PlatformSupportManager for AsyncTaskExecInterface, handing it the interface type and a
 * DefaultAsyncTaskExecInterface instance.
 */
package com.obsato.plug.scan.execute;

public final class AsyncTaskExecManager extends PlatformSupportManager<AsyncTaskExecInterface> {

    public AsyncTaskExecManager(){
        super(AsyncTaskExecInterface.class, new DefaultAsyncTaskExecInterface());
    }

}
