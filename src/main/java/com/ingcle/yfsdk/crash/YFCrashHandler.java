/*
 * Writes each uncaught exception to its own file under the app's private files directory, then
 * passes it to the handler that was installed before. init must run before any crash can be
 * recorded, because uncaughtException reads the stored context.
 */
package com.ingcle.yfsdk.crash;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 崩溃收集：把崩溃信息写入应用 files/crash 目录，再交给原来的处理器
 */
public class YFCrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Eager singleton, created when the class loads.
     */
    private static final YFCrashHandler instance = new YFCrashHandler();
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static YFCrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Guards against repeated init calls; without this check the handler would save itself as
        // the previous handler and call itself without end.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        File dir = new File(context.getFilesDir(), "crash");
        dir.mkdirs();
        // Each file is named with the current time in milliseconds, so separate crashes get
        // separate files.
        try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".log")))) {
            out.println("thread: " + thread.getName());
            ex.printStackTrace(out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the file is closed, so the log is on disk before the previous handler runs;
        // when there is none, nothing more happens here.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
