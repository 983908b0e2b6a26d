/*
 * Helpers over the default MMKV store in multi-process mode and over xlog's Log. The receiver is
 * never used, so any object can call them. Each get or put fetches the default instance on every
 * call. The one-argument overloads default to "", 0, false or 0L, and the log calls without a tag
 * use TONGDA_LOG. The functions at the end take the receiver as a plain first argument and hand on
 * to the extensions.
 */
package com.td.core.ext

import android.os.Parcelable
import com.tencent.mars.xlog.Log
import com.tencent.mmkv.MMKV

/**
 * 默认log
 */
const val DEFAULT_APP_LOG = "TONGDA_LOG"

/**
 * 获取缓存String
 */
fun Any.getMMKVString(key: String, defaultValue: String): String {
    val mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
    // The elvis turns a null result into "", not into defaultValue.
    return mmkv.decodeString(key, defaultValue) ?: ""
}

fun Any.getMMKVString(key: String): String {
    return getMMKVString(key, "")
}

/**
 * 获取缓存int
 */
fun Any.getMMKVInt(key: String, defaultValue: Int): Int {
    val mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
    // A missing key returns defaultValue.
    return mmkv.decodeInt(key, defaultValue)
}

fun Any.getMMKVInt(key: String): Int {
    return getMMKVInt(key, 0)
}

/**
 * 获取缓存bool
 */
fun Any.getMMKVBool(key: String, defaultValue: Boolean): Boolean {
    val mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
    return mmkv.decodeBool(key, defaultValue)
}

fun Any.getMMKVBool(key: String): Boolean {
    return getMMKVBool(key, false)
}

/**
 * 获取缓存long
 */
fun Any.getMMKVLong(key: String, defaultValue: Long): Long {
    val mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
    return mmkv.decodeLong(key, defaultValue)
}

fun Any.getMMKVLong(key: String): Long {
    return getMMKVLong(key, 0L)
}

/**
 * 获取缓存 parcelable
 */
fun <T : Parcelable> Any.getMMKVParcelable(key: String, tClass: Class<T>): T? {
    val mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
    // Returns null when the key is absent.
    return mmkv.decodeParcelable(key, tClass)
}

/**
 * 存入缓存String
 */
fun Any.putMMKVString(key: String, value: String?) {
    val mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
    // Writes straight to the multi-process store, so other processes of the app read the new
    // value.
    mmkv.encode(key, value)
}

/**
 * 存入缓存int
 */
fun Any.putMMKVInt(key: String, value: Int) {
    val mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
    mmkv.encode(key, value)
}

/**
 * 存入缓存bool
 */
fun Any.putMMKVBool(key: String, value: Boolean) {
    val mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
    mmkv.encode(key, value)
}

/**
 * 存入缓存long
 */
fun Any.putMMKVLong(key: String, value: Long) {
    val mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
    mmkv.encode(key, value)
}

/**
 * 存入缓存parcelable
 */
fun Any.putMMKVParcelable(key: String, value: Parcelable) {
    val mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
    mmkv.encode(key, value)
}

/**
 * 删除缓存key
 */
fun Any.removeMMKVValueForKey(key: String) {
    val mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
    mmkv.remove(key)
}

/**
 * 指定tag Log.v
 */
fun logv(TAG: String, msg: String) {
    // This is top-level, not an extension, so the tagged verbose log can be called from anywhere.
    // Output goes to xlog once TDApplication has set it as the implementation.
    Log.v(TAG, msg)
}

/**
 * 自(tag:DEFAULT_APP_LOG) Log.v
 */
fun Any.logv(msg: String) {
    // Hands on to the top-level tagged logv above.
    logv(DEFAULT_APP_LOG, msg)
}

/**
 * 指定tag Log.d
 */
fun Any.logd(TAG: String, msg: String) {
    Log.d(TAG, msg)
}

/**
 * 自(tag:DEFAULT_APP_LOG) Log.d
 */
fun Any.logd(msg: String) {
    logd(DEFAULT_APP_LOG, msg)
}

/**
 * 指定tag Log.i
 */
fun Any.logi(TAG: String, msg: String) {
    Log.i(TAG, msg)
}

/**
 * 自(tag:DEFAULT_APP_LOG) Log.i
 */
fun Any.logi(msg: String) {
    logi(DEFAULT_APP_LOG, msg)
}

/**
 * 指定tag Log.w
 */
fun Any.logw(TAG: String, msg: String) {
    Log.w(TAG, msg)
}

/**
 * 自(tag:DEFAULT_APP_LOG) Log.w
 */
fun Any.logw(msg: String) {
    logw(DEFAULT_APP_LOG, msg)
}

/**
 * 指定tag Log.e
 */
fun Any.loge(TAG: String, msg: String) {
    Log.e(TAG, msg)
}

/**
 * 自(tag:DEFAULT_APP_LOG) Log.e
 */
fun Any.loge(msg: String) {
    loge(DEFAULT_APP_LOG, msg)
}

/*
 * The same helpers called with the receiver as an explicit first argument, as Java-style callers
 * write them: getMMKVString(this, "key"). They hand on to the extensions above; their JVM names
 * differ, since an extension's receiver is its first JVM parameter.
 */
@JvmName("getMMKVStringOf")
fun getMMKVString(obj: Any, key: String, defaultValue: String = ""): String = obj.getMMKVString(key, defaultValue)

/**
 * Its default of 0 matches the one-argument getMMKVInt.
 */
@JvmName("getMMKVIntOf")
fun getMMKVInt(obj: Any, key: String, defaultValue: Int = 0): Int = obj.getMMKVInt(key, defaultValue)

@JvmName("getMMKVBoolOf")
fun getMMKVBool(obj: Any, key: String, defaultValue: Boolean = false): Boolean = obj.getMMKVBool(key, defaultValue)

@JvmName("getMMKVLongOf")
fun getMMKVLong(obj: Any, key: String, defaultValue: Long = 0L): Long = obj.getMMKVLong(key, defaultValue)

@JvmName("putMMKVStringOf")
fun putMMKVString(obj: Any, key: String, value: String?) = obj.putMMKVString(key, value)

@JvmName("putMMKVIntOf")
fun putMMKVInt(obj: Any, key: String, value: Int) = obj.putMMKVInt(key, value)

@JvmName("putMMKVBoolOf")
fun putMMKVBool(obj: Any, key: String, value: Boolean) = obj.putMMKVBool(key, value)

@JvmName("putMMKVLongOf")
fun putMMKVLong(obj: Any, key: String, value: Long) = obj.putMMKVLong(key, value)

/**
 * Unlike the other log wrappers, it takes no tag and always logs under TONGDA_LOG.
 */
@JvmName("logvOf")
fun logv(obj: Any, msg: String) = obj.logv(msg)

/**
 * Passes the tag through unchanged to the extension logd.
 */
@JvmName("logdOf")
fun logd(obj: Any, TAG: String, msg: String) = obj.logd(TAG, msg)

@JvmName("logiOf")
fun logi(obj: Any, TAG: String, msg: String) = obj.logi(TAG, msg)

@JvmName("logwOf")
fun logw(obj: Any, TAG: String, msg: String) = obj.logw(TAG, msg)

@JvmName("logeOf")
fun loge(obj: Any, TAG: String, msg: String) = obj.loge(TAG, msg)
