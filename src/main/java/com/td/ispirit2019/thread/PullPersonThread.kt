/*
 * Downloads the organization archive as soon as an instance is built, saves it as org.zip in an
 * attachments folder under FileConstant.root, and streams the archive's first entry through an XML
 * pull parser. The parser builds one Company, a flat list of Dept records with parent ids and
 * dash-delimited paths, and a list of User records, then passes all three to DaoManager and
 * reports through SaveCallback. parse and readUserAttributes share parser state in instance
 * fields: a "u" element uses the deptPath left by enclosing "d" elements, and "org" must come
 * first because it creates the lists the later elements fill.
 */
package com.td.ispirit2019.thread

import android.text.TextUtils
import android.util.Xml
import com.github.promeg.pinyinhelper.Pinyin
import com.td.core.ext.getMMKVInt
import com.td.core.ext.getMMKVString
import com.td.ispirit2019.config.FileConstant
import com.td.ispirit2019.manager.DaoManager
import com.td.ispirit2019.model.Company
import com.td.ispirit2019.model.Dept
import com.td.ispirit2019.model.User
import com.td.ispirit2019.network.ApiRetrofit
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.util.FileUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
import java.util.zip.ZipFile
import okhttp3.ResponseBody
import org.xmlpull.v1.XmlPullParser

/**
 * Work starts in init, so building an instance triggers the download; the callback is nullable for
 * the failure paths.
 */
class PullPersonThread(private val callback: SaveCallback?) {

    companion object {
        private const val TAG = "PullPersonThread"
    }

    /**
     * Path of the department element currently open, such as "-0-5-9-". It grows on each "d" start
     * tag, loses its last id on each "d" end tag, and is copied into each user's dept_path.
     */
    private var deptPath: String = ""
    /**
     * Maps an XML depth to the id of the last "d" opened at that depth, so a nested department can
     * find its parent at depth - 1.
     */
    private var deptIdByDepth: MutableMap<Int, Int>? = null
    private var company: Company? = null
    private var users: MutableList<User>? = null
    /**
     * The user being filled right now; readUserAttributes writes into it and may remove it again.
     */
    private var user: User? = null
    private var depts: MutableList<Dept>? = null

    init {
        val mCompositeDisposable = CompositeDisposable()
        // Subscribing on the IO scheduler means the file write, unzip and parse all run off the
        // calling thread, and both success and failure report through the callback.
        val mDisposable = ApiRetrofit.getInstance().getLoginRequest()?.downUser()
                ?.subscribeOn(Schedulers.io())
                ?.unsubscribeOn(Schedulers.io())
                ?.subscribe({ response: ResponseBody ->
                    try {
                        val file = File(FileConstant.root + "/attachments")
                        if (!file.exists()) {
                            file.mkdir()
                        }
                        // The body is written to disk before unzipping because ZipFile needs a
                        // file, not a stream.
                        FileUtil.writeFileToSDCard(response.byteStream(), file.absolutePath + "/org.zip")
                        val files = File(file.absolutePath + "/org.zip")
                        ZipFile(files).use { zipFile ->
                            val zipEntry = zipFile.entries().nextElement()
                            zipFile.getInputStream(zipEntry).use { parse(it) }
                        }
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                        AppUtil.log(TAG, "FileNotFoundException:errorMessage:" + e.message)
                        this.callback?.onNoFile()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        this.callback?.onError()
                        AppUtil.log(TAG, "errorMessage:" + e.message)
                        AppUtil.log(TAG, e.localizedMessage)
                    }
                }, { error: Throwable ->
                    error.printStackTrace()
                    this.callback?.onError()
                })
        mCompositeDisposable.add(mDisposable!!)
    }

    private fun parse(inputStream: InputStream?) {
        val xpp = Xml.newPullParser()
        // The third dot-separated part of the stored version picks the encoding. For example,
        // "a.b.210111" gives 210111, which is >= 210111, so UTF-8 is used. Lower values use GBK
        // when oa_domestic is 0 and UTF-8 otherwise; a version with fewer than three parts throws.
        if (getMMKVString("td_myoa_version").split(".").get(2).toInt() >= 210111){
            xpp.setInput(inputStream, "UTF-8")
        } else {
            if (getMMKVInt("oa_domestic", 0) == 0) {
                xpp.setInput(inputStream, "GBK")
            } else {
                xpp.setInput(inputStream, "UTF-8")
            }
        }
        var eventType = xpp.eventType
        // Only start and end tags are acted on; text and other events just advance the parser.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            when (eventType) {
                XmlPullParser.START_TAG -> {
                    val name = xpp.name
                    if (name != null)
                        when (name) {
                            "org" -> {
                                // Each "org" start resets the company and allocates fresh
                                // department, depth and user collections, discarding anything
                                // parsed earlier.
                                company = Company()
                                for (i in 0 until xpp.attributeCount) {
                                    if (xpp.getAttributeName(i) == "a") {
                                        company?.company_id = xpp.getAttributeValue(i).toInt()
                                    } else if (xpp.getAttributeName(i) == "c") {
                                        company?.company_name = xpp.getAttributeValue(i)
                                    }
                                }
                                deptIdByDepth = HashMap()
                                depts = ArrayList()
                                users = ArrayList()
                            }
                            "u" -> {
                                user = User()
                                user?.dept_path = deptPath
                                // The user joins the list before its attributes are read, so
                                // readUserAttributes can take it out again when p1 is "1".
                                users?.add(user!!)
                                readUserAttributes(xpp)
                            }
                            "d" -> {
                                val dept = Dept()
                                // Department attributes are read by position, so the id must be
                                // the first attribute and the name the second.
                                dept.dept_id = xpp.getAttributeValue(0).toInt()
                                dept.dept_name = xpp.getAttributeValue(1)
                                dept.dept_name_pinyin = Pinyin.toPinyin(dept.dept_name, "")

                                deptIdByDepth!![xpp.depth] = dept.dept_id
                                // Depth 2 is a department directly under the org element: the path
                                // restarts at "-0-" and the parent is the company. Id 5 gives
                                // dept_path "-0-5-".
                                if (xpp.depth == 2) {
                                    deptPath = "-0-"
                                    dept.parent_id = company?.company_id ?: 0
                                    dept.dept_path = deptPath + dept.dept_id + "-"
                                    deptPath = dept.dept_path

                                } else if (xpp.depth > 2) {
                                    // A nested department takes its parent from one level up and
                                    // extends the open path: with deptPath "-0-5-" and id 9 the
                                    // result is "-0-5-9-". If no entry exists at depth - 1,
                                    // parent_id keeps its default.
                                    if (deptIdByDepth!![xpp.depth - 1] != null)
                                        dept.parent_id = deptIdByDepth!![xpp.depth - 1]!!
                                    dept.dept_path = deptPath + dept.dept_id + "-"
                                    deptPath = dept.dept_path
                                }
                                depts!!.add(dept)
                            }
                        }
                }
                XmlPullParser.END_TAG -> {
                    if (xpp.name == "d") {
                        // Two cuts drop the last id: "-0-5-9-" becomes "-0-5-9" and then "-0-5-".
                        // The next sibling or parent then sees the correct path.
                        deptPath = deptPath.substring(0, deptPath.lastIndexOf("-"))
                        deptPath = deptPath.substring(0, deptPath.lastIndexOf("-") + 1)
                    }
                }
            }
            eventType = xpp.next()
        }
        // Saving happens only after the whole document is read; without an "org" element these
        // collections are still null.
        DaoManager.getInstance().saveUsers(users)

        DaoManager.getInstance().saveDepts(depts)
        DaoManager.getInstance().saveCompany(company)
        callback!!.onSuccess()
    }

    /**
     * onNoFile is used for a missing file, onError for any other failure, and onSuccess after all
     * three saves.
     */
    interface SaveCallback {
        fun onSuccess()
        fun onNoFile()
        fun onError()
    }

    /**
     * 获取姓名对应的拼音的首字母
     */
    private fun getFirstLetter(name: String?): String {
        // An empty or null name gives an empty string without calling Pinyin.
        if (TextUtils.isEmpty(name)) {
            return ""
        }
        // Splitting on "" yields each character plus empty strings at the ends; empty conversions
        // add nothing, so the result is the first letter of each character's pinyin.
        val split = name!!.split("").toTypedArray()
        val buffer = StringBuffer()
        try {
            for (s in split) {
                with(Pinyin.toPinyin(s, "")) {
                    if (!TextUtils.isEmpty(this)) {
                        buffer.append(this[0])
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return buffer.toString()
    }


    private fun readUserAttributes(xpp: XmlPullParser) {
        // Holds mobile_is_hidden until the loop ends, so hiding the telephone works whether "k"
        // comes before or after it; an empty value counts as 0.
        var isShowTelephone = 0
        // Attributes are handled in document order; "p1" of "1" ends the loop, so attributes after
        // it are not read.
        loop@ for (j in 0 until xpp.attributeCount) {
            // Numeric attributes use toInt, so a non-numeric value throws out of the whole parse
            // and ends in onError.
            when (xpp.getAttributeName(j)) {
                "user_id" -> user?.user_uid = xpp.getAttributeValue(j) //user_id
                "a" -> user?.user_id = xpp.getAttributeValue(j).toInt()  //userId
                "a1" -> user?.user_no = xpp.getAttributeValue(j).toInt() //userNo
                "b" -> {
                    user?.user_name = xpp.getAttributeValue(j)
                    user?.user_name_pinyin = Pinyin.toPinyin(user?.user_name, "")
                    user?.userNameFirstLetter = getFirstLetter(user?.user_name)
                }
                "c" -> user?.main_role_id = xpp.getAttributeValue(j).toInt()      //userMainRoleId
                "c2" -> user?.role_no = xpp.getAttributeValue(j).toInt()      //roleNo
                "cn" -> user?.role = xpp.getAttributeValue(j)
                "p1" -> {
                    // "1" drops this user, and no further attributes are read
                    if (xpp.getAttributeValue(j) == "1") {
                        users?.remove(user)
                        break@loop
                    }
                }
                "d" -> user?.user_sex = xpp.getAttributeValue(j).toInt() //userSex
                "job" -> user?.user_job = xpp.getAttributeValue(j)      //userJob
                "h" -> user?.user_login_name = xpp.getAttributeValue(j)  //userLoginName
                "i" -> user?.dept_id = xpp.getAttributeValue(j).toInt() //deptId
                "j" -> user?.user_phone = xpp.getAttributeValue(j) //userPhoneNumber
                "k" -> user?.user_telephone = xpp.getAttributeValue(j) //userTelePhoneNumber
                "l" -> user?.user_email = xpp.getAttributeValue(j)// userEmail
                "m" -> user?.user_qq = xpp.getAttributeValue(j)// userQQ
                "AVATAR" -> user?.user_avatar = xpp.getAttributeValue(j)
                "avatar_time" -> user?.user_avatar_time = xpp.getAttributeValue(j)
                "mobile_is_hidden" -> isShowTelephone = if (TextUtils.isEmpty(xpp.getAttributeValue(j))) 0 else xpp.getAttributeValue(j).toInt()
                "o" -> user?.is_fu_zhu = xpp.getAttributeValue(j) // 是否为副助
                "c1" -> user?.auxiliary_role_id = "," + xpp.getAttributeValue(j) + "," // 副助角色id
            }
        }
        // Applied after all attributes so it overrides any "k" value read earlier in the loop.
        if (isShowTelephone == 1) {
            user?.user_telephone = "不公开"
        }
    }

}
