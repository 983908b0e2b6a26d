package com.evtania.app.pdf.viewer;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evtania.app.R;
import com.evtania.app.database.helper.OEMThemeDbHelper;
import com.evtania.app.database.helper.SQLiteDbHelper;
import com.evtania.app.networking.FileDownloadTask;
import com.evtania.app.networking.UploadCallback;
import com.evtania.app.pdf.params.PDFInMemoryBytesHolder;
import com.evtania.app.pdf.task.RhPdfDocumentCleanCacheTask;
import com.evtania.app.pdf.task.RhPdfDocumentReplaceTask;
import com.evtania.app.pdf.viewer.component.PageConfigurationMenu;
import com.evtania.app.pdf.viewer.component.search.OnSearchQueryUpdateListener;
import com.evtania.app.pdf.viewer.fragments.outline.OnOutlineActionListener;
import com.evtania.app.pdf.viewer.options.BuildInOptionsMenuAdapter;
import com.evtania.app.pdf.viewer.page.RhPDFThumbnailsCallback;
import com.evtania.app.pdf.viewer.page.listener.OnDrawListener;
import com.evtania.app.pdf.viewer.page.listener.OnLoadCompleteListener;
import com.evtania.app.pdf.viewer.page.listener.OnLongPressListener;
import com.evtania.app.pdf.viewer.page.listener.OnPageChangeListener;
import com.evtania.app.pdf.viewer.page.listener.OnPageClickedByStylus;
import com.evtania.app.pdf.viewer.page.listener.OnPageErrorListener;
import com.evtania.app.pdf.viewer.page.listener.OnPageWidgetSelectedListener;
import com.evtania.app.pdf.viewer.page.listener.OnTapListener;
import com.evtania.app.pdf.viewer.page.util.FontProvider;
import com.evtania.app.support.appcompat.MemoryUsage;
import com.evtania.app.utils.IOUtils;
import com.evtania.app.utils.UIHelper;
import com.evtania.app.utils.res.AppCompatResource;
import com.evtania.app.utils.res.AppCompatResourceImpl;
import com.evtania.app.vm.OEMTheme;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

public class RhPDFReader extends FrameLayout implements Application.ActivityLifecycleCallbacks, View.OnKeyListener,
        RhPDFReaderApi,
        BuildInOptionsMenuAdapter.BuildInOptionsClickListener,
        OnOutlineActionListener, RhPDFThumbnailsCallback, FileDownloadTask.DownloadCallback,
        UploadCallback, RhPdfDocumentCleanCacheTask.Callback,
        RhPdfDocumentReplaceTask.DocumentFileUpdateCallback, OnPageChangeListener,
        OnPageWidgetSelectedListener,
        OnTapListener, OnLoadCompleteListener, OnPageErrorListener, OnPageClickedByStylus,
        OnLongPressListener, OnDrawListener, PageConfigurationMenu.OnPageConfigurationChangedCallback, OnSearchQueryUpdateListener {

    private Activity mActivity;
    protected com.evtania.app.support.Params mDocumentParams;
    protected OEMTheme mThemeCached;
    private FontProvider fontProvider;
    private RhPDFViewerProperties viewerProperties;
    /**
     * All extras and updateExtra writes live in this private Intent, never in the host activity's
     * intent.
     */
    private Intent mFileIntent = new Intent();

    @Override
    public boolean getBooleanExtra(String key, boolean defValue) {
        return getIntent().getBooleanExtra(key, defValue);
    }

    @Override
    public boolean getBooleanPreference(String key, boolean defValue) {
        return getUiSharedPreferences().getBoolean(key, defValue);
    }

    @Override
    public Bundle getExtras() {
        return getIntent().getExtras();
    }

    @Override
    public void updateExtra(String key, Parcelable parcelable) {
        getIntent().putExtra(key, parcelable);
    }

    @Override
    public float getFloatPreference(String key, float defValue) {
        return getUiSharedPreferences().getFloat(key, defValue);
    }

    @Override
    public int getIntExtra(String key, int defValue) {
        return getIntent().getIntExtra(key, defValue);
    }

    @Override
    public String getStringExtra(String key, String defValue) {
        String v = getIntent().getStringExtra(key);
        // getStringExtra itself has no default, so null is mapped to defValue here.
        return v == null ? defValue : v;
    }

    @Override
    public <T extends Parcelable> T getParcelableExtra(String key) {
        return getIntent().getParcelableExtra(key);
    }

    @Override
    public <T extends Parcelable> T getParcelableExtra(String key, T defaultValue) {
        T v = getIntent().getParcelableExtra(key);
        return v == null ? defaultValue : v;
    }

    @Override
    public void saveBooleanPreference(String key, boolean value) {
        // apply() writes asynchronously; the value is readable immediately, but it may not be on
        // disk yet.
        getUiSharedPreferences().edit().putBoolean(key, value).apply();
    }

    @Override
    public void saveFloatPreference(String key, float value) {
        getUiSharedPreferences().edit().putFloat(key, value).apply();
    }

    @Override
    public void saveIntPreference(String key, int value) {
        getUiSharedPreferences().edit().putInt(key, value).apply();
    }

    @Override
    public void saveLongPreference(String key, long value) {
        getUiSharedPreferences().edit().putLong(key, value).apply();
    }

    @Override
    public void saveStringPreference(String key, String value) {
        getUiSharedPreferences().edit().putString(key, value).apply();
    }

    @Override
    public int getIntPreference(String key, int defValue) {
        return getUiSharedPreferences().getInt(key, defValue);
    }

    @Override
    public long getLongPreference(String key, long defValue) {
        return getUiSharedPreferences().getLong(key, defValue);
    }

    @Override
    public String getStringPreference(String key, String defValue) {
        return getUiSharedPreferences().getString(key, defValue);
    }

    private Intent getIntent() {
        return mFileIntent;
    }

    @Override
    public FontProvider getFontProvider() {
        return this.fontProvider;
    }

    @Override
    public AssetManager getAssets() {
        return mActivity.getAssets();
    }

    @Override
    public String getString(int resId) {
        return mActivity.getString(resId);
    }

    @Override
    public boolean isNightModeEnabled() {
        // The key must match the one written in enableNightMode.
        return getBooleanPreference("MOSDKUIConfigs.NightMode", false);
    }

    public void enableNightMode(boolean enabled) {
        saveBooleanPreference("MOSDKUIConfigs.NightMode", enabled);
        // Rebuilt so the product info view picks up the new night mode setting.
        createProductInfoView();
    }

    public void showHomeAsUp(boolean visible) {

    }

    public void showHomeAsUp(boolean visible, String title) {

    }

    protected OEMTheme queryOEMTheme() {
        SQLiteDbHelper dbHelper = new SQLiteDbHelper(mActivity);
        OEMThemeDbHelper helper = dbHelper.getOEMThemeDbHelper();
        // The table is ensured before querying, so the first run still queries an existing table.
        helper.createTableIfNotExists();
        List<OEMTheme> all = helper.queryAll();
        // Only the first stored theme is used; an empty or null result means no OEM theme.
        if (null != all && all.size() > 0) {
            return all.get(0);
        }
        return null;
    }

    @Override
    public final boolean hasOEMTheme() {
        return null != mThemeCached;
    }

    @Override
    public final OEMTheme getOEMTheme() {
        return this.mThemeCached;
    }

    /*
     * 定义无后缀的主题名称
     * 命名规则: Vendor.Name
     * 示例:
     *    MOSDKAppTheme.PDFViewer 默认白天主题
     *    MOSDKAppTheme.PDFViewer.Dark 默认黑夜主题
     *    MOSDKAppTheme.OEM.Vendor.Name.PDFViewer 自定义主题
     * */
    protected String getViewNameForTheme() {
        return "PDFViewer";
    }

    protected int overrideViewTheme() {
        AppCompatResource resource = AppCompatResourceImpl.of(mActivity);
        // Side effect: this refreshes mThemeCached. hasOEMTheme, getOEMTheme and every colour
        // getter read that field, so they report no OEM theme until this method has run.
        mThemeCached = queryOEMTheme();
        if (null != mThemeCached) {
            String themeName = String.format("%s.%s", mThemeCached.getVendor(), mThemeCached.getName()); // 命名规则: Vendor.Name
            // For vendor "Demo" and name "Blue" this looks up style
            // "MOSDKAppTheme.OEM.Demo.Blue.PDFViewer". A missing style is logged and falls through
            // to the built-in theme.
            String themeNameForView = String.format("MOSDKAppTheme.OEM.%s.%s", themeName, getViewNameForTheme());
            try {
                int themeId = resource.style(themeNameForView);
                Log.i("DemoVendor", "自定义主题的名称: " + getResources().getResourceName(themeId));
                return themeId;
            } catch (Resources.NotFoundException e) {
                Log.e("DemoVendor", "获取自定义主题失败: " + themeNameForView);
            }
        }
        int themeId = resource.style(isNightModeEnabled()? "MOSDKAppTheme.PDFViewer.Dark" : "MOSDKAppTheme.PDFViewer");
        // The name-resolved themeId is returned only when an OEM record exists but its style could
        // not be found. Without a record, the compiled R.style constants are used directly. Either
        // way night mode picks the Dark variant.
        return (!hasOEMTheme() ? (this.isNightModeEnabled() ? R.style.MOSDKAppTheme_PDFViewer_Dark : R.style.MOSDKAppTheme_PDFViewer) : themeId);
    }

    @Override
    public int getPrimaryColor() {
        int primaryColor = R.color.mosdk_pdf_primary;
        if (hasOEMTheme()) {
            try {
               // For vendor "Demo" and name "Blue" this resolves "mosdk_demo_blue_primary_color".
               // Vendor and name are lowercased to match resource naming. If the resource is
               // missing, the built-in default id is kept.
               primaryColor = AppCompatResourceImpl.of(mActivity).color(
                        String.format("mosdk_%s_%s_primary_color",
                                mThemeCached.getVendor().toLowerCase(), mThemeCached.getName().toLowerCase()));
            } catch (Resources.NotFoundException e) {
                Log.e("DemoVendor", "获取自定义主题颜色失败");
            }
        }
        return primaryColor;
    }

    public int getPrimaryColorInt() {
        return ContextCompat.getColor(mActivity, getPrimaryColor());
    }

    @Override
    public int getPrimaryDarkColor() {
        int primaryDarkColor = R.color.mosdk_black_primary_dark;
        if (hasOEMTheme()) {
            try {
                primaryDarkColor = AppCompatResourceImpl.of(mActivity).color(
                        String.format("mosdk_%s_%s_primary_dark_color",
                                mThemeCached.getVendor().toLowerCase(), mThemeCached.getName().toLowerCase()));
            } catch (Resources.NotFoundException e) {
                Log.e("DemoVendor", "获取自定义主题颜色失败");
            }
        }
        return primaryDarkColor;
    }

    public int getPrimaryDarkColorInt() {
        return ContextCompat.getColor(mActivity, getPrimaryDarkColor());
    }

    @Override
    public int getPrimaryControlColor() {
        int primaryControlColor = R.color.mosdk_pdf_primary_control;
        if (hasOEMTheme()) {
            try {
                primaryControlColor = AppCompatResourceImpl.of(mActivity).color(
                        String.format("mosdk_%s_%s_primary_control_color",
                                mThemeCached.getVendor().toLowerCase(), mThemeCached.getName().toLowerCase()));
            } catch (Resources.NotFoundException e) {
                Log.e("DemoVendor", "获取自定义主题颜色失败");
            }
        }
        return primaryControlColor;
    }

    public int getPrimaryControlColorInt() {
        return ContextCompat.getColor(mActivity, getPrimaryControlColor());
    }

    @Override
    public int getAccentColor() {
        int accentColor = R.color.mosdk_pdf_accent;
        if (hasOEMTheme()) {
            try {
                accentColor = AppCompatResourceImpl.of(mActivity).color(
                        String.format("mosdk_%s_%s_accent_color",
                                mThemeCached.getVendor().toLowerCase(), mThemeCached.getName().toLowerCase()));
            } catch (Resources.NotFoundException e) {
                Log.e("DemoVendor", "获取自定义主题颜色失败");
            }
        }
        return accentColor;
    }

    public int getAccentColorInt() {
        return ContextCompat.getColor(mActivity, getAccentColor());
    }

    @Override
    public int getControllerActivatedColor() {
        int activatedColor = R.color.mosdk_pdf_accent;
        if (hasOEMTheme()) {
            try {
                activatedColor = AppCompatResourceImpl.of(mActivity).color(
                        String.format("mosdk_%s_%s_controller_activated_color",
                                mThemeCached.getVendor().toLowerCase(), mThemeCached.getName().toLowerCase()));
            } catch (Resources.NotFoundException e) {
                Log.e("DemoVendor", "获取自定义主题颜色失败");
            }
        }
        return activatedColor;
    }

    public int getControllerActivatedColorInt() {
        return ContextCompat.getColor(mActivity, getControllerActivatedColor());
    }

    /**
     * Returns a colour resource id, not a colour value. "normal_text" with vendor "Demo" and name
     * "Blue" resolves "mosdk_demo_blue_normal_text_color". Without an OEM theme, or on lookup
     * failure, it returns the accent colour id.
     */
    public int getRawColor(String colorName) {
        int myColor = R.color.mosdk_pdf_accent;
        if (hasOEMTheme()) {
            try {
                myColor = AppCompatResourceImpl.of(mActivity).color(
                        "mosdk_" + mThemeCached.getVendor().toLowerCase() + "_"
                                + mThemeCached.getName().toLowerCase() + "_" + colorName + "_color");
            } catch (Resources.NotFoundException e) {
                Log.e("DemoVendor", "获取自定义主题颜色失败");
            }
        }
        return myColor;
    }

    @Override
    public int getNormalTextColor() {
        // With an OEM theme but no matching resource this shows the accent colour, not the default
        // text colour.
        return hasOEMTheme()? ContextCompat.getColor(mActivity, getRawColor("normal_text")) :
                ContextCompat.getColor(mActivity, R.color.mosdk_default_normal_text_color);
    }

    @Override
    public int getDisabledTextColor() {
        return hasOEMTheme()? ContextCompat.getColor(mActivity, getRawColor("disabled_text")) :
                ContextCompat.getColor(mActivity, R.color.mosdk_default_disabled_text_color);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_UP is handled, so one back press closes the document once rather than on
        // both down and up. Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            closeDocumentAndFinish(false);
            return true;
        }
        return false;
    }

    /* Last known location, trying gps, network, passive and fused providers in turn */
    public Location getLocation() {
        Context context = mActivity.getApplicationContext();
        // getLastKnownLocation requires location permission, so this returns null unless fine or
        // coarse location is granted.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        // Providers are tried in order gps, network, passive, fused; the first non-null fix wins.
        // The result is null if every provider has no fix.
        Location location = null;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (null != locationManager) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if (null == location) {
            if (null != locationManager) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (null == location) {
                if (null != locationManager) {
                    location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                }
                if (null == location && null != locationManager) {
                    location = locationManager.getLastKnownLocation("fused");
                }
            }
        }
        return location;
    }

    @Override
    public FragmentManager getFragmentManager() {
        return mActivity.getFragmentManager();
    }

    @Override
    public androidx.fragment.app.FragmentManager getSupportFragmentManager() {
        // Null when the host is not an AppCompatActivity, so callers must check.
        if (mActivity instanceof AppCompatActivity) {
            return ((AppCompatActivity) mActivity).getSupportFragmentManager();
        }
        return null;
    }

    @Override
    public void toast(String hint) {
        // A fresh handler on the main looper lets toast be called from any thread. The activity is
        // held weakly, so the toast is dropped if the activity has been collected before the post
        // runs.
        MainThreadHandler handler = new MainThreadHandler(mActivity, isNightModeEnabled());
        handler.toast(hint);
    }

    @Override
    public void toast(int resId) {
        String hint = mActivity.getString(resId);
        MainThreadHandler handler = new MainThreadHandler(mActivity, isNightModeEnabled());
        handler.toast(hint);
    }

    @Override
    public void visibilityGone(final View view) {
        if (null != view) {
            // Posted to the main looper so this works from background threads. The visibility
            // change happens later, not before this method returns.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void visibilityGone(View... hideViews) {
        // A null or empty array does nothing; null elements are skipped by the single-view
        // overload.
        if (null != hideViews && hideViews.length > 0) {
            for (View view : hideViews) {
                visibilityGone(view);
            }
        }
    }

    @Override
    public void visibilityHide(final View view) {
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
    public void visibilityHide(View... hideViews) {
        if (null != hideViews && hideViews.length > 0) {
            for (View view : hideViews) {
                visibilityHide(view);
            }
        }
    }

    @Override
    public void visibilityShow(final View view) {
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
    public void visibilityShow(View... showViews) {
        if (null != showViews && showViews.length > 0) {
            for (View view : showViews) {
                visibilityShow(view);
            }
        }
    }

    public void startSearchActivity() {

    }

    @Override
    public void clearCache() {
        // Runs only when params are set and ask for cache clearing. The task runs asynchronously
        // and reports back through onCacheCleared.
        if (null != mDocumentParams && mDocumentParams.isClearCache()) {
            RhPdfDocumentCleanCacheTask task = new RhPdfDocumentCleanCacheTask();
            task.setCallback(this).execute();
        }
    }

    @Override
    public void onCacheCleared() {

    }

    @Override
    public long getCacheSizeInMb() {
        long totalSize = 0;
        try {
            final File roamingDirectory = IOUtils.getRoamingDirectory();
            final File cacheDirectory = IOUtils.getCacheDirectory();
            // Only direct children are summed; subdirectory contents are not walked. Any error
            // stops the count and returns what was summed so far.
            if (roamingDirectory.isDirectory()) {
                File[] files = roamingDirectory.listFiles();
                if(null != files) {
                    for (File file : files) {
                        totalSize += file.length();
                    }
                }
            }
            if (cacheDirectory.isDirectory()) {
                File[] files = cacheDirectory.listFiles();
                if(null != files) {
                    for (File file : files) {
                        totalSize += file.length();
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        // Integer division truncates: 1,572,864 bytes gives 1, and anything under 1 MiB gives 0.
        return totalSize / 1024 / 1024;
    }

    @Override
    public void onOriginalFileUpdated(String fileAbsolutePath) {
    }

    public void checkMemoryForCache() {
        double availPercentage = MemoryUsage.availableMemoryInPercentage(mActivity);
        // Low free memory (under 15) or low free heap (under 20) is reported through
        // viewerProperties as an OutOfMemoryError. Nothing is thrown here.
        boolean isLowMemory = availPercentage < 15;
        double availableHeapSizeInPercentage = MemoryUsage.availableHeapSizeInPercentage();
        boolean isLowHeap = availableHeapSizeInPercentage < 20;
        if (isLowMemory || isLowHeap) {
            viewerProperties.updateError(new OutOfMemoryError());
        }
    }

    @Override
    public void onPageError(int page, Throwable t) {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Copies the document to a temporary file off the main thread, then hands the copy to
     * fileUploadInternal on the main thread. The weak reference keeps a pending task from holding
     * the view alive. If the reader is collected first, nothing is delivered.
     */
    private static class UploadFileForkTask extends AsyncTask<File, Void, File> {

        private WeakReference<RhPDFReader> readerRef;

        UploadFileForkTask(RhPDFReader reader) {
            this.readerRef = new WeakReference<>(reader);
        }

        @Override
        protected File doInBackground(File... files) {
            if (null != readerRef && null != readerRef.get() && files.length > 0) {
                RhPDFReader reader = readerRef.get();
                File file = files[0];
                // A null file with an off-disk document means the upload source is the in-memory
                // bytes, not a file on disk.
                boolean useDefaultinMemoryBytes = (null == file) && reader.isOffDiskDocument();
                String uploadAddress = reader.mDocumentParams.getDocumentUploadAddress();
                // Any address beginning with "http" passes, which includes "https". Otherwise no
                // copy is made and null goes to fileUploadInternal.
                if (!TextUtils.isEmpty(uploadAddress) && uploadAddress.startsWith("http")) {
                    try {
                        return useDefaultinMemoryBytes ?
                                IOUtils.copyToTemp(PDFInMemoryBytesHolder.getContentBytes()) :
                                IOUtils.copyToTemp(file);
                    } catch (IOException ignored) {
                        // A failed copy is not reported separately; fileUploadInternal just
                        // receives null.
                        return null;
                    }
                } else {
                    return null;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(File file) {
            if (null != readerRef) {
                RhPDFReader reader = readerRef.get();
                if (null != reader) {
                    reader.fileUploadInternal(file);
                }
            }
        }
    }

    /**
     * Posts work to the main looper. The context is held weakly and the night mode flag is
     * captured at construction.
     */
    private static class MainThreadHandler extends Handler {

        private WeakReference<Context> contextRef;

        private boolean nightMode;

        MainThreadHandler(Context context, boolean nightMode) {
            super(Looper.getMainLooper());
            this.contextRef = new WeakReference<>(context);
            this.nightMode = nightMode;
        }

        void toast(final String msg) {
            post(new Runnable() {
                @Override
                public void run() {
                    // The toast is skipped if the context has been collected before the runnable
                    // runs.
                    if (null != contextRef && null != contextRef.get()) {
                        UIHelper.toast(contextRef.get(), msg, nightMode);
                    }
                }
            });
        }
    }
}
