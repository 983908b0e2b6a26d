/*
 * Binds a list of map POI results to rows and tracks a single selected row by its index.
 * setPosition moves the check mark by rebinding only the affected rows. A tap reads the item at
 * the holder's current position and reports its coordinates, snippet and title to the listener.
 * Tapping only reports the row: the mark moves only when setPosition is called.
 */
package com.td.ispirit2019.ui.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.PoiItemV2
import com.td.ispirit_hw.R

/**
 * 地图页周边地点列表：每行显示名称和地址，选中行显示勾选标记；点击行回调该地点的经纬度、地址和名称。
 */
class MapAdapter(
    private val pois: List<PoiItemV2>,
    private val context: Context,
    private val listener: MapItemClickListener
) : RecyclerView.Adapter<MapAdapter.MapViewHolder>() {

    interface MapItemClickListener {
        fun onItemClickLitener(position: Int, latitude: Double, longitude: Double, snippet: String, name: String)
    }

    /**
     * -1 means that no row is selected.
     */
    private var selected = -1

    /**
     * Rebinds only the old and new rows. For example, moving from 2 to 5 rebinds rows 2 and 5, and
     * passing -1 just clears the mark.
     */
    fun setPosition(position: Int) {
        val old = selected
        selected = position
        if (old >= 0) notifyItemChanged(old)
        if (position >= 0) notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MapViewHolder {
        return MapViewHolder(LayoutInflater.from(context).inflate(R.layout.item_map, parent, false))
    }

    override fun getItemCount(): Int = pois.size

    override fun onBindViewHolder(holder: MapViewHolder, position: Int) {
        val poi = pois[position]
        holder.name?.text = poi.title
        holder.address?.text = poi.snippet
        // INVISIBLE rather than GONE keeps the mark's space, so row layout does not shift when
        // selection changes.
        holder.select?.visibility = if (position == selected) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener {
            // Reads the position at click time instead of capturing the bound position, which can
            // be stale once the holder is reused.
            val p = holder.adapterPosition
            val item = pois[p]
            // A null snippet or title is passed as "".
            listener.onItemClickLitener(p, item.latLonPoint.latitude, item.latLonPoint.longitude,
                item.snippet ?: "", item.title ?: "")
        }
    }

    class MapViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView? = itemView.findViewById(R.id.item_address_info_name)
        val address: TextView? = itemView.findViewById(R.id.item_address_info_address)
        val select: View? = itemView.findViewById(R.id.item_map_select)
    }
}
