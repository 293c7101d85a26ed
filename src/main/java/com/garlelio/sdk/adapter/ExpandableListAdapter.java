/*
 * Feeds an expandable list of payment methods in which each group is one PaymentBean from the list
 * given to the constructor, and the bean's type decides its children. Type 1 has no children. Type
 * 2 draws card entries and type 3 draws wallet entries from the SDK config manager's product map,
 * keyed by that same type number. Each child row packs up to three entries side by side, so row r
 * shows entries r*3, r*3+1 and r*3+2, and getChildrenCount rounds the entry count up to whole
 * rows. Icons come from the SDK cache manager when present and are otherwise handed to an
 * AsyncImageLoader.
 */
package com.garlelio.sdk.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.CardBean;
import com.garlelio.sdk.bean.PaymentBean;
import com.garlelio.sdk.bean.WalletBean;
import com.garlelio.sdk.util.CommonUtil;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.image.AsyncImageLoader;
import com.garlelio.sdk.util.image.ImageCacheManager;
import com.garlelio.sdk.util.image.MemoryCacheStatic;

import java.util.List;
import java.util.Map;

public class ExpandableListAdapter extends BaseExpandableListAdapter{
	private Activity activity;
	private List<PaymentBean> paymentList;//支付方式列表
	/**
	 * Keyed by payment type; the value is cast to CardBean for type 2 and to WalletBean for type
	 * 3, so any other class stored under those keys makes the casts throw ClassCastException.
	 */
	Map<Integer,Object> productMap;
	/**
	 * Scratch field reused by every slot in getChildView; it only holds the last bitmap looked up
	 * and carries no meaning between calls.
	 */
	Bitmap cachedBitmap;
	private MemoryCacheStatic memoryCache;
	private AsyncImageLoader imageLoader;//加载缓存类 
	/**
	 * Stays null until setOnChildClickListener is called.
	 */
	OnChildClickListener childClickListener;
	/**
	 * The payment list is held by reference and read again on every adapter call, so group
	 * positions always index into the caller's current list.
	 */
	public ExpandableListAdapter(Activity activity,List<PaymentBean> paymentList){
		this.activity = activity;
		this.paymentList = paymentList;
		//加载产品数据
		productMap = TorveRiaSDK.getInstance().getConfigManager().getProductMaps();
		//创建memorycache缓存工具类
		memoryCache = TorveRiaSDK.getInstance().getCacheManager();
		// The loader gets the memory and file caches of a new ImageCacheManager, while
		// getChildView first checks the SDK cache manager held in memoryCache.
		ImageCacheManager imageManager = new ImageCacheManager(activity);
		imageLoader = new AsyncImageLoader(this.activity,imageManager.getMemoryCache(),imageManager.getPlacardFileCache());
	}
	
	@Override
	public Object getChild(int group, int child) {
   	    // Here child indexes the entry list directly and returns one Card or Wallet, whereas
   	    // getChildView treats child as a row of three entries; type 1 and unknown types fall
   	    // through to null.
   	    int type = paymentList.get(group).getType();
   	    if(type==1){
   	    	 productMap.get(type);
   	    }else if(type==2){
   	    	 CardBean bean = (CardBean) productMap.get(type);
   	    	 return bean.getCardItems().get(child);
   	    }else if(type ==3){
   	    	 WalletBean bean = (WalletBean) productMap.get(type);
	    	 return bean.getWalletList().get(child);
   	    }
   	    return null;
	}
	
	
	@Override
	public long getChildId(int group, int child) {
		// The row position serves as the id; hasStableIds returns false, so the list does not rely
		// on ids surviving data changes.
		return child;
	}
	/**
	 * Caches the three slots of one row, each made of an icon, a label and the clickable layout
	 * that wraps them.
	 */
	final class ChildViewHolder{
		ImageView image1;
		TextView text1;
		LinearLayout layout1;
		ImageView image2;
		TextView text2;
		LinearLayout layout2;
		ImageView image3;
		TextView text3;
		LinearLayout layout3;
	}
	@Override
	public View getChildView(int group, final int child, boolean isexpanded, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		// The slot click listeners are attached only when a row is inflated; the entry a slot
		// stands for is written into its layout tag on each bind below, so recycled rows still
		// report the right entry.
		if(convertView==null){
			convertView = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "child_item_portrait"),null);
			holder = new ChildViewHolder();
			holder.image1 = (ImageView) convertView.findViewById(ResourceUtil.getId(activity, "image1"));
			holder.text1 = (TextView) convertView.findViewById(ResourceUtil.getId(activity, "text1"));
			holder.layout1 = (LinearLayout) convertView.findViewById(ResourceUtil.getId(activity, "layout1"));
		    holder.image2 = (ImageView) convertView.findViewById(ResourceUtil.getId(activity, "image2"));
			holder.text2 = (TextView) convertView.findViewById(ResourceUtil.getId(activity, "text2"));
			holder.layout2 = (LinearLayout) convertView.findViewById(ResourceUtil.getId(activity, "layout2"));
		    holder.image3 = (ImageView) convertView.findViewById(ResourceUtil.getId(activity, "image3"));
			holder.text3 = (TextView) convertView.findViewById(ResourceUtil.getId(activity, "text3"));
			holder.layout3 = (LinearLayout) convertView.findViewById(ResourceUtil.getId(activity, "layout3"));
			//添加事件监听
			holder.layout1.setOnClickListener(new ColumnOneClickListener(this));
			holder.layout2.setOnClickListener(new ColumnTwoClickListener(this));
			holder.layout3.setOnClickListener(new ColumnThreeClickListener(this));
			convertView.setTag(holder);
		}else{
			holder = (ChildViewHolder) convertView.getTag();
		}
		
		String path;
		// A null here means the slot has no entry, which hides the slot further down.
		CardBean.Card card1 = null,card2 = null ,card3 = null;
		WalletBean.Wallet wallet1 = null,wallet2 = null ,wallet3 = null;
		// The group's type picks the source list, and it also gates the hiding branches, so a card
		// row never hides or fills wallet slots and vice versa.
		int type = paymentList.get(group).getType();
   	    if(type==1){
   	    	//官方支付没有子项
   	    }else if(type ==2){
   	    	// Slot k of row child takes card child*3+k when that index exists; for example, with 7
   	    	// cards, row 2 gets card 6 and leaves card2 and card3 null.
   	    	CardBean bean = (CardBean) productMap.get(type);
   	    	//第一张卡设置到第一个元素中
   	    	if(child*3+0<bean.getCardItems().size())
   	    	     card1 = bean.getCardItems().get(child*3+0);
   	    	//第二张卡设置到第二个元素中
   	    	if(child*3+1<bean.getCardItems().size())
   	    	    card2 = bean.getCardItems().get(child*3+1);
   	    	else
   	    		card2=null;
   	    	//第三张卡设置到第3个元素中
   	    	if(child*3+2<bean.getCardItems().size())
   	    	    card3 = bean.getCardItems().get(child*3+2);
   	    	else
   	    		card3=null;
   	    }else if(type == 3){
   	    	// Same three-slot mapping over the wallet list; for example, with 4 wallets, row 1
   	    	// gets wallet 3 and its other two slots stay empty.
   	    	WalletBean bean = (WalletBean) productMap.get(type);
   	    	//第一张卡设置到第一个元素中
   	    	if(child*3+0<bean.getWalletList().size())
   	    	     wallet1 = bean.getWalletList().get(child*3+0);
   	    	//第二张卡设置到第二个元素中
   	    	if(child*3+1<bean.getWalletList().size())
   	    	    wallet2 = bean.getWalletList().get(child*3+1);
   	    	else
   	    		wallet2=null;
   	    	//第三张卡设置到第3个元素中
   	    	if(child*3+2<bean.getWalletList().size())
   	    	    wallet3 = bean.getWalletList().get(child*3+2);
   	    	else
   	    		wallet3=null;
   	    }
   	    
   	    //第一个能够加载数据
   	    if(card1!=null){
   	    	holder.layout1.setVisibility(View.VISIBLE);
   	    	// The icon file is named by card code, e.g. code "X" gives <sd
   	    	// path>/torveria/image/card/X.png.
   	    	path = CommonUtil.getSDPath()+"/torveria/image/card/" +card1.getCardCode()+".png";
   	    	// On a cache hit the bitmap is set at once; on a miss the view and path go to the
   	    	// async loader, which fills the image later.
   	    	cachedBitmap = memoryCache.get(path);
   	    	if(cachedBitmap==null)
   	    	    imageLoader.loadBitmap(holder.image1,path,true);
   	    	else
   	    		holder.image1.setImageBitmap(cachedBitmap);
	   	    // Calls toString on the card name, so a card with a null name throws here.
	   	    holder.text1.setText(card1.getCardName().toString());
	   	 	// The tag stores {group, entry index}, so a click can find the entry without the row
	   	 	// number; for example, group 1, row 2, slot 1 is tagged {1, 6}.
	   	 	holder.layout1.setTag(new int[]{group,child*3+0});
   	    }else if(type ==2){
   	    	// INVISIBLE rather than GONE keeps the empty slot's width, so a short last row lines
   	    	// up with the full rows above it.
   	    	holder.layout1.setVisibility(View.INVISIBLE);
   	    }
   	    
   	   //第二个能够加载数据
	   if(card2!=null){
	    	// A recycled row may have hidden this slot earlier, so it is made visible again before
	    	// it is filled.
	    	holder.layout2.setVisibility(View.VISIBLE);
   	    	path = CommonUtil.getSDPath()+"/torveria/image/card/" +card2.getCardCode()+".png";
	   	    // Same cache-then-loader path as the first slot, now for the second card's icon.
	   	    cachedBitmap = memoryCache.get(path);
   	    	if(cachedBitmap==null)
   	    	    imageLoader.loadBitmap(holder.image2,path,true);
   	    	else
   	    		holder.image2.setImageBitmap(cachedBitmap);
	   	    holder.text2.setText(card2.getCardName().toString());
	   	    // The second slot is tagged with entry index child*3+1, for example {0, 4} for row 1
	   	    // of group 0.
	   	    holder.layout2.setTag(new int[]{group,child*3+1});
	   }else if(type ==2){
   	    	holder.layout2.setVisibility(View.INVISIBLE);
	   }
	   //第三个能够加载数据
	   if(card3!=null){
	    	// Third card slot, filled the same way with entry index child*3+2.
	    	holder.layout3.setVisibility(View.VISIBLE);
   	    	path = CommonUtil.getSDPath()+"/torveria/image/card/" +card3.getCardCode()+".png";
	   	    cachedBitmap = memoryCache.get(path);
   	    	if(cachedBitmap==null)
   	    	    imageLoader.loadBitmap(holder.image3,path,true);
   	    	else
   	    		holder.image3.setImageBitmap(cachedBitmap);
	   	    holder.text3.setText(card3.getCardName().toString());
	   	    holder.layout3.setTag(new int[]{group,child*3+2});
	   }else if(type ==2){
   	    	holder.layout3.setVisibility(View.INVISIBLE);
	   }
	   //wallet
	   //第一个能够加载数据
	   if(wallet1!=null){
		    // Wallets reuse the same three slots and tag scheme as cards, with icons under
		    // /torveria/image/wallet/.
		    holder.layout1.setVisibility(View.VISIBLE);
		    // The path follows the card scheme but uses the wallet code; for example, wallet code
		    // W resolves to the SD path followed by /torveria/image/wallet/W.png.
		    path = CommonUtil.getSDPath()+"/torveria/image/wallet/" +wallet1.getWalletCode()+".png";
   	    	cachedBitmap = memoryCache.get(path);
   	    	if(cachedBitmap==null)
   	    	    imageLoader.loadBitmap(holder.image1,path,true);
   	    	else
   	    		holder.image1.setImageBitmap(cachedBitmap);
	   	    // As for cards, toString is called on the name, so a null wallet name throws.
	   	    holder.text1.setText(wallet1.getWalletName().toString());
	   	 	holder.layout1.setTag(new int[]{group,child*3+0});
	   }else if(type ==3){
 	    	// Hidden only for wallet groups; a card group's first slot was already set by the card
 	    	// branch above.
 	    	holder.layout1.setVisibility(View.INVISIBLE);
	   }
	 // 第二个能够加载数据
	  if(wallet2!=null){
		    // Second wallet slot, made visible again in case a recycled row had hidden it.
		    holder.layout2.setVisibility(View.VISIBLE);
		    path = CommonUtil.getSDPath()+"/torveria/image/wallet/" +wallet2.getWalletCode()+".png";
	   	    cachedBitmap = memoryCache.get(path);
   	    	if(cachedBitmap==null)
   	    	    imageLoader.loadBitmap(holder.image2,path,true);
   	    	else
   	    		holder.image2.setImageBitmap(cachedBitmap);
	   	    holder.text2.setText(wallet2.getWalletName().toString());
	   	    // Tag {group, child*3+1}, the same layout the card slots use.
	   	    holder.layout2.setTag(new int[]{group,child*3+1});
	  }else if(type ==3){
	    	holder.layout2.setVisibility(View.INVISIBLE);
	  }
	 //第三个能够加载数据
	  if(wallet3!=null){
		    // Third wallet slot, filled from entry child*3+2.
		    holder.layout3.setVisibility(View.VISIBLE);
		    path = CommonUtil.getSDPath()+"/torveria/image/wallet/" +wallet3.getWalletCode()+".png";
	   	    cachedBitmap = memoryCache.get(path);
   	    	if(cachedBitmap==null)
   	    	    imageLoader.loadBitmap(holder.image3,path,true);
   	    	else
   	    		holder.image3.setImageBitmap(cachedBitmap);
	   	    holder.text3.setText(wallet3.getWalletName().toString());
	   	    holder.layout3.setTag(new int[]{group,child*3+2});
   	    }else if(type ==3){
	    	holder.layout3.setVisibility(View.INVISIBLE);
	  }
		return convertView;
	}
	
	/**
	 * Callback a host registers through setOnChildClickListener; it takes a group index and an
	 * entry position.
	 */
	public interface OnChildClickListener{
		public void onChildClick(int group,int position);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
    	int type = paymentList.get(groupPosition).getType();
		
	    if(type==1){
	    	 return 0;
	    }else if(type==2){
	    	 CardBean bean = (CardBean) productMap.get(type);
	    	 // Dividing by 3 as a double lets ceil keep a partly filled last row; for example, 7
	    	 // cards give ceil(2.33) = 3 rows and 0 cards give 0 rows, whereas integer division
	    	 // would return 2.
	    	 return (int) Math.ceil(bean.getCardItems().size()/(double)3);
	    }else if(type == 3){
	    	 WalletBean bean = (WalletBean) productMap.get(type);
	    	 return (int) Math.ceil(bean.getWalletList().size()/(double)3);
	    }
	    // Any type other than 1, 2 or 3 shows no children.
	    return 0;
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		// Returns the PaymentBean itself; getGroupView reads its method text and type.
		return paymentList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return paymentList.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	
	//创建内部类，实现缓存作用
	final class GroupViewHolder{
		/**
		 * Left-hand icon, decoded per payment type from the SD card.
		 */
		ImageView imageView1;
		/**
		 * Right-hand indicator drawable that changes with the expanded state.
		 */
		ImageView imageView2;
		TextView  textView1;
		RelativeLayout layout;
	}
	@SuppressWarnings("deprecation")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// All styling is set again on every bind from isExpanded, because a recycled group view
		// still carries the previous group's expanded look.
		GroupViewHolder holder;
		  if(convertView==null){
			  holder = new GroupViewHolder();
			  convertView=LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "group_item_portrait"),null);
			  holder.imageView1 = (ImageView) convertView.findViewById(ResourceUtil.getId(activity, "imageView1"));
			  holder.imageView2 = (ImageView) convertView.findViewById(ResourceUtil.getId(activity, "imageView2"));
			  holder.textView1 = (TextView) convertView.findViewById(ResourceUtil.getId(activity, "textView1"));
			  holder.layout = (RelativeLayout) convertView.findViewById(ResourceUtil.getId(activity, "layout"));
			  convertView.setTag(holder);
		  }else{
			  holder = (GroupViewHolder) convertView.getTag();
		  }
		  
		  holder.textView1.setText(paymentList.get(groupPosition).getMethod());
		  int type = paymentList.get(groupPosition).getType();
		  if(isExpanded){
			  // Expanded groups get a blue background (27, 189, 227), the pressed indicator and
			  // white text.
			  holder.layout.setBackgroundColor(Color.rgb(27,189,227));
			  holder.imageView2.setImageResource(ResourceUtil.getDrawableId(activity, "group_item_pressed"));//添加组别右边图片链接
			  holder.textView1.setTextColor(Color.WHITE);
			  //添加组别左边的图片资源
			  Bitmap bitmap = BitmapFactory.decodeFile(CommonUtil.getSDPath()+"/torveria/image/type/"+type+"_pressed.png");
			  holder.imageView1.setImageBitmap(bitmap);
		  }else{
			  // Collapsed groups get a light grey background (229, 229, 229), the normal indicator
			  // and grey text.
			  holder.layout.setBackgroundColor(Color.rgb(229,229,229));
			  //若没有展开，则加载默认图
			  holder.imageView2.setImageResource(ResourceUtil.getDrawableId(activity, "group_item_normal"));//添加组别右边图片链接
			  holder.textView1.setTextColor(Color.GRAY);
			  //添加组别左边的图片资源
			  Bitmap bitmap = BitmapFactory.decodeFile(CommonUtil.getSDPath()+"/torveria/image/type/"+type+"_normal.png");
			  holder.imageView1.setImageBitmap(bitmap);
			  
		  }
		  
		return convertView;
	}
	

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int group, int child) {
		// Every child row is selectable; the clicks that matter are handled by the slot layouts'
		// own listeners.
		return true;
	}
	
	/**
	 * Replaces any earlier listener; passing null clears it.
	 */
	public void setOnChildClickListener(OnChildClickListener listener){
		this.childClickListener = listener;
	}
}
