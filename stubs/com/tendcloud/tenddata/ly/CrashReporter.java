// Stand-in for the analytics SDK's crash reporter: as the default uncaught-exception handler it
// runs a CrashReportTask for the error, which reaches handleError, then hands the error on to the
// handler it replaced. It sends nothing; handleError logs the error.
package com.tendcloud.tenddata.ly;

import android.util.Log;

public class CrashReporter implements Thread.UncaughtExceptionHandler {
    public static boolean enabled;
    public static CrashReporter instance;

    private final Thread.UncaughtExceptionHandler previous;

    public CrashReporter(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    static void handleError(Throwable error, boolean fatal) {
        Log.e("CrashReporter", "report" + (fatal ? " fatal" : ""), error);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        new CrashReportTask(this, error).run();
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
