/*
 * Shows saved user accounts in a dropdown, with one row per UserInfoBean holding the user name and
 * a delete button. A host registers a PopWindowCallback, which is stored in popWindowCallback for
 * the listener classes that receive this adapter.
 */
package com.garlelio.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.List;

public class LoginAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<UserInfoBean> users;
	/**
	 * Stays null until setPopWindowCallback is called.
	 */
	PopWindowCallback popWindowCallback;

	public LoginAdapter(Context context, List<UserInfoBean> users){
		this.mContext=context;
		inflater=LayoutInflater.from(this.mContext);
		this.users=users;
	}

	@Override
	public int getCount() {
		// The users list must be non-null; an empty list shows no rows.
		return users.size();
	}

	@Override
	public Object getItem(int i) {
		return users.get(i);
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
			view=inflater.inflate(ResourceUtil.getLayoutId(mContext, "cg_dropdown_item"),null);
			viewHolder.deleteButton=(ImageButton)view.findViewById(ResourceUtil.getId(mContext, "delete"));
			viewHolder.nameTextView=(TextView)view.findViewById(ResourceUtil.getId(mContext, "textview"));
			view.setTag(viewHolder);
			
			
		}else{
			viewHolder=(LoginAdapter.ViewHolder)view.getTag();
		}
		// Both listeners are built again on every bind, with the current position, instead of once
		// at inflation, so a recycled row never reports the position it held before.
		viewHolder.nameTextView.setText(users.get(position).getUserName());
		//注册itemListener
		viewHolder.nameTextView.setOnClickListener(new LoginItemClickListener(this,position));
		//注册删除Button的Listener
		viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this,position));
		
		return view;
	}
	
	/**
	 * Implemented by the host; it receives two int positions.
	 */
	public interface PopWindowCallback{
		public void selectItem(int position,int itemPosition);
	}
	
	public void setPopWindowCallback(PopWindowCallback popCallback){
		this.popWindowCallback=popCallback;
	}

	//关于它的item的控件的缓存的列表元素对象
	final class ViewHolder{
		/**
		 * Shows the user name and acts as the select target.
		 */
		private TextView nameTextView;
		private ImageButton deleteButton;
	}
}
