/*
 * Builds a flat, depth-first list of departments from DeptDaoProxy, marks the preselected ones and
 * hands the list to ChooseDeptAdapter. The adapter and this activity share the same Dept objects.
 * onDeptClick reads isCheck after a tap to clear the other departments in single mode, and submit
 * turns every checked department into the JSON result.
 */
package com.td.ispirit2019.ui.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.td.ispirit2019.base.BaseWaterMarkActivity
import com.td.ispirit2019.model.Dept
import com.td.ispirit2019.proxy.DeptDaoProxy
import com.td.ispirit2019.ui.view.adapter.ChooseDeptAdapter
import com.td.ispirit_hw.R

/**
 * 选择部门（网页 selectDept 调用）：按组织树缩进列出部门，可单选或多选。
 * extras：chooseDept 已选部门 id（逗号分隔），selectLongDeptName 是否显示全路径名，
 * displayNotSelected 可选部门 id（空为全部可选），optionalDept 只列出这些部门（空为全部），multiple 是否多选。
 * 返回 result：所选部门的 JSON 数组 [{deptId, deptName}]。
 */
class ChooseDeptActivity : BaseWaterMarkActivity() {

    private val deptList = ArrayList<Dept>()
    private var multiple = false
    private var longName = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_dept)
        multiple = intent.getBooleanExtra("multiple", false)
        longName = intent.getBooleanExtra("selectLongDeptName", false)
        val checked = ids(intent.getStringExtra("chooseDept"))
        val optional = ids(intent.getStringExtra("optionalDept"))

        // Parent id 0 is the root of the walk.
        addChildren(0, 0, optional)
        // Ids are compared as strings because the extras are parsed into sets of strings.
        deptList.forEach { it.isCheck = checked.contains(it.dept_id.toString()) }

        val list = findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = ChooseDeptAdapter(longName, deptList, { dept -> onDeptClick(dept, list) },
            intent.getStringExtra("displayNotSelected") ?: "")

        findViewById<View>(R.id.choose_dept_back).setOnClickListener { finish() }
        findViewById<View>(R.id.choose_dept_ok).setOnClickListener { submit() }
    }

    // 深度优先展开组织树，isLevel 为层级（用于缩进）
    private fun addChildren(parentId: Int, level: Int, optional: Set<String>) {
        for (dept in DeptDaoProxy.instant.getDeptsByParentId(parentId)) {
            if (optional.isEmpty() || optional.contains(dept.dept_id.toString())) {
                dept.isLevel = level
                deptList.add(dept)
            }
            // The walk continues below a department that is filtered out, so with optional {"5"},
            // a grandchild 5 of a root department is listed on its own at level 2.
            addChildren(dept.dept_id, level + 1, optional)
        }
    }

    // 单选时选中一个即取消其他
    private fun onDeptClick(dept: Dept, list: RecyclerView) {
        // Only a department that is now checked clears the others; unchecking one in single mode
        // changes nothing else.
        if (!multiple && dept.isCheck) {
            deptList.forEach { if (it !== dept) it.isCheck = false }
            list.adapter?.notifyDataSetChanged()
        }
    }

    private fun submit() {
        val array = JSONArray()
        for (dept in deptList.filter { it.isCheck }) {
            val obj = JSONObject()
            obj["deptId"] = dept.dept_id
            // Falls back to dept_name when the full path is empty or null.
            obj["deptName"] = if (longName && !TextUtils.isEmpty(dept.dept_name_path)) dept.dept_name_path else dept.dept_name
            array.add(obj)
        }
        val data = Intent()
        data.putExtra("result", array.toJSONString())
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    private fun ids(s: String?): Set<String> {
        // "3, 4,,3" gives {"3", "4"}: entries are trimmed, empty ones dropped and duplicates
        // merged.
        return (s ?: "").split(",").map { it.trim() }.filter { it.isNotEmpty() }.toSet()
    }
}
