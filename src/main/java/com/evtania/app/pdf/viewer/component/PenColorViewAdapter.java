package com.evtania.app.pdf.viewer.component;

import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evtania.app.R;
import com.evtania.app.pdf.viewer.listener.OnColorSelectedCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 画笔的调色板：颜色资源的列表，内置几种颜色，应用可以再加入自定义颜色（全局共用）
 */
public class PenColorViewAdapter extends RecyclerView.Adapter<PenColorViewAdapter.ColorHolder> {

    private static final List<Integer> COLORS = new ArrayList<>();

    static {
        COLORS.add(R.color.black);
        COLORS.add(R.color.red);
        COLORS.add(R.color.blue);
        COLORS.add(R.color.gray);
    }

    /**
     * 加入自定义的颜色资源，已有的不重复加入
     */
    public static synchronized void addColors(int[] colorResIds) {
        if (colorResIds == null) {
            return;
        }
        for (int resId : colorResIds) {
            if (!COLORS.contains(resId)) {
                COLORS.add(resId);
            }
        }
    }

    /**
     * @return 调色板中该位置的颜色资源，位置无效时为第一种颜色
     */
    public static synchronized int getColorByIndex(int index) {
        if (index < 0 || index >= COLORS.size()) {
            return COLORS.get(0);
        }
        return COLORS.get(index);
    }

    /**
     * @return 颜色资源在调色板中的位置，不在调色板中时为 -1
     */
    public static synchronized int getIndexByColor(int colorResId) {
        return COLORS.indexOf(colorResId);
    }

    static class ColorHolder extends RecyclerView.ViewHolder {
        ColorHolder(android.view.View view) {
            super(view);
        }
    }

    private OnColorSelectedCallback callback;
    private int selectedIndex = -1;

    public void setCallback(OnColorSelectedCallback callback) {
        this.callback = callback;
    }

    /**
     * 标出选中的颜色，-1 表示没有选中调色板中的颜色
     */
    public void setSelectedColor(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        android.view.View view = new android.view.View(parent.getContext());
        int size = PanelViews.dp(parent.getContext(), 32);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
        int margin = PanelViews.dp(parent.getContext(), 6);
        lp.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(lp);
        return new ColorHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorHolder holder, int position) {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(ContextCompat.getColor(holder.itemView.getContext(), getColorByIndex(position)));
        if (position == selectedIndex) {
            dot.setStroke(PanelViews.dp(holder.itemView.getContext(), 3), 0xFF888888);
        }
        holder.itemView.setBackground(dot);
        final int selected = position;
        holder.itemView.setOnClickListener(v -> {
            setSelectedColor(selected);
            if (callback != null) {
                callback.onColorSelected(selected);
            }
        });
    }

    @Override
    public int getItemCount() {
        synchronized (PenColorViewAdapter.class) {
            return COLORS.size();
        }
    }
}
