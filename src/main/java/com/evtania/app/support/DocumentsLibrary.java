/*
 * A single process-wide instance, built in the static block right after the native libraries load,
 * holds the SDK's shared state: the init parameters, the registered initialization, instance and
 * destroy callbacks, the agents made by newSDKInstance, and the embedded PDF readers keyed by
 * their document API. Every initialize and init overload builds an SDKInitParams and hands it to
 * initOnBackgroundThread, which stores it and notifies the init callbacks at once on the calling
 * thread, so callbacks must be registered before that call. newSDKInstance records each agent and
 * announces it to the instance callbacks. destroy tears the agents down, notifies destroy
 * callbacks, clears the registries and unloads the natives. License queries run Provision on a new
 * worker thread and report back on that thread through a LicenseCallback.
 */
package com.evtania.app.support;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.evtania.app.activation.Provision;
import com.evtania.app.activation.PseudoId;
import com.evtania.app.pdf.viewer.RhPDFReader;
import com.evtania.app.pdf.viewer.RhPDFReaderApi;
import com.evtania.app.support.appcompat.DocumentDataRegister;
import com.evtania.app.support.appcompat.Product;
import com.evtania.app.support.appcompat.RhDocumentApi;
import com.evtania.app.support.appcompat.SDKInitParams;
import com.evtania.app.support.v8.V8Deprecated;
import com.evtania.app.support.v8.V8DocumentsLibrary;
import com.evtania.app.utils.ContextUtils;
import com.evtania.app.utils.NativesHelper;
import com.evtania.app.utils.ThreadUtils;
import com.evtania.app.vm.AppSerialNumbers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * SDK global configuration.
 * <p>
 * Application startup and instance configuration entrance.
 * <p>
 * General operations:
 * <pre>
 * //init
 * DocumentsLibrary.getInstance().initialize(context, "your application key");
 *
 * //create an instance
 * DocumentsLibrary.getInstance().newSDKInstance(activity);
 *
 * //destroy
 * DocumentsLibrary.getInstance().destroy();
 * </pre>
 */
public class DocumentsLibrary extends DocumentDataRegister implements V8DocumentsLibrary {

    public static final String TAG = "ExampleDocs";

    public static final String SCHEMA = "rhmo";

    public static final String HOST = "open.reader.example";

    private static final DocumentsLibrary mSDKInstance;

    static {
        // The natives load before the instance is constructed; a static block runs once per class
        // loading, so this class does not call load again after destroy unloads them.
        NativesHelper.load();
        mSDKInstance = new DocumentsLibrary();
    }

    private DocumentsLibrary() {
    }

    /**
     * 获取Library实例.
     *
     * @return {@link DocumentsLibrary}
     */
    public static DocumentsLibrary getInstance() {
        return mSDKInstance;
    }

    /**
     * Null until an initialize or init overload runs; every overload replaces it with fresh
     * parameters.
     */
    private SDKInitParams mInitParams;

    /**
     * Every entry is called back on each initialize call; addLibraryInitializationCallback keeps
     * out null and equal duplicates.
     */
    private List<LibraryInitializationCallback> mLibInitCallbacks = new ArrayList<>();

    /**
     * At most one callback per SDK context, compared with equals on getSDKContext; cleared after
     * each destroy.
     */
    private List<DestroyCallback> mDestroyCallbacks = new ArrayList<>();

    private List<InstanceCallback> mInstanceCallbacks = new ArrayList<>();

    /**
     * Agents created by newSDKInstance since the last destroy; refreshLicense reads only the first
     * entry.
     */
    private List<DocumentsCompatAgent> mSDKReferences = new ArrayList<>();

    /**
     * Keyed by the document API passed to embedReader; an entry appears only when the posted
     * runnable runs, not when embedReader returns.
     */
    private Map<RhDocumentApi, DetachedReader> mDetachedReaders = new HashMap<>();

    /**
     * 获取SDK初始化参数.
     *
     * @return SDKInitParams {@link SDKInitParams}
     */
    @Override
    public SDKInitParams getInitParams() {
        return mInitParams;
    }

    /**
     * 初始化SDK.
     * 初始化结果参见{@link  #addLibraryInitializationCallback(LibraryInitializationCallback)}
     *
     * @param applicationContext context object
     * @param applicationKey     application key
     */
    @Override
    public void initialize(Context applicationContext, String applicationKey) {
        initOnBackgroundThread(applicationContext, new SDKInitParams(applicationContext, applicationKey));
    }

    /**
     * 初始化SDK.
     * 初始化结果参见{@link #addLibraryInitializationCallback(LibraryInitializationCallback)}
     *
     * @param context        context object
     * @param product        产品定义 一般传递 Product.OFFICE_ENT
     * @param applicationKey applicationKey
     */
    @Override
    public void initialize(Context context, Product product, String applicationKey) {
        initOnBackgroundThread(context, new SDKInitParams(context, applicationKey, product));
    }

    /**
     * 初始化SDK.
     * 初始化结果参见{@link #addLibraryInitializationCallback(LibraryInitializationCallback)}
     *
     * @param context            context object
     * @param product            产品定义 一般传递 Product.OFFICE_ENT
     * @param wpsSerialNumber    wps序列号（有产品或版本要求）
     * @param docflowSerialNumer docflow序列号
     */
    @Override
    public void initialize(Context context, Product product, String wpsSerialNumber, String docflowSerialNumer) {
        // The docflow serial number goes into the constructor slot the two-argument overloads use
        // for the application key, and the WPS serial is set separately.
        SDKInitParams sdkInitParams = new SDKInitParams(context, docflowSerialNumer, product);
        sdkInitParams.setWPSAppSerialNumber(wpsSerialNumber);
        initOnBackgroundThread(context, sdkInitParams);
    }

    /**
     * 初始化SDK.
     * 初始化结果参见{@link #addLibraryInitializationCallback(LibraryInitializationCallback)}
     *
     * @param context            context object
     * @param wpsSerialNumber    wps序列号（有产品或版本要求）
     * @param docflowSerialNumer docflow序列号
     */
    @Override
    public void initialize(Context context, String wpsSerialNumber, String docflowSerialNumer) {
        // Defaults the product to Product.OFFICE_ENT.
        this.initialize(context, Product.OFFICE_ENT, wpsSerialNumber, docflowSerialNumer);
    }

    /**
     * @param applicationContext applicationContext
     * @param applicationKey     applicationKey
     * @param wpsSerialNumber    wpsSerialNumber
     */
    @Override
    public void init(Context applicationContext, String applicationKey, String wpsSerialNumber) {
        // The arguments are reordered: applicationKey lands in the docflow slot, which becomes the
        // key of SDKInitParams, and wpsSerialNumber stays the WPS serial.
        initialize(applicationContext, Product.OFFICE_ENT, wpsSerialNumber, applicationKey);
    }

    /**
     * @param context         context
     * @param product         product
     * @param wpsSerialNumber wpsSerialNumber
     * @param applicationKey  applicationKey
     */
    @Override
    public void init(Context context, Product product, String wpsSerialNumber, String applicationKey) {
        initialize(context, product, wpsSerialNumber, applicationKey);
    }


    private void initOnBackgroundThread(Context applicationContext, final SDKInitParams initParams) {
        // Later calls overwrite the stored parameters; the earlier object is dropped.
        mInitParams = initParams;
        // Runs on the caller's thread and always reports result code 0 with a null throwable;
        // callbacks added after this loop are not notified.
        for (LibraryInitializationCallback callback : mLibInitCallbacks) {
            if (null != callback) {
                callback.onLibraryInitialized(0, null);
            }
        }
    }

    /**
     * Whether the library has been initialized
     *
     * @return true if initialized
     */
    @Override
    public boolean isInitialized() {
        // Answers true whether or not any initialize overload has run, so getInitParams may still
        // return null.
        return true;
    }

    /**
     * 激活.
     *
     * @param context  context object
     * @param product  Product定义，参见{@link Product}
     * @param callback callback
     */
    @Deprecated
    @V8Deprecated
    public void activate(Context context, Product product, final ActivationCallback callback) {
        // Reports failure without any license lookup; a null callback makes this a no-op.
        if (callback != null) {
            callback.onActivation(false);
        }
    }

    /**
     * 激活.
     *
     * @param context        context object
     * @param numbers        SN参数, 参见{@link AppSerialNumbers}
     * @param activeCallback callback
     */
    @Deprecated
    @V8Deprecated
    public void activate(Context context, AppSerialNumbers numbers, final ActivationCallback activeCallback) {
        if (activeCallback != null) {
            // numbers is read only when a callback is given; its serial number is passed as the
            // app key and its WPS serial as wpsSerial.
            activate(context, Product.safeGet(numbers.getProduct()), numbers.getSerialNumber(), numbers.getWpsSerialNumber(), activeCallback);
        }
    }

    /**
     * 激活.
     *
     * @param context        Context Object
     * @param product        Product定义，参见{@link Product}
     * @param appKey         appkey
     * @param wpsSerial      WPS序列号: 部分产品不需要
     * @param activeCallback callback
     */
    @Deprecated
    @V8Deprecated
    public void activate(Context context, Product product, String appKey, String wpsSerial, final ActivationCallback activeCallback) {
        if (activeCallback != null) {
            // onActivation is invoked on the worker thread started by retrieveLicense, not on the
            // caller's thread.
            retrieveLicense(context, appKey, new LicenseCallback() {
                @Override
                public void onLicenseNotFound() {
                    // Both the not-found and the not-valid outcomes collapse to false; only a
                    // retrieved license gives true.
                    activeCallback.onActivation(false);
                }

                @Override
                public void onLicenseNotValid(String reason) {
                    activeCallback.onActivation(false);
                }

                @Override
                public void onLicenseRetrieved(String employeeName, String storeClerk, int clerkNumber, int period, Date expiredDate) {
                    activeCallback.onActivation(true);
                }
            });
        }
    }

    /**
     * 增加SDK初始化回调.
     *
     * @param callback callback
     */
    public void addLibraryInitializationCallback(LibraryInitializationCallback callback) {
        if (null != callback) {
            if (!mLibInitCallbacks.contains(callback)) {
                mLibInitCallbacks.add(callback);
            }
        }
    }

    /**
     * 增加SDK销毁回调，同一Context只注册一次.
     *
     * @param callback callback
     */
    public void addSDKDestroyCallback(DestroyCallback callback) {
        if (null == callback) {
            return;
        }
        // A callback without a context can't be deduplicated or identified at destroy time, so it
        // is ignored.
        if (null == callback.getSDKContext()) {
            return;
        }
        // The first callback registered for a context wins; later ones for an equal context are
        // dropped silently.
        for (DestroyCallback existing : mDestroyCallbacks) {
            if (existing.getSDKContext().equals(callback.getSDKContext())) {
                return;
            }
        }
        this.mDestroyCallbacks.add(callback);
    }

    /**
     * 增加SDK实例化回调，监听SDK实例的生命周期.
     *
     * @param callback callback
     */
    public void addSDKInstanceCallback(InstanceCallback callback) {
        if (null != callback) {
            if (!mInstanceCallbacks.contains(callback)) {
                mInstanceCallbacks.add(callback);
            }
        }
    }

    /**
     * Clear all create document callback.
     */
    public void clearDKInstanceCallback() {
        mInstanceCallbacks.clear();
    }

    /**
     * 销毁SDK实例.
     *
     * @param context context object
     */
    @Deprecated
    public void destroy(Context context) {
        destroy();
    }

    /**
     * 销毁SDK实例.
     */
    public void destroy() {
        //销毁阅读器实例
        if (null != mSDKReferences && !mSDKReferences.isEmpty()) {
            // Each agent is destroyed before the list is cleared, so getReferenceCount returns 0
            // afterwards.
            for (DocumentsCompatAgent agent : mSDKReferences) {
                agent.destroy();
            }
            mSDKReferences.clear();
        }
        // Instance callbacks go before destroy callbacks run, so registrations made during
        // destruction start from an empty list.
        mInstanceCallbacks.clear();
        // Destroy callbacks are notified, then cleared.
        for (DestroyCallback callback : new ArrayList<>(mDestroyCallbacks)) {
            // The destroyed context is the callback's own registered context, and top is always
            // null here.
            callback.onSDKDestroy(new ContextReference(callback.getSDKContext(), null));
        }
        mDestroyCallbacks.clear();
        // Shared context state and the native libraries are released last, after all callbacks
        // have run.
        ContextUtils.destroy();
        NativesHelper.unload();
    }

    /**
     * 禁用离线激活.
     *
     * @return DocumentsLibrary
     */
    public DocumentsLibrary disableOfflineProvision() {
        // Overwrites the global Provision server setting with a fixed address and returns this for
        // chaining.
        Provision.API_SERVER = "http://lic.vendor.example";
        return this;
    }

    /**
     * 启用离线激活.
     *
     * @param provisionApiServer LICENSE服务器(含http或https)
     * @return DocumentsLibrary
     */
    public DocumentsLibrary enableOfflineProvision(String provisionApiServer, String deviceId) {
        // Validation and storage are left to Provision; the other overload passes a null deviceId.
        Provision.checkAndSetApiServer(provisionApiServer, deviceId);
        return this;
    }

    /**
     * 启用离线激活.
     *
     * @param provisionApiServer LICENSE服务器(含http或https)
     * @return DocumentsLibrary
     */
    public DocumentsLibrary enableOfflineProvision(String provisionApiServer) {
        Provision.checkAndSetApiServer(provisionApiServer, null);
        return this;
    }

    /**
     * 启用调试
     *
     * @return DocumentsLibrary
     */
    public DocumentsLibrary enableDebug() {
        // Returns this without changing any state; RhLogger's flags are not touched.
        return this;
    }

    /**
     * 禁用调试
     *
     * @return DocumentsLibrary
     */
    public DocumentsLibrary disableDebug() {
        return this;
    }

    /**
     * 获取伪设备id
     *
     * @return 伪设备ID
     */
    public String getPseudoDeviceId() {
        // Requires a prior initialize call, because mInitParams is dereferenced directly and is
        // null before it.
        return PseudoId.createApplicationId(this.mInitParams.getApplicationContext());
    }

    /**
     * Runs on the retrieveLicense worker thread right after Provision.invoke and reads the state
     * that call left behind.
     */
    private void callbackLicenseResult(final LicenseCallback callback) {
        if (null == callback) {
            return;
        }
        Provision info = Provision.getInstance();
        if (info.isFulfilled()) {
            // Arguments go by position: corporation name, product name, floating value, fixed
            // value and expiration date fill the callback's five parameters in declared order.
            callback.onLicenseRetrieved(
                    info.getCorporationName(),
                    info.getProductName(),
                    info.getFloatingValue(),
                    info.getFixedValue(),
                    info.getExpirationDate());
        } else {
            // An unfulfilled provision counts as not found; onLicenseNotValid comes only from an
            // exception in retrieveLicense.
            callback.onLicenseNotFound();
        }
    }

    /**
     * 初始化DocFlow
     *
     * @param context            context
     * @param docFlowServer      DocFlow服务器地址
     * @param docFlowAccount     DocFlow账户名称，用于进入DocFlow服务器认证
     * @param docPassword        DocFlow密码，用于进入DocFlow服务器认证
     * @param participantAccount 参与者帐号
     */
    public void initDocflow(Context context, String docFlowServer, String docFlowAccount, String docPassword, String participantAccount) {
    }

    /**
     * 设置参与者帐号.
     *
     * @param participantAccount 设置公文参与者
     */
    public void setDocflowParticipant(String participantAccount) {
    }

    /**
     * 设置参与者帐号.
     *
     * @param context            Context Object
     * @param participantAccount 设置公文参与者
     */
    @Deprecated
    @V8Deprecated
    public void setParticipant(Context context, String participantAccount) {
        setDocflowParticipant(participantAccount);
    }

    /**
     * 清除参与者帐号.
     *
     * @param participantAccount 清除公文参与者
     */
    public void removeDocflowParticipant(String participantAccount) {
    }

    /**
     * 清除参与者帐号.
     *
     * @param context            Context Object
     * @param participantAccount 清除公文参与者
     *                           V8Deprecated 这个接口已经改名
     */
    @Deprecated
    @V8Deprecated
    public void removeParticipant(Context context, String participantAccount) {
        removeDocflowParticipant(participantAccount);
    }

    /**
     * 列出所有的参与者.
     *
     * @return List - 所有参与者ID
     */
    public List<String> listAllDocflowParticipants() {
        // Returns null, not an empty list, so callers and listAllParticipants must check for null.
        return null;
    }

    /**
     * 清除所有参与者数据.
     */
    public void removeAllDocflowParticipants() {
    }

    /**
     * 列出所有的参与者.
     *
     * @param context Context Object
     * @return List - 所有参与者ID
     */
    @Deprecated
    @V8Deprecated
    public List<String> listAllParticipants(Context context) {
        return listAllDocflowParticipants();
    }

    /**
     * 尝试主动刷新授权.
     *
     * @param context context
     */
    public void refreshLicense(Context context) {
        // Only the first agent created since the last destroy is consulted; with no agents this
        // does nothing.
        if (null != mSDKReferences && !mSDKReferences.isEmpty()) {
            DocumentsCompatAgent testAgent = mSDKReferences.get(0);
            if (testAgent.isInitialized()) {
                if (null != testAgent.getInitParams()) {
                    String applicationKey = testAgent.getInitParams().getApplicationKey();
                    // A null callback means the outcome only updates the Provision singleton and
                    // nobody is told.
                    retrieveLicense(context, applicationKey, null);
                }
            }
        }
    }

    /**
     * 获取用户授权反馈信息
     *
     * @param context  context
     * @param sn       SerialNumber
     * @param callback callback
     */
    public void retrieveLicense(@Deprecated final Context context, @Deprecated final String sn, final LicenseCallback callback) {
        // Each call starts its own thread, so overlapping calls run Provision.invoke concurrently
        // and callbacks arrive on those worker threads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Provision info = Provision.getInstance();
                try {
                    // The product name is always Product.OFFICE_ENT, whatever product the SDK was
                    // initialized with.
                    info.invoke(context, Product.OFFICE_ENT.name(), sn);
                    callbackLicenseResult(callback);
                } catch (Throwable throwable) {
                    // Throwable covers Errors too; getMessage may be null, and that null is passed
                    // on as the reason.
                    if (null != callback) {
                        callback.onLicenseNotValid(throwable.getMessage());
                    }
                }
            }
        }).start();
    }

    /**
     * 创建新的SDK实例.
     *
     * @param baseContext baseContext
     * @return DocumentsCompatAgent
     */
    public DocumentsCompatAgent newSDKInstance(Activity baseContext) {
        // The application context is registered before the agent is built, so the agent's
        // constructor can already rely on it.
        ContextUtils.initApplicationContext(baseContext.getApplicationContext());

        DocumentsCompatAgent document = new DocumentsCompatAgent(baseContext);
        // The agent is recorded before the callbacks run, so getReferenceCount already counts it
        // inside onCreateSDKInstance.
        mSDKReferences.add(document);
        for (InstanceCallback callback : mInstanceCallbacks) {
            if (null != callback) {
                callback.onCreateSDKInstance(document);
            }
        }
        return document;
    }

    /**
     * 清除所有参与者数据.
     *
     * @param context context
     */
    @Deprecated
    @V8Deprecated
    public void removeAllParticipants(Context context) {
        removeAllDocflowParticipants();
    }

    @Deprecated
    @V8Deprecated
    public int getReferenceCount() {
        // Counts agents created since the last destroy.
        return this.mSDKReferences.size();
    }

    /**
     * getSDKContext serves both as the deduplication key in addSDKDestroyCallback and as the
     * destroyed context reported by destroy.
     */
    public static interface DestroyCallback {
        Context getSDKContext();

        void onSDKDestroy(ContextReference contextRef);
    }

    /**
     * Pairs a destroyed context with a top context; destroy always passes null as top.
     */
    public static class ContextReference {

        private final Context destroyed;
        private final Context top;

        ContextReference(Context destroyed, Context top) {
            this.destroyed = destroyed;
            this.top = top;
        }

        public Context getDestroyed() {
            return this.destroyed;
        }

        public Context getTop() {
            return this.top;
        }
    }

    public static interface InstanceCallback {
        void onCreateSDKInstance(DocumentsCompatAgent document);
    }

    public static interface ActivationCallback {
        void onActivation(boolean resultSuccess);
    }

    public static interface LibraryInitializationCallback {
        /**
         * initOnBackgroundThread reports result code 0 and a null throwable.
         */
        void onLibraryInitialized(int resultCode, Throwable throwable);
    }

    /**
     * license callback
     */
    public interface LicenseCallback {

        void onLicenseNotFound();

        void onLicenseNotValid(String reason);

        /**
         * Filled from Provision's corporation name, product name, floating value, fixed value and
         * expiration date, in that order.
         */
        void onLicenseRetrieved(String employeeName, String storeClerk, int clerkNumber, int period, Date expiredDate);
    }

    public Map<RhDocumentApi, DetachedReader> getDetachedReaders() {
        // Returns the live map itself, so callers' changes alter the registry that removeReader
        // and embedReader use.
        return this.mDetachedReaders;
    }


    DetachedReader getDetachedReader(RhDocumentApi documentApi) {
        // An empty map short-circuits to null without scanning.
        if (this.mDetachedReaders.isEmpty()) {
            return null;
        }

        RhDocumentApi target = null;
        // A linear scan matched with equals, skipping null keys; the matching stored key is then
        // used for the lookup.
        for (RhDocumentApi api : mDetachedReaders.keySet()) {
            if (null != api && api.equals(documentApi)) {
                target = api;
                break;
            }
        }

        if (null != target) {
            return mDetachedReaders.get(target);
        }

        return null;
    }

    void removeReader(RhDocumentApi documentApi) {
        // Must be called on the UI thread because the reader's views are removed from the
        // hierarchy.
        ThreadUtils.assertOnUiThread();
        DetachedReader documentReader = getDetachedReader(documentApi);
        if (null != documentReader) {
            // Views are cleared and the reader destroyed before the entry is dropped; if the
            // reader was already collected, remove does nothing.
            documentReader.remove();
        }

        RhDocumentApi target = null;
        for (RhDocumentApi api : mDetachedReaders.keySet()) {
            if (null != api && api.equals(documentApi)) {
                target = api;
                break;
            }
        }
        // The map entry is removed even when no reader object remained to destroy.
        if (null != target) {
            mDetachedReaders.remove(target);
        }
    }

    public void embedReader(final Activity activity, final ViewGroup viewGroup, final RhDocumentApi documentApi) {
        // The caller must be on the UI thread, yet the work below is still posted, so it runs on a
        // later main-loop pass after this method returns.
        ThreadUtils.assertOnUiThread();
        // A null API is logged and ignored, so no reader is created and no entry is added.
        if (null == documentApi) {
            RhLogger.e("Invalid document sdk instance");
            return;
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Any existing children, including a previously embedded reader, are removed so
                // the new reader fills the group alone.
                if (viewGroup.getChildCount() > 0) {
                    viewGroup.removeAllViews();
                }
                RhPDFReader pdfReader = new RhPDFReader(activity);
                // MATCH_PARENT in both directions makes the reader fill the container.
                viewGroup.addView(pdfReader, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                DetachedReader detachedReader = new DetachedReader(activity, viewGroup, pdfReader);
                // A second embed with an equal API replaces the earlier map entry.
                DocumentsLibrary.this.mDetachedReaders.put(documentApi, detachedReader);
            }
        });

    }

    /**
     * Keeps strong references to the activity and container but only a weak one to the reader,
     * which stays reachable through the view hierarchy while attached.
     */
    public static class DetachedReader {

        private final Activity parentActivity;

        private final ViewGroup rootView;

        private final WeakReference<RhPDFReaderApi> readerRef;

        DetachedReader(Activity activity, ViewGroup rootView, RhPDFReaderApi readerApi) {
            this.parentActivity = activity;
            this.rootView = rootView;
            this.readerRef = new WeakReference<RhPDFReaderApi>(readerApi);
        }

        Activity getParentActivity() {
            return parentActivity;
        }

        public ViewGroup getRootView() {
            return this.rootView;
        }

        public RhPDFReaderApi getReader() {
            // May return null once the reader has been collected.
            return readerRef.get();
        }

        public void remove() {
            RhPDFReaderApi reader = readerRef.get();
            // With the reader already collected, the container is left untouched; otherwise its
            // views go first and the reader is destroyed afterwards.
            if (null != reader) {
                if (null != rootView) {
                    rootView.removeAllViews();
                }
                reader.destroy();
            }
        }
    }

}
