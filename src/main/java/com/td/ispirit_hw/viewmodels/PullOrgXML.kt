/*
 * Reads an organisation XML stream with a pull parser into one Company, a flat list of Dept and a
 * list of User, then saves all three through DaoManager and deletes the downloaded org.zip. parse
 * drives one event loop. An "org" start tag creates the company and fresh collections. Each "d"
 * start tag builds a department whose parent and path come from its nesting depth. Each "u" tag
 * creates a user, adds it to the list, and lets user() fill it from attributes. The fields carry
 * state between events: deptPath grows on every "d" start and is trimmed on every "d" end, so each
 * user gets the path of the department enclosing it.
 */
package com.td.ispirit_hw.viewmodels

import android.text.TextUtils
import android.util.Xml

import com.github.promeg.pinyinhelper.Pinyin
import com.td.core.TDApplication
import com.td.core.ext.getMMKVInt
import com.td.core.ext.getMMKVString
import com.td.core.util.FileUtil
import com.td.ispirit2019.config.FileConstant
import com.td.ispirit2019.manager.DaoManager
import com.td.ispirit2019.model.Company
import com.td.ispirit2019.model.Dept
import com.td.ispirit2019.model.User
import com.td.ispirit_hw.R

import java.io.InputStream

import org.xmlpull.v1.XmlPullParser

class PullOrgXML {
    /**
     * The user currently being filled. It is set in parse just before user() is called, and user()
     * writes only through it.
     */
    private var user: User? = null
    private var company: Company? = null
    /**
     * Maps a parser depth to the id of the latest department started at that depth, so a
     * department at depth n finds its parent at n - 1. It is created only at the "org" tag, so "d"
     * elements must come after it.
     */
    private var deptIdByDepth: MutableMap<Int, Int?>? = null
    private var depts: MutableList<Dept>? = null
    private var users: MutableList<User>? = null
    /**
     * Hyphen-delimited chain of department ids ending in "-", for example "-0-5-12-".
     */
    private var deptPath = ""

    //获取姓名拼音首字母
    private fun getFirstLetter(name: String?): String {
        if (TextUtils.isEmpty(name)) {
            return ""
        }
        // Kotlin's split("") also yields an empty string at each end, for example "ab" gives "",
        // "a", "b", "".
        val chars = name!!.split("").toTypedArray()
        val buffer = StringBuffer()
        // Any exception ends the loop early, and the letters collected so far are still returned.
        try {
            for (s in chars) {
                val pinyin = Pinyin.toPinyin(s, "")
                if (!TextUtils.isEmpty(pinyin)) {
                    // Keeps only the first letter of each character's pinyin, so syllables "an"
                    // and "bei" give "ab".
                    buffer.append(pinyin[0])
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return buffer.toString()
    }

    /**
     * 单个用户属性值
     */
    private fun user(xpp: XmlPullParser) {
        // Applied after the loop, so it overrides the "k" value whatever the attribute order.
        var isHidden = 0
        for (i in 0 until xpp.attributeCount) {
            when (xpp.getAttributeName(i)) {
                "a" -> {
                    // A non-numeric value throws NumberFormatException, which leaves parse before
                    // anything is saved.
                    user?.user_id = xpp.getAttributeValue(i).toInt()
                }

                "o" -> {
                    user?.is_fu_zhu = xpp.getAttributeValue(i)
                }

                "b" -> {
                    user?.user_name = xpp.getAttributeValue(i)
                    user?.user_name_pinyin = Pinyin.toPinyin(user?.user_name, "")
                    user?.userNameFirstLetter = getFirstLetter(user?.user_name)
                }

                "c" -> {
                    user?.main_role_id = xpp.getAttributeValue(i).toInt()
                }

                "c1" -> {
                    // Wrapping the list in commas turns "3,7" into ",3,7,", so every id, the first
                    // and last included, sits between commas.
                    user?.auxiliary_role_id = "," + xpp.getAttributeValue(i) + ","
                }

                "c2" -> {
                    user?.role_no = xpp.getAttributeValue(i).toInt()
                }

                "d" -> {
                    user?.user_sex = xpp.getAttributeValue(i).toInt()
                }

                "h" -> {
                    user?.user_login_name = xpp.getAttributeValue(i)
                }

                "i" -> {
                    user?.dept_id = xpp.getAttributeValue(i).toInt()
                }

                "j" -> {
                    user?.user_phone = xpp.getAttributeValue(i)
                }

                "k" -> {
                    user?.user_telephone = xpp.getAttributeValue(i)
                }

                "l" -> {
                    user?.user_email = xpp.getAttributeValue(i)
                }

                "m" -> {
                    user?.user_qq = xpp.getAttributeValue(i)
                }

                "a1" -> {
                    user?.user_no = xpp.getAttributeValue(i).toInt()
                }

                "AVATAR" -> {
                    user?.user_avatar = xpp.getAttributeValue(i)
                }

                "avatar_time" -> {
                    user?.user_avatar_time = xpp.getAttributeValue(i)
                }

                "cn" -> {
                    user?.role = xpp.getAttributeValue(i)
                }

                "job" -> {
                    user?.user_job = xpp.getAttributeValue(i)
                }

                "mobile_is_hidden" -> {
                    // An empty value leaves isHidden at 0.
                    if (!TextUtils.isEmpty(xpp.getAttributeValue(i))) {
                        isHidden = xpp.getAttributeValue(i).toInt()
                    }
                }

                "p1" -> {
                    // The user was already added to the list in parse, so a value of "1" takes it
                    // out again, and its later attributes are not read. The hidden-phone step
                    // below still runs.
                    if (xpp.getAttributeValue(i) == "1") {
                        users?.remove(user)
                        break
                    }
                }

                "user_id" -> {
                    user?.user_uid = xpp.getAttributeValue(i)
                }
            }
        }
        if (isHidden == 1) {
            // Only user_telephone is replaced by the resource text; user_phone from "j" is kept.
            user?.user_telephone = TDApplication.TD_CONTEXT.getString(R.string.tip_hidden)
        }
    }

    fun parse(inputStream: InputStream) {
        // 获取XML解析器对象
        val parser = Xml.newPullParser()
        // Takes the third dot-separated part of the stored version as an Int. At 210111 or above
        // the stream is read as UTF-8. Otherwise oa_domestic picks GBK for 0 (also the default
        // when unset) and UTF-8 for anything else. A version with fewer than three parts throws
        // here.
        if (getMMKVString("td_myoa_version").split(".")[2].toInt() >= 210111) {
            parser.setInput(inputStream, "UTF-8")
        } else {
            if (getMMKVInt("oa_domestic", 0) == 0
            ) {
                // 国外版
                parser.setInput(inputStream, "GBK")
            } else {
                // 国内版
                parser.setInput(inputStream, "UTF-8")
            }
        }
        // 事件类型
        var eventType = parser.eventType
        while (eventType != XmlPullParser.END_DOCUMENT) {
            when (eventType) {
                // Start tags other than "org", "d" and "u" are ignored.
                XmlPullParser.START_TAG -> when (parser.name) {
                    "org" -> {
                        company = Company()
                        for (i in 0 until parser.attributeCount) {
                            if (parser.getAttributeName(i) == "a") {
                                company!!.company_id = parser.getAttributeValue(i).toInt()
                            } else if (parser.getAttributeName(i) == "c") {
                                company!!.company_name = parser.getAttributeValue(i)
                            }
                        }
                        deptIdByDepth = HashMap()
                        depts = ArrayList()
                        users = ArrayList()
                    }

                    "d" -> {
                        val dept =
                            Dept()
                        // Id and name are read by position, so they must be the first two
                        // attributes.
                        dept.dept_id = parser.getAttributeValue(0).toInt()
                        dept.dept_name = parser.getAttributeValue(1)
                        dept.dept_name_pinyin = Pinyin.toPinyin(dept.dept_name, "")
                        deptIdByDepth!![parser.depth] = dept.dept_id
                        // Depth 2 is a department directly under the root, so the path restarts at
                        // "-0-" and the parent is the company. For example, id 5 gives "-0-5-"
                        // with parent_id set to company_id.
                        if (parser.depth == 2) {
                            deptPath = "-0-"
                            dept.parent_id = company?.company_id ?: 0
                            dept.dept_path = deptPath + dept.dept_id + "-"
                            deptPath = dept.dept_path!!
                        } else if (parser.depth > 2) {
                            val parentDeptId = deptIdByDepth!![parser.depth - 1]
                            // With no department recorded one level up, parent_id keeps its
                            // default.
                            if (parentDeptId != null) {
                                dept.parent_id = parentDeptId
                            }
                            dept.dept_path = deptPath + dept.dept_id + "-"
                            deptPath = dept.dept_path!!
                        }
                        depts!!.add(dept)
                    }

                    "u" -> {
                        user = User()
                        // Takes the path as it stands now, which is the chain of the department
                        // enclosing this "u".
                        user!!.dept_path = deptPath
                        // Added before its attributes are read so that a "p1" value of "1" can
                        // take it out again.
                        users?.add(user!!)
                        user(parser)
                    }
                }

                // Drops the last id from the path when a department closes: "-0-5-12-" becomes
                // "-0-5-12" and then "-0-5-".
                XmlPullParser.END_TAG -> if (parser.name == "d") {
                    val str = deptPath.substring(0, deptPath.lastIndexOf("-"))
                    deptPath = str.substring(0, str.lastIndexOf("-") + 1)
                }
            }
            eventType = parser.next()
        }
        // Saving happens only after the whole document has been read, so an exception during
        // parsing saves nothing.
        DaoManager.getInstance().saveUsers(users)
        DaoManager.getInstance().saveDepts(depts)
        DaoManager.getInstance().saveCompany(company)
        // The archive is deleted only after all three saves return.
        FileUtil.deleteFile(FileConstant.root + "/attachments/org.zip")
    }
}
