/*
 * Drives the static bridge methods of AppActivity as the game script would and checks their
 * effects. These are the scripts logged under JS, the listener logs, permission requests, files in
 * the camera folder, Bugly's user id and reports, the notification settings screen and the
 * vibrator pattern. Each test starts from the fresh activity and empty log that AppTestBase
 * leaves.
 */
package com.lantarel.PetForest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

/** The bridge methods that the game's script calls on AppActivity, and the lifecycle it is told of. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest extends AppTestBase {

    @Test
    public void lifecycleAndBackReachTheGame() {
        controller.pause();
        controller.resume();
        // Back is consumed and handed to the game as androidReturn instead of finishing the
        // activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(Arrays.asList("window.callAndroid.pauseAudio()", "window.callAndroid.resumeAudio()",
                "window.callAndroid.androidReturn()"), logs("JS"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signInAndShareReachTheirListeners() {
        AppActivity.Login("QQ");
        assertEquals(Collections.singletonList("===onError==="), logs("10086===LoginCallback"));
        AppActivity.Login("qq");
        // The tag keeps every message since setup, so a count that is still one shows the
        // lowercase name logged nothing under it.
        assertEquals(1, logs("10086===LoginCallback").size());
        AppActivity.SMSLogin();
        assertTrue(logs("10086===SMSLogin").contains("===onFailure==="));
        AppActivity.Share("Forest", "", "Come", "", "", "https://example.com");
        // The three empty arguments leave no entry in the logged map; only text, title and url
        // appear.
        assertTrue(logs("10086===Share").get(1).endsWith("share {text=Come, title=Forest, url=https://example.com}"));
    }

    @Test
    public void savePermissionsAnswerAtOnceOrAfterTheRequest() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // With both storage permissions held, the method answers true at once and requests
        // nothing.
        AppActivity.isSavePermissions();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppActivity.isSavePermissions();
        // With write access denied, a permission request is made.
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // There are exactly two callbacks, so the call that made the request added none before the
        // denied result arrived.
        assertEquals(Arrays.asList("window.callAndroid.isSavePermissionsCallBack(\"true\")",
                "window.callAndroid.isSavePermissionsCallBack(\"false\")"), logs("JS"));
    }

    @Test
    public void savesAPictureToTheCameraFolder() throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        File picture = File.createTempFile("shot", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 3 by 2 PNG, so the copy can be told apart by its width.
            Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The copy is named after the second argument, here forest.png in DCIM/Camera.
        AppActivity.saveToPhotoAlbum(picture.getPath(), "forest");
        // A missing source creates no file and answers false.
        AppActivity.saveToPhotoAlbum(new File(camera, "missing.png").getPath(), "none");
        // what decoding a file that holds no picture gives
        AppActivity.save(null, "undecodable");
        assertEquals(3, BitmapFactory.decodeFile(new File(camera, "forest.png").getPath()).getWidth());
        assertFalse(new File(camera, "none.png").exists());
        assertEquals(Arrays.asList("window.callAndroid.isSaveToPhotoAlbumCallBack(\"true\")",
                "window.callAndroid.isSaveToPhotoAlbumCallBack(\"false\")",
                "window.callAndroid.isSaveToPhotoAlbumCallBack(\"false\")"), logs("JS"));
    }

    @Test
    public void crashReportsReachBugly() throws InterruptedException {
        AppActivity.setBuglyId("player-7");
        // Idles the main looper before the id is read, so any work that setBuglyId posts there has
        // run.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("player-7", CrashReport.getUserId());
        // The report that Bugly logs starts with JSError, a newline and the message.
        AppActivity.postException("TypeError: pet is undefined", "at feed (main.js:10)");
        // Bugly handles the report on its own thread
        for (int i = 0; i < 100 && !reported("JSError\nTypeError: pet is undefined"); i++) Thread.sleep(100);
        assertTrue(reported("JSError\nTypeError: pet is undefined"));
    }

    private static boolean reported(String report) {
        // A prefix match, so anything logged after the message in the same report is ignored.
        return logs("CrashReport").stream().anyMatch(message -> message.startsWith(report));
    }

    @Test
    public void notificationSettingIsReportedOnlyWhenOff() {
        AppActivity.checkNotifySetting();
        // With notifications on, the app tells the game nothing.
        assertEquals(Collections.emptyList(), logs("JS"));
        shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        AppActivity.checkNotifySetting();
        assertEquals(Collections.singletonList("window.callAndroid.checkNotifySettingCallBack(\"false\")"), logs("JS"));
        AppActivity.toSetNotifySetting();
        // The app opens the system's notification settings for its own package.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals("com.lantarel.PetForest", settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    @Test
    public void vibratesThePatternOnce() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // A part that isn't a number throws before anything vibrates.
        assertThrows(NumberFormatException.class, () -> AppActivity.vibrator("0-200-x"));
        assertNull(shadowOf(vibrator).getPattern());
        AppActivity.vibrator("0-200-100-300");
        assertEquals(Arrays.toString(new long[]{0, 200, 100, 300}), Arrays.toString(shadowOf(vibrator).getPattern()));
        // A repeat of -1 means the pattern plays once.
        assertEquals(-1, shadowOf(vibrator).getRepeat());
    }
}
