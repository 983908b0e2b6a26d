/*
 * Shows built-in menu entries in a RecyclerView, one plain TextView row per item, and reports each
 * row tap to a listener. Each holder is created in code, so no layout resource is needed, and a
 * click handler is bound per row to the item at that position.
 */
package com.evtania.app.pdf.viewer.options;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * “更多”菜单的列表，每行一个内置功能
 */
public class BuildInOptionsMenuAdapter extends RecyclerView.Adapter<BuildInOptionsMenuAdapter.ItemHolder> {

    public interface BuildInOptionsClickListener {
        void onBuildInOptionsItemClicked(BuildInOptionsMenuItem item);
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ItemHolder(TextView view) {
            super(view);
            title = view;
        }
    }

    private final BuildInOptionsMenuItem[] items;
    private BuildInOptionsClickListener listener;

    public BuildInOptionsMenuAdapter(BuildInOptionsMenuItem[] items) {
        // A null array becomes an empty one, so getItemCount returns 0 and binding never indexes a
        // null array.
        this.items = items == null ? new BuildInOptionsMenuItem[0] : items;
    }

    public void setListener(BuildInOptionsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // Converts 14 dp to pixels for the screen density; at density 2.0 this gives 28 px of
        // padding on every side.
        int pad = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                parent.getResources().getDisplayMetrics()));
        view.setPadding(pad, pad, pad, pad);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final BuildInOptionsMenuItem item = items[position];
        holder.title.setText(item.getTitle());
        // The listener is read when the row is clicked, not when it is bound, so a listener set or
        // cleared after binding still takes effect, and a tap with no listener does nothing.
        holder.title.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBuildInOptionsItemClicked(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.length;
    }
}
