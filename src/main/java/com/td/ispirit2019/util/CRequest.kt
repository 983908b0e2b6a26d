package com.td.ispirit2019.util

/**
 * Splits a URL into its page and its query parameters. Values are kept as they appear in the
 * URL (still URL-encoded), so they can be put back into a URL unchanged.
 */
object CRequest {

    /**
     * The URL without its query: "a/b.php?x=1" gives "a/b.php".
     */
    @JvmStatic
    fun getUrl(url: String): String {
        return url.trim().substringBefore("?")
    }

    /**
     * The query parameters in order: "a.php?X=1&Y=" gives {X=1, Y=}. A parameter without "="
     * gets an empty value.
     */
    @JvmStatic
    fun URLRequest(url: String?): MutableMap<String, String> {
        val params = LinkedHashMap<String, String>()
        if (url == null) return params
        val query = url.trim().substringAfter("?", "")
        if (query.isEmpty()) return params
        for (pair in query.split("&")) {
            if (pair.isEmpty()) continue
            val eq = pair.indexOf('=')
            if (eq < 0) {
                params[pair] = ""
            } else {
                params[pair.substring(0, eq)] = pair.substring(eq + 1)
            }
        }
        return params
    }
}
