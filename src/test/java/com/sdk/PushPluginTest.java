/*
 * Checks PushPlugin and NotificationReceiver against Robolectric's alarm and notification shadows.
 * Adding a notification schedules a wake-up alarm whose firing posts it, removal cancels alarms by
 * id, and shownotification posts at once. Each test starts a fresh game activity whose system
 * services it inspects.
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushPluginTest {
    private UnityPlayerActivity game;
    private ShadowAlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Exactly one notification must be posted. It must carry the fixed title Heroes, the message
     * as text, both joined by a newline as ticker, and a content intent that reopens the game
     * activity.
     */
    private void assertPosted(String message) {
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Heroes", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(message, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Heroes\n" + message, notification.tickerText.toString());
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void scheduledNotificationIsPostedWhenTheAlarmFires() {
        long now = System.currentTimeMillis();
        PushPlugin.AddNotification(game, "Your energy is full", 60, 7);

        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // 60 seconds is 60,000 ms; the one-second window allows for the time between reading now
        // and scheduling.
        assertTrue(alarm.getTriggerAtMs() - now >= 60_000 && alarm.getTriggerAtMs() - now < 61_000);

        // Alarms fire only when asked here; idling the main looper then delivers the broadcast so
        // the receiver can post.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertPosted("Your energy is full");
    }

    @Test
    public void removeCancelsEachListedAlarm() {
        PushPlugin.AddNotification(game, "first", 60, 7);
        PushPlugin.AddNotification(game, "second", 120, 8);

        PushPlugin.RemoveNotification(game, "7");
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The notification id is used as the alarm's request code, so the alarm left must be id 8.
        assertEquals(8, shadowOf(alarms.peekNextScheduledAlarm().operation).getRequestCode());

        // Ids are joined with underscores; 7 is already cancelled, and listing it again is
        // expected to do no harm.
        PushPlugin.RemoveNotification(game, "7_8");
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void shownotificationPostsTheMessageNow() {
        new NotificationReceiver().shownotification(game, "Hello");
        assertPosted("Hello");
    }
}
