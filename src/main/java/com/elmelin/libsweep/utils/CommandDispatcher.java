/*
 * Runs queued commands one at a time. enqueue appends to the ready queue. promoteAndExecute moves
 * the head to running only when nothing is running. finished removes the running command and
 * promotes the next one. Starts are spaced at least INTERVAL ms apart by handing each command a
 * delay that it sleeps off on a single-thread executor. Both deques and the start time are guarded
 * by this object's monitor.
 */
package com.elmelin.libsweep.utils;

import com.elmelin.util.common.LogUtil;

import java.util.ArrayDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class CommandDispatcher {

    /**
     * Minimum gap in milliseconds between the scheduled starts of two commands.
     */
    private static final int INTERVAL = 300;

    /**
     * Commands currently running.
     */
    private ArrayDeque<RealCommand.AsyncCommand> runningAsyncCalls = new ArrayDeque<>();

    /**
     * Commands waiting to run, in the order they'll be run.
     */
    private ArrayDeque<RealCommand.AsyncCommand> readyAsyncCalls = new ArrayDeque<>();

    private ExecutorService executorService;

    /**
     * Scheduled start of the latest command, which may lie in the future when it was given a
     * delay.
     */
    private long lastCommandStartTime;

    private ExecutorService executorService() {
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        return executorService;
    }

    void enqueue(RealCommand.AsyncCommand call) {
        synchronized (this) {
            readyAsyncCalls.add(call);
        }
        promoteAndExecute();
    }

    private void promoteAndExecute() {
        synchronized (this) {
            // At most one command is in the running queue at a time, so later ones wait for
            // finished.
            if (runningAsyncCalls.size() <= 0 && readyAsyncCalls.size() != 0) {
                RealCommand.AsyncCommand asyncCall = readyAsyncCalls.pollFirst();
                if (asyncCall == null) {
                    promoteAndExecute();
                    return;
                }
                readyAsyncCalls.remove(asyncCall);
                runningAsyncCalls.add(asyncCall);
                long time = System.currentTimeMillis();

                // Example: last start 1000, now 1100 gives delay 100 and l 200, with the next
                // start recorded as 1300. If now is 1500, delay 500 exceeds 300 and l is 0.
                long delay = time - lastCommandStartTime;
                long l = delay > INTERVAL ? 0 : INTERVAL - delay;
                lastCommandStartTime = time + l;
                asyncCall.execute(executorService(), l);
            }
        }
    }

    /**
     * Called from a command's onFinish. If the command is not found, an error is logged, but the
     * next command is still promoted.
     */
    void finished(RealCommand.AsyncCommand call) {
        synchronized (this) {
            if (!runningAsyncCalls.remove(call)) {
                LogUtil.e("CommandDispatcher", "Command 不在任务队列中!");
            }
        }
        promoteAndExecute();
    }
}
