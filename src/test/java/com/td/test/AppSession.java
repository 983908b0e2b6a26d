package com.td.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.EditText;
import com.alibaba.fastjson.JSONObject;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.td.im.service.MarsServiceNative;
import com.td.ispirit2019.util.StringUtil;
import com.td.ispirit2019.ui.view.activity.LoginActivity;
import com.td.ispirit_hw.R;
import com.td.stub.ImServerStub;
import com.td.stub.OaServerStub;
import com.tencent.mmkv.MMKV;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import kotlin.jvm.functions.Function0;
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
    /** The screens opened through the session, to close at its end. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    public AppSession() throws Exception {
        startProviders();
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
        opened.add(c);
        LoginActivity login = c.get();
        ((EditText) login.findViewById(R.id.login_username)).setText(user);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.login_privacy_agree)).setChecked(true);
        login.findViewById(R.id.login_btn_login).performClick();
        waitUntil(30000, () -> shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    /** The activity that the given one started last, built and shown. */
    public static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        return AppSession.<T>open(from).get();
    }

    /** The activity that the given one started last, built and shown, as its controller. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> open(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c;
    }

    /** Clicks what shows this text in the activity's window, a Compose node or a view; false when nothing does. */
    public static boolean tap(Activity activity, String text) {
        return tap(activity.getWindow().getDecorView(), text);
    }

    /** Clicks what shows this text under root (a window's view), a Compose node or a view; false when nothing does. */
    public static boolean tap(View root, String text) {
        List<View> views = new ArrayList<>(List.of(root));
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v instanceof ViewGroup) for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) views.add(((ViewGroup) v).getChildAt(c));
            if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString().trim())) {
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                return v.performClick();
            }
            if (!(v instanceof ViewRootForTest) || !v.isShown()) continue;
            List<SemanticsNode> nodes = new ArrayList<>(List.of(((ViewRootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode()));
            for (int n = 0; n < nodes.size(); n++) {
                SemanticsNode node = nodes.get(n);
                nodes.addAll(node.getChildren());
                List<AnnotatedString> texts = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
                if (texts == null || texts.stream().noneMatch(t -> t.getText().trim().equals(text))) continue;
                for (SemanticsNode p = node; p != null; p = p.getParent()) {
                    AccessibilityAction<?> click = p.getConfig().getOrElseNullable(SemanticsActions.INSTANCE.getOnClick(), () -> null);
                    if (click != null) {
                        ((Function0<?>) click.getAction()).invoke();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The text of the QR code that the OA server's settings page shows for the app: the JSON of its address
     * (url, imUrl, imPort), sealed with the app's StringUtil.autuCode, behind an 8-character prefix.
     */
    public static String serverQr(OaServerStub oa, String imHost, String imPort) {
        JSONObject address = new JSONObject(true);
        address.put("url", oa.baseUrl());
        address.put("imUrl", imHost);
        address.put("imPort", imPort);
        return "oaconfig" + StringUtil.autuCode(address.toJSONString(), "YOUR_DECODE_KEY", "ENCODE", 0);
    }


    /**
     * Lets the app bind its own IM service: Robolectric hands out no binder by itself, so the real
     * MarsServiceNative is created when the app binds it, as Android does, and its binder returned.
     */
    public static void bindImService() {
        Application app = RuntimeEnvironment.getApplication();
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

    /** The display's next frame: the window is drawn, and Compose lays out what changed as it draws. */
    public static void frame(View root) {
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** The view of the dialog that the activity shows under tag, once it shows, or null. */
    public static View dialog(FragmentActivity a, String tag) {
        waitUntil(3000, () -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        return f == null ? null : f.getView();
    }

    /** The Compose node showing text (or labelled so, as an icon) among the shown views under v, or null. */
    public static SemanticsNode node(View v, String text) {
        if (v instanceof ViewRootForTest && v.isShown()) {
            SemanticsNode n = node(((ViewRootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode(), text);
            if (n != null) return n;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                SemanticsNode n = node(g.getChildAt(i), text);
                if (n != null) return n;
            }
        }
        return null;
    }

    public static SemanticsNode node(SemanticsNode n, String text) {
        List<AnnotatedString> texts = n.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        if (texts != null) for (AnnotatedString t : texts) if (t.getText().trim().equals(text)) return n;
        List<String> labels = n.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getContentDescription(), () -> null);
        if (labels != null && labels.contains(text)) return n;
        for (SemanticsNode c : n.getChildren()) {
            SemanticsNode f = node(c, text);
            if (f != null) return f;
        }
        return null;
    }

    /** Taps the node, or its nearest ancestor that takes taps, as a finger would. */
    public static void click(SemanticsNode n) {
        AccessibilityAction<?> click = null;
        while (n != null && (click = n.getConfig().getOrElseNullable(SemanticsActions.INSTANCE.getOnClick(), () -> null)) == null) n = n.getParent();
        ((kotlin.jvm.functions.Function0<?>) click.getAction()).invoke();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger drag in a list or grid: held on the item from until the long press, moved in steps a little past
     * the place of the item to (so the list takes it as a move there), then lifted.
     */
    public static void drag(RecyclerView list, View from, View to) {
        float x0 = from.getLeft() + from.getWidth() / 2f;
        float y0 = from.getTop() + from.getHeight() / 2f;
        float dx = to.getLeft() - from.getLeft() + Math.signum(to.getLeft() - from.getLeft()) * from.getWidth() / 4f;
        float dy = to.getTop() - from.getTop() + Math.signum(to.getTop() - from.getTop()) * from.getHeight() / 4f;
        long down = SystemClock.uptimeMillis();
        touch(list, down, MotionEvent.ACTION_DOWN, x0, y0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200L));
        for (int i = 1; i <= 8; i++) touch(list, down, MotionEvent.ACTION_MOVE, x0 + dx * i / 8, y0 + dy * i / 8);
        touch(list, down, MotionEvent.ACTION_UP, x0 + dx, y0 + dy);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private static void touch(View v, long down, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The display's next frame lays the list out again.
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Creates the content providers that Android creates at the app's process start (Robolectric creates none):
     * androidx.startup's, which starts WorkManager as the manifest's meta-data asks.
     */
    public static void startProviders() {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "com.td.ispirit_hw.androidx-startup");
        // Robolectric's native graphics look their JNI classes up at the first picture decoded; off the main thread
        // that lookup fails and aborts the process (java/nio/LongBuffer not found), so the first decode is done here.
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        android.graphics.BitmapFactory.decodeStream(new java.io.ByteArrayInputStream(png.toByteArray()));
    }

    @Override
    public void close() {
        // The user leaves the screens opened, last first: a test after this one in the process starts afresh (the
        // main screen's tab fragments, which the app keeps until it is destroyed).
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                if (!opened.get(i).get().isDestroyed()) opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        opened.clear();
        im.close();
        oa.close();
    }
}
