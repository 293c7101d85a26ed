/*
 * Owns the two overlay windows, the floating button and its toolbar panel, and the flags they
 * share. Showing and dismissing the float are posted to one Handler so they run in post order on
 * its thread, while showContent and the move methods act at once when the views' touch code calls
 * them. A paused flag set by onPause blocks show until onResume, and a float is created only when
 * logged in. The float's window layout survives a dismiss so it comes back where it was left; the
 * panel's layout is dropped and rebuilt from the float's position.
 */
package com.garlelio.sdk.api;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class GameBarManager {
    
    private Context context;
    
    private WindowManager windowManager;
    
    
    /**
     * Static, so each new manager overwrites the values seen by every instance; moveToRight uses
     * the width.
     */
    private static int screenWidth;
    private static int screenHeight;
    
    private boolean updateFlag;
    
    private boolean paused;
    
    public boolean isPause() {
        return paused;
    }

    /**
     * 游客标示
     */
    private boolean visitor;
    /**
     * 登录标示
     */
    private boolean loggedIn;

    /**
     * Set to 1 when the float is re-shown with a panel present and to 2 when the panel is shown,
     * just before mPost is queued for 100 ms later.
     */
    int contentState;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the manager.
     */
    public Handler mHandler = new Handler();
    FloatContentView contentView;
    FloatView floatView;
    /**
     * One reused instance, so removeCallbacks can find every pending post of it.
     */
    protected Runnable mPost = new GameBarPostRunnable(this);
    private WindowManager.LayoutParams floatLayoutParams;
    private WindowManager.LayoutParams contentLayoutParams;

    public GameBarManager(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }
    
    /**
     * Skipped while paused; only onResume shows it then.
     */
    public void show() {
        if (!paused) {
            showInternal();
        }
    }
    
    public void dismiss() {
        dismissInternal();
    }
    
    public void onResume() {
        paused = false;
        showInternal();
    }
    
    public void onPause() {
        paused = true;
        dismissInternal();
    }
    
    public void showInternal() {
        // Only a logged-in user gets a float, and only when none exists yet.
        if (isLogin()) {
            if (floatView == null) {
                System.out.println("创建Floatview");
                showFloat();
            }
        }
    }
    
    public void dismissInternal() {
        // Posted rather than run at once, so a dismiss queued after a show runs after it.
        mHandler.post(new DismissFloatRunnable());
    }
    
    public void showFloat() {
        mHandler.post(new ShowFloatRunnable());
    }
    
    private final class ShowFloatRunnable implements Runnable
    {

        @Override
        public final void run()
        {
            if (floatView == null) {
                // The layout is built once and kept, so a float re-created after a dismiss reuses
                // the last position.
                if (floatLayoutParams == null) {
                    floatLayoutParams = new WindowManager.LayoutParams();
                    floatLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                    floatLayoutParams.format = PixelFormat.RGBA_8888;
                    // Not focusable and not touch-modal, so keys and touches outside the button
                    // still reach the app below.
                    floatLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    floatLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                    floatLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    floatLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    floatLayoutParams.x = 0;
                    floatLayoutParams.y = 0;
                }
                // FloatView reads floatLayoutParams in its constructor, so this must come after
                // the setup above.
                floatView = new FloatView(context);
                windowManager.addView(floatView, floatLayoutParams);
                floatView.setTouchEnable(true);
            } else if (floatView.getVisibility() != View.VISIBLE) {
                floatView.setVisibility(View.VISIBLE);
                floatView.startHideToolBarRunnable();
                floatView.setTouchEnable(true);
            }
            if (contentView != null) {
                contentState = 1;
                mHandler.postDelayed(mPost, 100);
            }
            // Drops any still-queued post of this same instance.
            mHandler.removeCallbacks(this);
        }
    }

    private final class DismissFloatRunnable implements Runnable
    {

        @Override
        public final void run()
        {
            System.out.println("移除Floatview");
            if (floatView != null) {
                floatView.removeAllViews();
                windowManager.removeView(floatView);
                // Nulling the reference lets ShowFloatRunnable build a fresh view next time.
                floatView = null;
            }
            if (contentView != null) {
                contentView.removeAllViews();
                windowManager.removeView(contentView);
                contentView = null;
                // Cleared so the next panel takes its position from the float again.
                contentLayoutParams = null;
            }
            mHandler.removeCallbacks(this);
        }
    }
    
    public void showContent(int side) {
        // First open: create the panel, enable touch, fill it for the side, then add its window
        // with the params built in getContentView.
        if (contentView == null) {
            contentView = getContentView();
            contentView.setTouchEnable(true);
            contentView.initView(side);
            windowManager.addView(contentView, contentLayoutParams);
        } else if (contentView.getVisibility() != View.VISIBLE) {
            contentLayoutParams.x = floatLayoutParams.x;
            contentLayoutParams.y = floatLayoutParams.y;
            contentView.initView(side);
            windowManager.updateViewLayout(contentView, contentLayoutParams);
            contentView.setVisibility(View.VISIBLE);
            contentView.setTouchEnable(true);
        }
        // contentState becomes 2 and mPost is queued whenever a float exists, even if the panel
        // was already visible.
        if(floatView != null){
            contentState = 2;
            mHandler.postDelayed(mPost, 100);
        }
    }
    
    public void move(View view, float x , float y) {
        // Any view other than the current float is ignored.
        if (view == floatView) {
            // Compound assignment to the int field truncates the sum: x 10 plus a delta of 3.7
            // gives 13.
            floatLayoutParams.x += x;
            floatLayoutParams.y += y;
            windowManager.updateViewLayout(view, floatLayoutParams);
        }
    }
    
    public void moveToLeft() {
        if (floatView != null) {
            floatLayoutParams.x = 0;
            windowManager.updateViewLayout(floatView, floatLayoutParams);
        }
    }
    
    public void moveToRight() {
        if (floatView != null) {
            // Puts the window's left edge at the stored screen width.
            floatLayoutParams.x = screenWidth;
            windowManager.updateViewLayout(floatView, floatLayoutParams);
        }
    }

    public FloatContentView getContentView() {
        // These params copy floatLayoutParams, so the float must have been shown at least once
        // before this runs.
        if (contentLayoutParams == null) {
            contentLayoutParams = new WindowManager.LayoutParams();
            contentLayoutParams.type= WindowManager.LayoutParams.TYPE_PHONE;
            contentLayoutParams.format = PixelFormat.RGBA_8888;
            contentLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            contentLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            contentLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            contentLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            contentLayoutParams.x = floatLayoutParams.x;
            contentLayoutParams.y = floatLayoutParams.y;
        }
        if (contentView == null) {
            contentView = new FloatContentView(context);
        }
        return contentView;
    }
    
    public WindowManager.LayoutParams getFloatLayout() {
        return floatLayoutParams;
    }
    

    public boolean isUpdate() {
        return updateFlag;
    }

    public void setUpdate(boolean updateFlag) {
        this.updateFlag = updateFlag;
    }

    public boolean isVistor() {
        return visitor;
    }

    public void setVistor(boolean visitor) {
        this.visitor = visitor;
    }
    
    public boolean isLogin() {
        return loggedIn;
    }

    public void setLogin(boolean login) {
        loggedIn = login;
    }
}
