/*
 * Receives broadcasts fired by notification controls and relays them to the game. Each recognised
 * action except close calls AppActivity.Instance.setTopApp and then queues
 * window.callAndroid.notificationTouch with the action name on the Cocos2d-x GL thread. close
 * hides the notification, collapses the status bar and ends the process. Any other action is only
 * logged.
 */
package com.lantarel.PetForest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * 广播接收通知中的事件
 */

public class NotificationService extends BroadcastReceiver {
    public NotificationService(){

    }
    /**
     * Compared exactly and case-sensitively with the incoming action; each string is also the
     * argument forwarded to notificationTouch.
     */
    private static final String bg = "bg";
    private static final String play = "play";
    private static final String pause = "pause";
    private static final String time = "time";
    private static final String close = "close";
    private static final String timeText = "timeText";
    private static final String musicNameText = "musicNameText";
    private static final String gameNameText = "gameNameText";
    /**
     * Context handed to NotificationUtil.getInstance in the close branch; onReceive's own context
     * parameter is not used there.
     */
    public Context mContext;
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null action throws NullPointerException at the first equals call, because the
        // comparison is made on the action rather than on the constants.
        String action = intent.getAction();
        if (action.equals(bg)) {
            AppActivity.Instance.setTopApp();
            Log.e("======", "onReceive: " + bg);
            // The script call is queued onto the GL thread instead of running on the receiver's
            // thread; the Runnable only reads the constant, so the branches differ just in that
            // string.
            AppActivity.Instance.runOnGLThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString(String.format("window.callAndroid.notificationTouch(\"%s\")", bg));
                        }
                    }
            );
        } else if (action.equals(play)) {//点击播放
            Log.e("======", "onReceive: " + play);
            AppActivity.Instance.setTopApp();
            AppActivity.Instance.runOnGLThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString(String.format("window.callAndroid.notificationTouch(\"%s\")", play));
                        }
                    }
            );
        } else if (action.equals(pause)) {//点击暂停
            Log.e("======", "onReceive: " + pause);
            AppActivity.Instance.setTopApp();
            AppActivity.Instance.runOnGLThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString(String.format("window.callAndroid.notificationTouch(\"%s\")", pause));
                        }
                    }
            );
        } else if (action.equals(time)) {
            Log.e("======", "onReceive: " + time);
            AppActivity.Instance.setTopApp();
            AppActivity.Instance.runOnGLThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString(String.format("window.callAndroid.notificationTouch(\"%s\")", time));
                        }
                    }
            );
        } else if (action.equals(close)) {//点击退出
            Log.e("======", "onReceive: " + close);
            // The notification is hidden and the status bar collapsed before System.exit, since
            // nothing runs once the process ends.
            NotificationUtil.getInstance(mContext).hideNotification();
            SystemHelper.collapseStatusBar(AppActivity.mContext);
            System.exit(0);
        } else if (action.equals(timeText)) {
            Log.e("======", "onReceive: " + timeText);
            AppActivity.Instance.setTopApp();
            AppActivity.Instance.runOnGLThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString(String.format("window.callAndroid.notificationTouch(\"%s\")", timeText));
                        }
                    }
            );
        } else if (action.equals(gameNameText)) {
            Log.e("======", "onReceive: " + gameNameText);
            AppActivity.Instance.setTopApp();
            AppActivity.Instance.runOnGLThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString(String.format("window.callAndroid.notificationTouch(\"%s\")", gameNameText));
                        }
                    }
            );
        } else if (action.equals(musicNameText)) {
            Log.e("======", "onReceive: " + musicNameText);
            AppActivity.Instance.setTopApp();
            AppActivity.Instance.runOnGLThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString(String.format("window.callAndroid.notificationTouch(\"%s\")", musicNameText));
                        }
                    }
            );
        } else {
            // Unrecognised actions are logged with the literal text null and otherwise ignored;
            // setTopApp is not called for them.
            Log.e("======", "onReceive: " + "null");
        }
    }
}
