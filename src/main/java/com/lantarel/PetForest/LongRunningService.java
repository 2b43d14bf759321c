/*
 * Schedules a one-shot alarm that broadcasts actionName to AlarmReceiver delayMillis after each
 * start command, where it becomes a notification; the two static fields are read at start time.
 */
package com.lantarel.PetForest;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

//服务 开启后 延时 delayMillis 毫秒向 AlarmReceiver 发送广播
public class LongRunningService extends Service {
    public static int delayMillis = 3000;
    public static String actionName = "";
    private PendingIntent pi = null;
    public LongRunningService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Log.e("10086", "LongRunningService onDestroy: " );
        super.onDestroy();
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        manager.cancel(pi);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AlarmManager manager = (AlarmManager)getSystemService(ALARM_SERVICE);
        // Measured from boot: with delayMillis 3000 and elapsedRealtime 100000 the alarm fires at
        // 103000, waking the device if it sleeps.
        long triggerAtTime = SystemClock.elapsedRealtime() + delayMillis;
        Intent i = new Intent(this, AlarmReceiver.class);
        i.setAction(actionName);
        // Request code 0 with the same action reuses the earlier PendingIntent, so set replaces
        // the pending alarm instead of adding one; onDestroy cancels the last one stored in pi.
        pi = PendingIntent.getBroadcast(this, 0, i, 0);
        manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pi);

        return super.onStartCommand(intent, flags, startId);
    }
}
