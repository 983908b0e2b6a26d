/*
 * Reports whether the device contacts hold a raw contact whose display_name exactly equals the
 * given name. It returns false for a null cursor, for no matching row or for an exception while
 * reading, and use closes the cursor.
 */
package com.td.ispirit2019.contact

import android.content.ContentResolver
import android.net.Uri

object ContactUtil {
    /*
	 * 判断通信录中是否存在此人
	 * @param userName 联系人名字
	 * @param cr 传入我们的内容解析者  也就是 context.getContentResolver()
	 * @return 存在的话返回true   不存在返回false
	 */
    fun checkExist(userName: String, cr: ContentResolver): Boolean {
        val uri = Uri.parse("content://com.android.contacts/raw_contacts")
        val cursor = cr.query(uri, null, "display_name=?", arrayOf(userName), null)?: return false
        cursor.use {
            return try {
                it.moveToNext()
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
    }
}
