/*
 * Runs the native side of a message bridge between Java and the page's script. Outgoing messages
 * from send and callHandler pass through doSend and queueMessage. They are held in startupMessage
 * while that list is non-null, and otherwise become a script command loaded on the main thread.
 * Incoming traffic is read by flushMessageQueue, which fetches the page's queue and routes replies
 * to responseCallbacks by id and calls to messageHandlers or defaultHandler by name.
 * responseCallbacks also holds callbacks for loadUrl's return data, which handlerReturnData
 * completes.
 */
package com.td.ispirit2019.widget.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 带 JS 桥的 WebView：页面注册/调用原生处理者（registerHandler），原生调用页面处理者（callHandler）。
 * 页面脚本 WebViewJavascriptBridge.js 由 BridgeWebViewClient 在每次页面加载完成时注入。
 */
public class BridgeWebView extends WebView {

    /**
     * Keys are callback ids made in doSend or function names parsed in loadUrl(String,
     * CallBackFunction). An entry is removed after its first answer; one that never gets an answer
     * stays.
     */
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    /**
     * Handles page calls that name no handler; this default replies with an empty string.
     */
    private BridgeHandler defaultHandler = (data, function) -> {
        if (function != null) {
            function.onCallBack("");
        }
    };
    // 桥脚本就绪前要发给页面的消息，页面首次加载完成时由 BridgeWebViewClient 发出
    private List<Message> startupMessage = new ArrayList<>();
    /**
     * Pre-incremented, so the first callback id is built from 1.
     */
    private long uniqueId = 0;
    private BridgeWebViewClient bridgeWebViewClient;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        bridgeWebViewClient = generateBridgeWebViewClient();
        setWebViewClient(bridgeWebViewClient);
    }

    protected BridgeWebViewClient generateBridgeWebViewClient() {
        return new BridgeWebViewClient(this);
    }

    public BridgeWebViewClient getBridgeWebViewClient() {
        return bridgeWebViewClient;
    }

    public List<Message> getStartupMessage() {
        return startupMessage;
    }

    /**
     * Setting null sends every later message straight to dispatchMessage instead of holding it.
     */
    public void setStartupMessage(List<Message> startupMessage) {
        this.startupMessage = startupMessage;
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    /**
     * 处理页面通过 yy://return/<函数名>/<数据> 交回的数据。
     */
    void handlerReturnData(String url) {
        String functionName = BridgeUtil.getFunctionFromReturnUrl(url);
        // A return for a name with no stored callback is dropped. Because the entry is removed
        // after the call, a second return under the same name is also dropped unless loadUrl
        // stored the name again.
        CallBackFunction f = responseCallbacks.get(functionName);
        String data = BridgeUtil.getDataFromReturnUrl(url);
        if (f != null) {
            f.onCallBack(data);
            responseCallbacks.remove(functionName);
        }
    }

    /**
     * 向页面发一条消息，页面用 WebViewJavascriptBridge.init 设的处理者接收。
     */
    public void send(String data) {
        send(data, null);
    }

    public void send(String data, CallBackFunction responseCallback) {
        doSend(null, data, responseCallback);
    }

    private void doSend(String handlerName, String data, CallBackFunction responseCallback) {
        Message m = new Message();
        // Empty data leaves the field null, and toJson then leaves it out of the message.
        if (!TextUtils.isEmpty(data)) {
            m.setData(data);
        }
        if (responseCallback != null) {
            // The id joins the counter with the thread's CPU time; with uniqueId at 0, the first
            // id is built from 1, UNDERLINE_STR and that time, then passed through
            // CALLBACK_ID_FORMAT.
            String callbackStr = String.format(BridgeUtil.CALLBACK_ID_FORMAT,
                    ++uniqueId + (BridgeUtil.UNDERLINE_STR + SystemClock.currentThreadTimeMillis()));
            responseCallbacks.put(callbackStr, responseCallback);
            m.setCallbackId(callbackStr);
        }
        if (!TextUtils.isEmpty(handlerName)) {
            m.setHandlerName(handlerName);
        }
        queueMessage(m);
    }

    private void queueMessage(Message m) {
        // Held messages keep the order they were sent in.
        if (startupMessage != null) {
            startupMessage.add(m);
        } else {
            dispatchMessage(m);
        }
    }

    /**
     * 把消息交给页面脚本；只能在主线程执行 loadUrl。
     */
    void dispatchMessage(Message m) {
        String messageJson = escape(m.toJson());
        final String javascriptCommand = String.format(BridgeUtil.JS_HANDLE_MESSAGE_FROM_JAVA, messageJson);
        // Off the main thread, the command is posted to this view's queue instead of being loaded
        // directly.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadUrl(javascriptCommand);
        } else {
            post(() -> loadUrl(javascriptCommand));
        }
    }

    // 消息放在 JS 单引号字符串里：转义反斜杠、引号和换行；百分号编码为 %25，loadUrl 解码后还原
    private static String escape(String json) {
        return json.replace("%", "%25")
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    /**
     * 页面通过 yy:// 通知有消息排队：取回队列，逐条交给回复回调或处理者。
     */
    void flushMessageQueue() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            // Re-runs itself on the main thread and returns, so the fetch below never starts from
            // a worker thread.
            post(this::flushMessageQueue);
            return;
        }
        // This callback is stored under the name parsed from the fetch command and fires when a
        // return for that name reaches handlerReturnData.
        loadUrl(BridgeUtil.JS_FETCH_QUEUE_FROM_JAVA, data -> {
            // Data that cannot be parsed yields an empty list, so nothing is handled.
            List<Message> list = Message.toArrayList(data);
            for (Message m : list) {
                String responseId = m.getResponseId();
                // A reply whose id is unknown or already answered is ignored.
                if (!TextUtils.isEmpty(responseId)) {
                    // 页面对原生调用的回复
                    CallBackFunction function = responseCallbacks.get(responseId);
                    if (function != null) {
                        function.onCallBack(m.getResponseData());
                        responseCallbacks.remove(responseId);
                    }
                } else {
                    // 页面调用原生处理者；带 callbackId 时回复给页面
                    CallBackFunction responseFunction;
                    final String callbackId = m.getCallbackId();
                    if (!TextUtils.isEmpty(callbackId)) {
                        // The reply goes through queueMessage, so it waits in startupMessage if
                        // that list is still set.
                        responseFunction = responseData -> {
                            Message responseMsg = new Message();
                            responseMsg.setResponseId(callbackId);
                            responseMsg.setResponseData(responseData);
                            queueMessage(responseMsg);
                        };
                    } else {
                        // A no-op lets handlers call the function without checking for null.
                        responseFunction = responseData -> {
                        };
                    }
                    BridgeHandler handler;
                    // A name with no registered handler finds null, and the call is dropped
                    // without a reply. An empty name uses defaultHandler.
                    if (!TextUtils.isEmpty(m.getHandlerName())) {
                        handler = messageHandlers.get(m.getHandlerName());
                    } else {
                        handler = defaultHandler;
                    }
                    if (handler != null) {
                        handler.handler(m.getData(), responseFunction);
                    }
                }
            }
        });
    }

    public void loadUrl(String jsUrl, CallBackFunction returnCallback) {
        loadUrl(jsUrl);
        // Stored after loading; a second call with the same function name replaces the earlier
        // callback.
        responseCallbacks.put(BridgeUtil.parseFunctionName(jsUrl), returnCallback);
    }

    /**
     * 注册供页面调用的处理者，同名覆盖。
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        // A null handler is ignored, so removing a name needs unregisterHandler.
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void unregisterHandler(String handlerName) {
        if (handlerName != null) {
            messageHandlers.remove(handlerName);
        }
    }

    /**
     * 调用页面用 WebViewJavascriptBridge.registerHandler 注册的处理者。
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        // Takes the same path as send, with the handler name added so the page routes the message
        // to that handler.
        doSend(handlerName, data, callBack);
    }
}
