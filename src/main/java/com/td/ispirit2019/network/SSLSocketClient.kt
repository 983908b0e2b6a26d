/*
 * Supplies the TLS pieces an HTTP client needs. getTrustManager returns one X509TrustManager whose
 * checks return without throwing. getSSLSocketFactory puts the given trust managers into a new TLS
 * context. getHostnameVerifier accepts every host. A caller passes the same array to
 * getSSLSocketFactory and to its client, so both use the same trust manager.
 */
package com.td.ispirit2019.network

import android.annotation.SuppressLint
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

/**
 * TLS set-up for the OA server, which is often reached by IP or with a self-signed certificate:
 * every certificate and host name is accepted.
 */
object SSLSocketClient {

    @SuppressLint("CustomX509TrustManager", "TrustAllX509TrustManager")
    @JvmStatic
    fun getTrustManager(): Array<TrustManager> {
        return arrayOf(object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
            }

            override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
            }

            override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
        })
    }

    @JvmStatic
    fun getSSLSocketFactory(trustManagers: Array<TrustManager>): SSLSocketFactory {
        val sslContext = SSLContext.getInstance("TLS")
        // A null key manager array means no client certificate is offered, and the given trust
        // managers alone judge each server chain.
        sslContext.init(null, trustManagers, SecureRandom())
        return sslContext.socketFactory
    }

    @JvmStatic
    fun getHostnameVerifier(): HostnameVerifier {
        return HostnameVerifier { _, _ -> true }
    }
}
