/*
 * Starts AppActivity once under Robolectric. Checks that it registers itself as
 * AppActivity.Instance and posts the NotificationUtil.NOTIFICATION_ID notification, which is gone
 * again within half a second.
 */
package com.lantarel.PetForest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startsAsTaskRootAndFlashesTheNotificationBar() throws Exception {
        // the first start in this process: other tests' starts left the static flag behind
        Field firstIn = AppActivity.class.getDeclaredField("firstIn");
        firstIn.setAccessible(true);
        firstIn.set(null, true);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertSame(activity, AppActivity.Instance);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification(NotificationUtil.NOTIFICATION_ID));
        // Runs the main-looper tasks that fall due in the next 500 ms of the shadow clock; the
        // notification's removal is among them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Zero counts every active notification, not only that one id.
        assertEquals(0, shadowOf(manager).size());
    }
}
