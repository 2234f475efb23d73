/*
 * Creates nine day logs in the logger's log folder, calls setLogFile(false) to set off the
 * cleanup, then waits for the oldest file to go and checks which files remain.
 */
package com.elmelin.logutils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The old-log cleanup keeps the seven newest day logs (yyyyMMdd.log). */
@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {

    @Test
    public void theCleanupKeepsTheSevenNewestLogs() throws Exception {
        File dir = new File(LogManager.getInstance().getLogPath());
        dir.mkdirs();
        // Makes 20261201.log to 20261209.log; keeping the seven newest means days 01 and 02 must
        // go and day 09 must stay.
        for (int day = 1; day <= 9; day++) {
            new File(dir, "2026120" + day + ".log").createNewFile();
        }
        LogManager.getInstance().setLogFile(false);
        File oldest = new File(dir, "20261201.log");
        // Polls up to 100 times every 50 ms, about five seconds in all, because the files can
        // still be there when setLogFile returns.
        for (int i = 0; i < 100 && oldest.exists(); i++) {
            Thread.sleep(50);
        }
        assertFalse(oldest.exists());
        assertFalse(new File(dir, "20261202.log").exists());
        assertTrue(new File(dir, "20261209.log").exists());
    }
}
