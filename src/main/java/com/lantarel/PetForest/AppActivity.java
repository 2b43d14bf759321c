/*
 * Hosts the game's Cocos2d-x GL view and exposes static methods that the JavaScript side calls
 * through the Java bridge. Each of them reaches the live activity through the static Instance that
 * onCreate sets. Work that touches Android UI or the login, share and audio libraries is posted
 * with runOnUiThread. Results go back to script as evalString calls of window.callAndroid
 * functions posted with runOnGLThread. Lifecycle callbacks are forwarded to SDKWrapper, and
 * onResume and onPause register and unregister the accelerometer listener that feeds a shake
 * counter. Static entry points need onCreate to have run as task root first, because Instance and
 * mContext are null until then.
 */
package com.lantarel.PetForest;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.MobSDK;
import com.mob.secverify.SecVerify;
import com.mob.secverify.VerifyCallback;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.VerifyResult;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;
import com.seldatra.audiolibrary.FmlPlayerManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Methods meant for script are static so the bridge can call them without an object. Instance
 * methods are reached through Instance or the Android lifecycle.
 */
public class AppActivity extends Cocos2dxActivity{

    /**
     * Request code for the storage permission dialog. onRequestPermissionsResult matches it to
     * send the answer back to script, and hands any other code to super.
     */
    private static final int REQUEST_PERMISSION = 0;
    private static final String APP_CHANNEL  = "测试渠道号" ;
    /**
     * Assigned only in onCreate, and only when the activity is task root. Every static bridge
     * method dereferences it.
     */
    public static AppActivity Instance;
    /**
     * The field shares its name with the type, so in expressions such as
     * SensorManager.getDefaultSensor the name means this field. SensorManager.SENSOR_DELAY_NORMAL
     * then reads the static constant through it. The field stays null when onCreate returns early,
     * which is why onResume and onPause test it.
     */
    private SensorManager SensorManager = null;
    private SensorEventListener SensorEventListener = null;
    /**
     * Counts accelerometer samples above the shake threshold. shakePhone resets it to 0 each time
     * it reaches 10.
     */
    private int shakePhoneCount = 0;
    /**
     * Maps an action name to the Intent that started LongRunningService for it, so cancelService
     * can stop it by name. This is an instance field, so static code reaches it through Instance.
     */
    private HashMap<String, Intent> IntentsHashMap = new HashMap<String, Intent>();

    /**
     * Static, so it survives recreation of the activity within the same process. It is true only
     * until the first onResume finishes.
     */
    private static boolean firstIn =true;

    private static ViewGroup adContainer;

    /**安卓的Application Context*/
    public static Context mContext;

    /**安卓手机的设备序列号*/
    private static String SerialNumber = "";

    public static void InterActivity()
    {

    }

    public static void NativeSimpleActivity()
    {

    }

    public static void NativeRecyclerViewActivity()
    {

    }

    public static void RewardActivity(String unit_id)
    {

    }

    /**
     * Qq登录、微信登录、微博登录
     * @param platformName 登录平台
     */
    public static void Login(String platformName)
    {
        Log.e("10086===Login", "===Login===" + "platformName：" + platformName);

        // platformName must not be null, since equals is called on it inside the posted task,
        // where a failure surfaces on the UI thread instead of in the caller.
        Instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Platform platform = null;

                // Matches are exact and case-sensitive: "QQ", "Wechat" and "SinaWeibo". For any
                // other string platform stays null, and the next check returns without authorizing
                // or calling back.
                if (platformName.equals("QQ")){
                    platform = ShareSDK.getPlatform(QQ.NAME);
                }else if (platformName.equals("Wechat")){
                    platform = ShareSDK.getPlatform(Wechat.NAME);
                } else if (platformName.equals("SinaWeibo")){
                    platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                }

                if (platform == null) return;

                // Drops the platform's stored account before authorizing, so each call starts a
                // new authorization instead of reusing an earlier login.
                platform.removeAccount(true);

                ShareSDK.setActivity(AppActivity.Instance);

                // All three callbacks only log, so script receives no login result from this path.
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        Log.e("10086===LoginCallback", "===onComplete===");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Log.e("10086===LoginCallback", "===onError===");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        Log.e("10086===LoginCallback", "===onCancel===");
                    }
                });

                platform.authorize();
            }
        });
    }

    /** 运营商看番号登录 */
    public static void SMSLogin()
    {
        Log.e("10086===SMSLogin", "===SMSLogin===");

        Instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Runs MobSDK's SecVerify flow. As with Login, every callback only logs and
                // nothing is passed back to script.
                SecVerify.verify(new VerifyCallback() {
                    public void onOtherLogin() {
                        Log.e("10086===SMSLogin", "===onOtherLogin===");
                    }

                    public void onUserCanceled() {
                        Log.e("10086===SMSLogin", "===onUserCanceled===");
                    }

                    public void onComplete(VerifyResult data) {
                        Log.e("10086===SMSLogin", "===onComplete===");
                    }

                    public void onFailure(VerifyException e) {
                        Log.e("10086===SMSLogin", "===onFailure===");
                    }
                });

            }
        });
    }

    /**
     * QQ分享，微信分享，QQ空间分享，朋友圈分享，微博分享
     */
    public static void Share(String title,String titleUrl,String text,String imageUrl,String imagePath,String url)
    {

        Log.e("10086===Share", "===title:" + title +
                                     " titleUrl:" + titleUrl +
                                     " text:" + text +
                                     " imageUrl:" + imageUrl +
                                     " imagePath:" + imagePath +
                                     " url:" + url);

        Instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                OnekeyShare oks = new OnekeyShare();

                // Each setter runs only when its argument is not the empty string. A null argument
                // is not equal to "", so it is passed through to the setter.
                if (!"".equals(title)) oks.setTitle(title);
                if (!"".equals(titleUrl)) oks.setTitleUrl(titleUrl);
                if (!"".equals(text)) oks.setText(text);
                if (!"".equals(imageUrl)) oks.setImageUrl(imageUrl);
                if (!"".equals(imagePath)) oks.setImagePath(imagePath);
                if (!"".equals(url)) oks.setUrl(url);

                oks.setCallback(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        Log.e("10086===Share", "===onComplete===");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Log.e("10086===Share", "===onError===" + "platform:" + platform + " i:" + i + " throwable:" + throwable);
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        Log.e("10086===Share", "===onCancel===");
                    }
                });

                // The share menu is shown with MobSDK's context rather than with the activity
                // itself.
                oks.show(MobSDK.getContext());

            }
        });

    }

    //    激励视频播放的回调
    public static void onAdVideoCompleteCallBack(final String type)
    {

    }

    /** 关闭广告的回调 */
    public static void onAdClose()
    {

    }

    public static void showBannerView()
    {

    }

    public static void hdieBannerView()
    {

    }

    public  void creatrBannerView() {

    }

    public static void SplashActivity()
    {

    }

    public static void returnGame()
    {
        // Ends the whole process instead of finishing the activity, so lifecycle callbacks such as
        // onPause and onDestroy do not run.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    private void initSensorEventListener() {
        // Built once in onCreate. onResume registers it for the accelerometer and onPause removes
        // it.
        SensorEventListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent sensorEvent) {
                float[] values = sensorEvent.values;
                float x = values[0];
                float y = values[1];
                float z = values[2];
                // The threshold is 19 m/s² on any one axis. The reading includes gravity, about
                // 9.8 on the vertical axis, so a phone at rest stays below it, while a sharp jerk
                // reading x = -21 crosses it.
                int medumValue = 19;

                if (Math.abs(x) > medumValue || Math.abs(y) > medumValue || Math.abs(z) > medumValue) {
                    // Called for every sample over the threshold. One vigorous shake can deliver
                    // several such samples, and together they count toward the ten.
                    Instance.shakePhone();
                }

            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {

            }
        };

    }
    public void shakePhone() {
        this.shakePhoneCount += 1;
        // Example: samples 1 to 9 only increment the count. The tenth resets it to 0 and posts
        // shakePhoneCallBack. The count never decays over time, so samples far apart still add up.
        if(this.shakePhoneCount >= 10) {
            this.shakePhoneCount = 0;
            // evalString must run on the GL thread, where the JavaScript engine lives, so the
            // callback is posted there instead of being called from the sensor thread.
            Instance.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("window.callAndroid.shakePhoneCallBack()");
                }
            });
        }
    }

    public static void isSavePermissions()
    {
        boolean b = true;
        Log.e("=========", "isSavePermissions:" + "0000000 " );
        // Below API 23 there are no runtime permissions, so b stays true and script hears "true"
        // at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkWritePermission = Instance.checkSelfPermission(Manifest.permission
                    .WRITE_EXTERNAL_STORAGE);
            int checkReadPermission = Instance.checkSelfPermission(Manifest.permission
                    .READ_EXTERNAL_STORAGE);
            List<String> lacks = new ArrayList<>();
            if (checkWritePermission != PackageManager.PERMISSION_GRANTED) {
                lacks.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (checkReadPermission != PackageManager.PERMISSION_GRANTED) {
                lacks.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (!lacks.isEmpty()) {
                ActivityCompat.requestPermissions(Instance,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_PERMISSION);
                // Clearing b suppresses the immediate callback. The answer reaches script later
                // from onRequestPermissionsResult, once the user responds to the dialog.
                b = false;
            }
        }
        if (b){
            Log.e("=========", "isSavePermissions:" + "1111111 " );
            isSavePermissionsCallBack(true);
        }
    }

    public static void isSavePermissionsCallBack(final boolean b)
    {
        Instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // %s formats the boolean as text, so script receives a string, for example
                // isSavePermissionsCallBack("true"), not a JS boolean.
                Cocos2dxJavascriptJavaBridge.evalString(String.format("window.callAndroid.isSavePermissionsCallBack(\"%s\")",b));
            }
        });
    }

    public static void setBuglyId(final String BuglyId)
    {
        Instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {

                // Attaches this id to later Bugly crash reports. The call is posted to the GL
                // thread like the script callbacks.
                Bugly.setUserId(Instance, BuglyId);

            }
        });
    }

    public static void postException(String message, String track){

        Log.e("===postException===", "message: " + message + "track: " + track);

        // Sends a script error to Bugly as a custom exception carrying the given message and stack
        // text. Nothing is thrown locally.
        CrashReport.postException(5, "JSError", message, track, null);

    }

    /**获取设备信息的回调（JNI方式）*/
    public void getUserInfo() {

        // The device info is fetched on the caller's thread. Only the callback to script moves to
        // the GL thread.
        String UserInfo = TapUtil.getInstance().getUserInfo();

        Instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {

                // The value is spliced unescaped into a double-quoted JS string literal, so it is
                // expected to contain no double quote or backslash.
                Cocos2dxJavascriptJavaBridge
                        .evalString(String.format("window.callAndroid.getSerialNumberCompleteCallBack(\"%s\")",
                                UserInfo));

            }
        });
    }

    /**
     * 获取设备序列号
     */
    public static void getSerialNumber(){
        // init must receive the activity before Login runs. This method returns nothing itself,
        // and the SerialNumber field is not used here.
        TapUtil.getInstance().init(Instance);
        TapUtil.getInstance().Login();
    }

    /**
     * 打开子模版
     */
    public static void openEmbeddedDynamic(final String url){
        // Like the other TapUtil wrappers below, this posts to the UI thread and returns before
        // the work runs. Calls made in sequence still run in that order.
        Instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TapUtil.getInstance().openEmbeddedDynamic(url);
            }
        });

    }

    /**
     * 关闭子模版
     */
    public static void closeEmbeddedDynamic(){
        Instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TapUtil.getInstance().closeEmbeddedDynamic();
            }
        });

    }

    /**
     * 发送consumer
     * @param topic topic
     * @param gzipPayload message
     */
    public static void publish(final String topic,final String gzipPayload){
        // topic and payload are passed on unchanged. No compression or decoding is done here.
        Instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TapUtil.getInstance().publish(topic,gzipPayload);
            }
        });
    }

    /**关闭子模块弹窗*/
    public static void closeWithConfirmWindow(final String title,final String content){
        Instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TapUtil.getInstance().closeWithConfirmWindow(title,content);
            }
        });

    }

    /**更新通知栏*/
    public static void fetchNotification(){
        Instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TapUtil.getInstance().fetchNotification();
            }
        });

    }

    /**
     * 检测是否开启消息通知权限
     */
    public static void checkNotifySetting(){
        // Reads the app-wide notification switch on the caller's thread.
        final boolean isNotifyOn = NotificationManagerCompat.from(Instance).areNotificationsEnabled();
        // Script is called back only when notifications are off, and then with the string "false".
        // When they are on, no callback is sent.
        if (!isNotifyOn){
            Instance.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(String.format("window.callAndroid.checkNotifySettingCallBack(\"%s\")",isNotifyOn));
                }
            });
        }
    }

    /**跳转到设置的通知栏中（需用户自行开启）*/
    public static void toSetNotifySetting(){
        try {
            Intent intent = new Intent();
            // NEW_TASK is set because the settings screen opens a separate settings activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // API 26 and above take the package through the "android.provider.extra.APP_PACKAGE"
            // extra of the app notification settings action.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", Instance.getPackageName());
                Instance.startActivity(intent);
            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", Instance.getPackageName());
                intent.putExtra("app_uid", Instance.getApplicationInfo().uid);
                Instance.startActivity(intent);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + Instance.getPackageName()));
                Instance.startActivity(intent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", Instance.getPackageName(), null));
                Instance.startActivity(intent);
            } else {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", Instance.getPackageName());
            }
        } catch (Exception e) {
            // Failures are only printed, for example when no activity resolves the intent. Script
            // gets no callback either way.
            e.printStackTrace();
            System.out.println(" cxx   pushPermission 有问题");
        }
    }



    /**通知渠道——开启服务*/
    public static void startService(String actionName,int delayMillis){
        // Any running service for the same action name is stopped first. The map therefore holds
        // at most one Intent per name, and delayMillis <= 0 simply cancels.
        cancelService(actionName);

        if (delayMillis <= 0) return;

        // The name and delay reach the service through static fields, not intent extras. A later
        // call with any name replaces both values.
        LongRunningService.actionName = actionName;
        LongRunningService.delayMillis = delayMillis;
        // Every stored Intent names the same LongRunningService component, so Android runs at most
        // one instance of it. Starting it again delivers another start command to that instance,
        // and stopping it through any stored Intent stops it.
        Intent intent = new Intent(Instance,LongRunningService.class);
        Instance.IntentsHashMap.put(actionName, intent);
        Instance.startService(intent);
    }

    /**取消服务*/
    public static void cancelService(String actionName){
        // An unknown name returns null, which makes this a no-op. Removing the entry lets the name
        // be started again.
        Intent intent = Instance.IntentsHashMap.get(actionName);
        if (intent != null){
            Instance.stopService(intent);
            Instance.IntentsHashMap.remove(actionName);
        }

    }

    /**
     * The NotificationUtil wrappers run on the caller's thread with the application context, and
     * none of them is posted to the UI thread.
     */
    public static void hideTimeText() {
        NotificationUtil.getInstance(mContext).hideTimeText();
    }

    public static void pauseNotification() {
        NotificationUtil.getInstance(mContext).pauseNotification();
    }

    public static void playNotification() {
        NotificationUtil.getInstance(mContext).playNotification();
    }

    /**
     * time is already an int. Math.round widens it to float and rounds it back, so a value such as
     * 125 reaches setTimeText unchanged.
     */
    public static void setTimeText(int time) { NotificationUtil.getInstance(mContext).setTimeText(Math.round(time)); }

    public static void showNotification() {
        // The notification is shown first, and then its view is initialized. Both steps go to the
        // same NotificationUtil singleton.
        NotificationUtil.getInstance(mContext).showNotification();
        NotificationUtil.getInstance(mContext).initView();
    }

    public static void hideNotification() {
        NotificationUtil.getInstance(mContext).hideNotification();
    }

    public static void hideBtnNotification() {
        NotificationUtil.getInstance(mContext).hideBtnNotification();
    }


    /**
     * The image goes to the DCIM/Camera folder of external storage as fileName plus ".png". For
     * example, fileName "123" becomes .../DCIM/Camera/123.png.
     */
    public static void save(Bitmap bitmap,String fileName){
        //声明保存的路径和文件路径
        String savePath = Environment.getExternalStorageDirectory()+ File.separator +Environment.DIRECTORY_DCIM + File.separator+ "Camera"
                + File.separator;
        //声明输出流
        FileOutputStream fos = null;
        File file = null;
        String mFilePath = null;
        boolean saved = false;
        try {
            // FileOutputStream does not create folders. If DCIM/Camera is missing, opening the
            // file throws, and the catch reports false.
            file = new File(savePath,fileName +".png");
            mFilePath = file.toString();
            fos = new FileOutputStream(mFilePath);
            //将图片压缩
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            // Set only after compress returns without throwing. Both the success callback and the
            // MediaStore insert depend on it.
            saved = true;
        } catch (Exception e) {
            //打印错误信息
            isSaveToPhotoAlbumCallBack(false);
            e.getStackTrace();
        } finally {
            // fos is still null when opening failed. In that case the catch has already reported
            // false, and there is nothing to close.
            if (fos != null) {
                try {
                    //关闭流
                    fos.close();
                    // Success is reported once the stream closes. Any exception while opening or
                    // compressing has reported false instead.
                    if (saved) isSaveToPhotoAlbumCallBack(true);
                } catch (IOException e) {
                    isSaveToPhotoAlbumCallBack(false);
                    e.printStackTrace();
                }
            }
        }

        // Besides the file write, the bitmap is also inserted into MediaStore. A scan broadcast
        // then makes the file appear in the gallery. Nothing is inserted after a failed write.
        if (!saved) return;
        // insertImage encodes the bitmap again into MediaStore, with mFilePath as the title
        // argument. This happens in addition to the PNG already written to the file.
        MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, mFilePath, null);
        //发送更新图片的广播
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

        // The scan broadcast uses the file URI of the PNG written above.
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        mContext.sendBroadcast(intent);
    }

    public static void isSaveToPhotoAlbumCallBack(final boolean b){
        Instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // As with the permission callback, the result reaches script as the string "true"
                // or "false".
                Cocos2dxJavascriptJavaBridge.evalString(String.format("window.callAndroid.isSaveToPhotoAlbumCallBack(\"%s\")",b));
            }
        });
    }

    /**
     * s is the path of an existing image file. num becomes the output name without its extension,
     * so ("/x/shot.png", "7") produces Camera/7.png.
     */
    public static void saveToPhotoAlbum(String s, String num) {
        try (FileInputStream in = new FileInputStream(s)) {
            // decodeStream returns null for data it cannot decode. The null then fails inside
            // save's try block, and save reports false.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            save(bitmap, num);
        } catch (Exception e) {
            // Reached when the source file cannot be opened or save throws. Try-with-resources has
            // already closed the input stream.
            isSaveToPhotoAlbumCallBack(false);

        }
    }

    /**
     * The SoundPoolHelper wrappers all post to the UI thread and delegate to the FmlPlayerManager
     * singleton that onCreate initialized. They return before the audio call runs.
     */
    public static void SoundPoolHelperCleanUp() {
        Instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FmlPlayerManager.getInstance().shutdown();
            }
        });

    }

    public static void SoundPoolHelperPauseAll() {
        Instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FmlPlayerManager.getInstance().pauseAll();
            }
        });
    }

    public static void SoundPoolHelperPauseByPath(final String path) {
        Instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FmlPlayerManager.getInstance().pauseByPath(path);
            }
        });
    }

    /**
     * Only path and volume are handed to play.
     */
    public static void SoundPoolHelperPlay(final String path, int loop, final float volume) {
        Instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FmlPlayerManager.getInstance().play(path, volume);
            }
        });


    }

    public static void SoundPoolHelperResumeAll() {
        Instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FmlPlayerManager.getInstance().resumeAll();
            }
        });

    }

    public static void SoundPoolHelperResumeByPath(final String path) {
        Instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FmlPlayerManager.getInstance().resumeByPath(path);
            }
        });
    }

    public static void SoundPoolHelperSetAllVolume(final float volume) {
        Instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FmlPlayerManager.getInstance().setAllVolume(volume);
            }
        });
    }

    public static void SoundPoolHelperSetVolumeByPath(final String path, final float volume) {
        Instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FmlPlayerManager.getInstance().setVolumeByPath(path, volume);
            }
        });
    }

    public static void SoundPoolHelperStopAll() {
        Instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FmlPlayerManager.getInstance().stopAll();
            }
        });
    }

    public static void SoundPoolHelperStopByPath(final String path) {
        Instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FmlPlayerManager.getInstance().stopByPath(path);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // When the activity starts inside an existing task, the rest of the setup is skipped. The
        // statics keep pointing at the earlier activity, if there is one.
        if (!isTaskRoot()) {
            return;
        }

        // SDKWrapper is initialized before anything else, and the lifecycle forwards below assume
        // this has happened.
        SDKWrapper.getInstance().init(this);

        /**初始化包信息*/
        mContext = getApplicationContext();
        // From here on, the static bridge methods can dereference Instance.
        Instance = this;

        // Stores the Settings.Secure ANDROID_ID, not a hardware serial number.
        SerialNumber = Settings.Secure.getString(Instance.getContentResolver(), Settings.Secure.ANDROID_ID);
        SensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
        // This must follow getSystemService so that the listener exists before the first onResume
        // registers it.
        initSensorEventListener();

        // Crash reporting starts here, before setBuglyId or postException can be called from
        // script.
        Bugly.init(this, "YOUR_BUGLY_APP_ID", true);

        creatrBannerView();

        Instance.getWindow().getDecorView().setBackground(new ColorDrawable(Color.parseColor("#000000")));
        // Records privacy-policy consent with MobSDK as granted. The login, SecVerify and share
        // methods above go through MobSDK.
        MobSDK.submitPolicyGrantResult(true, null);

        // Initialized with the application context, so the audio manager does not hold the
        // activity.
        FmlPlayerManager.getInstance().init(mContext);

    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);

        return glSurfaceView;
    }

    @Override
    protected void onResume() {

        Log.e("=====", "onResume: " );

        super.onResume();
        SDKWrapper.getInstance().onResume();

        // The listener is registered again on every resume at normal rate, matching the unregister
        // in onPause.
        if(SensorManager != null) {

            SensorManager.registerListener(SensorEventListener,
                    SensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);

        }

        // On the first resume only, the notification is shown and then hidden 500 ms later through
        // a Handler on the main looper. Later resumes instead ask script to resume its audio.
        if (firstIn){
            showNotification();

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideNotification();
                }
            }, 500);

        }else {
            Instance.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("window.callAndroid.resumeAudio()");
                }
            });
        }

        firstIn = false;


    }

    @Override
    protected void onPause() {

        super.onPause();
        SDKWrapper.getInstance().onPause();


        if(SensorManager != null) {

            // Unregistering stops shake detection while the game is in the background.
            SensorManager.unregisterListener(SensorEventListener);

        }

        // Script pauses its audio on every pause, and onResume's resumeAudio call is the
        // counterpart.
        Instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {

                Cocos2dxJavascriptJavaBridge.evalString("window.callAndroid.pauseAudio()");
            }
        });


    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // This mirrors the check in onCreate: an activity that skipped setup does not forward
        // destruction to SDKWrapper.
        if (!isTaskRoot()) {
            return;
        }

        SDKWrapper.getInstance().onDestroy();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    @Override
    public void onBackPressed() {
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and passed to script as androidReturn. Returning true keeps the
        // activity from handling the key itself, so script decides whether to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            Instance.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("window.callAndroid.androidReturn()");
                }
            });

            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION:
                boolean b = true;
                // Any denied entry makes the result false. If the arrays are empty, as when the
                // dialog is interrupted, the loop does nothing and "true" is reported.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        b = false;
                    }
                }
                isSavePermissionsCallBack(b);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    public void setTopApp(){
        Log.e("==============", "setTopApp: " + "0" );
        // Checks that this app's own package is installed before building its launch intent.
        if (SystemHelper.appIsExist(mContext, "com.lantarel.PetForest")) {
            Intent intent = getPackageManager()
                    .getLaunchIntentForPackage("com.lantarel.PetForest");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // These flags bring the app's existing task to the front instead of stacking a new
            // copy, and SINGLE_TOP reuses a top activity of the same class.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.setAction("android.intent.action.MAIN");
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            Log.e("==============", "setTopApp: " + "1" );


            // After the launch intent, SystemHelper is called for the same purpose.
            SystemHelper.setTopApp(mContext);
        } else {
            // The toast appears when the package check above fails.
            Toast.makeText(getApplicationContext(), "被启动的 APP 未安装", Toast.LENGTH_SHORT).show();
        }

    }

    public static void vibrator(String pattern){
        // The pattern is a list of millisecond values joined by '-'. For example, "0-200-100-300"
        // gives {0, 200, 100, 300}. A piece that is not a number, such as the empty piece in
        // "100--200", throws NumberFormatException.
        String[] split = pattern.split("\\-");
        long[] longs = new long[split.length];
        for (int i = 0; i < split.length; i++) {
            longs[i] = Long.valueOf(split[i]);
        }

        Log.e("===vibrator===", "vibrator pattern: " + longs);

        Vibrator vibrator = (Vibrator) Instance.getSystemService(Context.VIBRATOR_SERVICE);
        // In the pattern, values alternate between waiting and vibrating, starting with a wait. A
        // repeat index of -1 plays the pattern once.
        vibrator.vibrate(longs, -1);

    }
}
