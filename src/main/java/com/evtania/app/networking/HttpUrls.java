/*
 * Helpers that turn an address plus an optional query map into an OkHttp URL, and that render
 * response headers as lines of text.
 */
package com.evtania.app.networking;

import java.util.Map;

import okhttp3.HttpUrl;

/**
 * 拼接下载、上传地址的查询参数
 */
final class HttpUrls {
    private HttpUrls() {
    }

    /**
     * @param address            原始地址
     * @param queries            追加的查询参数，可以为 null
     * @param encodeURIComponent true 时对追加的参数值做 URI 组件编码，false 时按原样追加
     */
    static HttpUrl build(String address, Map<String, String> queries, boolean encodeURIComponent) {
        // HttpUrl.get throws IllegalArgumentException for an address it cannot parse, such as one
        // without an http or https scheme.
        HttpUrl url = HttpUrl.get(address);
        if (queries == null || queries.isEmpty()) {
            return url;
        }
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> entry : queries.entrySet()) {
            if (encodeURIComponent) {
                // addQueryParameter percent-encodes the value, e.g. "a b" becomes "a%20b"; the
                // encoded variant expects values that are already encoded.
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            } else {
                builder.addEncodedQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    /**
     * 以 "名称: 值" 每行一项的文本形式写出 HTTP 头，与 SimpleHttpHeadersParser.parseText 对应
     */
    static String headersText(okhttp3.Headers headers) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < headers.size(); i++) {
            // A name with several values gives one line per value, and every line, the last
            // included, ends with a newline.
            builder.append(headers.name(i)).append(": ").append(headers.value(i)).append('\n');
        }
        return builder.toString();
    }
}
