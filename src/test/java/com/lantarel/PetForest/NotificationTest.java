/*
 * Tests reminders, the persistent notification bar and its countdown. Reminders go through
 * LongRunningService, which these tests start by hand as the host would, and they fire on the
 * shadow clock. The countdown moves in real time, so its tests sleep and install ExitCatcher to
 * catch the exit the app makes at zero.
 */
package com.lantarel.PetForest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Stream;

/** Reminders and the notification bar. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends AppTestBase {

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The host's part: runs the service that the app started, as Android would. */
    private ServiceController<LongRunningService> runStartedService() {
        // Takes the next start that Robolectric recorded but did not perform; startCommand runs it
        // with flags 0 and start id 1.
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        return Robolectric.buildService(LongRunningService.class, started).create().startCommand(0, 1);
    }

    private void pass(long ms) {
        // Advances the shadow clock and runs the main-looper tasks that fall due, so delayed work
        // fires without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void reminderIsPostedAfterItsDelayUnlessCancelled() {
        // Alarms fire as soon as the shadow clock reaches them.
        ShadowAlarmManager.setAutoSchedule(true);
        // The text is the title, the message and the notification id joined by |, and 3000 is the
        // delay in ms.
        AppActivity.startService("Pets|Your pets miss you|7", 3000);
        runStartedService();
        // One millisecond short of the delay nothing is posted; the next millisecond posts id 7.
        pass(2999);
        assertNull(notifications().getNotification(7));
        pass(1);
        Notification reminder = notifications().getNotification(7);
        assertEquals("Pets", reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your pets miss you", reminder.extras.getString(Notification.EXTRA_TEXT));

        AppActivity.startService("Water|The plants are thirsty|8", 3000);
        ServiceController<LongRunningService> service = runStartedService();
        // Cancelling with the same string stops the service, and destroying it does the host's
        // part before the delay has passed.
        AppActivity.cancelService("Water|The plants are thirsty|8");
        assertNotNull(shadowOf(activity.getApplication()).getNextStoppedService());
        service.destroy();
        pass(3000);
        assertNull(notifications().getNotification(8));
    }

    @Test
    public void barIsShownTappedAndHidden() {
        AppActivity.showNotification();
        AppActivity.showNotification();
        // The second show replaces the first rather than adding a bar.
        assertEquals(1, notifications().size());
        // A broadcast with action play reaches the game as notificationTouch and starts an
        // ACTION_MAIN activity.
        activity.getApplication().sendBroadcast(new Intent("play"));
        assertEquals(Collections.singletonList("window.callAndroid.notificationTouch(\"play\")"), logs("JS"));
        assertEquals(Intent.ACTION_MAIN, shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
        AppActivity.hideNotification();
        assertEquals(0, notifications().size());
        // 3,725,000 ms is 1 h 2 min 5 s; 360,000,000 ms is 100 h, shown with three hour digits
        // rather than wrapped.
        assertEquals("01:02:05", NotificationUtil.getInstance(activity).getTimeStr(3725000));
        assertEquals("100:00:00", NotificationUtil.getInstance(activity).getTimeStr(360000000));
    }

    @Test
    public void countdownTicksEachSecondAndEndsTheAppAtZeroUnlessTheTimeIsHidden() throws InterruptedException {
        ExitCatcher exits = new ExitCatcher();
        System.setSecurityManager(exits);
        try {
            AppActivity.showNotification();
            // Counts down from 3000 ms in 1000 ms steps, one a second, logging each value.
            AppActivity.setTimeText(3000);
            Thread.sleep(1500);
            // Hiding the time after one tick stops further ticks, and no exit follows.
            AppActivity.hideTimeText();
            Thread.sleep(1000);
            assertEquals(Arrays.asList("setTimeText: 3000", "setTimeText: 2000"), logs("=============="));
            assertNull(exits.status);

            AppActivity.setTimeText(2000);
            // Polls for up to 5 seconds for the countdown to reach zero.
            for (int i = 0; i < 50 && exits.status == null; i++) Thread.sleep(100);
            assertEquals(Integer.valueOf(0), exits.status);
            // The exit asked for status 0, and no notification remains.
            assertEquals(0, notifications().size());
        } finally {
            System.setSecurityManager(null);
        }
    }

    @Test
    public void aNewTimeRestartsTheCountdownThatTheShownBarShows() throws InterruptedException {
        System.setSecurityManager(new ExitCatcher());
        try {
            AppActivity.showNotification();
            long shownAt = notifications().getActiveNotifications()[0].getPostTime();
            pass(1000);
            NotificationUtil.getInstance(activity).setMusicNameText("Rain");
            AppActivity.setTimeText(3000);
            Thread.sleep(500);
            // A second time restarts the countdown: only one 2000 tick follows in the next 1.5 s,
            // not one per call.
            AppActivity.setTimeText(3000);
            Thread.sleep(1500);
            assertEquals(Arrays.asList("setTimeText: 3000", "setTimeText: 3000", "setTimeText: 2000"), logs("=============="));
            StatusBarNotification shown = notifications().getActiveNotifications()[0];
            AppActivity.hideNotification();
            // The bar shown last carries the shadow time after pass(1000), not the time of the
            // first show.
            assertEquals(shownAt + 1000, shown.getPostTime());
            View bar = shown.getNotification().contentView.apply(activity, null);
            TextView time = bar.findViewById(R.id.timeText);
            // Time and music name are both visible in the reposted bar's custom view.
            assertEquals("00:00:02 VISIBLE", time.getText() + (time.getVisibility() == View.VISIBLE ? " VISIBLE" : " hidden"));
            TextView music = bar.findViewById(R.id.musicNameText);
            assertEquals("Rain VISIBLE", music.getText() + (music.getVisibility() == View.VISIBLE ? " VISIBLE" : " hidden"));
            Thread.sleep(200);
            // no tick thread is left waiting once the countdown is over
            assertEquals(0, Thread.getAllStackTraces().values().stream().flatMap(Stream::of)
                    .filter(frame -> frame.getClassName().startsWith(NotificationUtil.class.getName() + "$")).count());
        } finally {
            System.setSecurityManager(null);
        }
    }
}
