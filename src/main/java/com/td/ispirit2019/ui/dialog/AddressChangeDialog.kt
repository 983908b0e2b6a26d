/*
 * Shows the address list as a dialog pinned near the top of the screen. Each row is built by hand
 * into the listView container, and the row whose index equals the stored address_index value gets
 * a check mark. Tapping another row that has a user name calls the callback with that item and its
 * index, then closes the dialog, while the settings button opens NetworkSettingScreen instead.
 * onViewCreated builds the rows the first time, and updateData replaces the list and rebuilds the
 * rows through refreshUI.
 */
package com.td.ispirit2019.ui.dialog

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.td.core.ext.getMMKVInt
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit_hw.R
import com.td.ispirit_hw.ui.networksetting.NetworkSettingScreen
import com.td.ispirit_hw.ui.networksetting.model.NetworkAddressItem

class AddressChangeDialog(
    private var addressList: List<NetworkAddressItem>, private val onItemClickListener: (NetworkAddressItem, Int) -> Unit
) : DialogFragment() {

    /**
     * 刷新数据并更新UI
     */
    fun updateData(newAddressList: List<NetworkAddressItem>) {
        // The list is swapped before refreshing so that refreshUI and later taps see the new
        // entries. If no dialog exists yet, only a later onViewCreated uses the new list.
        addressList = newAddressList
        refreshUI()
    }

    /**
     * 刷新UI显示
     */
    private fun refreshUI() {
        // Returns quietly when no dialog exists yet, leaving the rows untouched.
        val listView = dialog?.findViewById<ViewGroup>(R.id.listView) ?: return

        // 清空现有的视图
        listView.removeAllViews()

        // 重新创建并添加所有项目
        for ((index, item) in addressList.withIndex()) {
            // Inflating with attachToRoot false gives the row listView's layout params, and
            // addView below adds it exactly once.
            val nameItem = layoutInflater.inflate(R.layout.item_custom_address, listView, false)
            val tvName = nameItem.findViewById<TextView>(R.id.tv_name)
            val tvUser = nameItem.findViewById<TextView>(R.id.tv_user)
            val ivCheck = nameItem.findViewById<ImageView>(R.id.iv_selected)

            tvName.text = item.name
            // The placeholder appears only when userName is null, so an empty name shows as blank
            // text.
            tvUser.text = item.userName ?: "未设置用户名"

            // 设置选中状态
            ivCheck.visibility = if (index == getMMKVInt("address_index")) ViewGroup.VISIBLE else ViewGroup.GONE

            nameItem.setOnClickListener {
                if (index == getMMKVInt("address_index")){
                    return@setOnClickListener
                }
                // A row with a null or empty user name cannot be chosen: the user gets a short
                // toast and the dialog stays open.
                if (TextUtils.isEmpty(item.userName)){
                    ToastUtil.showShort("未设置用户名")
                    return@setOnClickListener
                }
                // 更新其他项目的选中状态
                for (i in addressList.indices) {
                    // This relies on child i of listView being the row for addressList[i], which
                    // holds because every child was removed and then re-added in list order.
                    val checkView = listView.getChildAt(i).findViewById<ImageView>(R.id.iv_selected)
                    checkView.visibility = if (i == index) ViewGroup.VISIBLE else ViewGroup.GONE
                }
                // 触发回调并关闭对话框
                onItemClickListener(item, index)
                dismiss()
            }

            listView.addView(nameItem)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_address_change, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val listView = view.findViewById<ViewGroup>(R.id.listView)
        val btnOpenSetting = view.findViewById<LinearLayout>(R.id.btn_open_setting)

        // 动态创建列表项
        for ((index, item) in addressList.withIndex()) {
            val nameItem = layoutInflater.inflate(R.layout.item_custom_address, listView, false)
            val tvName = nameItem.findViewById<TextView>(R.id.tv_name)
            val tvUser = nameItem.findViewById<TextView>(R.id.tv_user)
            val ivCheck = nameItem.findViewById<ImageView>(R.id.iv_selected)

            tvName.text = item.name
            tvUser.text = item.userName ?: "未设置用户名"

            // 设置选中状态
            ivCheck.visibility = if (index == getMMKVInt("address_index")) ViewGroup.VISIBLE else ViewGroup.GONE

            nameItem.setOnClickListener {
                // Unlike in refreshUI, tapping the current row here closes the dialog.
                if (index == getMMKVInt("address_index")){
                    dismiss()
                    return@setOnClickListener
                }
                if (TextUtils.isEmpty(item.userName)){
                    ToastUtil.showShort("未设置用户名")
                    return@setOnClickListener
                }
                // 更新其他项目的选中状态
                for (i in addressList.indices) {
                    val checkView =
                        listView.getChildAt(i).findViewById<ImageView>(R.id.iv_selected)
                    if (checkView != null) {
                        checkView.visibility =
                            if (i == getMMKVInt("address_index")) ViewGroup.VISIBLE else ViewGroup.GONE
                    }
                }
                // 触发回调并关闭对话框
                onItemClickListener(item, index)
                dismiss()
            }

            listView.addView(nameItem)
        }

        // The settings screen opens only if the fragment still has a context, but the dialog is
        // dismissed either way.
        btnOpenSetting.setOnClickListener {
            // 打开地址设置页面
            context?.let {
                val intent = Intent(it, NetworkSettingScreen::class.java)
                it.startActivity(intent)
            }
            dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // 设置对话框宽度（适配屏幕）
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // 将 50dp 转换为像素值（考虑屏幕密度）
        val marginTopPx = (50 * resources.displayMetrics.density).toInt()

        // 设置对话框位置（顶部）
        dialog?.window?.setGravity(Gravity.TOP)  // 强制设置顶部对齐

        // The window is made full width and wrap-content tall, and with TOP gravity the y offset
        // below moves it down from the top edge.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,  // 宽度（按需调整）
            ViewGroup.LayoutParams.WRAP_CONTENT    // 高度
        )

        // y is the margin in pixels: 50dp at density 2.75 gives 137.5, which is truncated to 137.
        dialog?.window?.let { window ->
            val layoutParams = dialog?.window?.attributes
            layoutParams?.y = marginTopPx  // 设置顶部位置
            window.attributes = layoutParams
        }
    }
}
