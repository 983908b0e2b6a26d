/*
 * Binds the home screen app grid. An ordered list of app keys gives the position, and each key is
 * looked up in a JSON map of app records. For each cell it loads an icon, shows the name and a
 * pending count badge, and wires a click that passes type, URL, key and custom icon to the
 * listener. Cells whose key has no record are blanked so recycled views do not show stale data.
 */
package com.td.ispirit2019.ui.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.td.ispirit_hw.R;
import com.td.ispirit2019.util.AppUtil;
import com.td.ispirit2019.widget.CirCleTextView;

import java.util.List;

public class HomeAppAdapter extends RecyclerView.Adapter<HomeAppAdapter.appViewHolder> {
    private static final String TAG = "HomeAppAdapter";
    /**
     * Map from app key to that app's JSON record, with fields such as APP_NAME, APP_NUMBER,
     * APP_URL and the icon paths.
     */
    private JSONObject appStore;
    /**
     * App keys in display order; the item count and each position come from this list.
     */
    private List<String> appNama;
    private OnItemClickListener listener;
    private Context mContext;

    public HomeAppAdapter(JSONObject appStore, List<String> appNama, OnItemClickListener listener) {
        this.appStore = appStore;
        this.listener = listener;
        this.appNama = appNama;
    }

    @NonNull
    @Override
    public appViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is captured here and used later in onBindViewHolder, which RecyclerView only
        // calls after a holder has been created.
        mContext = parent.getContext();
        return new appViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_app, parent, false));
    }

    @Override
    public int getItemCount() {
        return appNama == null ? 0 : appNama.size();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull appViewHolder holder, int position) {
        JSONObject app = null;
        try {
            // A key with no record gives null and falls to the else branch, which clears the
            // recycled holder.
            if ((app = appStore.getJSONObject(appNama.get(position))) != null) {


                //加载app图标
                try {
                    // Icon order: first a server-side custom icon, then a bundled mipmap named
                    // after the app key (for example, key "email" looks up R.mipmap.email), then
                    // the server-side APP_ICON. Server icons are fetched with the session cookie
                    // and fall back to icon_default on error.
                    if (!TextUtils.isEmpty(app.getString("APP_CUSTOM_ICON"))) {
                        String iconPath = app.getString("APP_CUSTOM_ICON");
                        GlideUrl glideUrl = new GlideUrl(AppUtil.INSTANCE.getLoginIp() + "/" + iconPath,
                                new LazyHeaders.Builder().addHeader("Cookie", "PHPSESSID=" + AppUtil.INSTANCE.getSession()).build());
                        Glide.with(mContext.getApplicationContext()).load(glideUrl).error(R.mipmap.icon_default).into(holder.imgIcon);
                    } else {
                        // getIdentifier returns 0 when no bundled icon has that name, which
                        // selects the server APP_ICON branch.
                        int res = mContext.getResources().getIdentifier(appNama.get(position), "mipmap", mContext.getPackageName());
                        if (res != 0) {
                            try {
                                holder.imgIcon.setImageResource(res);
                            } catch (Exception e) {
                                String iconPath = app.getString("APP_ICON");
                                GlideUrl glideUrl = new GlideUrl(AppUtil.INSTANCE.getLoginIp() + "/" + iconPath,
                                        new LazyHeaders.Builder().addHeader("Cookie", "PHPSESSID=" + AppUtil.INSTANCE.getSession()).build());
                                Glide.with(mContext.getApplicationContext()).load(glideUrl).error(R.mipmap.icon_default).skipMemoryCache(false).into(holder.imgIcon);
                                e.printStackTrace();
                            }
                        } else {
                            String iconPath = app.getString("APP_ICON");
                            GlideUrl glideUrl = new GlideUrl(AppUtil.INSTANCE.getLoginIp() + "/" + iconPath, new LazyHeaders.Builder().addHeader("Cookie", "PHPSESSID=" + AppUtil.INSTANCE.getSession()).build());
                            Glide.with(mContext.getApplicationContext()).load(glideUrl).error(R.mipmap.icon_default).into(holder.imgIcon);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                //显示app代办数量
                String appNum = app.getString("APP_NUMBER");
                // A missing or empty count counts as "0". The badge is hidden only for exactly
                // "0", but its text is still set.
                if (TextUtils.isEmpty(appNum)) {
                    appNum = "0";
                }

                holder.tvName.setText(app.getString("APP_NAME"));
                if (appNum.equals("0")) {
                    holder.tvNum.setVisibility(View.GONE);
                } else {
                    holder.tvNum.setVisibility(View.VISIBLE);
                }
                holder.tvNum.setText(appNum);

                final JSONObject finalApp = app;
                // position is captured at bind time, so the key passed to the listener is the one
                // this cell was bound with.
                holder.llItem.setOnClickListener(view -> {
                    try {
                        // getIntValue gives 0 when IS_ADD_WEB is absent. A value of 1 marks
                        // APP_URL as relative to the login server, so the login address is
                        // prefixed to it; otherwise the URL is passed unchanged.
                        if (finalApp.getIntValue("IS_ADD_WEB") == 1) {
                            listener.onItemClick(finalApp.getString("APP_TYPE"),
                                    AppUtil.INSTANCE.getLoginIp() + finalApp.getString("APP_URL"),
                                    appNama.get(position),
                                    finalApp.getString("APP_CUSTOM_ICON") == null ? "" : finalApp.getString("APP_CUSTOM_ICON"));
                        } else {
                            listener.onItemClick(finalApp.getString("APP_TYPE"),
                                    finalApp.getString("APP_URL"), appNama.get(position),
                                    finalApp.getString("APP_CUSTOM_ICON") == null ? "" : finalApp.getString("APP_CUSTOM_ICON"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } else {
                // Resets every part of the cell, including any pending Glide load and the click
                // handler, so a recycled view shows nothing for an unknown key.
                holder.tvName.setText("");
                holder.tvNum.setVisibility(View.GONE);
                holder.tvNum.setText("");
                Glide.with(mContext.getApplicationContext()).clear(holder.imgIcon);
                holder.imgIcon.setImageDrawable(null);
                holder.llItem.setOnClickListener(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the app type, the resolved URL, the app key and the custom icon path, which is ""
     * when absent.
     */
    public interface OnItemClickListener {
        public void onItemClick(String TYPE, String URL, String name, String icon);
    }

    class appViewHolder extends RecyclerView.ViewHolder {
        private final CirCleTextView tvNum;
        private final TextView tvName;
        private final AppCompatImageView imgIcon;
        private final ConstraintLayout llItem;

        appViewHolder(@NonNull View view) {
            super(view);
            imgIcon = view.findViewById(R.id.item_home_app_icon);
            tvName = view.findViewById(R.id.item_home_app_name);
            llItem = view.findViewById(R.id.item_home_ll);
            tvNum = view.findViewById(R.id.item_home_app_num);
        }
    }
}
