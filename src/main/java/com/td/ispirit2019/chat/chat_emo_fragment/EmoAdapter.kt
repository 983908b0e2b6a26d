/*
 * Shows emoticons in a RecyclerView. Each name in emoMaps becomes a row whose image resource comes
 * from EmotionUtils.getImgByName, and tapping the row passes that same name back through EmoClick.
 */
package com.td.ispirit2019.chat.chat_emo_fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.td.ispirit_hw.R

class EmoAdapter(private val emoMaps: ArrayList<String>, private val emoClick: EmoClick) :
    RecyclerView.Adapter<EmoAdapter.EmoViewHolder>() {

    inner class EmoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image: AppCompatImageView = itemView.findViewById(R.id.item_emotion)
    }

    /**
     * Implemented by the host to receive the tapped emoticon's name. This is the string held in
     * emoMaps, not its image resource.
     */
    interface EmoClick {
        fun onclick(emoName: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmoViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_emotion, parent, false)
        return EmoViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return emoMaps.size
    }

    override fun onBindViewHolder(holder: EmoViewHolder, position: Int) {
        holder.image.setImageResource(EmotionUtils.getImgByName(emoMaps[position]))
        holder.image.setOnClickListener {
            emoClick.onclick(emoMaps[position])
        }
    }
}
