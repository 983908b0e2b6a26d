/*
 * Gives PDF-viewer screens a base activity that wires up a local event receiver, a session, and a
 * choice between phone and tablet layout. onCreate registers the receiver and creates the
 * immersive-mode helper before the superclass runs. Layout is built in three steps, always in this
 * order: determineLayoutType, then onCreateView, then onViewCreated. The mIsTabletLayout and
 * mLayoutInflated flags carry state between those steps and later reloads. Toasts, delayed
 * finishes and visibility changes are all posted to the main looper, so they can be called from
 * any thread.
 */
package com.evtania.app.base.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evtania.app.enumeration.UIViewType;
import com.evtania.app.pdf.viewer.RhPDFEvents;
import com.evtania.app.support.session.ContextSession;
import com.evtania.app.support.session.SerializableSessionId;
import com.evtania.app.utils.ScreenUtils;
import com.evtania.app.utils.UIHelper;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class UICompatActivity extends AbstractCompatActivity
        implements UIImmersiveView {

    protected SerializableSessionId mSessionId;

    /**
     * Reads as TABLET until onViewCreated first runs and sets it from mIsTabletLayout.
     */
    private UIViewType mCurrentViewType = UIViewType.TABLET;

    private AtomicBoolean mIsTabletLayout = new AtomicBoolean(false);
    /**
     * Set only by onViewInitialized, so reloadAllViews reruns onViewCreated only after the first
     * full build.
     */
    private AtomicBoolean mLayoutInflated = new AtomicBoolean(false);

    private BroadcastReceiver mInternalMessageReceiver;

    private UIImmersiveViewImpl uiImmersiveView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the superclass onCreate, while the window's flags can still be changed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        mSessionId = new ContextSession(this);
        mInternalMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleInternalMessage(intent);
            }
        };

        // With "all" as the fallback, the receiver listens for the action RhPDFEvents.of("all"),
        // so every sender must build its action from the same prefix.
        String prefix = getStringExtra("events.prefix", "all");
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.registerReceiver(mInternalMessageReceiver, new IntentFilter(RhPDFEvents.of(prefix)));
        // The receiver is already registered when subclasses get the manager, so they can add
        // receivers of their own beside it.
        onCreateLocalBroadcastManager(manager);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Passes false for embedded, so the immersive calls act on this activity's getRootView and
        // getToolbar.
        uiImmersiveView = new UIImmersiveViewImpl(this, false);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The receiver is null only if onCreate never reached the registration, so there is
        // nothing to unregister.
        if (null != mInternalMessageReceiver) {
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
            manager.unregisterReceiver(mInternalMessageReceiver);

            onDestroyLocalBroadcastManager(manager);
        }
        // The session created in onCreate is destroyed here, so getSessionId must not be used
        // after onDestroy.
        getSessionId().destroy();

        uiImmersiveView = null;

        super.onDestroy();
        System.runFinalization();
    }

    @Override
    public boolean activeImmersiveMode() {
        // Always false here unless a subclass overrides getRootView and getToolbar, since both
        // return null in this class.
        return null != uiImmersiveView && uiImmersiveView.activeImmersiveMode();
    }

    public void applyClickListener(View.OnClickListener onClickListener, View... views) {
        // A null or empty array does nothing; each element is given the same listener.
        if (views != null && views.length > 0) {
            for (View view : views) {
                view.setOnClickListener(onClickListener);
            }
        }
    }

    @Override
    public boolean deActiveImmersiveMode() {
        return null != uiImmersiveView && uiImmersiveView.deActiveImmersiveMode();
    }

    public void finishWithDelay(int delay) {
        // A new handler per call: the finish runs on the main looper after delay milliseconds, and
        // only if the activity is still reachable.
        MainThreadHandler mainThreadHandler = new MainThreadHandler(this, isNightModeEnabled());
        mainThreadHandler.finishActivityDelayed(delay);
    }

    public void finishWithMessage(final String message) {
        toast(message);

        // The toast and the 20 ms finish go to the same main looper, so the toast is queued first
        // and is shown before the activity closes.
        MainThreadHandler mainThreadHandler = new MainThreadHandler(this, isNightModeEnabled());
        mainThreadHandler.finishActivityDelayed(20);
    }

    @Override
    public SerializableSessionId getSessionId() {
        return this.mSessionId;
    }

    @Override
    public UIViewType getViewType() {
        return mCurrentViewType;
    }

    @Override
    public boolean isImmersiveModeActivated() {
        return null != uiImmersiveView && uiImmersiveView.isImmersiveModeActivated();
    }

    @Override
    public boolean isTabletLayout() {
        return mIsTabletLayout.get();
    }

    @Override
    public void post(Runnable runnable) {
        if (null != runnable) {
            // Posts even when already on the main thread, so the runnable runs on a later loop
            // pass, never inside this call.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    @Override
    public void postDelayed(Runnable runnable, long delayMillis) {
        if (null != runnable) {
            new Handler(Looper.getMainLooper())
                    .postDelayed(runnable, delayMillis);
        }
    }

    @Override
    public final void reloadAllViews(@Nullable Configuration appConfig) {
        determineLayoutType();

        // The bundle from the last saved state is used, so views rebuilt here see the same saved
        // state as the first build.
        final Bundle bundle = getLastSavedInstanceState();

        onCreateView(bundle);

        // On the first build mLayoutInflated is still false, so onViewCreated is skipped here and
        // onViewInitialized does not run twice.
        if (mLayoutInflated.get()) {
            onViewCreated(appConfig == null ? getResources().getConfiguration() : appConfig);
        }
    }

    @Override
    public final void reloadAllViews() {
        determineLayoutType();

        final Bundle bundle = getLastSavedInstanceState();
        onCreateView(bundle);

        if (mLayoutInflated.get()) {
            // Passes null to onViewCreated, so subclasses must accept a missing configuration on
            // this path.
            onViewCreated(null);
        }
    }

    @Override
    public void toast(String message) {
        MainThreadHandler mainThreadHandler = new MainThreadHandler(this, isNightModeEnabled());
        mainThreadHandler.toast(message);
    }

    @Override
    public void toast(int resId) {
        String message = getString(resId);

        MainThreadHandler mainThreadHandler = new MainThreadHandler(this, isNightModeEnabled());
        mainThreadHandler.toast(message);
    }

    @Override
    public void toggleImmersiveMode() {
        if (null != uiImmersiveView) {
            uiImmersiveView.toggleImmersiveMode();
        }
    }

    public void updateExtra(String key, Parcelable parcelable) {
        // Writes into the activity's current Intent, so later reads of the extras from getIntent
        // see the new value.
        getIntent().putExtra(key, parcelable);
    }

    @Override
    public void visibilityGone(View view) {
        if (null != view) {
            // Posted rather than set directly, so a call from a worker thread changes the view on
            // the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void visibilityGone(View... views) {
        if (null != views && views.length > 0) {
            for (View view : views) {
                // Each view gets its own post, so they change one after another in array order.
                visibilityGone(view);
            }
        }
    }

    @Override
    public void visibilityHide(View view) {
        if (null != view) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    @Override
    public void visibilityHide(View... views) {
        if (null != views && views.length > 0) {
            for (View view : views) {
                visibilityHide(view);
            }
        }
    }

    @Override
    public void visibilityShow(View view) {
        if (null != view) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void visibilityShow(View... views) {
        if (null != views && views.length > 0) {
            for (View view : views) {
                visibilityShow(view);
            }
        }
    }

    /**
     * Picks the view type and setup hook from the flag set by determineLayoutType;
     * onViewInitialized runs only on the first call.
     */
    protected void onViewCreated(@Nullable Configuration config) {
        if (isTabletLayout()) {
            this.mCurrentViewType = UIViewType.TABLET;
            setupDeviceAsTablet(config);
        } else {
            this.mCurrentViewType = UIViewType.PHONE;
            setupDeviceAsPhone(config);
        }

        if (!mLayoutInflated.get()) {
            onViewInitialized(config);
        }
    }

    /**
     * Subclasses that override this must call super, or mLayoutInflated stays false and
     * reloadAllViews never calls onViewCreated.
     */
    protected void onViewInitialized(@Nullable Configuration config) {
        mLayoutInflated.set(true);
    }

    @Override
    protected void postOnPermissionsGranted(Bundle savedInstanceState) {
        // The first full layout pass: the layout type must be known before onCreateView builds
        // views for it.
        determineLayoutType();

        onCreateView(savedInstanceState);
        onViewCreated(getResources().getConfiguration());
    }

    /**
     * Example: in portrait with the default makePhoneViewWhenPortrait, a tablet still gets the
     * phone layout; in landscape the result follows ScreenUtils.isTablet.
     */
    private void determineLayoutType() {
        boolean isPortrait = ScreenUtils.isPortrait(this);
        if (makePhoneViewWhenPortrait() && isPortrait) {
            this.mIsTabletLayout.set(false);
        } else {
            boolean isTabletDevice = ScreenUtils.isTablet(getApplicationContext());
            this.mIsTabletLayout.set(isTabletDevice);
        }
    }

    @Override
    public View getRootView() {
        // Returns null here; with a null root view, immersive mode never switches on until a
        // subclass overrides this.
        return null;
    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }

    protected void handleInternalMessage(Intent intent) {
    }

    /**
     * Return false to let the device type alone decide the layout, whatever the orientation.
     */
    protected boolean makePhoneViewWhenPortrait() {
        return true;
    }

    protected void onCreateLocalBroadcastManager(LocalBroadcastManager broadcastManager) {
    }

    protected void onCreateView(Bundle savedInstanceState) {
    }

    protected void onDestroyLocalBroadcastManager(LocalBroadcastManager broadcastManager) {
    }

    protected void setupDeviceAsPhone(Configuration config) {
    }

    protected void setupDeviceAsTablet(Configuration config) {
    }

    private static class MainThreadHandler extends Handler {
        /**
         * Weak, so a pending toast or finish does not keep the activity alive; if it has been
         * collected, the runnable does nothing.
         */
        private WeakReference<Context> contextRef;
        private boolean nightMode;

        MainThreadHandler(Context context, boolean nightMode) {
            // Bound to the main looper, so the queued work runs on the UI thread whichever thread
            // built the handler.
            super(Looper.getMainLooper());
            this.contextRef = new WeakReference<>(context);
            this.nightMode = nightMode;
        }

        void toast(final String message) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (null != contextRef && null != contextRef.get()) {
                        UIHelper.toast(contextRef.get(), message, nightMode);
                    }
                }
            });
        }

        void finishActivity() {
            finishActivityDelayed(0);
        }

        void finishActivityDelayed(long delay) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The context is checked at run time because the activity may have been
                    // collected during the delay.
                    if (null != contextRef && contextRef.get() instanceof Activity) {
                        ((Activity) contextRef.get()).finish();
                    }
                }
            }, delay);
        }
    }
}
