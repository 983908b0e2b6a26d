package com.td.ispirit2019.widget.jsbridge;

import android.content.Context;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 桥协议的常量与解析：页面用 yy:// 地址通知原生，
 * yy://return/<函数名>/<数据> 交回数据。
 */
public class BridgeUtil {
    public static final String YY_OVERRIDE_SCHEMA = "yy://";
    public static final String YY_RETURN_DATA = YY_OVERRIDE_SCHEMA + "return/";
    public static final String YY_FETCH_QUEUE = YY_RETURN_DATA + "_fetchQueue/";
    public static final String EMPTY_STR = "";
    public static final String UNDERLINE_STR = "_";
    public static final String SPLIT_MARK = "/";
    public static final String CALLBACK_ID_FORMAT = "JAVA_CB_%s";
    /**
     * The %s takes a message string and sits inside single quotes in the generated call.
     */
    public static final String JS_HANDLE_MESSAGE_FROM_JAVA = "javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');";
    public static final String JS_FETCH_QUEUE_FROM_JAVA = "javascript:WebViewJavascriptBridge._fetchQueue();";
    public static final String JAVASCRIPT_STR = "javascript:";

    /**
     * yy://return/_fetchQueue/[...] -> [...]
     */
    public static String getDataFromReturnUrl(String url) {
        // The queue prefix is checked first, so the data is everything after it, slashes included.
        if (url.startsWith(YY_FETCH_QUEUE)) {
            return url.substring(YY_FETCH_QUEUE.length());
        }
        String temp = url.substring(YY_RETURN_DATA.length());
        int index = temp.indexOf(SPLIT_MARK);
        if (index < 0) {
            return EMPTY_STR;
        }
        return temp.substring(index + 1);
    }

    /**
     * yy://return/_fetchQueue/[...] -> _fetchQueue
     */
    public static String getFunctionFromReturnUrl(String url) {
        String temp = url.substring(YY_RETURN_DATA.length());
        int index = temp.indexOf(SPLIT_MARK);
        return index < 0 ? temp : temp.substring(0, index);
    }

    /**
     * javascript:WebViewJavascriptBridge._fetchQueue(); -> _fetchQueue
     */
    public static String parseFunctionName(String jsUrl) {
        // The greedy pattern removes everything from the first "(" through the last ");", so
        // "_handleMessageFromNative('x');" becomes "_handleMessageFromNative".
        return jsUrl.replace("javascript:WebViewJavascriptBridge.", "").replaceAll("\\(.*\\);", "");
    }

    /**
     * 把 assets 里的脚本注入当前页面。
     */
    public static void webViewLoadLocalJs(WebView view, String path) {
        String jsContent = assetFile2Str(view.getContext(), path);
        if (jsContent != null) {
            view.loadUrl(JAVASCRIPT_STR + jsContent);
        }
    }

    public static String assetFile2Str(Context c, String urlStr) {
        InputStream in = null;
        try {
            in = c.getAssets().open(urlStr);
            // Decodes the asset as UTF-8 whatever the platform's default charset is.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // 逐行拼接时去掉整行注释，脚本以 javascript: 地址注入，不能含换行注释
                if (!line.trim().startsWith("//")) {
                    sb.append(line).append('\n');
                }
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Null means the asset could not be opened or read, and webViewLoadLocalJs then injects
        // nothing.
        return null;
    }
}
