/*
 * Keeps one ongoing notification whose custom RemoteViews layout shows a game name, a music name,
 * play and pause buttons and a countdown time. The first getInstance call builds the shared
 * instance, inflates the layout and binds each view to a broadcast whose action is that view's
 * name. showNotification registers a NotificationService receiver for those actions, builds the
 * notification and posts it. The setters only edit the cached RemoteViews, so a change reaches the
 * shade on the next post. setTimeText and startCountDown call each other to count down once a
 * second, and at zero the notification is removed and the process exits; this state is static, so
 * all callers share one notification and one countdown.
 */
package com.lantarel.PetForest;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

public class NotificationUtil {

    //-------变量-------
    private static boolean isShow=false;//是否启动通知栏
    /**
     * Set by the first getInstance call and returned by every later call; methods reach their
     * state through this field, which is the same object as this once getInstance has run.
     */
    private static NotificationUtil Instance;//单例
    /**
     * Context from the first getInstance call. Receivers, pending intents and resources all use
     * it, and contexts passed to later calls are ignored.
     */
    private Context mContext;

    /**
     * Fixed id, so each notify replaces the single posted notification and cancel removes it.
     */
    public static final int NOTIFICATION_ID = 10003; //通知id

    private NotificationManager notificationManager;//安卓系统通知管理器
    private NotificationService notificationService;
    private RemoteViews remoteViews;//远程视图 自定义的通知栏对象
    private Notification notification;//通知

    /**
     * Broadcast actions for the clickable views. Each one matches the view it is bound to in
     * initOnClick and an IntentFilter in showNotification, so tapping a view delivers a broadcast
     * with that action to the receiver.
     */
    private static final String bg = "bg", timeText = "timeText", gameNameText = "gameNameText",
            musicNameText = "musicNameText", time = "time",
            close = "close", play = "play", pause = "pause";

    /**
     * Remaining time in milliseconds, shared by setTimeText and the countdown thread; each tick
     * takes 1000 off.
     */
    private static int countDown;//倒计时
    /**
     * The latest countdown thread; cancelCountDown interrupts it and startCountDown replaces it.
     */
    private static Thread thread;//定时器线程

    //获取默认（设置）
    private PendingIntent getDefaultIntent(int flags) {
        // Target for taps on the notification body: an activity PendingIntent with request code 1
        // built from an Intent that names no component.
        return PendingIntent.getActivity(this.mContext, 1, new Intent(), flags);
    }


    //单例模式
    public static NotificationUtil getInstance(Context context) {

        // Setup runs only when the instance does not exist yet.
        if (Instance == null) {
            Instance = new NotificationUtil();

            Instance.mContext = context;
            Instance.notificationManager = (NotificationManager) Instance.mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            //创建自定义通知栏
            Instance.remoteViews = new RemoteViews("com.lantarel.PetForest", R.layout.background);

            // The click intents are bound before any notification is built, because the
            // notification carries this RemoteViews object.
            Instance.initOnClick();

            // Stays null until showNotification builds it. setTimeText posts it only while isShow
            // is true, and isShow becomes true only after the notification is built.
            Instance.notification = null;
        }
        return Instance;
    }

    //初始化点击（注册点击事件）
    private void initOnClick() {
        //背景
        Intent intent0 = new Intent(bg);
        // Every click intent uses request code 1 but has its own action, so each one gets its own
        // PendingIntent. FLAG_UPDATE_CURRENT reuses a matching PendingIntent if one already
        // exists.
        PendingIntent pendingIntent0 = PendingIntent.getBroadcast(mContext, 1, intent0, PendingIntent.FLAG_UPDATE_CURRENT);
        Instance.remoteViews.setOnClickPendingIntent(R.id.bg, pendingIntent0);
        //播放
        Intent intent1 = new Intent(play);
        PendingIntent pendingIntent1 = PendingIntent.getBroadcast(mContext, 1, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        Instance.remoteViews.setOnClickPendingIntent(R.id.play, pendingIntent1);
        //暂停
        Intent intent2 = new Intent(pause);
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(mContext, 1, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
        Instance.remoteViews.setOnClickPendingIntent(R.id.pause, pendingIntent2);
        //时间
        Intent intent3 = new Intent(time);
        PendingIntent pendingIntent3 = PendingIntent.getBroadcast(mContext, 1, intent3, PendingIntent.FLAG_UPDATE_CURRENT);
        Instance.remoteViews.setOnClickPendingIntent(R.id.time, pendingIntent3);
        //关闭
        Intent intent4 = new Intent(close);
        PendingIntent pendingIntent4 = PendingIntent.getBroadcast(mContext, 1, intent4, PendingIntent.FLAG_UPDATE_CURRENT);
        Instance.remoteViews.setOnClickPendingIntent(R.id.close, pendingIntent4);
        //设置时间文字
        Intent intent5 = new Intent(timeText);
        PendingIntent pendingIntent5 = PendingIntent.getBroadcast(mContext, 1, intent5, PendingIntent.FLAG_UPDATE_CURRENT);
        Instance.remoteViews.setOnClickPendingIntent(R.id.timeText, pendingIntent5);
        //游戏名称文字
        Intent intent6 = new Intent(gameNameText);
        PendingIntent pendingIntent6 = PendingIntent.getBroadcast(mContext, 1, intent6, PendingIntent.FLAG_UPDATE_CURRENT);
        Instance.remoteViews.setOnClickPendingIntent(R.id.gameNameText, pendingIntent6);
        //音乐名称文字
        Intent intent7 = new Intent(musicNameText);
        PendingIntent pendingIntent7 = PendingIntent.getBroadcast(mContext, 1, intent7, PendingIntent.FLAG_UPDATE_CURRENT);
        Instance.remoteViews.setOnClickPendingIntent(R.id.musicNameText, pendingIntent7);
    }

    //----------------对外的公开函数--------------------

    //设置文字 按钮id与文字
    private void setTextViewText(int id, String text) {
        // This and the other visibility/text setters only change the cached RemoteViews. The shade
        // shows the change only after the notification is posted again (showNotification, or
        // setTimeText while the bar is shown).
        Instance.remoteViews.setTextViewText(id, text);
    }

    //取消倒计时
    public void cancelCountDown() {
        // If the thread is asleep, or has not yet reached sleep, sleep throws InterruptedException
        // and that tick ends without calling setTimeText, which stops the chain.
        if (thread != null) {
            thread.interrupt();
        }
    }

    //把时间码换成字符串形式
    public String getTimeStr(int msec) {

        //时
        double hour = 0;
        //分
        double min = 0;
        //秒
        double sec = 0;
        //默认格式化字符串
        String dateStr = "";

        // Integer division already truncates, so floor has no effect here. Example: 3725000 ms
        // gives 1 hour, (3725000-3600000)/60000 = 2 minutes and 5 seconds, which formats as
        // "01:02:05".
        hour = Math.floor(msec / (60 * 60 * 1000));  //时常/一个小时
        min = Math.floor(
                (msec - hour * (60 * 60 * 1000)) / (60 * 1000));  //时常-刚才下所有，得到分钟数
        sec = Math.floor(
                (msec - hour * (60 * 60 * 1000) - min * (60 * 1000)) /
                        1000);
        // Each part below 10 gets a leading zero. Hours past 99 print with every digit, so
        // 360000000 ms gives "100:00:00".
        if (hour < 10) {
            dateStr += "0" + Math.round(hour) + ":";
        } else {
            dateStr += Math.round(hour) + ":";
        }
        if (min < 10) {
            dateStr += "0" + Math.round(min) + ":";
        } else {
            dateStr += Math.round(min) + ":";
        }
        if (sec < 10) {
            dateStr += "0" + Math.round(sec);
        } else {
            dateStr += Math.round(sec);
        }

        return dateStr;
    }

    //隐藏通知栏按钮
    public void hideBtnNotification() {
        Instance.remoteViews.setViewVisibility(R.id.play, View.INVISIBLE);
        Instance.remoteViews.setViewVisibility(R.id.pause, View.INVISIBLE);
    }

    //隐藏通知栏
    public synchronized void hideNotification() {
        // Once this is false, setTimeText still updates the views but neither posts them nor
        // starts a tick.
        NotificationUtil.isShow=false;
        // The receiver must still be registered from showNotification; unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        Instance.mContext.unregisterReceiver(notificationService);
        notificationManager.cancel(NOTIFICATION_ID);
        cancelCountDown();
    }

    //隐藏时间文字
    public synchronized void hideTimeText() {
        // Both the time label and the time button are hidden, and any running tick is stopped.
        Instance.remoteViews.setViewVisibility(R.id.timeText, View.INVISIBLE);
        Instance.remoteViews.setViewVisibility(R.id.time, View.INVISIBLE);
        cancelCountDown();
    }

    //初始化 视图
    public void initView() {
        // Hides the views and stops the countdown; the shade changes only when the notification is
        // posted again.
        hideTimeText();//隐藏时间文字
        hideBtnNotification();//隐藏按钮
    }

    //暂停通知  暂停播放滴答定时器
    public void pauseNotification() {
        Instance.remoteViews.setViewVisibility(R.id.play, View.VISIBLE);
        Instance.remoteViews.setViewVisibility(R.id.pause, View.INVISIBLE);
    }

    //播放通知  开始播放滴答定时器
    public void playNotification() {
        Instance.remoteViews.setViewVisibility(R.id.play, View.INVISIBLE);
        Instance.remoteViews.setViewVisibility(R.id.pause, View.VISIBLE);
    }

    //设置游戏名文字
    public void setGameNameText(String gameNameText) {
        setTextViewText(R.id.gameNameText, gameNameText);
    }

    //设置音乐名文字
    public void setMusicNameText(String musicNameText) {
        Instance.remoteViews.setViewVisibility(R.id.musicNameText, View.VISIBLE);
        setTextViewText(R.id.musicNameText, musicNameText);
    }

    //设置时间文字
    public synchronized void setTimeText(int time) {
        Log.e("==============","setTimeText: "+time);
        // Stored before startCountDown runs, because the new thread subtracts its tick from this
        // field.
        countDown = time;
        // Ticking starts only when this is called while the notification is shown;
        // showNotification alone does not start it.
        if(isShow){//如果显示之后再开启计步器
            startCountDown();//开启计步器
        }
        Instance.remoteViews.setViewVisibility(R.id.timeText, View.VISIBLE);
        Instance.remoteViews.setViewVisibility(R.id.time, View.VISIBLE);
        // Example: 90000 shows as "00:01:30".
        setTextViewText(R.id.timeText, getTimeStr(time));
        // Posting again pushes the edited RemoteViews to the shade; while hidden, the edit waits
        // for the next showNotification.
        if(isShow){//显示中则刷新通知栏上的时间
            Instance.notificationManager.notify(NOTIFICATION_ID, Instance.notification);
        }
    }

    //显示通知栏
    public void showNotification() {

        //新建并获取通知服务 解析启动参数 注册指令
        if(isShow){//再次显示时先注销上一次的接收器
            // Removes the previous receiver before a new one replaces it, so each action has only
            // one receiver.
            mContext.unregisterReceiver(notificationService);
        }
        notificationService=new NotificationService();
        notificationService.mContext=mContext;
        // A single receiver is registered eight times, once per one-action filter, and a single
        // unregisterReceiver call removes all eight.
        mContext.registerReceiver(notificationService, new IntentFilter(bg));
        mContext.registerReceiver(notificationService, new IntentFilter(play));
        mContext.registerReceiver(notificationService, new IntentFilter(pause));
        mContext.registerReceiver(notificationService, new IntentFilter(time));
        mContext.registerReceiver(notificationService, new IntentFilter(close));
        mContext.registerReceiver(notificationService, new IntentFilter(timeText));
        mContext.registerReceiver(notificationService, new IntentFilter(gameNameText));
        mContext.registerReceiver(notificationService, new IntentFilter(musicNameText));

        PendingIntent pendingIntent = getDefaultIntent(Notification.FLAG_ONGOING_EVENT);//获取默认（设置）
        // From API 26 a notification must name a channel. Creating a channel again with an
        // existing id keeps that channel's importance and other user-facing settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建通道
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel("channel_demo", Instance.mContext.getString(R.string.app_name), importance);
            notificationChannel.setDescription("通知栏");
            notificationChannel.enableLights(false);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(notificationChannel);
            //如果版本大于等于26 安卓8
            NotificationCompat.Builder builder = new NotificationCompat.Builder(Instance.mContext, "channel_demo")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent)
                    .setCustomBigContentView(remoteViews)
                    .setCustomContentView(remoteViews)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setTicker("正在播放")
                    .setOngoing(true)
                    .setChannelId(notificationChannel.getId());
            Instance.notification = builder.build();
        } else {
            NotificationCompat.Builder  builder;
            // The big custom view is set only on API 16 and later; below that the layout goes in
            // through setContent alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                //如果版本大于16 安卓4.1 以上
                builder = new NotificationCompat.Builder(Instance.mContext, "channel_demo")
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon( R.mipmap.ic_launcher)
                        .setContentIntent(pendingIntent)
                        .setCustomBigContentView(remoteViews)
                        .setCustomContentView(remoteViews);
            } else {
                //其他
                builder = new NotificationCompat.Builder(Instance.mContext, "channel_demo")
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentIntent(pendingIntent)
                        .setContent(remoteViews);
            }

            // The priority, ticker and ongoing flag apply to both older branches; ongoing keeps
            // the user from swiping the notification away.
            builder.setPriority(Notification.PRIORITY_HIGH)
                    .setTicker("正在播放")
                    .setOngoing(true);
            Instance.notification = builder.build();
        }
        Instance.notificationManager.notify(NOTIFICATION_ID, Instance.notification);
        // Set only after the first post, so setTimeText calls made earlier only store and draw the
        // time.
        NotificationUtil.isShow=true;
    }

    // 开始代计时器
    public void startCountDown() {
        // Each thread runs one tick: subtract 1000, sleep, then pass the new value to setTimeText,
        // which starts the next thread. Example: starting at 3000, threads see 2000 and 1000, and
        // the third sees 0 and exits about 2 s after the start. A running countdown is cancelled
        // first, so only one chain of threads ticks.
        cancelCountDown();
        thread = new Thread(new Runnable() {
            public void run() {
                try {
                    // The subtraction happens before the sleep. Starting at 3000, this thread
                    // stores 2000, sleeps, then redraws 2000 and starts the next tick.
                    countDown -= 1000;
                    // A value of exactly 0 counts as finished, so the last tick does not sleep.
                    if (countDown > 0) {//当大于0 计步器后台继续
                        Thread.sleep(1000);
                        //更新 时间
                        Instance.setTimeText(countDown);
                    } else {//当倒计时结束
                        // getInstance returns the existing instance; hiding it unregisters the
                        // receiver and cancels the notification.
                        getInstance(mContext).hideNotification();//隐藏通知栏
                        // The whole app process ends once the countdown runs out.
                        System.exit(0); //结束整个进程
                    }

                } catch (InterruptedException e) {
                    // An interrupt from cancelCountDown lands here; the tick ends and no next
                    // thread is started.
                    e.printStackTrace();
                }
            }
        });

        thread.start();
    }
}
