/*
 * Defines the string vocabulary for the viewer's event traffic: context names, event names, and
 * the keys under which event values sit in a data map. Most event names are built by putting
 * EVENT_NAME_PREFIX in front of a word. Most data keys are bare words, so an event and a key built
 * from the same word usually still differ. The of and intent methods turn a context name into an
 * Intent action by appending a fixed suffix, and fall back to a global action when the input is
 * blank. The collections at the end list the event names each context accepts and the contexts
 * that WPS and OFD relay; OFD_ACCEPTED_EVENTS is a separate ArrayList copy of the PDF list, while
 * the others are fixed-size Arrays.asList views.
 */
package com.evtania.app.pdf.viewer;

import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * PDF 预览的事件常量定义
 */
public class RhPDFEvents {

    //region 常规参数与状态

    /**
     * 事件名称前缀。
     */
    public final static String EVENT_NAME_PREFIX = "InternalEvent.";

    /**
     * 全部事件上下文名称
     */
    public final static String EVENT_All_CONTEXT = EVENT_NAME_PREFIX + "All";

    /**
     * PDF 事件上下文名称
     */
    public final static String EVENT_PDF_CONTEXT = EVENT_NAME_PREFIX + "PDF";

    /**
     * WPS 事件上下文名称
     */
    public final static String EVENT_WPS_CONTEXT = EVENT_NAME_PREFIX + "WPS";

    /**
     * WPS 文件下载事件上下文名称
     */
    public final static String EVENT_WPS_APP_DOWNLOAD_CONTEXT = EVENT_NAME_PREFIX + "WPSDownload";

    /**
     * OFD 事件上下文名称
     */
    public final static String EVENT_OFD_CONTEXT = EVENT_NAME_PREFIX + "OFD";

    /**
     * 全局事件上下文的前缀
     */
    public final static String GLOBAL_EVENTS_PREFIX = "all";

    /**
     * Suffix that of and all join to a context with a dot, making actions such as
     * "InternalEvent.PDF.events.internal". Both parts are literals, so the concatenation is a
     * compile-time constant and is safe to use in switch labels or annotations.
     */
    public final static String INTERNAL_EVENT = "events" + ".internal";

    /**
     * Its text is "events.prefix". It is built the same way as INTERNAL_EVENT, but neither of nor
     * all combines it with a context.
     */
    public final static String INTERNAL_EVENT_NAME_PREFIX = "events" + ".prefix";

    /**
     * 指定的全部事件上下文名称
     */
    public static String all() {
        // Produces "all.events.internal" from GLOBAL_EVENTS_PREFIX, a dot and INTERNAL_EVENT. This
        // is not the same as of(EVENT_All_CONTEXT), which gives
        // "InternalEvent.All.events.internal", because EVENT_All_CONTEXT and GLOBAL_EVENTS_PREFIX
        // are different strings.
        return RhPDFEvents.GLOBAL_EVENTS_PREFIX + "." + INTERNAL_EVENT;
    }

    /**
     * 构建用于指定目标的 Intent 对象
     *
     * @param contextName 事件上下文名称
     * @return 对应的 Intent 对象
     */
    public static Intent intent(String contextName) {
        // The name goes through of, so a null, empty or whitespace-only context yields the global
        // action "all.events.internal" instead of throwing or producing an action starting with
        // "null".
        String action = of(contextName);
        // Only the action is set on the new Intent; no extras, component or flags are added here,
        // so the event name and any data keyed by the constants below must be put on the returned
        // Intent afterwards.
        return new Intent(action);
    }

    /**
     * 指定某事件上下文名称，为空时返回全部事件上下文名称
     */
    public static String of(String targetContext) {
        // TextUtils.isEmpty is true for null and for zero length, and it runs first so trim is
        // never called on null. The trim check then catches whitespace-only text such as "   ",
        // which isEmpty alone would let through.
        if (TextUtils.isEmpty(targetContext) || targetContext.trim().length() == 0) {
            // Blank input means the global context; for example of(null), of("") and of("  ") all
            // return "all.events.internal", the same value as all().
            return all();
        }
        // A non-blank name is used untrimmed. For example, of("InternalEvent.PDF") gives
        // "InternalEvent.PDF.events.internal", but of(" InternalEvent.PDF") keeps the leading
        // space and so yields a different action string.
        return targetContext + "." + INTERNAL_EVENT;
    }

    /**
     * 事件名称在数据 map 中的键，其中的值用于表达某个具体的事件。
     */
    public final static String EVENT_NAME_KEY = "EventName";

    /**
     * 事件上下文名称在数据 map 中的键。
     */
    public final static String EVENT_CONTEXT_KEY = "ContextName";

    /**
     * 事件的附加数据在数据 map 中的键。
     */
    public final static String EVENT_DATA_KEY = "EventData";

    /**
     * 事件的附加参数在数据 map 中的键。
     */
    public final static String EVENT_PARAMS_DATA = "Params";

    /**
     * 事件附带的状态码在数据 map 中的键。
     */
    public final static String EVENT_STATUS_CODE = "StatusCode";

    /**
     * 事件附带的进度信息在数据 map 中的键。
     */
    public final static String EVENT_PROGRESSIVE_DATA = "Progressive";

    //endregion

    //region WPS 相关事件名称

    /**
     * WPS 程序关闭
     */
    public final static String EVENT_WPS_CLIENT_SERVICE_STOPPED = EVENT_NAME_PREFIX + "WPSClientServiceStoppedEvent";

    //endregion

    //region PDF 相关事件名称

    /**
     * PDF 相关的授权文件检查事件。
     */
    public final static String EVENT_PDF_LICENSE_CHECK = EVENT_NAME_PREFIX + "PDFLicenseCheckEvent";

    /**
     * 某 PDF 的 on open 事件。
     */
    public final static String EVENT_PDF_FILE_ON_OPEN = EVENT_NAME_PREFIX + "PDFOnOpenEvent";

    /**
     * 某 PDF 的 opened 事件。
     */
    public final static String EVENT_PDF_FILE_OPENED = EVENT_NAME_PREFIX + "PDFOpenedEvent";

    /**
     * 某 PDF 的 open failed 事件。
     */
    public final static String EVENT_PDF_FILE_OPEN_FAILED = EVENT_NAME_PREFIX + "PDFOpenFailedEvent";

    /**
     * 某 PDF 的 closed 事件。
     */
    public final static String EVENT_PDF_FILE_CLOSED = EVENT_NAME_PREFIX + "PDFClosedEvent";

    /**
     * 某 PDF 的 saved 事件。
     */
    public final static String EVENT_PDF_FILE_SAVED = EVENT_NAME_PREFIX + "PDFSavedEvent";

    /**
     * 某 PDF 的 save failed 事件。
     */
    public final static String EVENT_PDF_FILE_SAVE_FAILED = EVENT_NAME_PREFIX + "PDFSaveFailedEvent";

    /**
     * 关闭 PDF 预览界面。
     */
    public final static String EVENT_CLOSE_PDF_VIEWER = EVENT_NAME_PREFIX + "CloseViewer";

    /**
     * 印章修改事件。
     */
    public final static String EVENT_STAMP_MOD = EVENT_NAME_PREFIX + "StampMode";

    /**
     * 印章创建事件。
     */
    public final static String EVENT_STAMP_CREATED = EVENT_NAME_PREFIX + "StampAdd";

    /**
     * 印章删除事件。
     */
    public final static String EVENT_STAMP_DELETE = EVENT_NAME_PREFIX + "StampDelete";

    /**
     * PDF 中指定页面的文本标记数据。
     */
    public final static String EVENT_PAGE_MARKUP_DATA = "PageMarkupData";

    /**
     * 请求 PDF 中指定页面的文本标记数据。
     */
    public final static String EVENT_PAGE_MARKUP_REQUEST = "PageMarkupRequest";

    /**
     * 印章选择事件。
     */
    public final static String EVENT_STAMP_V8_ITEM_CLICKED = EVENT_NAME_PREFIX + "V8StampClicked";

    /**
     * 印章选择事件在数据字典中的键。
     */
    public final static String EVENT_STAMP_V8_ITEM_KEY = "V8StampDataKey";

    /**
     * 数字签名选择事件。
     */
    public final static String EVENT_DIGITAL_SIGNATURE_ITEM_CLICKED = EVENT_NAME_PREFIX + "DigitalSignatureClicked";

    /**
     * 数字签名选择事件在数据字典中的键。
     */
    public final static String EVENT_DIGITAL_SIGNATURE_ITEM_KEY = "DigitalSignatureKey";

    /**
     * Unlike EVENT_DIGITAL_SIGNATURE_ITEM_CLICKED above, this name has no EVENT_NAME_PREFIX, so
     * its full text is just "DigitalSignatureLoad".
     */
    public final static String EVENT_DIGITAL_SIGNATURE_ITEM_LOAD = "DigitalSignatureLoad";

    /**
     * Also unprefixed, so its full text is "DigitalSignatureVerified". Code comparing against it
     * must use the bare word, not a prefixed form.
     */
    public final static String EVENT_DIGITAL_SIGNATURE_ITEM_VERIFIED = "DigitalSignatureVerified";

    /**
     * PDF 内容是否发生改变。
     */
    public final static String EVENT_CONTENT_MODIFIED = "ContentModified";

    //endregion

    //region 文档相关事件

    /**
     * 当前文档的类型。
     */
    public final static String EVENT_DOCUMENT_TYPE = "DocumentType";

    /**
     * 当前文档的文件路径。
     */
    public final static String EVENT_DOCUMENT_FILE = "DocumentFile";

    /**
     * 当前文档的 URL。
     */
    public final static String EVENT_DOCUMENT_URL = "DocumentURL";

    /**
     * 当前正在加载或已经加载完成的 PDF 文档是否是加密文档。
     */
    public final static String EVENT_DOCUMENT_ENCRYPTED = "DocumentEncrypted";

    /**
     * 文档关闭。
     */
    public final static String EVENT_DOCUMENT_CLOSED = EVENT_NAME_PREFIX + "DocumentClosed";

    /**
     * 适应页面大小。
     */
    public final static String EVENT_FIT_PAGE_SIZE = "FitPageSize";

    /**
     * 文档重装。
     */
    public final static String EVENT_FILE_RELOAD = "ReloadFile";

    /**
     * 文档重装操作开始。
     */
    public final static String EVENT_FILE_RELOAD_PENDING = "ReloadFilePending";

    //endregion

    //region 选项控件状态同步事件

    public final static String EVENT_OPT_VIEW_TYPE_VAL = "OptViewTypeInt";

    /**
     * The option-sync constants in this region are bare map keys with no prefix, so they never
     * equal the prefixed EVENT_OPT_SET_* event names further down, even where the words overlap.
     */
    public final static String EVENT_OPT_VIEW_DIR_VAL = "OptViewDirInt";

    public final static String EVENT_OPT_PEN_TYPE_VAL = "OptViewDirInt";

    /**
     * Bare key "OptPenColorVal". It shares no text with the prefixed EVENT_OPT_SET_PEN_COLOR event
     * name, so the key and the event can sit in the same map without clashing.
     */
    public final static String EVENT_OPT_PEN_COLOR_VAL = "OptPenColorVal";

    /**
     * Bare key "OptPenWidthVal". Like the colour key, it is distinct from the prefixed
     * EVENT_OPT_SET_PEN_WIDTH event name.
     */
    public final static String EVENT_OPT_PEN_WIDTH_VAL = "OptPenWidthVal";

    /**
     * This is the data map key named in the EVENT_OPT_VIEW_ATTACHMENT javadoc as that event's
     * parameter; its text "OptAttachmentName" differs from the constant's own name.
     */
    public final static String EVENT_OPT_VIEW_ATTACHMENT_VAL = "OptAttachmentName";

    /**
     * Bare key "OptSaveName", grouped with the save-path key below in the option-sync region.
     */
    public final static String EVENT_OPT_SAVE_NAME_VAL = "OptSaveName";

    /**
     * Bare key "OptSavePath". Its text differs from OptSaveName only in the last word, so mixing
     * up the two constants would silently read the wrong value.
     */
    public final static String EVENT_OPT_SAVE_PATH_VAL = "OptSavePath";

    /**
     * Bare key "OptUploadPath", the upload counterpart of the save-path key above.
     */
    public final static String EVENT_OPT_UPLOAD_PATH_VAL = "OptUploadPath";

    /**
     * Bare key "OptUploadURL"; the last part is written in upper case, so lookups are
     * case-sensitive on "URL".
     */
    public final static String EVENT_OPT_UPLOAD_URL_VAL = "OptUploadURL";

    /**
     * Bare key "OptTextAnnotation", the last key of the option-sync group.
     */
    public final static String EVENT_OPT_TEXT_ANNOTATION_VAL = "OptTextAnnotation";

    //endregion

    //region 选项面板事件名称

    /**
     * 切换视图模式。
     */
    public final static String EVENT_OPT_SET_VIEW_TYPE = (EVENT_NAME_PREFIX + "OptSetViewType");

    /**
     * 切换视图滚动方向。
     */
    public final static String EVENT_OPT_SET_VIEW_DIR = (EVENT_NAME_PREFIX + "OptSetViewDir");

    /**
     * 切换手写类型。
     */
    public final static String EVENT_OPT_SET_PEN_TYPE = (EVENT_NAME_PREFIX + "OptSetPenType");

    /**
     * 切换手写颜色。
     */
    public final static String EVENT_OPT_SET_PEN_COLOR = (EVENT_NAME_PREFIX + "OptSetPenColor");

    /**
     * 切换手写线宽。
     */
    public final static String EVENT_OPT_SET_PEN_WIDTH = (EVENT_NAME_PREFIX + "OptSetPenWidth");

    /**
     * 打开笔色板。
     */
    public final static String EVENT_OPT_SHOW_PEN_COLOR_CHOOSER = (EVENT_NAME_PREFIX + "OptShowPenColorChooser");

    /**
     * 打开搜索界面。
     */
    public final static String EVENT_OPT_SHOW_SEARCH_VIEW = (EVENT_NAME_PREFIX + "OptShowSearchView");

    /**
     * 打开缩略图界面。
     */
    public final static String EVENT_OPT_SHOW_THUMBNAILS_VIEW = (EVENT_NAME_PREFIX + "OptShowThumbnailsView");

    /**
     * 打开笔宽板。
     */
    public final static String EVENT_OPT_SHOW_PEN_WIDTH_CHOOSER = (EVENT_NAME_PREFIX + "OptShowPenWidthChooser");

    /**
     * 关闭手写签名。
     */
    public final static String EVENT_OPT_CLOSE_HAND_SIGNATURES = (EVENT_NAME_PREFIX + "OptCloseHandSignatures");

    /**
     * 清除手写签名。
     */
    public final static String EVENT_OPT_CLEAR_HAND_SIGNATURES = (EVENT_NAME_PREFIX + "OptClearHandSignatures");

    /**
     * 保存文档。
     */
    public final static String EVENT_OPT_SAVE_DOC = (EVENT_NAME_PREFIX + "OptSaveDoc");

    /**
     * 文档另存为。
     */
    public final static String EVENT_OPT_SAVE_AS_DOC = (EVENT_NAME_PREFIX + "OptSaveAsDoc");

    /**
     * 上传文档。
     */
    public final static String EVENT_OPT_UPLOAD_DOC = (EVENT_NAME_PREFIX + "OptUploadDoc");

    /**
     * 获取数字签名。
     */
    public final static String EVENT_OPT_RETRIEVE_DIGITAL_SIGNATURES = (EVENT_NAME_PREFIX + "OptRetrieveDigitalSignatures");

    /**
     * 获取印章。
     */
    public final static String EVENT_OPT_RETRIEVE_STAMPS = (EVENT_NAME_PREFIX + "OptRetrieveStamps");

    /**
     * 准备绘制，进入手写状态。
     */
    public final static String EVENT_OPT_SET_PEN_TOOLS_READY = (EVENT_NAME_PREFIX + "OptSetPenToolsReady");

    /**
     * 查看附件。<br/>
     * <p>
     * 数据字典参数：{@link #EVENT_OPT_VIEW_ATTACHMENT_VAL}
     */
    public final static String EVENT_OPT_VIEW_ATTACHMENT = (EVENT_NAME_PREFIX + "ViewAttachment");

    //endregion

    //region WPS 文件事件绑定键及值名称

    /**
     * WPS 文档保存后导出的文件。
     */
    public final static String DATA_WPS_FILE_EXPORTED = "WPSFileExported";

    /**
     * WPS 文件的会话 Id。
     */
    public final static String EVENT_SESSION_DATA = "SessionId";

    /**
     * WPS 文档关闭后恢复的文件。
     */
    public final static String DATA_WPS_FILE_RECOVERED = "WPSFileRecovered";

    //endregion

    //region 回调事件参数

    /**
     * 事件的结果、状态。
     */
    public final static String EVENT_BOOL_VALUE = "EvtBoolValue";

    //endregion

    //region 日志中所用的参数

    /**
     * 事件的异常对象在数据 map 中的键。
     */
    public final static String EVENT_THROWABLE_DATA = "Throwable";

    /**
     * 事件的异常、故障文本在数据 map 中的键。
     */
    public final static String EVENT_MESSAGE_DATA = "MessageText";

    //endregion

    //region 页面尺寸控制相关参数

    /**
     * 页面缩放比例。
     */
    public final static String EVENT_PAGE_SCALE_KEY = "PageScaleValue";

    /**
     * 页面缩放比例变更。
     */
    public final static String EVENT_PAGE_SCALE_CHANGED = EVENT_NAME_PREFIX + "PageScaleSet";

    /**
     * 页面平移模式。
     */
    public final static String EVENT_PAGE_PAN_KEY = "PagePanMode";

    /**
     * 页面平移模式变更。
     * <p>
     * 数据字典参数：{@link #EVENT_PAGE_PAN_KEY}
     * </p>
     */
    public final static String EVENT_PAGE_PAN_CHANGED = EVENT_NAME_PREFIX + "PagePanSet";

    /**
     * 页面旋转角度。
     */
    public final static String EVENT_PAGE_ROTATION_KEY = "PageRotationValue";

    /**
     * 页面旋转角度变更。
     */
    public final static String EVENT_PAGE_ROTATION_CHANGED = EVENT_NAME_PREFIX + "PageRotationSet";

    //endregion

    //region PDF View 状态参数

    /**
     * PDF 显示与浏览模式。
     */
    public final static String EVENT_PAGE_VIEW_TYPE_KEY = "PageViewTypeName";

    /**
     * PDF 显示模式变更事件<br/>
     * <p>
     * 数据字典参数：{@link #EVENT_PAGE_VIEW_TYPE_KEY}
     * </p>
     */
    public final static String EVENT_PAGE_VIEW_TYPE_CHANGED = EVENT_NAME_PREFIX + "PageViewTypeSet";

    /**
     * PDF 显示模式重置事件
     */
    public final static String EVENT_PAGE_VIEW_TYPE_RESET = EVENT_NAME_PREFIX + "PageViewTypeReset";

    /**
     * Prefixed event name "InternalEvent.PageFreeDrawColor". It differs from the bare key on the
     * next line only by EVENT_NAME_PREFIX, so the two must not be swapped.
     */
    public final static String EVENT_PAGE_FREEDRAW_COLOR_CHANGED = EVENT_NAME_PREFIX + "PageFreeDrawColor";

    /**
     * Bare key "PageFreeDrawColor", the same word as the event above but without the prefix.
     */
    public static final String EVENT_PAGE_FREEDRAW_COLOR_KEY = "PageFreeDrawColor";

    /**
     * Prefixed event name for a change in the free-draw eraser state. The state itself travels
     * under the bare EVENT_PAGE_FREEDRAW_ERASER_STATE_KEY.
     */
    public static final String EVENT_PAGE_FREEDRAW_ERASER_STATE_CHANGED = EVENT_NAME_PREFIX + "PageFreeDrawEraserStateChanged";

    /**
     * 覆盖手写擦除状态。
     */
    public static final String EVENT_PAGE_FREEDRAW_ERASER_STATE_OVERRIDE = EVENT_NAME_PREFIX + "PageFreeDrawEraserStateOverride";

    /**
     * Prefixed event name "InternalEvent.PageFreeDrawToolChanged". The tool value for it uses the
     * prefixed key on the next line.
     */
    public static final String EVENT_PAGE_FREEDRAW_TOOL_CHANGED = EVENT_NAME_PREFIX + "PageFreeDrawToolChanged";

    /**
     * Unlike the neighbouring keys, this one carries EVENT_NAME_PREFIX, so its text is
     * "InternalEvent.PageFreeDrawTool". Code reading the tool from a data map must use this
     * constant rather than the bare word "PageFreeDrawTool".
     */
    public static final String EVENT_PAGE_FREEDRAW_TOOL_KEY = EVENT_NAME_PREFIX + "PageFreeDrawTool";

    /**
     * Bare key "PageFreeDrawEraserState". It is used with the eraser-state change event, and its
     * text is distinct from both eraser event names because those carry the prefix.
     */
    public static final String EVENT_PAGE_FREEDRAW_ERASER_STATE_KEY = "PageFreeDrawEraserState";

    /**
     * Prefixed event name "InternalEvent.PageFreeDrawWidth". It differs from the bare width key on
     * the next line only by the prefix.
     */
    public final static String EVENT_PAGE_FREEDRAW_WIDTH_CHANGED = EVENT_NAME_PREFIX + "PageFreeDrawWidth";

    /**
     * Bare key "PageFreeDrawWidth", matching the event above minus EVENT_NAME_PREFIX.
     */
    public static final String EVENT_PAGE_FREEDRAW_WIDTH_KEY = "PageFreeDrawWidth";

    /**
     * Unprefixed event name, so its text is exactly "PageToolStylusActivated".
     */
    public final static String EVENT_PAGE_TOOL_STYLUS_ACTIVATED = "PageToolStylusActivated";

    /**
     * Bare key "PageToolStylusState". Its text differs from the stylus event name above, so the
     * two cannot be confused in a map.
     */
    public final static String EVENT_PAGE_TOOL_STYLUS_STATE = "PageToolStylusState";

    /**
     * Unprefixed event name with text "PageToolTypeChanged".
     */
    public final static String EVENT_PAGE_TOOL_TYPE_CHANGED = "PageToolTypeChanged";

    /**
     * This key has the same text, "PageToolTypeChanged", as EVENT_PAGE_TOOL_TYPE_CHANGED. The two
     * strings are told apart only by where they are used: the event-name slot versus the data map
     * key.
     */
    public final static String EVENT_PAGE_TOOL_TYPE_KEY = "PageToolTypeChanged";

    /**
     * Bare key "StampKey" in the stamp group. None of these stamp keys carries the prefix.
     */
    public final static String EVENT_STAMP_KEY = "StampKey";

    /**
     * Bare key "StampData". It is separate from the prefixed stamp events EVENT_STAMP_CREATED,
     * EVENT_STAMP_DELETE and EVENT_STAMP_MOD.
     */
    public final static String EVENT_STAMP_DATA = "StampData";

    /**
     * Bare key "StampId" for the stamp's identifier in a data map.
     */
    public final static String EVENT_STAMP_ID = "StampId";

    /**
     * The key text is "StampNewPassword", which does not follow the constant's own name, so always
     * look it up through this constant rather than by retyping the string.
     */
    public final static String EVENT_STAMP_MOD_PASSWORD_KEY = "StampNewPassword";

    //endregion

    //region 下载事件参数

    /**
     * 下载信息在数据字典中的键。
     */
    public final static String EVENT_DOWNLOAD_ACT_DATA = "DownloadInfo";

    /**
     * 下载拦截调用。
     */
    public final static String EVENT_DOWNLOAD_ACT_CALL = "DownloadInterceptCall";

    /**
     * 下载拦截检查。
     */
    public final static String EVENT_DOWNLOAD_ACT_CHECK = "DownloadInterceptCheck";

    /**
     * 下载拦截检查完成。
     */
    public final static String EVENT_DOWNLOAD_ACT_CHECKD = "DownloadInterceptChecked";

    /**
     * Prefixed event that appears in both WPS_ACCEPTED_EVENTS and PDF_ACCEPTED_EVENTS, and through
     * the PDF list also in OFD_ACCEPTED_EVENTS.
     */
    public final static String EVENT_DOWNLOADER_TASK_START = EVENT_NAME_PREFIX + "DownloadTaskStart";

    /**
     * Progress event, also listed in both the WPS and PDF accepted lists. EVENT_PROGRESSIVE_DATA
     * is a key available for progress values.
     */
    public final static String EVENT_DOWNLOADER_TASK_PROGRESS = EVENT_NAME_PREFIX + "DownloadTaskProgress";

    /**
     * Success event for a download task, accepted by the WPS and PDF contexts alike.
     */
    public final static String EVENT_DOWNLOADER_TASK_SUCCEED = EVENT_NAME_PREFIX + "DownloadTaskSucceed";

    /**
     * Failure event, accepted by both contexts. EVENT_THROWABLE_DATA and EVENT_MESSAGE_DATA are
     * the keys defined for error details.
     */
    public final static String EVENT_DOWNLOADER_TASK_FAILED = EVENT_NAME_PREFIX + "DownloadTaskFailed";

    /**
     * Cancel event, present in both the WPS and PDF accepted lists.
     */
    public final static String EVENT_DOWNLOADER_TASK_CANCELED = EVENT_NAME_PREFIX + "DownloadTaskCanceled";

    /**
     * Of the download task events, this is the only one that appears in neither
     * WPS_ACCEPTED_EVENTS nor PDF_ACCEPTED_EVENTS.
     */
    public final static String EVENT_DOWNLOADER_TASK_RESPONSE = EVENT_NAME_PREFIX + "DownloadTaskResponse";

    /**
     * Upload start event, listed in both the WPS and PDF accepted collections.
     */
    public final static String EVENT_UPLOADER_TASK_START = EVENT_NAME_PREFIX + "UploadTaskStart";

    /**
     * Upload progress event, accepted by both contexts.
     */
    public final static String EVENT_UPLOADER_TASK_PROGRESS = EVENT_NAME_PREFIX + "UploadTaskProgress";

    /**
     * Upload completion event, accepted by both contexts. Its wording is "Complete", unlike the
     * download side's "Succeed".
     */
    public final static String EVENT_UPLOADER_TASK_COMPLETE = EVENT_NAME_PREFIX + "UploadTaskComplete";

    /**
     * Upload failure event, accepted by both the WPS and PDF contexts.
     */
    public final static String EVENT_UPLOADER_TASK_FAILED = EVENT_NAME_PREFIX + "UploadTaskFailed";

    //endregion

    public final static String EVENT_TASK_INSTALL_APK_START = EVENT_NAME_PREFIX + "ApkInstallationStart";

    //region 上传事件参数

    /**
     * 上传信息在数据字典中的键。
     */
    public final static String EVENT_UPLOAD_ACT_DATA = "UploadInfo";

    /**
     * 上传拦截调用。
     */
    public final static String EVENT_UPLOAD_ACT_CALL = "UploadInterceptCall";

    /**
     * 上传拦截检查。
     */
    public final static String EVENT_UPLOAD_ACT_CHECK = "UploadInterceptCheck";

    /**
     * 上传拦截检查完成。
     */
    public final static String EVENT_UPLOAD_ACT_CHECKD = "UploadInterceptChecked";

    /**
     * 上传响应信息。
     */
    public static final String EVENT_UPLOAD_RESP_DATA = "UploadResponseData";

    /**
     * 上传响应状态码。
     */
    public static final String EVENT_UPLOAD_RESP_CODE = "UploadResponseStatusCode";

    /**
     * 上传响应文本。
     */
    public static final String EVENT_UPLOAD_RESP_TEXT = "UploadResponseText";

    //endregion

    //region WPS 文件操作事件

    /**
     * 关闭 WPS 文档
     */
    public final static String EVENT_WPS_FILE_CLOSED = EVENT_NAME_PREFIX + "WPSOnCloseEvent";

    /**
     * 保存 WPS 文档。
     */
    public final static String EVENT_WPS_FILE_SAVED = EVENT_NAME_PREFIX + "WPSOnSaveEvent";

    //endregion

    //region SCF 文件支持事件

    /**
     * 通知打开 SCF 文档。
     */
    public final static String EVENT_WPS_SCF_ON_OPEN = EVENT_NAME_PREFIX + "WPSOnSCFOpenEvent";

    /**
     * 通知已打开 SCF 文档。
     */
    public final static String EVENT_WPS_SCF_OPENED = EVENT_NAME_PREFIX + "WPSOnSCFOpenedEvent";

    /**
     * 通知打开 SCF 文档失败。
     */
    public final static String EVENT_WPS_SCF_OPEN_FAILED = EVENT_NAME_PREFIX + "WPSOnSCFOpenFailedEvent";

    /**
     * 通知 SCF 文档上传失败。
     */
    public final static String EVENT_WPS_SCF_UPLOAD_FAILED = EVENT_NAME_PREFIX + "WPSOnSCFUploadFailedEvent";

    //endregion

    //region SCF Download 事件

    /**
     * SCF 文档下载开始事件。
     */
    public final static String EVENT_WPS_SCF_DOWNLOAD_START = EVENT_NAME_PREFIX + "WPSOnSCFDownloadStartEvent";

    /**
     * SCF 文档下载进度事件。
     */
    public final static String EVENT_WPS_SCF_DOWNLOAD_PROGRESS = EVENT_NAME_PREFIX + "WPSOnSCFDownloadSProgressEvent";

    /**
     * SCF 文档下载完成事件。
     */
    public final static String EVENT_WPS_SCF_DOWNLOAD_COMPLETE = EVENT_NAME_PREFIX + "WPSOnSCFDownloadCompleteEvent";

    /**
     * SCF 文档下载失败事件。
     */
    public final static String EVENT_WPS_SCF_DOWNLOAD_FAILED = EVENT_NAME_PREFIX + "WPSOnSCFDownloadFailedEvent";

    //endregion

    //region WPS APP 下载事件定义

    /**
     * 远程下载 WPS APK 文件开始事件。
     */
    public final static String EVENT_WPS_APP_DOWNLOAD_START = EVENT_NAME_PREFIX + "WPSAppDownloadStart";

    /**
     * 远程下载 WPS APK 文件进度事件。
     */
    public final static String EVENT_WPS_APP_DOWNLOAD_PROGRESS = EVENT_NAME_PREFIX + "WPSAppDownloadProgress";

    /**
     * 远程下载 WPS APK 文件完成事件。
     */
    public final static String EVENT_WPS_APP_DOWNLOAD_COMPLETE = EVENT_NAME_PREFIX + "WPSAppDownloadComplete";

    /**
     * 远程下载 WPS APK 文件失败事件。
     */
    public final static String EVENT_WPS_APP_DOWNLOAD_FAILED = EVENT_NAME_PREFIX + "WPSAppDownloadFailed";

    /**
     * 远程下载 WPS APK 文件取消事件。
     */
    public final static String EVENT_WPS_APP_DOWNLOAD_CANCELED = EVENT_NAME_PREFIX + "WPSAppDownloadCanceled";

    //endregion

    //region 组件事件

    /**
     * 用户自定义 Nav 按钮点击事件。
     * <p>
     * 数据字典参数：{@link #EVENT_USER_DEFINED_NAV_BUTTON_ITEM}
     */
    public final static String EVENT_USER_DEFINED_NAV_BUTTON_ACTION = EVENT_NAME_PREFIX + "NavButtonAction";

    /**
     * 用户自定义 Nav 按钮选项点击事件。
     * <p>
     * 数据字典参数：{@link #EVENT_USER_DEFINED_NAV_BUTTON_OPTION}
     */
    public final static String EVENT_USER_DEFINED_NAV_BUTTON_OPTION_ACTION = EVENT_NAME_PREFIX + "NavButtonOptionAction";

    /**
     * 用户自定义 Nav 按钮在数据字典中的键。
     */
    public final static String EVENT_USER_DEFINED_NAV_BUTTON_ITEM = "NavButton";

    /**
     * 用户自定义 Nav 按钮选项在数据字典中的键。
     */
    public final static String EVENT_USER_DEFINED_NAV_BUTTON_OPTION = "NavButtonOption";

    /**
     * 事件源 ID，用于标识触发事件的调用方。
     */
    public final static String EVENT_VIEW_SOURCE = "EventSourceId";

    /**
     * 内存整理事件。
     * <p>
     * 数据字典参数：{@link #EVENT_TRIM_MEM_LEVEL}
     */
    public final static String EVENT_TRIM_MEM = EVENT_NAME_PREFIX + "TrimMemory";

    /**
     * 内存整理级别在数据字典中的键。
     */
    public final static String EVENT_TRIM_MEM_LEVEL = "TrimLevel";

    //endregion

    //region 事件的来源（UI 触发的上下文）

    /**
     * 页面单击事件。<br/>
     * <p>
     * 数据字典参数：{@link #EVENT_PAGE_CLICKED_KEY}
     */
    public final static String EVENT_PAGE_CLICKED = EVENT_NAME_PREFIX + "PageClicked";

    /**
     * Key text "PageClicked" equals EVENT_PAGE_CLICKED minus EVENT_NAME_PREFIX, so the key and
     * event strings stay distinct. The javadoc on EVENT_PAGE_CLICKED names this key as its
     * parameter.
     */
    public final static String EVENT_PAGE_CLICKED_KEY = "PageClicked";

    /**
     * 指定页码的标识。
     */
    public final static String EVENT_PAGE_INDEX = EVENT_NAME_PREFIX + "PageIndex";

    /**
     * 滚动到指定页面事件。<br/>
     * <p>
     * 数据字典参数：{@link #EVENT_PAGE_SCROLL_TO_KEY}
     */
    public final static String EVENT_PAGE_SCROLL_TO = EVENT_NAME_PREFIX + "PageScrollToPage";

    /**
     * Key text "PageScrollToPage" is the event EVENT_PAGE_SCROLL_TO without its prefix; the
     * event's javadoc names this key as its parameter.
     */
    public final static String EVENT_PAGE_SCROLL_TO_KEY = "PageScrollToPage";

    /**
     * 页面长按触发事件。<br/>
     * <p>
     * 数据字典参数：{@link #EVENT_PAGE_LONG_PRESSED_KEY}
     */
    public final static String EVENT_PAGE_LONG_PRESSED = EVENT_NAME_PREFIX + "PageLongPressed";

    /**
     * 长按页面事件在数据字典中的键。
     */
    public final static String EVENT_PAGE_LONG_PRESSED_KEY = "PageLongPressed";

    /**
     * 页面缓存已丢弃事件。
     */
    public final static String EVENT_PAGE_CACHE_DROPPED = EVENT_NAME_PREFIX + "PageCacheDropped";

    //endregion

    //region PDF 页面内部事件回调

    /**
     * 页面渲染并且绘制完成事件。
     */
    public final static String EVENT_PAGE_RENDERED = EVENT_NAME_PREFIX + "PageRendered";

    /**
     * 页面加载完成事件。
     */
    public final static String EVENT_PAGE_LOADED = EVENT_NAME_PREFIX + "PageLoaded";

    /**
     * 页面渲染补丁完成事件。
     */
    public final static String EVENT_PAGE_PATCH_RENDERED = EVENT_NAME_PREFIX + "PagePatchRendered";

    /**
     * 页面重新绘制事件。
     */
    public final static String EVENT_PAGE_REDRAW = EVENT_NAME_PREFIX + "PageRedraw";

    /**
     * 页面进入可视区域事件。
     */
    public final static String EVENT_PAGE_ON_SIGHT = EVENT_NAME_PREFIX + "PageOnSight";

    /**
     * 缩略图渲染完成事件。
     */
    public final static String EVENT_PAGE_THUMBNAIL_RENDERED = EVENT_NAME_PREFIX + "PageThumbnailRendered";

    /**
     * 缩略图已挂载事件。
     */
    public final static String EVENT_PAGE_THUMBNAIL_ATTACHED = EVENT_NAME_PREFIX + "PageThumbnailAttached";

    /**
     * 页面准备就绪事件。
     */
    public final static String EVENT_PAGE_READY = EVENT_NAME_PREFIX + "PageReady";

    /**
     * 页面无效化事件。
     */
    public final static String EVENT_PAGE_INVALIDATE = EVENT_NAME_PREFIX + "PageInvalidate";

    //endregion

    //region 辅助菜单相关的事件

    /**
     * 辅助菜单创建请求。
     */
    public final static String EVENT_ASSISTIVE_MENU_CREATE_REQUEST = EVENT_NAME_PREFIX + "PDFAssistiveMenuCreateRequest";

    /**
     * 辅助菜单创建响应。
     */
    public final static String EVENT_ASSISTIVE_MENU_CREATE_RESPONSE = EVENT_NAME_PREFIX + "PDFAssistiveMenuCreateResponse";

    /**
     * 辅助菜单菜单项点击。
     */
    public final static String EVENT_ASSISTIVE_MENU_ITEM_CLICKED = EVENT_NAME_PREFIX + "PDFAssistiveMenuItemClicked";

    /**
     * Prefixed menu event. Unlike the create request and item-clicked events, it is not listed in
     * PDF_ACCEPTED_EVENTS.
     */
    public final static String EVENT_ASSISTIVE_MENU_SOURCE_INVALIDATE = EVENT_NAME_PREFIX + "PDFAssistiveMenuSourceInvalidate";

    /**
     * Bare key "PDFViewerNavTabSource" used alongside the tab-change event below.
     */
    public final static String EVENT_PDV_TAB_SOURCE = "PDFViewerNavTabSource";

    /**
     * Bare key "PDFViewerNavTabModifier". Its text ends in "Modifier", not "ModifierId" as the
     * constant name suggests.
     */
    public final static String EVENT_PDV_TAB_MODIFIER_ID = "PDFViewerNavTabModifier";

    /**
     * Prefixed tab-change event. It is listed in PDF_ACCEPTED_EVENTS and is therefore also copied
     * into OFD_ACCEPTED_EVENTS when the class initialises.
     */
    public static final String EVENT_PDV_TAB_CHANGED = EVENT_NAME_PREFIX + "PDFViewerNavTabChanged";

    //endregion

    //region 一些临时参数

    /**
     * 选择自定义导航标签。
     */
    public final static String EVENT_OPT_SELECT_CUSTOM_NAV_TAB = (EVENT_NAME_PREFIX + "OptSelectCustomNavTab");

    /**
     * 已选择的导航标签。
     */
    public final static String EVENT_OPT_SELECTED_NAV_TAB = "OptSelectedNavTab";

    /**
     * 自定义导航标签被选中。
     */
    public final static String EVENT_OPT_CUSTOM_NAV_TAB_SELECTED = EVENT_NAME_PREFIX + "OptSelectedNavTab";

    /**
     * 自定义导航标签取消选中。
     */
    public final static String EVENT_OPT_CUSTOM_NAV_TAB_UNSELECTED = EVENT_NAME_PREFIX + "OptUnselectedNavTab";

    /**
     * 自定义导航标签在数据字典中的键。
     */
    public final static String EVENT_OPT_CUSTOM_NAV_TAB_VAL = "OptNavTabVal";

    /**
     * 模拟的生命周期事件。
     */
    public final static String EVENT_OPT_NOTIFY_ON_RESUME = EVENT_NAME_PREFIX + "OptOnResume";

    /**
     * 模拟的生命周期事件。
     */
    public final static String EVENT_OPT_NOTIFY_ON_PAUSE = EVENT_NAME_PREFIX + "OptOnPause";

    /**
     * 模拟的生命周期事件。
     */
    public final static String EVENT_OPT_NOTIFY_CONFIGURATION_CHANGED = EVENT_NAME_PREFIX + "OptOnConfigurationChanged";

    /**
     * 模拟的生命周期事件。
     */
    public final static String EVENT_OPT_NOTIFY_BACK_KEY_PRESSED = EVENT_NAME_PREFIX + "OptOnBackPressed";

    /**
     * 模拟的生命周期事件。
     */
    public final static String EVENT_OPT_NOTIFY_INVALIDATE_LAYOUT = EVENT_NAME_PREFIX + "OptOnInvalidateLayout";

    //endregion

    //region 各上下文接收的事件

    /**
     * WPS 上下文接收的事件。
     */
    public static final Collection<String> WPS_ACCEPTED_EVENTS = Arrays.asList(
            EVENT_WPS_CLIENT_SERVICE_STOPPED,
            EVENT_DOWNLOADER_TASK_START, EVENT_DOWNLOADER_TASK_CANCELED,
            EVENT_DOWNLOADER_TASK_PROGRESS, EVENT_DOWNLOADER_TASK_SUCCEED,
            EVENT_DOWNLOADER_TASK_FAILED, EVENT_UPLOADER_TASK_START, EVENT_UPLOADER_TASK_FAILED,
            EVENT_UPLOADER_TASK_COMPLETE, EVENT_UPLOADER_TASK_PROGRESS, EVENT_WPS_APP_DOWNLOAD_START,
            EVENT_WPS_APP_DOWNLOAD_PROGRESS, EVENT_WPS_APP_DOWNLOAD_FAILED,
            EVENT_WPS_APP_DOWNLOAD_CANCELED, EVENT_WPS_APP_DOWNLOAD_COMPLETE,
            EVENT_WPS_SCF_DOWNLOAD_START, EVENT_WPS_SCF_DOWNLOAD_PROGRESS,
            EVENT_WPS_SCF_DOWNLOAD_COMPLETE, EVENT_WPS_SCF_DOWNLOAD_FAILED,
            EVENT_WPS_SCF_UPLOAD_FAILED, EVENT_WPS_SCF_ON_OPEN,
            EVENT_WPS_SCF_OPENED, EVENT_WPS_SCF_OPEN_FAILED,
            EVENT_WPS_FILE_SAVED, EVENT_WPS_FILE_CLOSED);

    /**
     * PDF 上下文接收的事件。
     */
    public static final Collection<String> PDF_ACCEPTED_EVENTS = Arrays.asList(
            EVENT_PDF_LICENSE_CHECK,
            EVENT_DOWNLOADER_TASK_START, EVENT_DOWNLOADER_TASK_CANCELED,
            EVENT_DOWNLOADER_TASK_PROGRESS, EVENT_DOWNLOADER_TASK_SUCCEED,
            EVENT_DOWNLOADER_TASK_FAILED, EVENT_UPLOADER_TASK_START, EVENT_UPLOADER_TASK_FAILED,
            EVENT_UPLOADER_TASK_COMPLETE, EVENT_UPLOADER_TASK_PROGRESS, EVENT_PDF_FILE_ON_OPEN,
            EVENT_PDF_FILE_OPENED, EVENT_PDF_FILE_OPEN_FAILED, EVENT_PDF_FILE_CLOSED,
            EVENT_PDF_FILE_SAVED, EVENT_PDF_FILE_SAVE_FAILED,
            EVENT_PAGE_FREEDRAW_ERASER_STATE_OVERRIDE, EVENT_STAMP_CREATED, EVENT_STAMP_DELETE,
            EVENT_STAMP_MOD, EVENT_PDV_TAB_CHANGED, EVENT_OPT_SELECTED_NAV_TAB,
            EVENT_PAGE_VIEW_TYPE_CHANGED, EVENT_USER_DEFINED_NAV_BUTTON_ACTION, EVENT_USER_DEFINED_NAV_BUTTON_OPTION_ACTION,
            EVENT_ASSISTIVE_MENU_CREATE_REQUEST, EVENT_ASSISTIVE_MENU_ITEM_CLICKED);

    /**
     * 全部事件上下文。
     */
    public static final Collection<String> CONTEXTS = Arrays.asList(EVENT_PDF_CONTEXT,
            EVENT_WPS_CONTEXT, EVENT_WPS_APP_DOWNLOAD_CONTEXT);

    /**
     * WPS 转发的事件上下文。
     */
    public static final Collection<String> WPS_RELAYED_CONTEXTS = Arrays.asList(EVENT_WPS_CONTEXT,
            EVENT_WPS_APP_DOWNLOAD_CONTEXT);

    /**
     * OFD 上下文接收的事件，与 PDF 一致。
     */
    public static final Collection<String> OFD_ACCEPTED_EVENTS = new ArrayList<>(RhPDFEvents.PDF_ACCEPTED_EVENTS);

    /**
     * OFD 转发的事件上下文。
     */
    public static final Collection<String> OFD_RELAYED_CONTEXTS = Arrays.asList(EVENT_PDF_CONTEXT,
            EVENT_OFD_CONTEXT);

    //endregion
}
