/*
 * Shows a list of LinkMansExt entries in a RecyclerView, one row per entry, with its key in the
 * first text view and its value in the second. A null list counts as empty, so no rows are bound.
 */
package com.td.ispirit2019.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.td.ispirit_hw.R;

import java.util.List;

public class LinkMansAdapter extends RecyclerView.Adapter<LinkMansAdapter.MyViewHodler> {

    private final LayoutInflater mInflater;
    private List<LinkMansExt> exts;

    public LinkMansAdapter(Context context, List<LinkMansExt> exts) {
        this.exts = exts;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference and rebinds every row; changes the caller makes to that
     * list later show only after another notify call.
     */
    public void setExts(List<LinkMansExt> exts) {
        this.exts = exts;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself, while the
        // parent still supplies the layout params.
        return new LinkMansAdapter.MyViewHodler(mInflater.inflate(R.layout.item_link_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHodler holder, int position) {
        if (exts != null) {
            holder.t1.setText(exts.get(position).getKey());
            holder.t2.setText(exts.get(position).getValue());
        }
    }

    @Override
    public int getItemCount() {
        return exts == null ? 0 : exts.size();
    }

    static class MyViewHodler extends RecyclerView.ViewHolder {
        private final TextView t1;
        private final TextView t2;

        public MyViewHodler(View itemView) {
            super(itemView);
            t1 = itemView.findViewById(R.id.tv1);
            t2 = itemView.findViewById(R.id.tv2);
        }
    }
}
