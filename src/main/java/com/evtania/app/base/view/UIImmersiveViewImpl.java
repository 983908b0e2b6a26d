/*
 * Switches the owning activity between immersive mode and normal display. Immersive mode hides the
 * system bars and action bar and slides its toolbar out of view. The helper holds the activity
 * weakly and reads the root view and toolbar from it on every call. It does nothing when built as
 * embedded or when the activity is gone.
 */
package com.evtania.app.base.view;

import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import java.lang.ref.WeakReference;

public class UIImmersiveViewImpl implements UIImmersiveView {

    private final WeakReference<UICompatActivity> activityReference;

    private final boolean mEmbedded;

    /**
     * Records only the switches made through this object, so toggleImmersiveMode goes by the last
     * call made here, not by what the system bars show now.
     */
    private boolean mImmersiveModeActivated = false;

    public UIImmersiveViewImpl(UICompatActivity activity, boolean isEmbedded) {
        this.activityReference = new WeakReference<>(activity);
        this.mEmbedded = isEmbedded;
    }

    @Override
    public boolean activeImmersiveMode() {
        UICompatActivity actr = activityReference.get();
        if (mEmbedded || null == actr) {
            return false;
        }

        final View contentView = getRootView();
        final Toolbar toolbar = getToolbar();

        // Both views are needed; if either is null the state is left unchanged and false is
        // returned.
        if (null != contentView && null != toolbar) {
            mImmersiveModeActivated = true;

            contentView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                            View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                            View.SYSTEM_UI_FLAG_IMMERSIVE);

            final ActionBar actionBar = actr.getSupportActionBar();
            if (null != actionBar) {
                actionBar.hide();
            }
            // Fades the toolbar to transparent and moves it 100 pixels up; deActiveImmersiveMode
            // animates it back to alpha 1 and offset 0.
            toolbar.animate().alpha(0).translationY(-100).start();
            return true;
        }

        return false;
    }

    @Override
    public boolean deActiveImmersiveMode() {
        UICompatActivity actr = activityReference.get();
        if (mEmbedded || null == actr) {
            return false;
        }

        final View contentView = getRootView();
        final Toolbar toolbar = getToolbar();
        if (null != contentView && null != toolbar) {
            mImmersiveModeActivated = false;

            int uiVisibility = contentView.getSystemUiVisibility();
            // Clears only the three flags that activeImmersiveMode set, so any other system UI
            // flags on the view are kept.
            uiVisibility = uiVisibility &
                    ~View.SYSTEM_UI_FLAG_IMMERSIVE &
                    ~View.SYSTEM_UI_FLAG_FULLSCREEN &
                    ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

            contentView.setSystemUiVisibility(uiVisibility);

            final ActionBar actionBar = actr.getSupportActionBar();
            if (null != actionBar) {
                actionBar.show();
            }

            toolbar.animate().alpha(1).translationY(0).start();

            return true;
        }
        return false;
    }

    @Override
    public View getRootView() {
        UICompatActivity activity = activityReference.get();
        // An embedded helper always reports no root view, which keeps both mode switches returning
        // false.
        return null != activity && !mEmbedded
                ? activity.getRootView()
                : null;
    }

    @Override
    public Toolbar getToolbar() {
        UICompatActivity activity = activityReference.get();
        return null != activity && !mEmbedded
                ? activity.getToolbar()
                : null;
    }

    @Override
    public boolean isImmersiveModeActivated() {
        return !mEmbedded && mImmersiveModeActivated;
    }

    @Override
    public void toggleImmersiveMode() {
        if (!mEmbedded) {
            if (isImmersiveModeActivated()) {
                deActiveImmersiveMode();
            } else {
                activeImmersiveMode();
            }
        }
    }
}
