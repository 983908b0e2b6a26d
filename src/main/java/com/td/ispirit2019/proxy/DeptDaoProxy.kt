/*
 * Reads departments through DaoManager and, when the stored myoa_is_group flag equals 1, keeps
 * only those whose ids appear in the stored dept_id_str_all list. That id set is cached in memory
 * on first use and cleared by reset. It also builds slash-joined name paths, either from a
 * dash-separated id path or by walking parent ids upward.
 */
package com.td.ispirit2019.proxy

import android.text.TextUtils
import com.td.core.ext.getMMKVInt
import com.td.core.ext.getMMKVString
import com.td.core.util.ArrayUtil
import com.td.core.util.StringUtil
import com.td.ispirit2019.manager.DaoManager
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.model.Dept

class DeptDaoProxy {

    /**
     * Allowed department ids, loaded from storage only while empty, so reset forces a reload on
     * the next filtered query.
     */
    private val deptIdStrSet = HashSet<Int>()

    companion object {
        val instant: DeptDaoProxy by lazy(LazyThreadSafetyMode.SYNCHRONIZED){
            DeptDaoProxy()
        }

        // the getter form some callers use; its JVM name keeps it apart from instant's getter
        @JvmName("instance")
        fun getInstant(): DeptDaoProxy = instant
    }

    fun getDeptsByParentId(parentId: Int): MutableList<Dept> {
        val deptsByParentId = DaoManager.getInstance().getDeptsByParentId(parentId)
        return if (ArrayUtil.isEmpty(deptsByParentId)) {
            ArrayList<Dept>()
        }else{
            filterDept(deptsByParentId)
        }
    }

    fun getDeptByDeptId(deptId: Int): Dept? {
        val deptById = DaoManager.getInstance().getDeptById(deptId)
        // Only the first matching row is returned, or null when there is none.
        return if(ArrayUtil.isEmpty(deptById)) null else deptById[0]
    }

    fun getDeptsByKeyword(key: String): MutableList<Dept> {
        val deptsByKeyWord = DaoManager.getInstance().getDeptsByKeyWord(key)
        return if (ArrayUtil.isEmpty(deptsByKeyWord)) {
            ArrayList<Dept>()
        }else{
            filterDept(deptsByKeyWord)
        }
    }

    private fun filterDept(deptList: List<Dept>): MutableList<Dept> {
        // Unless the flag is 1, the list is returned as-is, cast rather than copied.
        return when(1 == getMMKVInt("myoa_is_group")){
            true ->{ groupVersion(deptList) }
            else ->{ deptList as MutableList<Dept> }
        }
    }

    fun reset() {
        deptIdStrSet.clear()
    }

    private fun groupVersion(deptList: List<Dept>): MutableList<Dept> {
        // If the stored list yields no ids, the set stays empty and storage is read again on the
        // next call.
        if(deptIdStrSet.isEmpty()){
            val mmkvString = getMMKVString("dept_id_str_all")
            deptIdStrSet.clear()
            deptIdStrSet.addAll(StringUtil.idsToSet(mmkvString))
        }

        val list = ArrayList<Dept>()
        for(dept in deptList){
            if(deptIdStrSet.contains(dept.dept_id)){
                list.add(dept)
            }
        }
        return list
    }

    fun getLongNameByDeptPath(deptPath: String): String {
        val builder = StringBuilder()
        // For example, "-3-12-" splits into "", "3", "12" and ""; empty pieces are skipped, and a
        // non-numeric piece is logged and skipped.
        for(deptPathSplit in deptPath.split("-")){
            try {
                if(TextUtils.isEmpty(deptPathSplit)){
                    continue
                }

                //优先从DataManager获取内存中的dept数据，如果没有，再从数据库获取
                var dept = DataManager.deptStructs.get(deptPathSplit.toInt())
                if(dept == null){
                    dept = getDeptByDeptId(deptPathSplit.toInt())
                }
                if(dept == null){
                    continue
                }
                builder.append(dept.dept_name).append("/")
            }catch (e : NumberFormatException){
                e.printStackTrace()
            }
        }
        if(builder.isEmpty()){
            return ""
        }
        // Drops the slash appended after the last name.
        return builder.substring(0, builder.length -1)
    }

    fun getLongNameByDeptId(deptId: Int): String {
        val builder = StringBuilder()
        val deptByDeptId = getDeptByDeptId(deptId)
        if(deptByDeptId == null){
            return ""
        }else{
            builder.append(deptByDeptId.dept_name)
        }
        var parentId = deptByDeptId.parent_id
        try {
            while (true){
                // A parent that cannot be found ends the walk, keeping the names gathered so far.
                val parentDept = getDeptByDeptId(parentId) ?: break
                // A parent whose own parent_id is 0 counts as the root and is left out; for
                // example, dept 5 under 3 under 1 (parent 0) gives "name3/name5".
                if(parentDept.parent_id == 0){
                    break
                }
                builder.insert(0, "/")
                builder.insert(0, parentDept.dept_name)
                parentId = parentDept?.parent_id!!
            }
        }catch (e: java.lang.Exception){
        }


        return builder.toString()
    }

}
