/*
 * Drives each plug-in in the order a game would. It runs the fluct banner from create through
 * destroy and the interstitial with a callback. It then schedules, fires, cancels and immediately
 * shows push notifications. Finally it follows the Twitter return link and starts analytics with a
 * crash on a side thread, with all output reaching standard out through the log and
 * printNotifications.
 */
package com.monstar.heroes;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.dorlero.android.unity.plugins.FluctUnityPlugins;
import com.sdk.NotificationReceiver;
import com.sdk.PushPlugin;
import com.sdk.SDKTool;
import com.tendcloud.tenddata.LYPlatformAnalyticsUtil;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Unity, which calls these plug-ins, cannot run here, so this plays the game's scripts
 * once through each job under Robolectric and prints the log. Run it with
 * {@code mvn -B test -Dtest=UnityHostExample}. No assertions: it is a start, not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void play() throws Exception {
        // Sends every android.util.Log call, including those of the SDK classes and
        // UnitySendMessage, to the console.
        ShadowLog.stream = System.out;
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

        FluctUnityPlugins fluct = new FluctUnityPlugins();
        fluct.FluctBannerViewCreate(game, 1, "banner-media");
        fluct.FluctBannerViewSetFrame(1, 0, 0, 320, 50);
        fluct.FluctBannerViewShow(1);
        // Repositions the banner already shown: bottom, centred horizontally, with a bottom margin
        // of 10.
        fluct.FluctBannerViewSetPosition(1, 320, 50, 0x08 | 0x20, 0, 0, 0, 10);
        fluct.FluctBannerViewExist(1);
        fluct.FluctBannerViewSetMediaID(1, "banner-media");
        fluct.FluctBannerViewDismiss(1, "banner-media");
        fluct.FluctBannerViewDestroy(1);
        fluct.FluctInterstitialViewStartCallback("AdObject");
        fluct.FluctInterstitialViewCreate(game, "interstitial-media");
        fluct.FluctInterstitialViewShow("80000000");
        fluct.FluctInterstitialViewDestroy();

        // Schedules message id 7 for 60 seconds ahead; the alarm is fired by hand and the main
        // looper idled so the broadcast is delivered and the notification posted.
        PushPlugin.AddNotification(game, "Your energy is full", 60, 7);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        printNotifications(game);
        // Id 8 is cancelled before it can fire, so only the immediate Hello is added to the list
        // printed next.
        PushPlugin.AddNotification(game, "Come back", 3600, 8);
        PushPlugin.RemoveNotification(game, "8");
        new NotificationReceiver().shownotification(game, "Hello");
        printNotifications(game);

        // Opens SDKTool as a browser would after Twitter sign-in; it passes the query to Unity and
        // restarts the game.
        Robolectric.buildActivity(SDKTool.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("monstarheroes://twitter?oauth_token=abc&oauth_verifier=xyz")))
                .setup();

        // initLy makes the crash reporter the default uncaught-exception handler, so the thread's
        // exception is logged under CrashReporter; join waits until that handler has run.
        LYPlatformAnalyticsUtil.initLy(game);
        Thread crash = new Thread(() -> { throw new IllegalStateException("example crash"); });
        crash.start();
        crash.join();
    }

    /**
     * Prints the ticker text of every notification posted so far, so the second call lists the
     * first notification again.
     */
    private static void printNotifications(Context game) {
        NotificationManager notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            System.out.println("notification: " + notification.tickerText);
        }
    }
}
