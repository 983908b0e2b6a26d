/*
 * Holds view helpers. Two of them set visibility on any number of views, and one loads avatar
 * images. showAvatar maps an empty path and a few keyword paths to bundled icons. It turns any
 * other path into a URL on the login server, sends it with the session cookie, and has Glide draw
 * the result as a circle.
 */
package com.td.ispirit2019.ui.util

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestOptions
import com.td.ispirit2019.base.BaseApplication
import com.td.ispirit2019.bitmaptransformation.GlideCircleTransform
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit_hw.R

object ViewUtil {


    private const val TAG = "ViewUtil"

    /**
     * GONE also removes the views from layout, unlike INVISIBLE.
     */
    fun hideView(vararg views: View) {
        for (view in views) {
            view.visibility = View.GONE
        }
    }

    fun visiableView(vararg views: View) {
        for (view in views) {
            view.visibility = View.VISIBLE
        }
    }

    /**
     *
     * @param avatarPath 头像路径
     * @param avatarTime 修改时间
     * @param avatarType message 消息头像 avatar 其他头像
     */
    fun showAvatar(avatarPath: String, imgAvatar: ImageView, userSex: String, avatarTime: Int = 0,
                   avatarType: String = "avatar"){
        // A userSex of "0" selects the man icon, and any other value selects the woman icon.
        val errorImage = if (userSex == "0") R.mipmap.icon_man else R.mipmap.icon_woman
        if (TextUtils.isEmpty(avatarPath)) {
            // Going through Glide here replaces any earlier Glide request on this view.
            Glide.with(BaseApplication.context).load(errorImage).into(imgAvatar)
        } else {
            // The paths "0" and "1" pick an icon directly, whatever userSex says.
            when (avatarPath) {
                "group", "disc", "dept" -> {
                    imgAvatar.setImageResource(R.mipmap.icon_group)
                }
                "0" -> {
                    imgAvatar.setImageResource(R.mipmap.icon_man)

                }
                "1" -> {
                    imgAvatar.setImageResource(R.mipmap.icon_woman)
                }
                else -> {
                    val url: String =
                            if (avatarPath.startsWith("/inc") || avatarPath.startsWith("/static/")) {
                                AppUtil.getLoginIp() + avatarPath
                            } else {
                                // Other paths are treated as attachment names. For example,
                                // "x.jpg" with type avatar and time 5 gives
                                // ".../inc/attach_old.php?ATTACHMENT_ID=avatar&ATTACHMENT_NAME=x.jpg&DIRECT_VIEW=1&r=5".
                                // Changing avatarTime therefore changes the URL.
                                AppUtil.getLoginIp() + "/inc/attach_old.php?ATTACHMENT_ID=" +
                                        "$avatarType&ATTACHMENT_NAME=$avatarPath&DIRECT_VIEW=1&r=$avatarTime"
                            }
                    // The PHPSESSID cookie sends the current login session along with the image
                    // request.
                    val glideUrl = GlideUrl(url,
                            LazyHeaders.Builder().addHeader("Cookie",
                                    "PHPSESSID=" + AppUtil.getSession()).build())
                    // Disk caching is off, so each load fetches from the server unless the memory
                    // cache holds the image. The sex icon serves as both placeholder and error
                    // image.
                    Glide.with(BaseApplication.context).load(glideUrl).error(errorImage)
                            .placeholder(errorImage)
                            .apply(RequestOptions.bitmapTransform(GlideCircleTransform()))
                            .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false)
                            .into(imgAvatar)
                }
            }
        }
    }

}
