package com.td.test;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * The page's part of a WebView, which Robolectric's WebView leaves out (it runs no page and no script): a page
 * address is fetched with the WebView's cookies, its title handed to the chrome client and its load finished
 * through the WebViewClient; the page calls the app's bridge handlers as the asset WebViewJavascriptBridge.js
 * does (its queue, the yy:// pings and _fetchQueue answer through the WebViewClient), and what the app sends to
 * the page (_handleMessageFromNative), percent-decoded as a WebView runs a javascript: address, is logged by handler name.
 */
@Implements(WebView.class)
public class PageWebView extends ShadowWebView {

    /** What the pages were sent and loaded, one line each, for the host to print and tests to read. */
    public static final List<String> log = new ArrayList<>();

    @RealObject private WebView real;
    private final List<JSONObject> queue = new ArrayList<>();
    private final Map<String, String> callbacks = new HashMap<>();
    private int uniqueId = 1;

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        Handler main = new Handler(Looper.getMainLooper());
        if (url.startsWith("javascript:WebViewJavascriptBridge._fetchQueue(")) {
            main.post(() -> {
                String json = new JSONArray(queue).toString();
                queue.clear();
                navigate("yy://return/_fetchQueue/" + URLEncoder.encode(json, StandardCharsets.UTF_8).replace("+", "%20"));
            });
        } else if (url.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromNative('")) {
            String script = Uri.decode(url);
            fromApp(unquote(script.substring(script.indexOf('\'') + 1, script.lastIndexOf('\''))));
        } else if (!url.startsWith("javascript:")) {
            super.loadUrl(url, headers);
            main.post(() -> load(url));
        }
    }

    /** The page calls a handler of the app, as WebViewJavascriptBridge.callHandler(name, data, callback). */
    public void call(String handler, String data) {
        Object value;
        try {
            value = new JSONTokener(data).nextValue();
        } catch (JSONException e) {
            value = data;
        }
        String id = "cb_" + (uniqueId++) + "_" + System.currentTimeMillis();
        callbacks.put(id, handler);
        JSONObject m = new JSONObject();
        try {
            m.put("handlerName", handler);
            m.put("data", value instanceof JSONObject || value instanceof JSONArray ? value : data);
            m.put("callbackId", id);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        queue.add(m);
        navigate("yy://__QUEUE_MESSAGE__/");
    }

    /** The WebView that the shadow stands for. */
    public WebView view() {
        return real;
    }

    private void navigate(String url) {
        WebViewClient client = getWebViewClient();
        if (client == null) return;
        client.shouldOverrideUrlLoading(real, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        });
    }

    private void fromApp(String json) {
        try {
            JSONObject m = new JSONObject(json);
            String responseId = m.optString("responseId");
            if (!responseId.isEmpty()) {
                add("page: " + callbacks.getOrDefault(responseId, responseId) + " answered " + m.optString("responseData"));
            } else {
                add("page: app calls " + m.optString("handlerName", "(send)") + " " + m.optString("data"));
            }
        } catch (JSONException e) {
            add("page: unreadable message " + json);
        }
    }

    private void load(String url) {
        String line = "page: load " + url;
        String title = null;
        if (url.startsWith("http")) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                String cookie = CookieManager.getInstance().getCookie(url);
                if (cookie != null) c.setRequestProperty("Cookie", cookie);
                int code = c.getResponseCode();
                InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (in != null) in.transferTo(body);
                Matcher t = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL).matcher(body.toString(StandardCharsets.UTF_8));
                if (t.find()) title = t.group(1).trim();
                line += " -> " + code + (title == null ? "" : " \"" + title + "\"");
            } catch (Exception e) {
                line += " -> " + e;
            }
        }
        add(line);
        WebViewClient client = getWebViewClient();
        if (client != null) client.onPageStarted(real, url, null);
        if (title != null && getWebChromeClient() != null) getWebChromeClient().onReceivedTitle(real, title);
        if (client != null) client.onPageFinished(real, url);
    }

    private static void add(String line) {
        synchronized (log) {
            log.add(line);
        }
    }

    /** The JSON as the app quoted it into the script's single-quoted string. */
    private static String unquote(String s) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                if (n == 'n') out.append('\n');
                else if (n == 'r') out.append('\r');
                else if (n == 'u' && i + 4 < s.length()) {
                    out.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                    i += 4;
                } else out.append(n);
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
