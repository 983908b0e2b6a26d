/*
 * Plain holder that TDBaseRecyclerAdapter creates for each inflated item.
 */
package com.td.core.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class TDBaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

}
