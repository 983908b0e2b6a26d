/*
 * Finds installed WPS packages by checking fixed per-edition package lists with the
 * PackageManager, and stops WPS background processes. isWPSAppInstalled and isWPSAppEnabled both
 * delegate to findInstalledPackage and differ only in whether a disabled package counts.
 */
package com.evtania.app.wps;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.evtania.app.support.RhLogger;

/**
 * WPS 应用的安装检查与进程管理
 */
public class WPSAppHelper {

    /**
     * 为 true 时打开文档前不检查 WPS 应用是否已经安装
     */
    public static boolean ignoreWPSAppInstallation = false;

    /**
     * Each list is checked in this order, so the first entry wins when several are installed.
     */
    static final String[] PROFESSIONAL_PACKAGES = {"com.kingsoft.moffice_pro", "com.kingsoft.moffice_pro_hw"};
    static final String[] PERSONAL_PACKAGES = {"cn.wps.moffice_eng", "cn.wps.moffice", "cn.kingsoft.moffice_eng"};

    static String[] packagesOf(WPSAppEdition edition) {
        // Any edition other than PROFESSIONAL, null included, gets the personal list.
        return WPSAppEdition.PROFESSIONAL.equals(edition) ? PROFESSIONAL_PACKAGES : PERSONAL_PACKAGES;
    }

    /**
     * @return 设备上是否安装了该版本的 WPS 应用
     */
    public static boolean isWPSAppInstalled(PackageManager packageManager, WPSAppEdition edition) {
        return findInstalledPackage(packageManager, edition, false) != null;
    }

    /**
     * @return 设备上是否安装了该版本的 WPS 应用，并且应用处于启用状态
     */
    public static boolean isWPSAppEnabled(PackageManager packageManager, WPSAppEdition edition) {
        return findInstalledPackage(packageManager, edition, true) != null;
    }

    /**
     * @return 已安装的该版本 WPS 应用的包名，没有时返回 null
     */
    static String findInstalledPackage(PackageManager packageManager, WPSAppEdition edition, boolean enabledOnly) {
        // Without a PackageManager nothing is found, and the method returns null.
        if (packageManager == null) {
            return null;
        }
        for (String packageName : packagesOf(edition)) {
            try {
                ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
                // With enabledOnly set, a disabled match is skipped and the next name is tried.
                // For example, if com.kingsoft.moffice_pro is disabled and
                // com.kingsoft.moffice_pro_hw is enabled, the latter is returned.
                if (!enabledOnly || info.enabled) {
                    return packageName;
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return null;
    }

    /**
     * 结束 WPS 应用的后台进程，使下一次打开文档时 WPS 重新读取启动参数
     */
    public static void killProcess(Context context) {
        if (context == null) {
            return;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return;
        }
        for (String[] packages : new String[][]{PROFESSIONAL_PACKAGES, PERSONAL_PACKAGES}) {
            for (String packageName : packages) {
                try {
                    // killBackgroundProcesses requires the KILL_BACKGROUND_PROCESSES permission; a
                    // SecurityException is logged and the loop moves on to the next package.
                    activityManager.killBackgroundProcesses(packageName);
                } catch (SecurityException e) {
                    RhLogger.w("无法结束 WPS 进程 " + packageName + ": " + e.getMessage());
                }
            }
        }
    }
}
