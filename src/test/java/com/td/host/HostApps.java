package com.td.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import cn.wps.moffice.documentmanager.PreStartActivity2;
import cn.wps.moffice.service.WPSOfficeService;
import com.evtania.app.pdf.writer.PDFFileWriter;
import com.evtania.app.wps.RHOfficeService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The phone's other programs: WPS Office (professional edition, the stand-in of stubs/) installed with
 * its launcher entry (outside this process), its document entry and document service, and the services bound as Android binds them: WPS's document
 * service, and the app's own services of the document SDK (RHOfficeService, the PDF writer) created
 * when the app binds them.
 */
public final class HostApps {
    public static final String WPS = "com.kingsoft.moffice_pro";

    private HostApps() {
    }

    /** The device's id (Settings.Secure.ANDROID_ID), which every Android device has. */
    public static void deviceId() {
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        if (android.provider.Settings.Secure.getString(resolver, android.provider.Settings.Secure.ANDROID_ID) == null) {
            android.provider.Settings.Secure.putString(resolver, android.provider.Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4086");
        }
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
        ComponentName home = new ComponentName(WPS, "cn.wps.moffice.HomeActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(home).exported = true;
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(home, launcher);

        Intent wpsService = new Intent("cn.wps.moffice.service.OfficeService").setPackage(WPS);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(wpsService,
                new ComponentName(WPS, WPSOfficeService.class.getName()),
                Robolectric.buildService(WPSOfficeService.class, wpsService).create().get().onBind(wpsService));
        bindOwn(new Intent(app, RHOfficeService.class), RHOfficeService.class);
    }

    /** The document SDK's PDF writer service, bound by its action within the app's package. */
    public static void bindPdfWriter() {
        Application app = RuntimeEnvironment.getApplication();
        bindOwn(new Intent("com.evtania.app.office.PDF_SERVICE").setPackage(app.getPackageName()), PDFFileWriter.class);
    }

    /**
     * The OFD converter service that OfdDocumentViewerActivity binds. It is made at the first bind, and its onBind gets
     * the intent that the viewer bound with (its resource server), as Android hands it on.
     */
    public static void bindOfdConverter() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.evtania.app.office.OFD_SERVICE").setPackage(app.getPackageName());
        Class<com.evtania.app.ofd.OfdFileConverterDeprecated> service = com.evtania.app.ofd.OfdFileConverterDeprecated.class;
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, service), new android.os.Binder() {
            android.os.IBinder bound;

            @Override
            public android.os.IInterface queryLocalInterface(String descriptor) {
                if (bound == null) {
                    // Robolectric lists a bind among the started services.
                    Intent sent = shadowOf(app).getAllStartedServices().stream().filter(bind::filterEquals).reduce((a, b) -> b).orElse(bind);
                    bound = Robolectric.buildService(service, sent).create().get().onBind(sent);
                }
                return bound.queryLocalInterface(descriptor);
            }
        });
    }

    private static void bindOwn(Intent intent, Class<? extends android.app.Service> service) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, service),
                Robolectric.buildService(service, intent).create().get().onBind(intent));
    }

    /** Starts the activities the app (or another program) starts, as Android would, until one of cls is up; or null. */
    @SuppressWarnings("unchecked")
    public static <T extends android.app.Activity> T follow(Class<T> cls, long timeoutMs) {
        Object[] found = new Object[1];
        com.td.test.AppSession.waitUntil(timeoutMs, () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends android.app.Activity> c = (Class<? extends android.app.Activity>) Class.forName(next.getComponent().getClassName());
                    android.app.Activity a = Robolectric.buildActivity(c, next).setup().get();
                    if (cls.isInstance(a)) found[0] = a;
                } catch (ClassNotFoundException ignored) {
                }
            }
            return found[0] != null;
        });
        return (T) found[0];
    }
}
