/*
 * Fetches an Agora channel token from the server off the main thread and hands it to a callback.
 */
package com.td.ispirit_hw

import com.td.ispirit2019.data.ChatRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 声网频道的 token：由服务器（/inc/push/voip/get_token.php）按频道签发，不在本机生成。
 */
object TokenUtils {

    /**
     * 向服务器获取 channelId 的 token，结果在主线程交给 onGetToken；取不到时为空字符串。
     * uid 为加入频道时使用的用户ID，服务器按频道签发，不需要它。
     */
    fun gen(channelId: String, uid: Int, onGetToken: (String) -> Unit) {
        // Each call gets a fresh IO scope whose job nothing keeps, so nothing cancels the request.
        CoroutineScope(Dispatchers.IO).launch {
            val token = try {
                // A null response, a missing token field and a thrown exception all end as an
                // empty string.
                ChatRepository().getCallToken(channelId)?.getString("token") ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            // The callback runs once, on the main thread, whatever the outcome.
            withContext(Dispatchers.Main) {
                onGetToken(token)
            }
        }
    }
}
