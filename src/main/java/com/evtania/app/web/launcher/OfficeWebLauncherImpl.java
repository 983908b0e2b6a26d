/*
 * Turns launch arguments for a mobile document editor into actions on an Android activity. setup
 * (or the withJSON factory) fills an OfficeArgsExtractor and broadcasts any user-defined
 * properties. run then hops to the UI thread and, according to the invoke string, either asks the
 * document SDK agent to create or open a Word, Excel, presentation or PDF document, stores license
 * keys in shared preferences, or reports whether a WPS edition is installed. The activity is only
 * weakly held, so every step re-reads it and quietly does nothing once it has been collected.
 */
package com.evtania.app.web.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evtania.app.pdf.params.PDFSettings;
import com.evtania.app.support.CustomFields;
import com.evtania.app.support.DocumentsCompatAgent;
import com.evtania.app.support.DocumentsLibrary;
import com.evtania.app.support.Params;
import com.evtania.app.support.appcompat.DocumentDataProvider;
import com.evtania.app.support.appcompat.RhDocumentApi;
import com.evtania.app.support.callback.WPSExcelParametersCallback;
import com.evtania.app.support.callback.WPSPresentationParametersCallback;
import com.evtania.app.support.callback.WPSWordParametersCallback;
import com.evtania.app.utils.StringUtils;
import com.evtania.app.utils.UIHelper;
import com.evtania.app.web.args.OfficeArgsExtractor;
import com.evtania.app.wps.WPSAppEdition;
import com.evtania.app.wps.WPSAppHelper;
import com.evtania.app.wps.params.WPSExcelParameters;
import com.evtania.app.wps.params.WPSPresentationParameters;
import com.evtania.app.wps.params.WPSWordParameters;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the fluent launcher: run and both setup overloads return this so calls can chain, and
 * all launch work reads from the single argsExtractor field.
 */
public class OfficeWebLauncherImpl implements OfficeWebLauncher {

    public static final String TAG = "示例 移动编辑";
    /**
     * Held weakly so the launcher does not keep the activity alive; each method that needs it
     * fetches it again and stops when it returns null.
     */
    private WeakReference<Activity> activityReference;
    /**
     * Starts as an empty extractor that setup(JSONObject) fills in place;
     * setup(OfficeArgsExtractor) and withArgsExtractor replace it wholesale.
     */
    private OfficeArgsExtractor argsExtractor = new OfficeArgsExtractor();

    private OfficeWebLauncherImpl(Activity activity) {
        activityReference = new WeakReference<>(activity);
    }

    /**
     * Builds a launcher and at once extracts the JSON and broadcasts custom properties, so the
     * result is ready for run; a JSONException from extraction propagates and no launcher is
     * returned.
     */
    public static OfficeWebLauncher withJSON(Activity activity, JSONObject argsJSON) throws JSONException {
        OfficeWebLauncherImpl launcher = new OfficeWebLauncherImpl(activity);
        launcher.setup(argsJSON);
        return launcher;
    }

    /**
     * Unlike withJSON and setup(OfficeArgsExtractor), only stores the given extractor and does not
     * call parseCustomFields, so no custom-properties broadcast is sent here.
     */
    public static OfficeWebLauncher withArgsExtractor(Activity activity, OfficeArgsExtractor argsExtractor) throws JSONException {
        OfficeWebLauncherImpl launcher = new OfficeWebLauncherImpl(activity);
        launcher.argsExtractor = argsExtractor;
        return launcher;
    }

    /**
     * Posts the launch to the activity's UI thread and returns at once; if the activity is gone
     * nothing is posted. The cast to DocumentsCompatAgent happens inside the runnable, so an sdk
     * of another type fails there on the UI thread rather than in the caller.
     */
    @Override
    public OfficeWebLauncher run(final RhDocumentApi sdk) {

        final Activity activity = activityReference.get();

        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    launchInternal((DocumentsCompatAgent) sdk);
                }
            });
        }

        return this;
    }

    /**
     * Extracts into the current extractor before broadcasting, so the broadcast sees the newly
     * parsed properties.
     */
    @Override
    public OfficeWebLauncher setup(JSONObject argsJSON) throws JSONException {
        argsExtractor.extract(argsJSON);
        parseCustomFields();
        return this;
    }

    @Override
    public OfficeWebLauncher setup(OfficeArgsExtractor argsExtractor) {
        this.argsExtractor = argsExtractor;
        parseCustomFields();
        return this;
    }

    /**
     * Sends the user-defined properties as one broadcast restricted to this app's own package.
     * Entries are flattened to numbered extras, e.g. a map {a=1, b=2} gives Size=2, Key1=a,
     * Value1=1, Key2=b, Value2=2, with pairing order following the map's key iteration. Nothing is
     * sent when the activity is gone, the extractor is null, or the map is null or empty.
     */
    private void parseCustomFields() {
        Activity activity = activityReference.get();

        if (activity == null || argsExtractor == null) {
            return;
        }

        Map<String, String> userDefinedProps = argsExtractor.getUserDefinedProperties();

        if (userDefinedProps == null || userDefinedProps.isEmpty()) {
            return;
        }

        Set<String> keys = userDefinedProps.keySet();
        int size = keys.size();

        Intent propsIntent = new Intent("RH.SetCustomProperties");
        propsIntent.setPackage(activity.getPackageName());
        propsIntent.putExtra("Size", size);

        int keyIndex = 0;
        for(String key : keys) {
            // Incremented before use, so numbering is 1-based and the last index equals Size.
            keyIndex = keyIndex + 1;
            propsIntent.putExtra("Key" + keyIndex, key);
            propsIntent.putExtra("Value" + keyIndex, userDefinedProps.get(key));
        }

        activity.sendBroadcast(propsIntent);
    }

    /**
     * Reads every argument first, applies process-wide side effects (upload field name, data
     * providers), then dispatches on invoke. Document actions run only when sdk is non-null and
     * each returns right after its call; license and WPS-check actions run whether or not sdk is
     * null. An invoke matching no branch does nothing.
     */
    private void launchInternal(DocumentsCompatAgent sdk) {

        Activity activity = activityReference.get();

        if (activity == null) {
            return;
        }

        final String invoke = argsExtractor.getInvoke();

        final String params_fileName = argsExtractor.getFileName();
        final String params_localFilePath = argsExtractor.getLocalFilePath();
        final String params_fileDownloadURL = argsExtractor.getDownloadURL();
        final String params_uploadAddress = argsExtractor.getUploadURL();
        final String params_sessionUser = argsExtractor.getUsername();
        final CustomFields http_headers = argsExtractor.getHttpHeaders();
        final CustomFields form_fields = argsExtractor.getFormFields();
        final Params.OfficeVersion version = argsExtractor.getOfficeVersion();

        // WPS 参数
        final WPSWordParameters wpsWordParams = argsExtractor.getWordParameters();
        final WPSExcelParameters wpsExcelParams = argsExtractor.getExcelParameters();
        final WPSPresentationParameters wpsPresentationParams = argsExtractor.getPresentationParameters();

        final PDFSettings pdfSettings = argsExtractor.getPdfSettings();

        String fileUploadFieldName = argsExtractor.getFileUploadFieldName();
        // Overwrites the shared static Params.UPLOAD_FILE_KEY for later uploads in the whole
        // process, and only when the name passes StringUtils.valid; otherwise the previous value
        // stays.
        if (StringUtils.valid(fileUploadFieldName)) {
            Params.UPLOAD_FILE_KEY = fileUploadFieldName;
        }

        // Providers are registered before any document is opened so they are in place for the SDK
        // calls below; names that cannot be loaded are skipped silently by registerDataProvider.
        List<String> dataProviderClassList = argsExtractor.getDataProviderClass();

        if (dataProviderClassList != null && !dataProviderClassList.isEmpty()) {
            for(String className : dataProviderClassList) {
                registerDataProvider(activity, className);
            }
        }

        if (sdk != null) {

            // Headers are set on the agent once here; the later branches set them again in their
            // chained call, while the new-Word branch relies on this call alone.
            sdk.withHttpHeaders(http_headers);

            // 新建文档
            if ("createNewWordInternal".equals(invoke)) {

                // Each document branch wraps the already-read parameter object in a callback whose
                // prepare simply returns it, then calls the matching create or open method on the
                // returned agent.
                sdk.withParameters(new WPSWordParametersCallback() {
                    @Override
                    public WPSWordParameters prepare() {
                        return wpsWordParams;
                    }
                }).createNewWordDocument(params_fileName, params_uploadAddress, form_fields);
                return;

            } else if ("openWordFromDiskInternal".equals(invoke)) {

                sdk.withHttpHeaders(http_headers).withParameters(new WPSWordParametersCallback() {
                    @Override
                    public WPSWordParameters prepare() {
                        return wpsWordParams;
                    }
                }).openLocalWordDocument(params_fileName, params_localFilePath, params_uploadAddress, form_fields, version);
                return;

            } else if ("openWordFromURLInternal".equals(invoke)) {

                sdk.withHttpHeaders(http_headers).withParameters(new WPSWordParametersCallback() {
                    @Override
                    public WPSWordParameters prepare() {
                        return wpsWordParams;
                    }
                }).openServerWordDocument(params_fileName, params_fileDownloadURL, params_uploadAddress, form_fields, version);
                return;

            } else if ("createNewExcelInternal".equals(invoke)) {

                sdk.withHttpHeaders(http_headers).withParameters(new WPSExcelParametersCallback() {
                    @Override
                    public WPSExcelParameters prepare() {
                        return wpsExcelParams;
                    }
                }).createNewExcelDocument(params_fileName, params_uploadAddress, form_fields);
                return;

            } else if ("openExcelFromURLInternal".equals(invoke)) {

                sdk.withHttpHeaders(http_headers).withParameters(new WPSExcelParametersCallback() {
                    @Override
                    public WPSExcelParameters prepare() {
                        return wpsExcelParams;
                    }
                }).openServerExcelDocument(params_fileName, params_fileDownloadURL, params_uploadAddress, form_fields, version);
                return;

            } else if ("openExcelFromDiskInternal".equals(invoke)) {

                sdk.withHttpHeaders(http_headers).withParameters(new WPSExcelParametersCallback() {
                    @Override
                    public WPSExcelParameters prepare() {
                        return wpsExcelParams;
                    }
                }).openLocalExcelDocument(params_fileName, params_localFilePath, params_uploadAddress, form_fields, version);
                return;

            } else if ("createNewPowerPointInternal".equals(invoke)) {

                sdk.withHttpHeaders(http_headers).withParameters(new WPSPresentationParametersCallback() {
                    @Override
                    public WPSPresentationParameters prepare() {
                        return wpsPresentationParams;
                    }
                }).createNewPresentationDocument(params_fileName, params_uploadAddress, form_fields);
                return;

            } else if ("openPowerPointFromURLInternal".equals(invoke)) {

                sdk.withHttpHeaders(http_headers).withParameters(new WPSPresentationParametersCallback() {
                    @Override
                    public WPSPresentationParameters prepare() {
                        return wpsPresentationParams;
                    }
                }).openServerPresentationDocument(params_fileName, params_fileDownloadURL, params_uploadAddress, form_fields, version);
                return;

            } else if ("openPowerPointFromDiskInternal".equals(invoke)) {

                sdk.withHttpHeaders(http_headers).withParameters(new WPSPresentationParametersCallback() {
                    @Override
                    public WPSPresentationParameters prepare() {
                        return wpsPresentationParams;
                    }
                }).openLocalPresentationDocument(params_fileName, params_localFilePath, params_uploadAddress, form_fields, version);
                return;

            } else if (invoke.contains("openPDF")) {

                // PDF actions are matched by substring rather than exact name, so any invoke
                // containing openPDF lands here. The source is then chosen by FromURL, checked
                // before FromDisk; if neither appears the Params object is built but no document
                // is opened.
                Params params = new Params();
                params.setRawFileType(Params.RawFileType.PDF);
                params.setDocumentUploadAddress(params_uploadAddress);
                params.setDocumentTitle(params_fileName);
                params.setDocumentTitle(params_fileName);
                params.setSessionUser(params_sessionUser);
                // Same view mode for both PDF sources; only the source type and address differ
                // between the two branches below.
                params.setViewMode("Normal");

                if (invoke.contains("FromURL")) {
                    params.setSourceType(Params.SourceType.REMOTE);
                    params.setDocumentRemoteAddress(params_fileDownloadURL);
                    sdk.withHttpHeaders(http_headers)
                            .openServerPDFDocument(params, pdfSettings, form_fields);
                } else if (invoke.contains("FromDisk")) {
                    params.setSourceType(Params.SourceType.LOCAL);
                    params.setDocumentLocalAddress(params_localFilePath);
                    sdk.withHttpHeaders(http_headers)
                            .openLocalPDFDocument(params, pdfSettings, form_fields);
                }
                return;

            } // end_if 处理请求

        }

        // These branches sit outside the sdk check, so they also run when run was given a null
        // sdk.
        if ("setLicenseInternal".equals(invoke)) {

            // Writes both license keys into the private preferences file together with a server
            // address fixed in code; apply commits asynchronously, so the data may not be on disk
            // when this method returns.
            activity.getSharedPreferences("app_licenses_cordova", Context.MODE_PRIVATE)
                    .edit()
                    .putString("license1", this.argsExtractor.getLicense1())
                    .putString("license2", this.argsExtractor.getLicense2())
                    .putString("licenseServer", "http://license-server.example")
                    .apply();

            this.revokeProvision();

        } else if ("setOfflineLicenseInternal".equals(invoke)) {

            // Clears the whole preferences file first so keys from an earlier license do not
            // survive. The clear reaches the in-memory preferences before the puts that follow, so
            // those puts are not erased; here the server address comes from the arguments.
            activity.getSharedPreferences("app_licenses_cordova", Context.MODE_PRIVATE).edit().clear().apply();

            activity.getSharedPreferences("app_licenses_cordova", Context.MODE_PRIVATE)
                    .edit()
                    .putString("license1", this.argsExtractor.getLicense1())
                    .putString("license2", this.argsExtractor.getLicense2())
                    .putString("licenseServer", this.argsExtractor.getLicenseServer())
                    .apply();

            this.revokeProvision();

        } else if ("isWPSAppInstalledInternal".equals(invoke)) {

            // Checks for the edition selected by the argument and shows the result as a toast in
            // Chinese.
            WPSAppEdition wpsEdition = translateWPSEdition(argsExtractor.getWpsAppCheckVersion());
            boolean installed = WPSAppHelper.isWPSAppInstalled(activity.getPackageManager(), wpsEdition);
            String msg = null;
            switch (wpsEdition) {
                case PROFESSIONAL:
                    msg = "WPS 企业版应用" + (!installed ? "尚未安装" : "已安装");
                    break;
                case PERSONAL:
                    msg = "WPS 个人版应用" + (!installed ? "尚未安装" : "已安装");
                    break;
                default:
                    break;
            }
            UIHelper.toast(activity, msg, true);
        }
    }

    private void revokeProvision() {

    }

    /**
     * Loads the named class and registers it only when it is a DocumentDataProvider subtype; a
     * class that cannot be found or is of another type is ignored. Class.forName also initializes
     * the class, so its static initializers run here even when it is then rejected.
     */
    private void registerDataProvider(Context context, String className) {

        @SuppressWarnings("unchecked")
        Class<? extends DocumentDataProvider> dataProviderClass = null;

        try {
            final Class<? extends DocumentDataProvider> dataProviderClz = DocumentDataProvider.class;
            final Class<?> clz = Class.forName(className);

            if (dataProviderClz.isAssignableFrom(clz)) {
                // noinspection unchecked
                dataProviderClass = (Class<? extends DocumentDataProvider>)clz;
            }
        } catch (Exception e) {
            // NOOP
        }

        // Stays null on any load failure or type mismatch, so registration happens only for a
        // class that passed the isAssignableFrom check.
        if (dataProviderClass != null) {
            DocumentsLibrary.getInstance().registerDocumentDataProvider(context, dataProviderClass);
        }
    }

    /**
     * Case-insensitive match on the literal, so "cn" or "CN" give PERSONAL while null or any other
     * text gives PROFESSIONAL, because equalsIgnoreCase returns false for a null argument.
     */
    private WPSAppEdition translateWPSEdition(String version) {

        if ("Cn".equalsIgnoreCase(version)) {
            return WPSAppEdition.PERSONAL;
        }

        return WPSAppEdition.PROFESSIONAL;
    }
}
