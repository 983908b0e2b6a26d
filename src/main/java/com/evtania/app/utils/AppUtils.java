/*
 * Static helpers on an Android Context. They check whether packages exist, return the app's files
 * and cache folders, find running processes and services, read the screen size class, stop another
 * app's background processes, vibrate the device, and get the app's label. Most of them go through
 * PackageManager or an ActivityManager fetched as a system service. Lookup failures are turned
 * into false or null rather than thrown.
 */
package com.evtania.app.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Vibrator;

import java.io.File;
import java.util.List;

/**
 * 应用程序的一些操作技巧。
 */
public final class AppUtils {

  /** 日志标记位 */
  public final static String TAG = "示例应用";

  public static boolean checkAppInstallation(Context context,
      String packageName) {
    PackageManager manager = context.getPackageManager();
    // Only whether the lookup throws matters; the returned package info is discarded.
    try {
      manager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
    return true;
  }

  /**
   * 检测APP是否安装。
   *
   * @param context
   *          上下文。
   * @param packageName
   *          应用的包名。
   * @return 是否安装。
   */
  public static boolean checkPackage(Context context, String packageName) {
    if (packageName == null || "".equals(packageName))
      return false;
    try {
      // GET_UNINSTALLED_PACKAGES also matches packages that were removed but kept their data.
      context.getPackageManager().getApplicationInfo(packageName,
          PackageManager.GET_UNINSTALLED_PACKAGES);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  /**
   * 获取程序缓存的文件夹位置
   */
  public static File getAppCacheFolder(Context context) {
    return context.getCacheDir();
  }

  /**
   * 获取程序的文件夹位置
   */
  public static File getAppFolder(Context context) {
    return context.getFilesDir();
  }

  /**
   * 获取程序信息
   */
  public static ActivityManager.RunningAppProcessInfo getProcess(
      Context context, String processName) {
    final ActivityManager am = (ActivityManager) context
        .getSystemService(Context.ACTIVITY_SERVICE);
    final List<ActivityManager.RunningAppProcessInfo> processes = am
        .getRunningAppProcesses();
    // Returns the first process whose name matches exactly, or null when none does.
    for (ActivityManager.RunningAppProcessInfo process : processes) {
      if (process.processName.equals(processName))
        return process;
    }
    return null;
  }

  /**
   * 打印 moffice 相关服务信息
   */
  public static void getService(Context context) {

    final ActivityManager am = (ActivityManager) context
        .getSystemService(Context.ACTIVITY_SERVICE);
    final List<ActivityManager.RunningServiceInfo> rs = am
        .getRunningServices(1000);

    System.out.println(AppUtils.TAG + " 所以注册的服务，共计 "
        + String.valueOf(rs.size()) + " 个。");

    int i = 0;
    for (ActivityManager.RunningServiceInfo serviceInfo : rs) {
      String sf = serviceInfo.service.toShortString();
      // Only services whose short component string contains "moffice" are printed, numbered from
      // 1.
      if (sf.contains("moffice")) {
        i++;
        System.out.println(AppUtils.TAG + " ----------- 第" + i + "个 ------------");
        System.out.println(AppUtils.TAG + " 所属进程: " + serviceInfo.process);
        System.out.println(AppUtils.TAG + " 类名: "
            + serviceInfo.service.getClassName());
        System.out.println(AppUtils.TAG + " 包名: "
            + serviceInfo.service.getPackageName());
        System.out.println(AppUtils.TAG + " 名称: " + sf);
      }
    }

  }

  /**
   * 进程是否正在运行
   */
  public static boolean isProcessRunning(Context context, String processName) {
    return getProcess(context, processName) != null;
  }

  /**
   * 判断服务是否开启
   */
  public static boolean isServiceRunning(Context context,
      String serviceClassName) {
    if (context == null) {
      return false;
    }
    ActivityManager mActivityManager = (ActivityManager) context
        .getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningServiceInfo> servicesList = null;
    // The list stays null if the manager is missing or the call throws, and either case gives
    // false.
    if (mActivityManager != null) {
      try {
        servicesList = mActivityManager.getRunningServices(100);
      } catch (Exception e) {
      }
    }

    if (servicesList == null || servicesList.size() == 0) {
      return false;
    }
    for (int i = 0; i < servicesList.size(); i++) {
      ComponentName serviceName = servicesList.get(i).service;
      if (serviceName != null) {
        // Compares against the full class name held in the ComponentName, so the argument must be
        // the fully qualified name.
        if (serviceName.getClassName().equals(serviceClassName)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * 判断是否是平板
   */
  public static boolean isXLargeTablet(Context context) {
    // The mask isolates the screen size bits; both the large and the xlarge size classes give
    // true, since xlarge has the higher value.
    return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
  }

  /**
   * 杀死进程。
   *
   * @param context
   *          上下文
   * @param packageName
   *          包名
   */
  public static void killAppByPackageName(Context context, String packageName) {
    List<ApplicationInfo> packages = context.getPackageManager()
        .getInstalledApplications(0);
    ActivityManager am = (ActivityManager) context
        .getSystemService(Context.ACTIVITY_SERVICE);
    String myAppName = context.getApplicationContext().getPackageName();
    for (ApplicationInfo app : packages) {
      // FLAG_SYSTEM has the value 1, so this check skips system apps.
      if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
        continue;
      }
      // Never targets this app's own package.
      if (app.packageName.equals(myAppName)) {
        continue;
      }
      if (app.packageName.equals(packageName)) {
        // Only background processes are stopped, and the call needs the kill-background-processes
        // permission.
        if (am != null)
          am.killBackgroundProcesses(app.packageName);
      }
    }
  }

  /**
   * 震动
   */
  public static void vibrator(Context context, long milliseconds) {
    Vibrator vibrator = (Vibrator) context
        .getSystemService(Context.VIBRATOR_SERVICE);
    if (vibrator != null)
      vibrator.vibrate(milliseconds);
  }

  /**
   * 获取 app 应用名称
   */
  public static String getApplicationName(Context context) {
    PackageManager packageManager = context.getPackageManager();
    ApplicationInfo applicationInfo = context.getApplicationInfo();
    // Resolves the label through the package manager, so a resource label comes back as text in
    // the current locale.
    return applicationInfo.loadLabel(packageManager).toString();
  }

}
