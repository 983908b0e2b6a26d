package com.td.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import com.td.im.service.MarsServiceNative;
import com.td.ispirit2019.ui.view.activity.LoginActivity;
import com.td.ispirit_hw.R;
import com.td.stub.ImServerStub;
import com.td.stub.OaServerStub;
import com.tencent.mmkv.MMKV;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: the stand-in OA and IM servers on loopback with the app's server setting pointed at them,
 * and a login through the app's own login screen.
 */
public class AppSession implements AutoCloseable {

    public final OaServerStub oa;
    public final ImServerStub im;

    public AppSession() throws Exception {
        oa = new OaServerStub().start();
        im = new ImServerStub(oa).start();
        MMKV mmkv = MMKV.defaultMMKV();
        for (Map.Entry<String, Object> e : oa.appSettings(im).entrySet()) {
            if (e.getValue() instanceof Integer) mmkv.encode(e.getKey(), (Integer) e.getValue());
            else mmkv.encode(e.getKey(), e.getValue().toString());
        }
    }

    /** Lets background threads work for up to timeoutMs of real time, idling the main looper, until done holds. */
    public static boolean waitUntil(long timeoutMs, BooleanSupplier done) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return done.getAsBoolean();
    }

    /** Opens the login screen, logs in as it would be typed, and returns the login screen once it has started the next one. */
    public LoginActivity login(String user, String password) {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = c.get();
        ((EditText) login.findViewById(R.id.login_username)).setText(user);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.login_privacy_agree)).setChecked(true);
        login.findViewById(R.id.login_btn_login).performClick();
        waitUntil(10000, () -> shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    /** The activity that the given one started last, built and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Lets the app bind its own IM service: Robolectric hands out no binder by itself, so the real
     * MarsServiceNative is created when the app binds it, as Android does, and its binder returned.
     */
    public static void bindImService() {
        Application app = RuntimeEnvironment.getApplication();
        // WorkManager's start-up, which Android runs from the work-runtime AAR's manifest provider
        try {
            WorkManager.initialize(app, new Configuration.Builder().build());
        } catch (IllegalStateException alreadyStarted) {
            // started before
        }
        Intent intent = new Intent(app, MarsServiceNative.class);
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), new Binder() {
            private IBinder binder;

            @Override
            public IInterface queryLocalInterface(String descriptor) {
                if (binder == null) binder = Robolectric.buildService(MarsServiceNative.class, intent).create().get().onBind(intent);
                return binder.queryLocalInterface(descriptor);
            }
        });
    }

    @Override
    public void close() {
        im.close();
        oa.close();
    }
}
