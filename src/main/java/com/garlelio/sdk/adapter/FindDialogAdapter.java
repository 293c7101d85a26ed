/*
 * Shows a list of strings as dialog options, one row per string from the cg_options_item_view
 * layout, and recycles rows through a ViewHolder that keeps the row layout and its text view.
 */
package com.garlelio.sdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.List;

/**
 * @title FindDialogAdapter
 * @description ListView Adapter
 */
public class FindDialogAdapter extends BaseAdapter{

    private Context mContext;
    /**
     * Held by reference and must not be null, since getCount and getView read it directly.
     */
    private List<String> items;
    private LayoutInflater inflater;

    public FindDialogAdapter(Context context,List<String> items) {
        this.mContext = context;
        this.items = items;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
    	ViewHolder viewHolder;
        if(view==null) {
            // The background drawable and text colour are applied only here, when a row is first
            // inflated; recycled rows keep them and only get new text.
            view=inflater.inflate(ResourceUtil.getLayoutId(mContext, "cg_options_item_view"),null);
            viewHolder=new ViewHolder();
            viewHolder.dialogLayout=(RelativeLayout) view.findViewById(ResourceUtil.getId(mContext, "dialog_layout"));
            viewHolder.dialogText=(TextView) view.findViewById(ResourceUtil.getId(mContext, "dialog_txt"));
            viewHolder.dialogLayout.setBackgroundResource(ResourceUtil.getDrawableId(mContext,"bg_item_contacts_list"));//设置背景颜色
            view.setTag(viewHolder);
            //如果是白色了字显示灰色
            if(TorveRiaSDK.getInstance().getDrection() == TorveRiaSDK.PORTRAIT){
            	viewHolder.dialogText.setTextColor(Color.rgb(150, 150, 150));
            }
        }else {
            viewHolder=(ViewHolder) view.getTag();
        }
        // Only the text depends on position, so it is the one value rebound on each call.
        viewHolder.dialogText.setText(items.get(position));
        return view;
    }

    public class ViewHolder{
        RelativeLayout dialogLayout;
        TextView dialogText;
    }
}
