package com.td.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import cn.wps.moffice.documentmanager.PreStartActivity2;
import cn.wps.moffice.service.WPSOfficeService;
import com.evtania.app.wps.RHOfficeService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The phone's other programs: WPS Office (professional edition, the stand-in of stubs/) installed with
 * its document entry and document service, and the services bound as Android binds them: WPS's document
 * service, and the app's own RHOfficeService created when the app binds it.
 */
public final class HostApps {
    public static final String WPS = "com.kingsoft.moffice_pro";

    private HostApps() {
    }

    public static void installWps() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = WPS;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = WPS;
        info.applicationInfo.enabled = true;
        ActivityInfo entry = new ActivityInfo();
        entry.packageName = WPS;
        entry.name = PreStartActivity2.class.getName();
        entry.applicationInfo = info.applicationInfo;
        entry.exported = true;
        info.activities = new ActivityInfo[] {entry};
        shadowOf(app.getPackageManager()).installPackage(info);

        Intent wpsService = new Intent("cn.wps.moffice.service.OfficeService").setPackage(WPS);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(wpsService,
                new ComponentName(WPS, WPSOfficeService.class.getName()),
                Robolectric.buildService(WPSOfficeService.class, wpsService).create().get().onBind(wpsService));
        Intent sdkService = new Intent(app, RHOfficeService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(sdkService, sdkService.getComponent(),
                Robolectric.buildService(RHOfficeService.class, sdkService).create().get().onBind(sdkService));
    }
}
