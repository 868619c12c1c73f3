/*
 * Checks that YFCrashHandler, once installed, writes a crash report under the app's files
 * directory and passes the throwable on to the handler that was the default before it.
 */
package com.ingcle.yfsdk.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class YFCrashHandlerTest {

    @Test
    public void keepsReportAndHandsCrashOn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The old default is restored in finally, so later tests keep their own handler.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] handed = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handed[0] = e);
        try {
            YFCrashHandler.getInstance().init(context);
            // A second init must not chain the handler to itself: the crash still reaches the
            // recorder, and only one report file is written.
            YFCrashHandler.getInstance().init(context);
            RuntimeException boom = new RuntimeException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
            assertTrue(handed[0] == boom);
            File[] reports = new File(context.getFilesDir(), "crash").listFiles();
            assertEquals(1, reports.length);
            assertTrue(new String(Files.readAllBytes(reports[0].toPath())).contains("boom"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
