/*
 * Draggable floating button that snaps to the nearer side edge on release and opens the toolbar
 * panel on a tap. Touch handling keeps the press point and the last raw position, sends each move
 * delta to GameBarManager, and on lift decides between drag and tap. A delayed runnable posted on
 * the manager's handler is scheduled at creation and after each drag, and cancelled on every
 * press.
 */
package com.garlelio.sdk.api;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garlelio.sdk.util.ResourceUtil;

public class FloatView extends LinearLayout {

	private boolean touchEnabled;
    /**
     * Raw screen coordinates of the press, truncated to whole pixels, used only to tell a tap from
     * a drag.
     */
    private float downX;
    private float downY;
    /**
     * Last raw position seen; each move sends the distance from it.
     */
    float lastX;
    private float lastY;
    private boolean moved;
    ImageView iconView;
    GameBarManager gameBarManager;
    float screenWidth;
    /**
     * 宽度
     */
    public int mWidth;
    /**
     * 高度
     */
    public int mHeight; 
    /**
     * Float 操作处理
     */
    protected Runnable mHideToolBarRunnable = new HideToolBarRunnable(this);
	
    public boolean isTouchEnable() {
		return touchEnabled;
	}

    /**
     * 设置Float是否能触摸
     * @param b true:悬浮层可触摸
     */
	public void setTouchEnable(boolean b) {
		touchEnabled = b;
	}

    /**
     * 悬浮层初始化
     * @param context  Content
     */
    public FloatView(Context context) {
        super(context);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        gameBarManager = TorveRiaSDK.getInstance().getGameBarManager();
        iconView = new ImageView(context);
        // Starts from the float window's position; GameBarManager builds floatLayoutParams before
        // it constructs this view, so the read is non-null on that path.
        lastX = gameBarManager.getFloatLayout().x;
        lastY = gameBarManager.getFloatLayout().y;
        //启动隐藏任务
        startHideToolBarRunnable();
        addView(iconView);
   }

    /**
     * 悬浮层触摸操作
     * @param event 触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Left unconsumed while disabled; the manager enables touch after adding or re-showing the
    	// view.
    	if(!isTouchEnable()){
    		return false;
    	}
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
            	//取消隐藏任务
                cancelHideRunnable();
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                lastX = downX;
                lastY = downY;
                moved = false;
                // On press the icon switches to the hint image for a visitor or a pending update,
                // and to the plain image otherwise.
                if(gameBarManager.isVistor()){
                    iconView.setImageResource(ResourceUtil.getDrawableId(getContext(), "toolbar_window_normal_hint"));
                }else if(gameBarManager.isUpdate()){
                    iconView.setImageResource(ResourceUtil.getDrawableId(getContext(), "toolbar_window_normal_hint"));
                }else{
                    iconView.setImageResource(ResourceUtil.getDrawableId(getContext(), "toolbar_window_normal"));
                }
                break;
            case MotionEvent.ACTION_UP:
                lastX = event.getRawX();
                lastY = event.getRawY();
                // A lift more than 10 px from the press on either axis counts as a drag: press
                // (100,200) and lift (105,208) is a tap, lift (100,215) is a drag.
                if(Math.abs(lastX - downX) > 10 || Math.abs(lastY - downY) > 10){
                    moved = true;
                }
                // Snaps by the lift point: with screenWidth 1080, x of 540 or more goes right and
                // anything less goes left.
                if(lastX >= screenWidth/2f){
                    gameBarManager.moveToRight();
                } else {
                    gameBarManager.moveToLeft();
                }
                
                if(!moved){
                    // A tap opens the panel on the half of the screen the lift was in, 1 for left
                    // and 2 for right, using the same split as the snap.
                    if (lastX < screenWidth/2f) {
                        gameBarManager.showContent(1);
                    }else{
                        gameBarManager.showContent(2);
                    }
                }
                else{
                    startHideToolBarRunnable();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Sends the distance since the previous event, not since the press, so the window
                // follows the finger step by step.
                gameBarManager.move(this, event.getRawX()-lastX, event.getRawY()-lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }
    
    /**
     * Float操作显示处理
     *
     */
    public void startHideToolBarRunnable() {
        // Cancels first so only one hide is ever pending. The single mHideToolBarRunnable instance
        // lets removeCallbacks find it.
        cancelHideRunnable();
        // The icon here depends only on the update flag.
        if(gameBarManager.isUpdate()){
            iconView.setImageResource(ResourceUtil.getDrawableId(getContext(), "toolbar_window_normal_hint"));
        }else{
            iconView.setImageResource(ResourceUtil.getDrawableId(getContext(), "toolbar_window_normal"));
        }
       
        // Runs after 1000 ms unless a press or another schedule cancels it first.
        gameBarManager.mHandler.postDelayed(mHideToolBarRunnable, 1000);
    }

    /**
     * 取消 FloatWindow Handler 任务
     *
     */
    private void cancelHideRunnable() {
    	gameBarManager.mHandler.removeCallbacks(mHideToolBarRunnable);
    }
}
