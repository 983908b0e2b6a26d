/*
 * Works on comma-separated id strings: each method splits its input on commas, discards empty
 * tokens, and handles the rest as a list or ordered set, so inputs with or without a trailing
 * comma behave alike. Results rebuilt from tokens write each one followed by a comma, giving a
 * trailing comma such as "1,2,"; getStrInter reuses getIdStr for that. md5Encode stands apart and
 * turns text into a hex digest.
 */
package com.td.core.util

import android.text.TextUtils
import com.td.core.ext.logd
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object StringUtil {

    /**
     * 两个字符串数组取交集 比如:strs为a,strs2为b,结果为
     * b字符串数组逐个对比a如果出现即为交集进行保留
     *
     * @return 交集拼接后的字符串
     */
    fun getStrInter(strs1: String, strs2: String): String {
        if (strs1.length == 0 || strs2.length == 0) {
            return ""
        }
        // dropLastWhile only strips trailing empty tokens; inner empty tokens from ",," are
        // removed by the isEmpty check below.
        val array = strs1.split(",".toRegex()).dropLastWhile { it.isEmpty() }
        //字符串1数组
        val arrayList = ArrayList<String>()
        val x = array.size
        for (i in 0 until x) {
            if (!TextUtils.isEmpty(array[i])) {
                arrayList.add(array[i])
            }
        }

        val array2 = strs2.split(",".toRegex()).dropLastWhile { it.isEmpty() }
        //字符串2数组
        val arrayList2 = ArrayList<String>()
        val y = array2.size
        for (i in 0 until y) {
            if (!TextUtils.isEmpty(array2[i])) {
                arrayList2.add(array2[i])
            }
        }

        //交集
        val arrayList3 = ArrayList<String>()
        //逐个对比2是否包含1中的内容，是则保留
        for (s in arrayList2) {
            // Order and duplicates follow strs2, so "a,b" with "b,b,x" gives "b,b,".
            if (arrayList.contains(s)) {
                arrayList3.add(s)
            }
        }

        return getIdStr(arrayList3)

    }


    /**
     * 对传入字符串进行添加 ids为空直接返回空字符串, adds为空则返回ids, 都不为空就添加
     *
     * @param ids  字符串数组
     * @param adds 传入字符串数组
     * @return 拼接后的字符串结果
     */
    fun addStrIds(ids: String, adds: String): String {
        // Empty ids returns "" even when adds has tokens, and empty adds returns ids unchanged,
        // without adding a trailing comma.
        if (TextUtils.isEmpty(ids)) {
            return ""
        }

        if (TextUtils.isEmpty(adds)) {
            return ids
        }

        // The LinkedHashSet drops duplicates and keeps first-seen order, so "1,2," plus "2,3"
        // gives "1,2,3,".
        val set = LinkedHashSet<String>()
        val ids2 = ids.split(",").filterNot { it.isEmpty() }

        for (id in ids2){
            set.add(id)
        }

        val adds2 = adds.split(",").filterNot { it.isEmpty() }

        for (id in adds2){
            set.add(id)
        }

        val builder = StringBuffer()
        set.forEach {
            builder.append(it).append(",")
        }
        return builder.toString()
    }


    /**
     * 对传入字符串进行移除 dels数组为空则返回 ids数组
     *
     * @param ids  字符串数组
     * @param dels 传入字符串数组
     * @return 移除处理后的结果
     */
    fun delStrIds(ids: String, dels: String): String {
        logd(this,"StringUtil"," delStrIds->{ids::" + ids + "  dels:" + dels + "}")

        if (TextUtils.isEmpty(ids)) {
            return ""
        }

        if (TextUtils.isEmpty(dels)) {
            return ids
        }

        // Removing every id leaves the set empty and returns ""; "1,2,3" minus "2" gives "1,3,".
        val set = LinkedHashSet<String>()
        val ids2 = ids.split(",").filterNot { it.isEmpty() }

        for (id in ids2){
            set.add(id)
        }

        val dels2 = dels.split(",").filterNot { it.isEmpty() }

        for (id in dels2){
            set.remove(id)
        }

        val builder = StringBuffer()
        for (id in set) {
            builder.append(id).append(",")
        }
        return builder.toString()
    }

    /**
     * 检测字符串是否存在
     *
     * @return 是否存在 true存在
     */
    fun checkExist(strs: String?, str: String): Boolean {
        try {
            if (TextUtils.isEmpty(strs)) {
                return false
            }

            if (TextUtils.isEmpty(str)) {
                return false
            }

            val arrayList = ArrayList<String>()
            val arr = strs!!.split(",").filterNot { it.isEmpty() }
            for (it in arr){
                arrayList.add(it)
            }

            // Only the first token of str is tested, and it must equal a whole token: "2,5" checks
            // "2", and "1" does not match "12,3".
            if (arrayList.contains(str.split(",").get(0))) {
                return true
            }

            return false
        } catch (e: Exception) {
            return false
        }

    }

    /**
     * 检测字符串是否存在
     */
    fun checkExist(strs: String?, str: Int): Boolean {
        // The Int is matched by its decimal text, so 5 is found in "3,5,".
        return checkExist(strs, "" + str)
    }

    /**
     * 列表拼接为逗号分隔的字符串
     */
    fun <T> getIdStr(ids: List<T>): String {
        val builder = StringBuffer()
        for (id in ids) {
            builder.append(id).append(",")
        }
        return builder.toString()
    }

    /**
     * id 转 list
     */
    fun idsToArray(ids: String?): List<String> {
        if (TextUtils.isEmpty(ids)) {
            return emptyList()
        }
        val arrayList2 = ArrayList<String>()
        ids!!.split(",").filterNot { it.isEmpty() }.forEach {
            arrayList2.add(it)
        }
        return arrayList2
    }

    /**
     * Duplicate ids collapse; a token that is not a decimal Int makes toInt throw
     * NumberFormatException, which this method does not catch.
     */
    fun idsToSet(ids: String?): HashSet<Int> {
        val set = HashSet<Int>()
        if (TextUtils.isEmpty(ids)) {
            return set
        }
        val list = arrayListOf<String>()
        ids!!.split(",").filterNot { it.isEmpty() }.forEach {
            list.add(it)
        }
        list.forEach {
            set.add(it.toInt())
        }
        return set
    }

    /**
     * md5加密
     *
     * @return 32位十六进制字符串, 失败时为空字符串
     */
    fun md5Encode(text: String): String {
        var result = ""
        try {
            val md = MessageDigest.getInstance("MD5")
            // toByteArray encodes the text as UTF-8 before hashing.
            md.update(text.toByteArray())
            val b = md.digest()

            var i: Int

            val buf = StringBuffer()
            for (offset in b.indices) {
                // Bytes are signed, so negatives are shifted into 0..255 and values below 16 get a
                // leading zero, keeping two hex digits per byte: -1 becomes "ff" and 10 becomes
                // "0a".
                i = b[offset].toInt()
                if (i < 0)
                    i += 256
                if (i < 16)
                    buf.append("0")
                buf.append(Integer.toHexString(i))
            }
            result = buf.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        return result
    }

    private const val TAG = "StringUtil"

}
