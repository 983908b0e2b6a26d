/*
 * Drives a RecyclerView of network address entries. Each entry's own type picks its row: type 0 is
 * an address row and type 1 is a footer with add-address, add-VPN and submit actions. An address
 * row either shows the entry read-only or as editable fields whose text watchers write every
 * change straight back into the NetworkAddress object. Because those objects live in addressList,
 * the caller sees the edits in the same list it passed in. The footer's submit button is shown
 * only while at least one entry is in edit mode.
 */
package com.td.ispirit2019.ui.view.adapter

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.td.core.TDApplication
import com.td.core.ext.getMMKVInt
import com.td.ispirit2019.listener.OnTextChangedListener
import com.td.ispirit2019.model.NetworkAddress
import com.td.ispirit_hw.R

/**
 * addressList is mutated in place by edit rows. moreClick receives the row position and the
 * on-screen x and y of that row's more icon.
 */
class NetWorkAddressAdapter(
  var addressList: ArrayList<NetworkAddress>,
  val context: Context,
  private val addAddress: () -> Unit,
  private val submit: () -> Unit,
  private val addVpn: () -> Unit,
  private val moreClick: (index: Int, x: Int, y: Int) -> Unit) :
  RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  companion object {
    private const val TAG = "NetworkAddress"
  }

  override fun onCreateViewHolder(parent: ViewGroup,
                                  viewType: Int): RecyclerView.ViewHolder {
    // Only view type 1 gets a footer holder; any other value gets an address row holder.
    return if (viewType == 1) {
      val view =
        LayoutInflater.from(context).inflate(R.layout.item_network_address_foot, parent,
          false)
      FootViewHolder(view, addAddress, submit, addVpn)
    } else {
      val view =
        LayoutInflater.from(context).inflate(R.layout.item_network_address, parent,
          false)
      NetWorkViewHolder(view)
    }
  }

  override fun getItemCount() = addressList.size

  /**
   * The footer is itself an entry in addressList with type 1, so it is counted by getItemCount
   * like any address.
   */
  override fun getItemViewType(position: Int): Int {
    return addressList[position].type
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder,
                                position: Int) {
    if (getItemViewType(position) == 0) {
      (holder as NetWorkViewHolder).run {
        bindData(addressList[position])
        moreClick(position, moreClick)
      }
      // Address rows are kept out of recycling because bindData adds new text watchers on every
      // call without removing old ones, so a reused holder would also write into previously bound
      // entries.
      holder.setIsRecyclable(false)
    } else if (getItemViewType(position) == 1) {
      // return@forEach only leaves the current lambda call, so every entry is still visited; the
      // flag only ever turns true. For example, one entry with isEdit set makes the submit button
      // visible.
      var isShow = false
      addressList.forEach {
        if (it.isEdit) {
          isShow = true
          return@forEach
        }
      }
      (holder as FootViewHolder).isShowSubmit(isShow)
    }
  }

  class NetWorkViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    // While set, text typed into the IP field is copied into the IM IP field
    private var isNeedAutoInput = false
    /**
     * The icon's location is read at click time rather than bind time, so the coordinates reflect
     * the current scroll position; the position is the one captured at bind.
     */
    fun moreClick(position: Int, moreClick: (index: Int, x: Int, y: Int) -> Unit) {
      itemView.findViewById<AppCompatImageView>(R.id.item_network_more).setOnClickListener {
        val location = IntArray(2)
        itemView.findViewById<AppCompatImageView>(R.id.item_network_more).getLocationOnScreen(location)
        moreClick(position, location[0], location[1])
      }
    }

    fun bindData(
      networkAddress: NetworkAddress) {
      try {
        if (networkAddress.isEdit) {
          // An unnamed entry in edit mode gets a default name from the stored counter plus one.
          // For example, a stored 2 gives the name formatted with 3 and index 3. This method only
          // reads the counter.
          if (TextUtils.isEmpty(networkAddress.name)) {
            val index = getMMKVInt("network_address_index", 0)
              .plus(1)
            networkAddress.name =
              TDApplication.TD_CONTEXT.getString(R.string.net_index, index)
            networkAddress.index = index
          }
          itemView.findViewById<AppCompatEditText>(R.id.item_network_edit_ip)
            .setText(networkAddress.ip)
          itemView.findViewById<AppCompatEditText>(R.id.item_network_edit_name)
            .setText(networkAddress.name)
          itemView.findViewById<AppCompatEditText>(R.id.item_network_im_edit_ip)
            .setText(networkAddress.imIp)
          itemView.findViewById<AppCompatEditText>(R.id.item_network_im_edit_port)
            .setText(networkAddress.imPort)
          // Mirroring starts on when the IM IP is empty, so typing an IP into a new entry also
          // fills the IM IP field.
          isNeedAutoInput = TextUtils.isEmpty(networkAddress.imIp)
          itemView.findViewById<AppCompatEditText>(R.id.item_network_edit_ip).setOnClickListener {}
          itemView.findViewById<AppCompatEditText>(R.id.item_network_edit_ip).addTextChangedListener(object :
            OnTextChangedListener {
            // Setting the IM IP field's text fires its own watcher, which then updates imIp on the
            // model as well.
            override fun afterTextChanged(s: Editable) {
              networkAddress.ip =
                itemView.findViewById<AppCompatEditText>(R.id.item_network_edit_ip).text.toString()
              if (isNeedAutoInput) {
                itemView.findViewById<AppCompatEditText>(R.id.item_network_im_edit_ip)
                  .setText(s)
              }
            }

            override fun onTextChanged(s: String) {
            }
          })
          itemView.findViewById<AppCompatEditText>(R.id.item_network_im_edit_ip).setOnClickListener {}
          itemView.findViewById<AppCompatEditText>(R.id.item_network_im_edit_ip).addTextChangedListener(object :
            OnTextChangedListener {
            // Clearing the IM IP switches mirroring back on. Non-empty text does not switch it off
            // here, so mirrored text keeps mirroring active.
            override fun afterTextChanged(s: Editable) {
              networkAddress.imIp =
                itemView.findViewById<AppCompatEditText>(R.id.item_network_im_edit_ip).text.toString()
              if (TextUtils.isEmpty(networkAddress.imIp)) {
                isNeedAutoInput = true
              }
            }

            override fun onTextChanged(s: String) {
            }
          })
          itemView.findViewById<AppCompatEditText>(R.id.item_network_edit_ip).setOnClickListener {}
          // Focus gained or lost on the IP field recomputes the flag, so an IM IP the user has
          // filled stops further mirroring.
          itemView.findViewById<AppCompatEditText>(R.id.item_network_edit_ip).setOnFocusChangeListener { _, _ ->
            isNeedAutoInput = TextUtils.isEmpty(networkAddress.imIp)
          }
          itemView.findViewById<AppCompatEditText>(R.id.item_network_im_edit_port).setOnClickListener {}
          itemView.findViewById<AppCompatEditText>(R.id.item_network_im_edit_port).addTextChangedListener(object :
            OnTextChangedListener {
            override fun afterTextChanged(s: Editable) {
              networkAddress.imPort =
                itemView.findViewById<AppCompatEditText>(R.id.item_network_im_edit_port).text.toString()
            }

            override fun onTextChanged(s: String) {
            }
          })
          itemView.findViewById<AppCompatEditText>(R.id.item_network_edit_name).setOnClickListener {}
          itemView.findViewById<AppCompatEditText>(R.id.item_network_edit_name).addTextChangedListener(object :
            OnTextChangedListener {
            override fun afterTextChanged(s: Editable) {
              networkAddress.name =
                itemView.findViewById<AppCompatEditText>(R.id.item_network_edit_name).text.toString()
            }

            override fun onTextChanged(s: String) {
            }
          })
          // Only one of the two containers is visible at a time, chosen by isEdit.
          itemView.findViewById<ConstraintLayout>(R.id.item_network_show).visibility = View.GONE
          itemView.findViewById<ConstraintLayout>(R.id.item_network_edit).visibility = View.VISIBLE
        } else {
          itemView.findViewById<AppCompatTextView>(R.id.item_network_show_ip)
            .text = networkAddress.ip
          itemView.findViewById<AppCompatTextView>(R.id.item_network_show_name)
            .text = networkAddress.name
          itemView.findViewById<AppCompatTextView>(R.id.item_network_show_im_ip)
            .text = networkAddress.imIp + ":" + networkAddress.imPort
          itemView.findViewById<ConstraintLayout>(R.id.item_network_show).visibility = View.VISIBLE
          itemView.findViewById<ConstraintLayout>(R.id.item_network_edit).visibility = View.GONE
        }
      } catch (e: Exception) {
        // A failure while binding is only printed, which can leave the row partly filled.
        e.printStackTrace()
      }
    }
  }

  /**
   * addAddress and submit are stored as properties, while addVpn is only used inside init.
   */
  class FootViewHolder(itemView: View,
                       private val addAddress: () -> Unit,
                       val submit: () -> Unit,
                       addVpn:()->Unit) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * GONE rather than INVISIBLE, so the hidden button takes no space in the footer layout.
     */
    fun isShowSubmit(isShow:Boolean){
      if(isShow){
        itemView.findViewById<AppCompatButton>(R.id.item_network_submit).visibility = View.VISIBLE
      }else{
        itemView.findViewById<AppCompatButton>(R.id.item_network_submit).visibility = View.GONE
      }
    }

    /**
     * Click listeners are attached once when the holder is created. They do not depend on
     * position, so rebinding only updates the submit button's visibility.
     */
    init {
      itemView.findViewById<LinearLayout>(R.id.add_network_bg).setOnClickListener {
        addAddress()
      }
      itemView.findViewById<AppCompatButton>(R.id.item_network_submit).setOnClickListener {
        submit()
      }
      itemView.findViewById<LinearLayout>(R.id.add_vpn_bg).setOnClickListener {
        addVpn()
      }
    }
  }
}
