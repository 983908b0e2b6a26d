/*
 * Base RecyclerView adapter over a fixed list. The item count is the list size, and each holder is
 * inflated from the layout id the subclass gives for the view type.
 */
package com.td.core.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class TDBaseRecyclerAdapter<V>( data: List<V> ) : RecyclerView.Adapter<TDBaseViewHolder>(){

    val data: List<V> = data

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TDBaseViewHolder {
        val resourceId = getResourceId(viewType)
        val view = LayoutInflater.from(parent.context).inflate(resourceId, parent, false)
        return TDBaseViewHolder(view)
    }

    abstract fun getResourceId(viewType: Int): Int

}
