/*
 * Checks that initLy starts the analytics SDK with the device's ANDROID_ID and reports whether one
 * market app is installed. It also checks that the crash reporter initLy installs logs an uncaught
 * error only while enabled and hands every error on to the handler it replaced.
 */
package com.tendcloud.tenddata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.tendcloud.tenddata.ly.CrashReporter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LYPlatformAnalyticsUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * initLy replaces the process-wide default uncaught-exception handler, so the one found at
     * construction is put back after each test to keep tests apart.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).toList();
    }

    @Test
    public void initStartsTheSdkAndSaysWhetherTheMarketIsInstalled() {
        // getDeviceId reads this setting, so device-1 ends each init line.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        LYPlatformAnalyticsUtil.initLy(context);
        PackageInfo market = new PackageInfo();
        market.packageName = "com.yingyonghui.market";
        shadowOf(context.getPackageManager()).installPackage(market);
        // The second init, after that package is installed, is expected to switch the event value
        // from notinstalled_yyh to installed_yyh.
        LYPlatformAnalyticsUtil.initLy(context);

        assertEquals(List.of("init YOUR_APP_KEY st_1027com.monstar.heroes appchina 1.0.0 device-1",
                "event YYH_INSTALLED {YYH_INSTALLED=notinstalled_yyh}",
                "init YOUR_APP_KEY st_1027com.monstar.heroes appchina 1.0.0 device-1",
                "event YYH_INSTALLED {YYH_INSTALLED=installed_yyh}"), logs("LYPlatformAnalytics"));
    }

    @Test
    public void uncaughtErrorIsReportedWhileEnabledAndHandedOn() throws InterruptedException {
        List<Throwable> handedOn = new ArrayList<>();
        // Set before initLy, so the crash reporter keeps this recorder as the handler it passes
        // errors on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handedOn.add(error));
        LYPlatformAnalyticsUtil.initLy(context);

        RuntimeException first = new RuntimeException("first");
        Thread crash = new Thread(() -> { throw first; });
        crash.start();
        // join returns only after the dying thread has run the uncaught-exception handler, so the
        // logs are complete before the asserts.
        crash.join();
        // With reporting off, the second error should reach only the recorder.
        CrashReporter.enabled = false;
        RuntimeException second = new RuntimeException("second");
        crash = new Thread(() -> { throw second; });
        crash.start();
        crash.join();

        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("CrashReporter");
        assertEquals(1, reports.size());
        // The report must log the very throwable that was thrown.
        assertSame(first, reports.get(0).throwable);
        assertEquals(List.of(first, second), handedOn);
    }
}
