/*
 * Lists goods names as single text rows from the cg_show_goods_view layout, recycling each row
 * through a ViewHolder that keeps its one TextView.
 */
package com.garlelio.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlelio.sdk.util.ResourceUtil;

import java.util.List;

public class GoodsAdpter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater inflater;
	private List<String> items; 
	
	public GoodsAdpter(List<String> items, Context context){
		this.mContext=context;
		inflater=LayoutInflater.from(mContext);
		this.items=items;
	}
	@Override
	public int getCount() {
		// Reads the list without a null check, so the adapter needs a non-null list before it is
		// attached.
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns null when the list is null; otherwise i must lie inside the list.
		return items==null?null:items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder=null;
		if(view==null){
			viewHolder=new ViewHolder();
			view=inflater.inflate(ResourceUtil.getLayoutId(mContext, "cg_show_goods_view"),null);
			viewHolder.goodsNameTv=(TextView) view.findViewById(ResourceUtil.getId(mContext, "show_tx"));
			view.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) view.getTag();
		}
		// The text is rebound on every call, because a recycled row still shows the previous
		// position's name.
		viewHolder.goodsNameTv.setText(items.get(position));
		return view;
	}
	
	public final class ViewHolder{
		public TextView goodsNameTv;
	}
}
