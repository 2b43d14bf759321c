/*
 * Static helpers for Android system calls: collapsing the status bar through reflection, checking
 * a permission, searching installed packages, testing whether this app's process is in the
 * foreground, bringing its task to the front, and starting a service in the way each API level
 * requires. setTopApp combines several of them: it collapses the shade and, only if the app is not
 * in the foreground, moves the first running task whose top activity belongs to this package to
 * the front.
 */
package com.lantarel.PetForest;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.List;

public class SystemHelper {

    //收起状态栏
    public static void collapseStatusBar(Context context) {
        // Looks up the system service by its string name "statusbar"; if the lookup returns null,
        // nothing happens.
        Object statusBarManager = context.getSystemService("statusbar");
        if (statusBarManager == null) {
            return;
        } else {
            try {
                Class<?> statusBarManagerClass = Class.forName("android.app.StatusBarManager");
                Method method;
                // On API 16 and below the method is named collapse; later versions name it
                // collapsePanels.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                    method = statusBarManagerClass.getMethod("collapse");
                } else {
                    method = statusBarManagerClass.getMethod("collapsePanels");
                }

                method.setAccessible(true);
                method.invoke(statusBarManager);
            } catch (Exception e) {
                // Any reflection failure, such as a missing method or a denied call, is printed
                // and ignored.
                e.printStackTrace();
            }
            return;
        }
    }

    //判断是否有权限
    public static boolean hasExternalStoragePermission(Context context) {
        // Returns true only if REORDER_TASKS is granted to the caller or to this app.
        int perm = context.checkCallingOrSelfPermission(Manifest.permission.REORDER_TASKS);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    //软件是否存在
    public static boolean appIsExist(Context context,String manifest) {
        boolean Isexist=false;
        // An empty or all-whitespace name returns false without querying the package list.
        if (!"".equals(manifest.trim())) {
            //得到已安装包
            List<PackageInfo> packageInfoBeans = context.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            //遍历已安装包元素集合
            for (PackageInfo bean : packageInfoBeans) {
                // The name must match exactly, with no trimming or case folding.
                if (bean.packageName.equals(manifest)) {
                    Isexist = true;
                    break;
                }
            }
        }
        return Isexist;
    }

    //运行在前台
    public static boolean isRunningForeground (Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo app : appList) {
            // Only a process that has this app's process name and foreground importance counts.
            if (app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && app.processName.equals(context.getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }


    //设置前台程序
    @SuppressLint("MissingPermission")
    public static void setTopApp(Context context) {
        collapseStatusBar(context);
        Log.e("==============","SystemHelper setTopApp: 0"+SystemHelper.hasExternalStoragePermission(context));
        if (!SystemHelper.isRunningForeground(context)) {
            Log.e("==============","SystemHelper setTopApp: 1");
            //获取ActivityManager
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            //获得当前运行的task
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo rti : taskList) {
                //找到当前应用的task，并启动task的栈顶activity，达到程序切换到前台
                if (rti.topActivity.getPackageName().equals(context.getPackageName())) {
                    Log.e("==============","SystemHelper setTopApp: 2");
                    // moveTaskToFront requires the REORDER_TASKS permission; only the first
                    // matching task is moved.
                    am.moveTaskToFront(rti.id, 0);
                    break;
                }
            }

        }
    }

    //开启服务
    public static void startService(Context context,Intent intent){
        // From API 26 a background app must use startForegroundService, and the service then has
        // to call startForeground soon after starting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }


}
