/*
 * Builds one shared Retrofit client whose base URL is read from the MMKV key "baseurl", and lazily
 * creates the request interfaces from it. The singleton keeps the cached Retrofit and one cached
 * proxy per interface. Each getter goes through getRetrofit, which builds the client on first use.
 * initRetrofit rebuilds the client and clears the proxies, so later getter calls create them
 * against the new URL; while no URL is stored, the client and the nullable getters yield null.
 */
package com.td.ispirit2019.network

import android.text.TextUtils
import com.td.core.ext.getMMKVString
import com.td.ispirit2019.network.convert.FastJsonConverterFactory
import com.td.ispirit2019.network.interceptor.CustomInterceptor
import com.td.ispirit2019.network.request.ChatRequest
import com.td.ispirit2019.network.request.LoginRequest
import com.td.ispirit2019.network.request.UserRequest
import com.td.ispirit2019.util.AppUtil
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.net.ssl.X509TrustManager
import kotlin.LazyThreadSafetyMode
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class ApiRetrofit private constructor() {
    private val TAG = "NetWorkManager";

    companion object {
        /**
         * Created once on first access; SYNCHRONIZED makes concurrent first callers share the same
         * instance.
         */
        val instance: ApiRetrofit by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { ApiRetrofit() }

        @JvmName("obtainInstance")
        fun getInstance(): ApiRetrofit = instance
        /**
         * Holds the URL last read by initRetrofit, including any added scheme, and is shared
         * process-wide.
         */
        var BASE_URL = "";
    }

    private var retrofitCache: Retrofit? = null;
    private var loginRequestCache: LoginRequest? = null;
    private var userRequestCache: UserRequest? = null;

    private var chatRequestCache: ChatRequest? = null;

    /**
     * Does nothing once a Retrofit is cached; call initRetrofit directly to force a rebuild with a
     * changed URL.
     */
    fun resetNetworkManager() {
        if (retrofitCache == null) {
            BASE_URL = getMMKVString("baseurl");
            initRetrofit();
        }
    }

    fun initRetrofit(): Retrofit? {
        return try {
            BASE_URL = getMMKVString("baseurl");
            // An empty stored URL returns null and leaves the existing caches untouched.
            if (TextUtils.isEmpty(BASE_URL)) {
                return null;
            }
            if (!BASE_URL.lowercase(Locale.CHINA).startsWith("http")) {
                BASE_URL = "http://$BASE_URL";
            }
            val trustManager = SSLSocketClient.getTrustManager();
            val client = OkHttpClient.Builder()
                .sslSocketFactory(
                    SSLSocketClient.getSSLSocketFactory(trustManager),
                    trustManager[0] as X509TrustManager
                )
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                .addInterceptor(CustomInterceptor())
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
            val build = Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(client).build();
            retrofitCache = build;

            // Proxies made from the previous Retrofit keep its old base URL, so they are dropped
            // and rebuilt on demand.
            loginRequestCache = null;
            userRequestCache = null;
            chatRequestCache = null;

            build;
        } catch (e: Exception) {
            // Any failure, such as Retrofit rejecting a malformed base URL, is logged and yields
            // null, and the previous cache stays as it was.
            AppUtil.log(TAG, "地址配置错误:地址$BASE_URL");
            e.printStackTrace();
            null;
        }
    }

    fun getRetrofit(): Retrofit? {
        // A null result is stored as null, so the build is retried on every call until one
        // succeeds.
        if (retrofitCache == null) {
            retrofitCache = initRetrofit();
        }
        return retrofitCache;
    }

    val loginRequest: LoginRequest? @JvmName("loginRequest") get() = getLoginRequest()
    val userRequest: UserRequest @JvmName("userRequest") get() = getUserRequest()
    val chatRequest: ChatRequest? @JvmName("chatRequest") get() = getChatRequest()

    fun getLoginRequest(): LoginRequest? {
        if (loginRequestCache == null) {
            loginRequestCache = getRetrofit()?.create(LoginRequest::class.java);
        }
        return loginRequestCache;
    }

    fun getUserRequest(): UserRequest {
        if (userRequestCache == null) {
            userRequestCache = getRetrofit()?.create(UserRequest::class.java)
        }
        // Unlike the other two getters this returns a non-null type, so when no Retrofit can be
        // built the !! throws NullPointerException.
        return userRequestCache!!;
    }

    fun getChatRequest(): ChatRequest? {
        if (chatRequestCache == null) {
            chatRequestCache = getRetrofit()?.create(ChatRequest::class.java);
        }
        return chatRequestCache;
    }
}
