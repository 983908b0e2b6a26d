/*
 * Base Activity for the SDK screens. onCreate applies an optional theme, runs the platform create,
 * remembers the saved state and then hands control to the subclass's postOnPermissionsGranted. The
 * extra helpers fall back to defaults when there is no Intent or key. Night mode is read from the
 * current configuration. Subclasses supply the session, view type, layout checks and the posting,
 * toast, reload and visibility operations.
 */
package com.evtania.app.base.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.evtania.app.enumeration.UIViewType;
import com.evtania.app.support.session.SerializableSessionId;

/**
 * SDK 界面的基类：保存创建时的状态，创建完成后调用 postOnPermissionsGranted 构建界面，
 * 并读取启动参数和夜间模式
 */
public abstract class AbstractCompatActivity extends AppCompatActivity {
    private Bundle mLastSavedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so views built during creation use it. A
        // value of 0 keeps the manifest theme.
        int themeId = overrideViewTheme();
        if (themeId != 0) {
            setTheme(themeId);
        }
        super.onCreate(savedInstanceState);
        // Kept until onDestroy so code running after creation can still read the restored state.
        // It is null on a fresh launch.
        mLastSavedInstanceState = savedInstanceState;
        // Called on every creation, including recreation after a configuration change, with the
        // same Bundle the platform passed.
        postOnPermissionsGranted(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Drops the reference so the Bundle is not held after the Activity ends.
        mLastSavedInstanceState = null;
        super.onDestroy();
    }

    /**
     * 构建界面。SDK 界面使用的文件都在应用自己的目录中，不需要另外申请运行时权限，创建后即调用
     */
    protected abstract void postOnPermissionsGranted(Bundle savedInstanceState);

    /**
     * 需要的权限被拒绝时调用。基类不申请运行时权限，子类申请被拒时可调用
     */
    protected void postOnPermissionsDenied() {
    }

    /**
     * @return 界面的名称，用于查找自定义主题
     */
    protected String getViewNameForTheme() {
        return getClass().getSimpleName();
    }

    /**
     * @return 界面使用的主题，0 表示使用清单中声明的主题
     */
    protected int overrideViewTheme() {
        return 0;
    }

    /**
     * @return onCreate 时的状态
     */
    protected Bundle getLastSavedInstanceState() {
        return mLastSavedInstanceState;
    }

    /**
     * @return 启动参数中的字符串，没有时为 defValue
     */
    public String getStringExtra(String key, String defValue) {
        Intent intent = getIntent();
        // A missing Intent and a missing key both give defValue.
        String value = intent != null ? intent.getStringExtra(key) : null;
        return value != null ? value : defValue;
    }

    /**
     * @return 启动参数中的 Parcelable，没有时为 null
     */
    public android.os.Parcelable getParcelableExtra(String key) {
        Intent intent = getIntent();
        return intent != null ? intent.getParcelableExtra(key) : null;
    }

    /**
     * @return 启动参数中的布尔值，没有时为 defValue
     */
    public boolean getBooleanExtra(String key, boolean defValue) {
        Intent intent = getIntent();
        return intent != null ? intent.getBooleanExtra(key, defValue) : defValue;
    }

    /**
     * @return 当前是否为夜间模式
     */
    public boolean isNightModeEnabled() {
        // Keeps only the night bits of uiMode, so NIGHT_UNDEFINED counts as day just like
        // NIGHT_NO.
        int uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return uiMode == Configuration.UI_MODE_NIGHT_YES;
    }

    public abstract SerializableSessionId getSessionId();

    public abstract UIViewType getViewType();

    public abstract boolean isTabletLayout();

    public abstract void post(Runnable runnable);

    public abstract void postDelayed(Runnable runnable, long delayMillis);

    public abstract void reloadAllViews();

    public abstract void reloadAllViews(@Nullable Configuration appConfig);

    public abstract void toast(String message);

    public abstract void toast(int resId);

    public abstract void visibilityGone(View view);

    public abstract void visibilityGone(View... views);

    public abstract void visibilityHide(View view);

    public abstract void visibilityHide(View... views);

    public abstract void visibilityShow(View view);

    public abstract void visibilityShow(View... views);
}
