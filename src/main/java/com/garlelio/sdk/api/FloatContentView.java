/*
 * Builds the expanded toolbar panel that opens beside the floating button, choosing a left- or
 * right-hand layout and filling its grid with toolbar entries. initView inflates the layout, picks
 * a background, assembles the entry list from the login state and the init config's handler
 * buttons, and sizes the grid so every entry fits in one row. While it builds, it also folds the
 * handler buttons' red-spot state into the manager's shared update flag, which FloatView reads
 * when it picks its icon. Touches are ignored until GameBarManager enables them, and a finger lift
 * asks the manager to show the float again.
 */
package com.garlelio.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.common.collect.Lists;
import com.garlelio.sdk.adapter.ToolBarAdapter;
import com.garlelio.sdk.bean.InitConfigBean;
import com.garlelio.sdk.bean.ToolBarBean;
import com.garlelio.sdk.util.CommonUtil;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.widget.CustomGridView;

import java.util.List;

public class FloatContentView extends LinearLayout {
	
	/**
	 * Screen width in pixels, read once at construction and only printed.
	 */
	private float screenWidth;
	
	/**
	 * Shared manager taken from the SDK singleton; its visitor, update and paused flags decide the
	 * background, the entries and the touch result.
	 */
	private GameBarManager gameBarManager;
	private LayoutInflater inflater;
	/**
	 * Display density, used to scale the grid width to pixels.
	 */
	private float density;
    /**
     * 宽度
     */
    public int mWidth;
    /**
     * 高度
     */
    public int mHeight;

    /**
     * 悬浮层之触摸是否有效
     */
	private boolean touchEnabled;
    /**
     * 悬浮工具条布局
     */
	private View toolbarView;

	public boolean isTouchEnable() {
		return touchEnabled;
	}

    /**
     * 设置悬浮层之触摸是否有效
     * @param b  true:悬浮层之触摸有效
     */
	public void setTouchEnable(boolean b) {
		touchEnabled = b;
	}

	public FloatContentView(Context context) {
        this(context, null);
    }

    /**
     * Display metrics and the manager are read once here, so this instance keeps those values for
     * its whole life.
     */
    public FloatContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        gameBarManager = TorveRiaSDK.getInstance().getGameBarManager();
        density = context.getResources().getDisplayMetrics().density;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 初始化显示View
     */
	public void initView(int side) {
        // Clears the previous toolbar, so a panel that is reopened and rebuilt holds one toolbar
        // only.
        removeAllViews();
        // Side 1 selects the left layout; every other value, including 2, selects the right one.
        if (side == 1) {
            toolbarView = inflater.inflate(ResourceUtil.getLayoutId(getContext(), "toolbar_window_left_view"), null);
            String imgName = "";
            // A visitor or a pending update gets the hint background; only a non-visitor with the
            // update flag clear gets the plain one.
            if(gameBarManager.isVistor()){
                imgName = "toolbar_window_bg_left_hint";
            }else if(gameBarManager.isUpdate()){
                imgName = "toolbar_window_bg_left_hint";
            }else{
                imgName = "toolbar_window_bg_left";
            }
            
            toolbarView.setBackgroundResource(ResourceUtil.getDrawableId(getContext(), imgName));
        } else {
            toolbarView = inflater.inflate(ResourceUtil.getLayoutId(getContext(), "toolbar_window_right_view"), null);
            String imgName = "";
            if(gameBarManager.isVistor()){
                imgName = "toolbar_window_bg_right_hint";
            }else if(gameBarManager.isUpdate()){
                imgName = "toolbar_window_bg_right_hint";
            }else{
                imgName = "toolbar_window_bg_right";
            }
            
            toolbarView.setBackgroundResource(ResourceUtil.getDrawableId(getContext(), imgName));
        }
        mWidth = toolbarView.getWidth();
        mHeight = toolbarView.getHeight();
        List<ToolBarBean> toolBarBeans = Lists.newArrayList();
        List<ToolBarBean> userCenterBeans = Lists.newArrayList();
        // Exactly one first entry: bind-account for a visitor, otherwise user center with the
        // setting icon when the email is empty and the person icon when it is not. Icon paths
        // point at files under the storage path from CommonUtil.
        if(gameBarManager.isVistor()){
        	userCenterBeans.add(new ToolBarBean(CommonUtil.getSDPath() + "/torveria/image/toolbar/setting_0.png", "", getContext().getString(ResourceUtil.getStringId(getContext(), "float_button_bind_account")), 0));
        }else{
            String email = TorveRiaSDK.getInstance().getUserManager().getUserInfo().getEmail();
            if(email.equals("")){
            	userCenterBeans.add(new ToolBarBean(CommonUtil.getSDPath() + "/torveria/image/toolbar/setting_0.png", "", getContext().getString(ResourceUtil.getStringId(getContext(), "float_button_user_center")), 0));
            }else{
            	userCenterBeans.add(new ToolBarBean(CommonUtil.getSDPath() + "/torveria/image/toolbar/person_0.png", "", getContext().getString(ResourceUtil.getStringId(getContext(), "float_button_user_center")), 0));
            }
        }
        
        // The service entry comes second for every user, so the list always starts with two fixed
        // entries, typed 0 and 1.
        userCenterBeans.add(new ToolBarBean(CommonUtil.getSDPath() + "/torveria/image/toolbar/cus_0.png", "", getContext().getString(ResourceUtil.getStringId(getContext(), "float_button_service")), 1));

        // Without an init config only the two fixed entries are shown, the grid keeps its column
        // count and the update flag is left as it was.
        if(TorveRiaSDK.getInstance().getConfigManager().getInitConfigBean() != null){
	        List<InitConfigBean.HandlerBtn> lists = TorveRiaSDK.getInstance().getConfigManager().getInitConfigBean().getHandlerBtns();
	        boolean isUpdate = TorveRiaSDK.getInstance().getGameBarManager().isUpdate();
	        boolean showRedIcon = false;
	        for (int i = 0; i < lists.size(); i++) {
	        	// A showRedSpots value of 0 selects the red icon and records that a red spot is
	        	// showing; any other value uses the normal icon.
	        	if(lists.get(i).getShowRedSpots() == 0){
	        		 userCenterBeans.add(new ToolBarBean("", lists.get(i).getBtnRedIcon(), lists.get(i).getBtnName(), 2, lists.get(i).getRotate(), lists.get(i).getBtnClientUrl(), lists.get(i).getBtnUrl()));
	        		showRedIcon = true;
	        	}else{
	        		userCenterBeans.add(new ToolBarBean("", lists.get(i).getBtnNormalIcon(), lists.get(i).getBtnName(), 2, lists.get(i).getRotate(), lists.get(i).getBtnClientUrl(), lists.get(i).getBtnUrl()));
	        	}
	           
	        }
	        
	        // Acts as an OR of the old flag and the red-spot result: a true flag stays true, and
	        // it ends false only when it was false and no button has a red spot. E.g. flag false
	        // with buttons whose showRedSpots are 1 and 0 gives true.
	        if(isUpdate || showRedIcon){
        		TorveRiaSDK.getInstance().getGameBarManager().setUpdate(true);
	        }else{
	        	TorveRiaSDK.getInstance().getGameBarManager().setUpdate(false);
	        }
        }
      
        toolBarBeans.addAll(userCenterBeans);
        
        CustomGridView toolGridView = (CustomGridView) toolbarView.findViewById(ResourceUtil.getId(getContext(), "pubgame_widget_gridview"));
        
        //设置浮动列别数
        if(TorveRiaSDK.getInstance().getConfigManager().getInitConfigBean() != null){
            // Columns equal the handler-button count plus the two fixed entries, which is exactly
            // the entry count, so all entries sit in one row; e.g. 3 buttons give 5 columns for 5
            // entries.
            toolGridView.setNumColumns(TorveRiaSDK.getInstance().getConfigManager().getInitConfigBean().getHandlerBtns().size() + 2);
        }
        System.out.println("mScreenWidth ======> " + screenWidth);
        //获取屏幕方向
        TorveRiaSDK.getInstance().getDrection();
        
        // Each entry gets 100 times half the density: density 3.0 with 5 entries gives 100 * 1.5 *
        // 5 = 750 px, cast to int.
        LayoutParams params = new LayoutParams((int)(100*(density/2.0f)*(toolBarBeans.size())), LayoutParams.MATCH_PARENT);
        toolGridView.setLayoutParams(params);
        toolGridView.setPadding(0, 0, 0, 0);
        // The adapter takes an Activity, so this view must be created with an Activity context or
        // the cast throws.
        toolGridView.setAdapter(new ToolBarAdapter((Activity) getContext(), toolBarBeans, getContext()));
        addView(toolbarView);
    }

    @Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves the event unconsumed while touch is disabled.
		if(!isTouchEnable()){
			return false;
		}
		switch(event.getAction()){
		// A lift re-shows the float unless the manager is paused; showFloat only posts to the
		// manager's handler, so the work runs after this event returns.
		case MotionEvent.ACTION_UP:
            if(!TorveRiaSDK.getInstance().getGameBarManager().isPause()){
                gameBarManager.showFloat();
            }
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
