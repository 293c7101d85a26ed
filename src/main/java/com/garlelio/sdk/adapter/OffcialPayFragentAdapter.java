/*
 * Lists official payment options, each row showing an option's detail text and a pay button. The
 * button gets a listener built with this adapter and the row index on every bind, and hosts
 * register an OfficialPayCallback that takes a position.
 */
package com.garlelio.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.garlelio.sdk.bean.OfficialPayBean;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.List;

public class OffcialPayFragentAdapter extends BaseAdapter{

	private LayoutInflater inflater;   
	private List<OfficialPayBean> payList;   
	private Context mContext;
	/**
	 * Stays null until setOfficialCallback is called.
	 */
	OfficialPayCallback callback;

	public  OffcialPayFragentAdapter(Context context,List<OfficialPayBean> list){    
		this.mContext = context;   
		inflater = LayoutInflater.from(mContext);    
		payList = list;   
	}   

	@Override
	public int getCount() {
		// payList must be non-null; an empty list shows no rows.
		return payList.size();
	}

	@Override
	public Object getItem(int i) {
		return payList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder=null;
		if(view==null){
			viewHolder = new ViewHolder(); 
			view = inflater.inflate(ResourceUtil.getLayoutId(mContext, "cg_official_list_item"),null);
			viewHolder.payTitleTv = (TextView)view.findViewById(ResourceUtil.getId(mContext, "offcial_tv"));  
			viewHolder.payBtn = (Button)view.findViewById(ResourceUtil.getId(mContext, "official_btn"));
			view.setTag(viewHolder); 
		}else{
			viewHolder = (ViewHolder) view.getTag();  
		}
		// The button's tag and listener are both reset to the current index on each bind, so a
		// recycled row points at its new position instead of the one it was created for.
		viewHolder.payBtn.setTag(i);
		OfficialPayBean bean = payList.get(i);
		//设置相应的项目，设置相应的按钮监听
		viewHolder.payTitleTv.setText(bean.getPayDetail());
		viewHolder.payBtn.setOnClickListener(new PayButtonClickListener(this,i));
		
		return view;
	}
	/**
	 * Implemented by the host to act on the chosen option's index.
	 */
	public interface OfficialPayCallback{
		void officialPay(int position);
	}
	public void setOfficialCallback(OfficialPayCallback callback){
		this.callback=callback;
	}
	
	public final class ViewHolder{
		public TextView payTitleTv;
		public Button payBtn;
	}
}
