/*
 * Runnable that, when run, passes a stored Throwable to CrashReporter.handleError, but only while
 * reporting is enabled and an instance exists.
 */
package com.tendcloud.tenddata.ly;

class CrashReportTask
        implements Runnable {
    final CrashReporter reporter;
    final Throwable error;

    CrashReportTask(CrashReporter reporter, Throwable error) {
        this.reporter = reporter;
        this.error = error;
    }

    @Override
    public void run() {
        // Anything thrown while reporting is caught and dropped, so run never throws.
        try {
            if (CrashReporter.enabled && CrashReporter.instance != null) {
                CrashReporter.handleError(this.error, true);
            }
        } catch (Throwable e) {
        }
    }
}
