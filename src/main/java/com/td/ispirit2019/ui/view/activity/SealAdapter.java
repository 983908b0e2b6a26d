/*
 * Adapts a list of seals to a ListView, showing each seal's name in a recycled row view.
 */
package com.td.ispirit2019.ui.view.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.td.ispirit2019.model.SealBean;
import com.td.ispirit_hw.R;

import java.util.List;

public class SealAdapter extends BaseAdapter {

	private Context context;
	private List<SealBean> seals;

	public SealAdapter(Context context,List<SealBean> seals){
		this.context = context;
		this.seals = seals;
	}

	@Override
	public int getCount() {
		return seals.size();
	}

	@Override
	public Object getItem(int position) {
		return seals.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; the click handler in SealsActivity works from the position
		// instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A new row is inflated only when there is no view to recycle; the holder kept in its tag
		// avoids repeated findViewById calls on reuse.
		if(convertView==null){
			convertView = View.inflate(context, R.layout.adapter_item_seal, null);
			holder = new Holder();
			
			holder.sname = convertView.findViewById(R.id.sname);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		holder.sname.setText(seals.get(position).getSealName());
		
		return convertView;
	}

	private static class Holder {
		private TextView sname;
	}
	
}
