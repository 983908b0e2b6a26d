package com.td.ispirit2019.widget.jsbridge;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.td.ispirit2019.util.AppUtil;
import com.td.ispirit2019.util.ToastUtil;
import com.td.ispirit_hw.R;
import com.tencent.mars.xlog.Log;

import java.net.URLDecoder;

public class BridgeWebViewClient extends WebViewClient {
    private BridgeWebView webView;
    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        try {
            // Decoding first lets the prefix checks see escaped bridge URLs. A malformed escape
            // throws, and the outer catch then falls back to the default handling.
            String url = URLDecoder.decode(request.getUrl().toString(), "utf-8");
            Log.i("jsbridge", url);
            if (url.startsWith("yy://return/")) { // 如果是返回数据
                webView.handlerReturnData(url);
                return true;
            } else if (url.startsWith("yy://")) {
                webView.flushMessageQueue();
                return true;
            }else if(!url.startsWith(AppUtil.INSTANCE.getLoginIp())){
                // 离开登录地址时移除 setLeft 回调
                if(myJavascriptInterface != null)
                myJavascriptInterface.removeCallBack("setLeft");
            }

            // 如果其他链接， 比如 tel:xxxx
            if (!url.startsWith("http") && !url.startsWith("yy://return/") && !url.startsWith
                    ("yy://")) {
                // The http prefix also covers https. Any other scheme is passed to the system and
                // the WebView never loads it, even when no app can open it.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // NEW_TASK lets startActivity work when the view's context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    webView.getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(view.getContext().getString(R.string.tip_no_other_open), 1000);
                }
                return true;

            }

            // A subclass can claim a URL by overriding onCustomShouldOverrideUrlLoading; otherwise
            // the default WebViewClient decides.
            return onCustomShouldOverrideUrlLoading(url) || super.shouldOverrideUrlLoading
                    (view, request);
        }catch (Exception e){
            e.printStackTrace();
        }
        return super.shouldOverrideUrlLoading(view,request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The script is injected on every finished page, so each new page gets the bridge before
        // queued messages are dispatched to it.
        BridgeUtil.webViewLoadLocalJs(view, "WebViewJavascriptBridge.js");

        if (webView.getStartupMessage() != null) {
            for (Message m : webView.getStartupMessage()) {
                webView.dispatchMessage(m);
            }
            webView.setStartupMessage(null);
        }
        onCustomPageFinishd(view, url);
        System.out.println("零信任测试:加载工作台网页结束" + System.currentTimeMillis());
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Every SSL error cancels the load instead of proceeding with it.
        handler.cancel();
    }
    private MyJavascriptInterface myJavascriptInterface;
    public void setInterface(MyJavascriptInterface javascriptInterface){
        myJavascriptInterface = javascriptInterface;
    }

    /**
     * Returning true stops the WebView from loading the URL.
     */
    protected boolean onCustomShouldOverrideUrlLoading(String url) {
        return false;
    }

    protected void onCustomPageFinishd(WebView view, String url) {
    }
}
