package com.td.im

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException

/**
 * Network utilities used to determine whether a remote host/port is reachable.
 */
object NetworkUtils {
    private const val TAG = "NetworkUtils"
    /**
     * Check whether a TCP connection to host:port can be established within timeoutMs.
     */
    suspend fun isPortOpen(host: String, port: Int, timeoutMs: Int = 2000): Boolean {
        val res = isPortOpenDetailed(host, port, timeoutMs)
        if (!res.open) {
            Log.i(TAG, "port check failed for $host:$port -> ${res.reason}")
        }
        return res.open
    }

    /**
     * Detailed check that returns a reason when unable to connect.
     */
    suspend fun isPortOpenDetailed(host: String, port: Int, timeoutMs: Int = 2000): PortCheckResult {
        // Socket.connect blocks, so it runs on the IO dispatcher, not the caller's thread.
        return withContext(Dispatchers.IO) {
            var s: Socket? = null
            try {
                s = Socket()
                // normalize host (allow scheme stripping)
                val targetHost = host.removePrefix("http://").removePrefix("https://").trimEnd('/')
                // A timeout of 0 means wait indefinitely under Socket.connect.
                s.connect(InetSocketAddress(targetHost, port), timeoutMs)
                PortCheckResult(true, null)
            } catch (e: SocketTimeoutException) {
                Log.w(TAG, "timeout connecting to $host:$port - ${e.message}")
                PortCheckResult(false, "SocketTimeoutException: ${e.message}")
            } catch (e: Exception) {
                Log.w(TAG, "error connecting to $host:$port - ${e::class.simpleName}: ${e.message}")
                PortCheckResult(false, "${e::class.simpleName}: ${e.message}")
            } finally {
                // The socket is always closed, and an error while closing is ignored so it cannot
                // replace the result.
                try { s?.close() } catch (_: Exception) {}
            }
        }
    }
}
