package com.td.ispirit_hw.ui.networksetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.text.AnnotatedString;
import com.td.host.HostCamera;
import com.td.host.HostSurfaceView;
import com.td.ispirit2019.ui.view.activity.CaptureActivity;
import com.td.ispirit2019.ui.view.activity.LoginActivity;
import com.td.ispirit_hw.R;
import com.td.test.AppSession;
import com.tencent.mmkv.MMKV;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** J3: from the login screen's settings, a wrong address is refused with the code's message, a right one is added; a QR code adds a server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkSettingTest {

    private static void fields(View v, List<SemanticsNode> out) {
        if (v instanceof ViewRootForTest) fields(((ViewRootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) fields(((ViewGroup) v).getChildAt(i), out);
    }

    private static void fields(SemanticsNode n, List<SemanticsNode> out) {
        if (n.getConfig().getOrElseNullable(SemanticsActions.INSTANCE.getSetText(), () -> null) != null) out.add(n);
        for (SemanticsNode c : n.getChildren()) fields(c, out);
    }

    /** Types into the new address's IP field (the second of the six fields of the last address, the one added). */
    private static void typeIp(Activity screen, String ip) {
        List<SemanticsNode> out = new ArrayList<>();
        fields(screen.getWindow().getDecorView(), out);
        kotlin.jvm.functions.Function1<AnnotatedString, Boolean> set = out.get(out.size() - 5).getConfig().get(SemanticsActions.INSTANCE.getSetText()).getAction();
        set.invoke(new AnnotatedString(ip, new ArrayList<>(), new ArrayList<>()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addServerByHandAndByQrCode() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        try (AppSession s = new AppSession()) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(R.id.login_btn_setting).performClick();
            ShadowActivity.IntentForResult settings = shadowOf(login).getNextStartedActivityForResult();
            NetworkSettingScreen screen = (NetworkSettingScreen) Robolectric.buildActivity(NetworkSettingScreen.class, settings.intent).setup().get();
            View root = screen.getWindow().getDecorView();

            assertTrue(AppSession.waitUntil(3000, () -> AppSession.tap(root, screen.getString(R.string.add))));
            shadowOf(Looper.getMainLooper()).idle();
            typeIp(screen, "http://300.1.2.3:80");
            assertTrue(AppSession.tap(root, screen.getString(R.string.ok)));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("网络配置错误：IP 不合法", ShadowToast.getTextOfLatestToast());
            assertFalse(screen.isFinishing());

            typeIp(screen, "http://localhost:" + s.oa.port());
            assertTrue(AppSession.tap(root, screen.getString(R.string.ok)));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen.isFinishing());
            shadowOf(login).receiveResult(settings.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            String saved = MMKV.defaultMMKV().decodeString("address_list");
            assertTrue(saved, saved.contains("http://localhost:" + s.oa.port()) && saved.contains("\"imIp\":\"localhost\""));

            // QR import: the camera shows the OA server's address code
            File picture = File.createTempFile("qrcode", ".png");
            HostCamera.writeQr(AppSession.serverQr(s.oa, "127.0.0.9", "1199"), picture);
            System.setProperty("host.camera", picture.getAbsolutePath());
            NetworkSettingScreen again = (NetworkSettingScreen) Robolectric.buildActivity(NetworkSettingScreen.class).setup().get();
            again.requestCamera();
            ShadowActivity.IntentForResult scan = shadowOf(again).getNextStartedActivityForResult();
            Activity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
            assertTrue(AppSession.waitUntil(10000, () -> {
                HostSurfaceView.show(capture.getWindow().getDecorView());
                return capture.isFinishing();
            }));
            shadowOf(again).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
            String imported = MMKV.defaultMMKV().decodeString("address_list");
            assertTrue(imported, imported.contains("\"imIp\":\"127.0.0.9\"") && imported.contains("\"imPort\":\"1199\""));
        }
    }
}
