/*
 * Checks app start-up and the daily reminder. launch() builds SplashActivity and checks that it
 * sets exactly one alarm and that it opens MainActivity only after the splash delay has run on the
 * main looper. One test reads the saved date and the alarm's timing and target. The other fires
 * the alarm's PendingIntent twice: the first firing finds the date marker the splash saved and
 * only clears it, and the second posts the reminder. Both tests share the "noticheck" preferences
 * the app writes.
 */
package com.alsalin.universalnotepadlanguage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.alsalin.universalnotepadlanguage.Util.AlarmReceiver;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("noticheck", Context.MODE_PRIVATE);

    private ShadowAlarmManager.ScheduledAlarm launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // Exactly one alarm: the splash must neither skip scheduling nor schedule it twice.
        assertEquals(1, alarms.size());
        // setup() already ran the 2.5 s splash animation frame by frame
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Moving the looper on 3 s runs the remaining delay, which starts MainActivity and
        // finishes the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return alarms.get(0);
    }

    @Test
    public void splashSavesDateSchedulesReminderAndOpensHome() {
        ShadowAlarmManager.ScheduledAlarm alarm = launch();
        // The marker is today's date as day-month-year, stored under "noti".
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), prefs.getString("noti", null));
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // 86,400,000 ms is 24 h, so the alarm repeats daily and wakes the device.
        assertEquals(86400000L, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        // The first trigger is today at 11:00:00 local time; 184 checks that it is today's date,
        // not tomorrow's, even when the test runs after 11:00.
        assertEquals("11:00:00", new SimpleDateFormat("HH:mm:ss").format(at.getTime()));
        assertTrue(shadowOf(alarm.operation).isBroadcast());
        // The PendingIntent is a broadcast addressed to AlarmReceiver.
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    // The alarm set by the splash is skipped once, then posts the reminder
    @Test
    public void alarmSkipsOnceAfterSplashThenPostsReminder() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = launch();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // First firing: after the looper delivers it, the receiver finds the "noti" marker, posts
        // nothing and removes the marker.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        assertFalse(prefs.contains("noti"));

        // Second firing: with the marker gone, one notification goes out on channel "default",
        // titled with the app name, and tapping it opens MainActivity.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("default", n.getChannelId());
        assertEquals(app.getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(shadowOf(n.contentIntent).isActivity());
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
