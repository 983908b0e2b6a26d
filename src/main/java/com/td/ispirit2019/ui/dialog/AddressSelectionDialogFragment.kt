/*
 * Presents the addresses in a RecyclerView inside a dialog sized to 80% of the screen width.
 * AddressAdapter reports the tapped position, and the fragment maps it back to the item in the
 * same list, passes both to onItemClicked and dismisses.
 */
package com.td.ispirit2019.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.td.ispirit_hw.R
import com.td.ispirit_hw.ui.networksetting.model.NetworkAddressItem

class AddressSelectionDialogFragment(
    private val addressList: List<NetworkAddressItem>,
    private val onItemClicked: (address: NetworkAddressItem, index: Int) -> Unit
) : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_address_selection, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)

        // 设置RecyclerView：布局管理器和适配器
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = AddressAdapter(addressList) { index ->
            // 列表项点击回调：传递数据并关闭弹窗
            onItemClicked(addressList[index], index)
            dismiss()
        }
        val dividerItemDecoration =
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.divider_f3f3f3)
        // If the divider drawable cannot be loaded, the decoration keeps its default divider.
        if (drawable != null) {
            dividerItemDecoration.setDrawable(drawable)
        }
        // 添加分隔线
        recyclerView.addItemDecoration(dividerItemDecoration)

        return view
    }

    override fun onResume() {
        super.onResume()
        // 设置弹窗大小
        val width = (resources.displayMetrics.widthPixels * 0.8).toInt()
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
