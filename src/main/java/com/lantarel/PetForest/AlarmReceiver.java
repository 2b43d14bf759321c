/*
 * Turns an alarm broadcast into a status-bar notification: the intent action carries
 * "title|text|id", which is split into the title, the body and the notification id. From Android O
 * a notification channel is registered and the platform builder is used, while earlier versions
 * use the support-library builder.
 */
package com.lantarel.PetForest;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

// 广播，接收服务发来的通知，然后弹出通知
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The action must be non-null and have at least three '|'-separated parts. For example,
        // "Walk|Feed the pet|7" gives title "Walk", text "Feed the pet" and id 7. Fewer parts
        // throw ArrayIndexOutOfBoundsException, a non-numeric id throws NumberFormatException, and
        // a '|' inside the text shifts the later fields.
        String [] act = intent.getAction().split("\\|");
        String title = act[0];
        String text = act[1];
        int number = Integer.parseInt(act[2]);
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Channels are mandatory from O on; re-creating channel "id" on each alarm leaves an
            // already registered channel's settings in place rather than adding a second one.
            NotificationChannel channel = new NotificationChannel("id", "name", NotificationManager.IMPORTANCE_DEFAULT);
            channel.canBypassDnd();
            channel.canShowBadge();
            channel.enableLights(true);
            channel.shouldShowLights();
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[] {100, 100, 200});
            channel.getAudioAttributes();
            channel.getGroup();
            channel.setBypassDnd(true);
            channel.setDescription("description");
            channel.setLightColor(Color.GREEN);
            channel.setShowBadge(true);

            notificationManager.createNotificationChannel(channel);
            Notification.Builder builder = new  Notification.Builder(context , "id");
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setAutoCancel(true);    //这个属性为false，说明通知显示的时候不会自动消失
            builder.setChannelId("id");
            builder.setWhen(System.currentTimeMillis());
            builder.setContentTitle(title);
            builder.setContentText(text);
            builder.setNumber(3);
            // The received intent itself becomes the tap action; request code 0 with flags 0
            // reuses a matching existing PendingIntent.
            PendingIntent pi = PendingIntent.getBroadcast(context, 0,
                    intent,  0);
            builder.setContentIntent(pi);
            notification = builder.build();
        }else{
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setAutoCancel(true);
            builder.setWhen(System.currentTimeMillis());
            builder.setContentTitle(title);
            builder.setContentText(text);
            PendingIntent pi = PendingIntent.getBroadcast(context, 0,
                    intent,  0);
            builder.setContentIntent(pi);
            notification = builder.build();
        }

        // Notifying with the parsed id means a later alarm carrying the same id replaces the shown
        // notification instead of adding another.
        notificationManager.notify(number, notification);
    }
}
