package com.td.core.util

import android.content.Context

object SdCardUtil {

    /**
     * The app's own cache folder on external storage, or its internal cache folder when there is none.
     */
    @JvmStatic
    fun getPrivateCachePath(context: Context): String {
        return (context.externalCacheDir ?: context.cacheDir).absolutePath
    }
}
