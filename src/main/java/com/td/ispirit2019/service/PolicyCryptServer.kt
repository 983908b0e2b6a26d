/*
 * Downloads an RSA-encrypted policy document, decrypts it with a public key, and turns its domain,
 * keyword and token sections into in-memory sets that the three check methods match against.
 * policySetting runs on the IO dispatcher and fetches the settings only once the stored
 * next-update time has passed. It always re-parses the stored settings text and hands each
 * non-empty section to domains, keywords, tokens or stat. Each list section either uses inline
 * data or downloads a signed, encrypted list. The sets live only in the shared instance, so the
 * checks return false until a policySetting run fills them, and clearCache resets both the sets
 * and the stored keys.
 */
package com.td.ispirit2019.service

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.td.core.ext.getMMKVBool
import com.td.core.ext.getMMKVInt
import com.td.core.ext.getMMKVString
import com.td.core.ext.putMMKVBool
import com.td.core.ext.putMMKVInt
import com.td.core.ext.putMMKVString
import com.td.core.util.AppUtil
import com.td.ispirit2019.manager.CryptoManager
import com.td.ispirit2019.network.interceptor.CustomInterceptor
import com.td.ispirit2019.util.DeviceIdUtil
import com.td.ispirit2019.util.StringUtil
import java.util.Collections
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

@Suppress("UNREACHABLE_CODE")
class PolicyCryptServer {

    private val domainSet = HashSet<String>()
    /**
     * Backed by a ConcurrentHashMap, unlike the plain HashSets beside it; the IO coroutine in
     * policySetting writes all three sets while callers read them.
     */
    private val keywordSet: MutableSet<String> = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())
    private val tokenSet = HashSet<String>()

    companion object {
        // The synchronized lazy delegate builds the object once, on first access, and every later
        // access returns that same object.
        val instance: PolicyCryptServer by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            PolicyCryptServer()
        }

        // On the JVM the getter of instance already compiles to getInstance, so this function
        // needs another JVM name to avoid a signature clash; both return the same object.
        @JvmName("obtainInstance")
        fun getInstance(): PolicyCryptServer = instance

    }

    /**
     * The base URL is read from the stored policy_server key once, when the object is built, so a
     * later change to that key does not affect this client. It uses a 5-second connect timeout and
     * a 10-second read timeout.
     */
    private var policyRequest: TongdaRequest = Retrofit.Builder()
        .baseUrl(getMMKVString("policy_server", "https://client.vendor.example"))
        .client(
            OkHttpClient.Builder()
                .addInterceptor(CustomInterceptor())
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build()
        ).build()
        .create(TongdaRequest::class.java)

    /**
     * Setting policyUpdateTime to 0 makes the next policySetting download the settings again,
     * because any current epoch second minus 0 is positive. policyFinish goes back to false until
     * that run ends.
     */
    fun clearCache() {
        domainSet.clear()
        keywordSet.clear()
        tokenSet.clear()

        putMMKVInt("policyUpdateTime", 0)
        putMMKVBool("domainEnable", false)
        putMMKVString("domainData", "")
        putMMKVBool("keywordEnable", false)
        putMMKVString("keywordData", "")
        putMMKVBool("tokenEnable", false)
        putMMKVString("tokenData", "")
        putMMKVBool("policyFinish", false)
    }

    fun checkDomainSet(domain: String): Boolean {
        try {
            val host = Uri.parse(domain).host
            domainSet.forEach {
                var v = Uri.parse(it).host ?: it
                if (host?.lowercase(Locale.ROOT) == v.lowercase(Locale.ROOT)) {
                    return true
                }
            }
        } catch (ignore: Exception) {

        }
        return false
    }

    /**
     * A case-sensitive substring test: the keyword "abc" matches "xabcx". Empty text is rejected
     * before the loop.
     */
    fun checkKeywordSet(text: String): Boolean {
        try {
            if (TextUtils.isEmpty(text)) {
                return false
            }
            keywordSet.forEach {
                if (text.contains(it)) {
                    return true
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        return false
    }

    /**
     * Needs an exact match, ignoring case under the device's default locale; a partial token never
     * matches.
     */
    fun checkTokenSet(token: String): Boolean {
        try {
            if (TextUtils.isEmpty(token)) {
                return false
            }
            tokenSet.forEach {
                if (token.lowercase(Locale.getDefault()) == it.lowercase(Locale.getDefault())) {
                    return true
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        return false
    }

    fun policySetting() {
        CoroutineScope(Dispatchers.IO).launch {
            val policyTime = getMMKVInt("policyUpdateTime")
            val nowTime = (System.currentTimeMillis() / 1000).toInt()
            try {
                // policyUpdateTime holds the epoch second after which a fresh download is due.
                // When it has not passed, the settings text stored by an earlier run is reused
                // below.
                if (nowTime - policyTime > 0) {
                    // auth_key = timestamp-0-0-md5(path-timestamp-0-0-key)
                    val timestamp = (System.currentTimeMillis() / 1000).toString()
                    val str = "/config/policy/settings.txt-$timestamp-0-0-AUTH_KEY_PLACEHOLDER"
                    val auth = timestamp + "-0-0-" + StringUtil.md5(str)

                    // getFile resolves against the base URL and adds the signed value as the
                    // auth_key query parameter.
                    val data = policyRequest.getFile(auth).bytes()
                    val decryptData =
                        CryptoManager.getInstance().RsaPublicDecrypt(data)
                    // The decrypted text is stored so that runs inside the check interval can
                    // rebuild the sets without a network call.
                    putMMKVString("policySetting", String(decryptData))
                }

                val policySetting = getMMKVString("policySetting")
                if (StringUtil.isJsonObject(policySetting)) {
                    val jsonObj = JSON.parseObject(policySetting)
                    val policyInterval = jsonObj.getIntValue("check_interval")
                    // check_interval is in days: a value of 7 sets the next download to now +
                    // 604800 seconds. A missing value reads as 0, which makes the next run
                    // download again.
                    val policyUpdateTime = nowTime + policyInterval * 24 * 60 * 60
                    putMMKVInt("policyUpdateTime", policyUpdateTime)

                    val domains = jsonObj.getJSONObject("domains")
                    // A missing or empty section leaves its set and stored keys as they were.
                    if (domains != null && domains.isNotEmpty()) {
                        domains(domains)
                    }

                    val keywords = jsonObj.getJSONObject("keywords")
                    if (keywords != null && keywords.isNotEmpty()) {
                        keywords(keywords)
                    }

                    val tokens = jsonObj.getJSONObject("tokens")
                    if (tokens != null && tokens.isNotEmpty()) {
                        tokens(tokens)
                    }

                    val stat = jsonObj.getJSONObject("stat")
                    if (stat != null && stat.isNotEmpty()) {
                        stat(stat)
                    }
                }
                // policyFinish becomes true whether the run completed or threw. On a throw,
                // sections handled before the failure keep their updates.
                putMMKVBool("policyFinish", true)

            } catch (e: Throwable) {
                e.printStackTrace()
                putMMKVBool("policyFinish", true)
            }
        }
    }

    /**
     * Stores the stat settings that uploadStat reads later.
     */
    private fun stat(stat: JSONObject) {
        putMMKVBool("statEnable", stat.getBooleanValue("enable"))
        putMMKVInt("statInterval", stat.getIntValue("interval"))
        putMMKVString("statUrl", stat.getString("url"))
    }

    /**
     * Does nothing unless statEnable has been stored as true by a policySetting run.
     */
    suspend fun uploadStat(context: Context) {
        if (getMMKVBool("statEnable")) {
            val interval = getMMKVInt("statInterval")
            val lastPushStat = getMMKVInt("lastPushStat", 0)
            val nowTime = (System.currentTimeMillis() / 1000).toInt()

            // The interval is in days, and 0 counts as 1. With interval 3, a report goes out only
            // when more than 259200 seconds have passed since lastPushStat.
            if (nowTime - lastPushStat > (if (interval == 0) 1 else interval) * 24 * 60 * 60) {
                // The send time is recorded before the POST, so a failed POST still waits a full
                // interval before the next try.
                putMMKVInt("lastPushStat", nowTime)
                val url = getMMKVString("statUrl")
                val sn = getMMKVString("sn", "")
                val name = getMMKVString("unit_name", "")
                val uniqueCode = DeviceIdUtil.getDeviceId(context)
                val applicationVersion = getMMKVString("td_myoa_version")
                val clientVersion = AppUtil.getVersionCode(context)
                val body = JSONObject()
                body.apply {
                    put("client", "android")
                    put("oa_ver", applicationVersion)
                    put("client_ver", clientVersion)
                    put("unit_name", name)
                    put("sn", sn)
                    put("unique_code", uniqueCode)
                }
                // The JSON text is passed through StringUtil.autuCode with these fixed arguments,
                // and its result is the posted body.
                val postText = StringUtil.autuCode(body.toString(), "", "DECODE", 0)

                // statUrl is absolute, so it replaces the base URL for this call.
                policyRequest.pushStat(url, postText)
            }
        }
    }

    /**
     * When the section is disabled, the set is emptied but the stored domainEnable flag is left
     * unchanged.
     */
    private suspend fun domains(domains: JSONObject) {
        val enable = domains.getBooleanValue("enable")
        if (!enable) {
            domainSet.clear()
            return
        }
        putMMKVBool("domainEnable", enable)
        val cachable = domains.getBooleanValue("cachable")
        val version = domains.getString("version")
        val data = domains.getJSONArray("data")
        val url = domains.getString("url")

        // Inline data takes precedence over the url: it is stored as JSON text and its non-empty
        // entries are added to the set.
        if (data != null && data.isNotEmpty()) {
            putMMKVString("domainData", data.toJSONString())
            data.forEach {
                if (!TextUtils.isEmpty(it.toString()))
                    domainSet.add(it.toString())
            }
            return
        }

        // With neither inline data nor a url, the set is left as it was.
        if (TextUtils.isEmpty(url)) {
            return
        }

        putMMKVString("domainVersion", version)
        // Signs the path with the base host stripped, in the same form as the settings download;
        // the full URL is then fetched with auth_key appended.
        val urlStr = url.replace("https://client.vendor.example", "")
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        val str = "$urlStr-$timestamp-0-0-AUTH_KEY_PLACEHOLDER"
        val auth = timestamp + "-0-0-" + StringUtil.md5(str)
        val remoteUrl = "$url?auth_key=$auth"

        val bytes = policyRequest.downFile(remoteUrl).bytes()
        val decryptData =
            String(CryptoManager.getInstance().RsaPublicDecrypt(bytes))
        putMMKVString("domainData", decryptData)

        // Decrypted text that is not a JSON array is still stored but adds no entries.
        if (StringUtil.isJsonArray(decryptData)) {
            val jsonArray = JSON.parseArray(decryptData)
            jsonArray.forEach {
                if (!TextUtils.isEmpty(it.toString()))
                    domainSet.add(it.toString())
            }
        }
    }

    /**
     * Follows the same steps as domains, but it empties keywordSet before each refill, so the set
     * holds only the latest list.
     */
    private suspend fun keywords(keywords: JSONObject) {
        val enable = keywords.getBooleanValue("enable")
        if (!enable) {
            keywordSet.clear()
            return
        }
        putMMKVBool("keywordEnable", enable)
        val cachable = keywords.getBooleanValue("cachable")
        val version = keywords.getString("version")
        val data = keywords.getJSONArray("data")
        val url = keywords.getString("url")
        putMMKVBool("keywordEnable", enable)
        if (data != null && data.isNotEmpty()) {
            putMMKVString("keywordData", data.toJSONString())
            keywordSet.clear()
            data.forEach {
                if (!TextUtils.isEmpty(it.toString()))
                    keywordSet.add(it.toString())
            }
            return
        }
        if (TextUtils.isEmpty(url)) {
            return
        }
        // When cachable and the version matches the stored one, the download is skipped and the
        // set is reloaded from the cached data.
        if (cachable && version == getMMKVString("keywordVersion")) {
            val cached = getMMKVString("keywordData")
            if (StringUtil.isJsonArray(cached)) {
                val cachedArray = JSON.parseArray(cached)
                keywordSet.clear()
                cachedArray.forEach {
                    if (!TextUtils.isEmpty(it.toString()))
                        keywordSet.add(it.toString())
                }
            }
            return
        }
        // The new version is stored before the download, so the next cachable run with this
        // version reads keywordData instead of fetching.
        putMMKVString("keywordVersion", version)
        val urlStr = url.replace("https://client.vendor.example", "")
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        val str = "$urlStr-$timestamp-0-0-AUTH_KEY_PLACEHOLDER"
        val auth = timestamp + "-0-0-" + StringUtil.md5(str)
        val remoteUrl = "$url?auth_key=$auth"

        val bytes = policyRequest.downFile(remoteUrl).bytes()
        val decryptData =
            String(CryptoManager.getInstance().RsaPublicDecrypt(bytes))
        putMMKVString("keywordData", decryptData)

        if (StringUtil.isJsonArray(decryptData)) {
            val jsonArray = JSON.parseArray(decryptData)
            keywordSet.clear()
            jsonArray.forEach {
                if (!TextUtils.isEmpty(it.toString()))
                    keywordSet.add(it.toString())
            }
        }
    }

    /**
     * Follows the same steps as domains, with entries compared later by checkTokenSet.
     */
    private suspend fun tokens(tokens: JSONObject) {
        val enable = tokens.getBooleanValue("enable")
        if (!enable) {
            tokenSet.clear()
            return
        }
        putMMKVBool("tokenEnable", enable)
        val cachable = tokens.getBooleanValue("cachable")
        val version = tokens.getString("version")
        val data = tokens.getJSONArray("data")
        val url = tokens.getString("url")
        if (data != null && data.isNotEmpty()) {
            putMMKVString("tokenData", data.toJSONString())
            data.forEach {
                if (!TextUtils.isEmpty(it.toString()))
                    tokenSet.add(it.toString())
            }
            return
        }
        if (TextUtils.isEmpty(url)) {
            return
        }
        // With a matching cached version this returns without reloading, so tokenSet keeps
        // whatever entries it already holds.
        if (cachable && version == getMMKVString("tokenVersion")) {
            return
        }
        putMMKVString("tokenVersion", version)
        val urlStr = url.replace("https://client.vendor.example", "")
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        val str = "$urlStr-$timestamp-0-0-AUTH_KEY_PLACEHOLDER"
        val auth = timestamp + "-0-0-" + StringUtil.md5(str)
        val remoteUrl = "$url?auth_key=$auth"

        val bytes = policyRequest.downFile(remoteUrl).bytes()
        val decryptData =
            String(CryptoManager.getInstance().RsaPublicDecrypt(bytes))
        putMMKVString("tokenData", decryptData)

        if (StringUtil.isJsonArray(decryptData)) {
            val jsonArray = JSON.parseArray(decryptData)
            jsonArray.forEach {
                if (!TextUtils.isEmpty(it.toString()))
                    tokenSet.add(it.toString())
            }
        }
    }

    /**
     * Retrofit builds the implementation in policyRequest. downFile and pushStat take absolute
     * URLs, getFile uses a path relative to the base URL, and the response of pushStat is
     * discarded.
     */
    interface TongdaRequest {
        @GET
        suspend fun downFile(
            @Url url: String?
        ): ResponseBody

        @GET("/config/policy/settings.txt")
        suspend fun getFile(
            @Query("auth_key") authKey: String?
        ): ResponseBody

        @POST
        suspend fun pushStat(
            @Url url: String?,
            @Body data: String
        )

    }
}
