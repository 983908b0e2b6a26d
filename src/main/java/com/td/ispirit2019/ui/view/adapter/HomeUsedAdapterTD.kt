/*
 * Binds each home-screen app tile by looking up the row's appId in the appStore JSON, which holds
 * the icon, name, badge count and URL fields. Icons come from one of three places: a custom server
 * icon, else a bundled mipmap resource named after the appId, else the server's APP_ICON path.
 * Both server sources are requested from the login address with the session cookie attached. A tap
 * builds the app's URL and hands the type, URL, id and custom icon to the listener.
 */
package com.td.ispirit2019.ui.view.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.td.core.base.TDBaseRecyclerAdapter
import com.td.core.base.TDBaseViewHolder
import com.td.ispirit_hw.R
import com.td.ispirit2019.model.HomeAppEntity
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.widget.CirCleTextView

/**
 * The listener's parameters arrive in this order: appType, URL, appId, then the custom icon path
 * or "".
 */
class HomeUsedAdapterTD(
    val mContext: Context,
    var homeUsedList: List<HomeAppEntity>,
    private val appStore: JSONObject,
    val listener: (String, String, String, String) -> Unit
) :
    TDBaseRecyclerAdapter<HomeAppEntity>(homeUsedList) {


    /**
     * Every view type uses the same item_home_app layout.
     */
    override fun getResourceId(viewType: Int): Int = R.layout.item_home_app

    override fun onBindViewHolder(holder: TDBaseViewHolder, position: Int) {
        // A position past the current homeUsedList size is left unbound.
        if (position >= homeUsedList.size) {
            return
        }
        val appId = homeUsedList[position].appId
        // Apps with no appStore entry have the view cleared: no icon, name, badge or click action.
        val app = appStore.getJSONObject(appId) ?: run {
            val iconView = holder.itemView.findViewById<AppCompatImageView>(R.id.item_home_app_icon)
            // Clearing the view in Glide cancels any pending load, so a recycled tile cannot show
            // an earlier app's icon once that load finishes.
            Glide.with(this.mContext.applicationContext).clear(iconView)
            iconView.setImageDrawable(null)
            holder.itemView.findViewById<AppCompatTextView>(R.id.item_home_app_name).text = ""
            (holder.itemView.findViewById(R.id.item_home_app_num) as CirCleTextView).visibility =
                View.GONE
            holder.itemView.findViewById<ConstraintLayout>(R.id.item_home_ll).setOnClickListener(null)
            return
        }
        // A custom icon takes priority, and a failed load shows icon_default instead.
        if (!TextUtils.isEmpty(app.getString("APP_CUSTOM_ICON"))) {
            val iconPath = app.getString("APP_CUSTOM_ICON")
            val glideUrl = GlideUrl(
                AppUtil.getLoginIp() + "/" + iconPath,
                LazyHeaders.Builder().addHeader("Cookie", "PHPSESSID=" + AppUtil.getSession())
                    .build()
            )
            Glide.with(this.mContext.applicationContext).load(glideUrl)
                .error(R.mipmap.icon_default)
                .into(holder.itemView.findViewById<AppCompatImageView>(R.id.item_home_app_icon))
        } else {
            // getIdentifier returns 0 when no mipmap with exactly the appId's name is packaged,
            // and that sends the icon to the server APP_ICON.
            var src = this.mContext.resources.getIdentifier(appId, "mipmap", this.mContext.packageName)
            if (src == 0) {
                val iconPath = app.getString("APP_ICON")
                val glideUrl = GlideUrl(
                    AppUtil.getLoginIp() + "/" + iconPath,
                    LazyHeaders.Builder().addHeader("Cookie", "PHPSESSID=" + AppUtil.getSession())
                        .build()
                )
                Glide.with(this.mContext.applicationContext).load(glideUrl)
                    .into(holder.itemView.findViewById(R.id.item_home_app_icon) as AppCompatImageView)
            } else {
                // If setting the resolved resource throws, the server APP_ICON is loaded instead
                // and the error is logged.
                try {
                    holder.itemView.findViewById<AppCompatImageView>(R.id.item_home_app_icon)
                        .setImageResource(src)
                } catch (e: Exception) {
                    val iconPath = app.getString("APP_ICON")
                    val glideUrl = GlideUrl(
                        AppUtil.getLoginIp() + "/" + iconPath,
                        LazyHeaders.Builder().addHeader("Cookie", "PHPSESSID=" + AppUtil.getSession())
                            .build()
                    )
                    Glide.with(this.mContext.applicationContext).load(glideUrl)
                        .into(holder.itemView.findViewById(R.id.item_home_app_icon) as AppCompatImageView)
                    e.printStackTrace()
                }
            }
        }
        // An absent or empty APP_NUMBER counts as "0", which hides the badge; any other text,
        // numeric or not, is shown.
        var number = app.getString("APP_NUMBER")
        if (TextUtils.isEmpty(number)) {
            number = "0"
        }
        holder.itemView.findViewById<AppCompatTextView>(R.id.item_home_app_name)
            .setText(app.getString("APP_NAME"))
        if (number == "0") {
            (holder.itemView.findViewById(R.id.item_home_app_num) as CirCleTextView).visibility =
                View.GONE
        } else {
            (holder.itemView.findViewById(R.id.item_home_app_num) as CirCleTextView).visibility =
                View.VISIBLE
        }
        (holder.itemView.findViewById(R.id.item_home_app_num) as CirCleTextView).setText(number)
        holder.itemView.findViewById<ConstraintLayout>(R.id.item_home_ll)
            .setOnClickListener {
                var url = ""
                try {
                    // When IS_ADD_WEB is 1, APP_URL is appended straight to the login address with
                    // no "/" added, so for example a path of "/a" gives address + "/a". Any other
                    // value, including a missing one, uses APP_URL as it is.
                    url = if (app.getIntValue("IS_ADD_WEB") == 1) {
                        AppUtil.getLoginIp() + app.getString("APP_URL")
                    } else {
                        app.getString("APP_URL")
                    }
                   // position is captured when the row is bound. Any exception while building the
                   // URL or calling the listener is printed and swallowed, so the tap then does
                   // nothing.
                   listener(homeUsedList[position].appType,url,homeUsedList[position].appId, app.getString("APP_CUSTOM_ICON") ?: "")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
    }
}
