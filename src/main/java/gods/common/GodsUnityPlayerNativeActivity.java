/*
 * Runs a Unity native activity that shows an optional splash overlay, keeps the screen on, and
 * routes Unity's calls to a channel object. onCreate gets the channel from the subclass's
 * CreateChannel and passes it to the application object by reflection. The Unity-facing methods
 * then forward to that channel, so they rely on onCreate having run first. Back-key events go
 * through a Handler instead of calling the channel directly. onDestroy passes null to the
 * application to clear the channel it was given.
 */
package gods.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Locale;

public abstract class GodsUnityPlayerNativeActivity extends UnityPlayerNativeActivity {

	/**
	 * Assigned once in onCreate and never null afterwards, because a null result aborts creation;
	 * every forwarding method below dereferences it unchecked.
	 */
	IChannel m_channel;
	Handler m_eventHandler;
	final int Event_KeyBack = 1;
	LinearLayout linearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置首屏
		int firstSplashId = GodsHelper.getDrawableResourceId(this,
				"firstsplash");
		// A non-positive id means no splash resource was found, so the overlay is skipped.
		if (firstSplashId > 0)
			setFirstSplash( this, firstSplashId );

		// set keep screen on
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// create channel
		m_channel = CreateChannel();
		if (null == m_channel)
			throw new ExceptionInInitializerError("CreateChannel");		
		
		// set application channel
		SetApplicationChannel(m_channel);
		
		// Created in onCreate, so the handler is bound to the activity's main thread and the
		// channel's OnKeyBack runs there, whichever thread called OnKeyBack.
		m_eventHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case Event_KeyBack:
					m_channel.OnKeyBack();
					break;
				}
				super.handleMessage(msg);
			}
		};
		
		// 友盟启动
		MobclickAgent.updateOnlineConfig(this);
	}

	// Hands the channel to the application object through its "SetChannel" method
	private void SetApplicationChannel(IChannel channel){
		try {
			Context applicationContext = getApplicationContext();
            Class<? extends Context> applicationClass = applicationContext.getClass();
            // getDeclaredMethod finds only a method declared on the application's own class, not
            // an inherited one; if none matches, the call fails here.
            Method method = applicationClass.getDeclaredMethod("SetChannel",IChannel.class);
            // invoke method
            method.invoke(applicationContext, channel);
        } catch (Exception e) {
            // Any reflection failure becomes unchecked, so a failure during onCreate stops the
            // activity from starting.
            throw new RuntimeException(e);
        }
	}
	
	void setFirstSplash(final Context context, final int id) {

		linearLayout = new LinearLayout(this);
		ViewGroup.LayoutParams rl = new ViewGroup.LayoutParams(
	             ViewGroup.LayoutParams.MATCH_PARENT,
	             ViewGroup.LayoutParams.MATCH_PARENT);

		linearLayout.setLayoutParams(rl);
		linearLayout.setGravity(Gravity.CENTER);
		
		// The meta-data value is hex without the leading '#', so "000000" becomes "#000000";
		// parseColor throws on a malformed value.
		String colorString = GodsHelper.getMetaDataValue(context, "Gods_SplashBackgroundColor");
		if(colorString != null)
			linearLayout.setBackgroundColor(Color.parseColor("#"+colorString));
		
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Treats the longer side as the width, so 1080x1920 gives w_screen 1920 and h_screen 1080
		// in either orientation.
		int w_screen = Math.max(dm.widthPixels, dm.heightPixels);
		int h_screen = Math.min(dm.widthPixels, dm.heightPixels);
		
		Resources r = context.getResources();
		
		// The bitmap is decoded only to read its size; the ImageView loads the same resource again
		// by id.
		InputStream is = r.openRawResource(id);
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		try {
			is.close();
		} catch (IOException e) {
		}
		Bitmap bmp = bmpDraw.getBitmap();
		
		int splash_width = bmp.getWidth();
		int splash_height = bmp.getHeight();
		
		ImageView imageView = new ImageView(this);

		imageView.setVisibility(View.VISIBLE);
		imageView.setImageResource(id);
		
		// The image keeps its own size only when it is smaller on both axes: 800x480 on 1920x1080
		// stays 800x480. 1920x600 gets a full-screen view, and CENTER_INSIDE scales it down while
		// keeping its aspect ratio.
		if(splash_width < w_screen
				&& splash_height < h_screen)
		{
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
		    		splash_width, splash_height));			
		}
		else
		{
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
		    		w_screen, h_screen));
		}
		
		imageView.setScaleType(ScaleType.CENTER_INSIDE);
		
		// Added to the Unity player view and brought to the front, so it covers the rendering
		// surface.
		mUnityPlayer.addView(linearLayout);
		linearLayout.addView(imageView);
		mUnityPlayer.bringChildToFront(linearLayout);

		// The overlay is removed after a fixed 1500 ms, whether or not the game has finished
		// loading.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				mUnityPlayer.removeView(linearLayout);
			}
		},1500);
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		//umeng
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		//umeng
		MobclickAgent.onResume(this);
	}
	
    @Override 
	protected void onDestroy() {
		SetApplicationChannel(null);
		super.onDestroy();
	}
	
	abstract protected IChannel CreateChannel();
	
	// let Unity call these functions
	// =============================================================
	public void ShowFloatButton( boolean isShow )
	{
		m_channel.ShowFloatButton(isShow);
	}
	
	public void OpenUrl( String url )
	{
		m_channel.OpenUrl( url );
	}
	
	public void ShowLoginWindow()
	{
		m_channel.ShowLoginWindow();
	}
	
	public void SendPlayerInfo(String userId, String userName, int level, int serverId, String serverName)
	{
		m_channel.SendPlayerInfo(userId, userName, level, serverId, serverName);
	}
	
	public void Recharge( String channelUserId, String userName, String orderId, String goodsName, 
			int goodsId, int price, String callbackUrl, String requestOrderIdUrl )
	{
		m_channel.Recharge(channelUserId, userName, orderId, goodsName, goodsId, price, callbackUrl, requestOrderIdUrl);
	}
	
	public void RechargeComplete( String orderId, int goodsId )
	{
		m_channel.RechargeComplete(orderId, goodsId);
	}
	
	public void Logout() 
	{
		m_channel.Logout();
	}
	
	public String GetChannelId()
	{
		return m_channel.GetChannelId();
	}
	
	public String GetAid()
	{
		return m_channel.GetAid();
	}
	
	public String GetLogoSprite()
	{
		return m_channel.GetLogoSprite();
	}
	
	public boolean IsGoodsListInSdk()
	{
		return m_channel.IsGoodsListInSdk();
	}
	
	public void HandleChannelButton()
	{
		m_channel.HandleChannelButton();
	}
	
	public String GetSystemLanguage()
	{
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		String country = locale.getCountry();
		// Joins language and country, for example "en-US"; a locale with no country gives "en-".
		return String.format("%s-%s", language, country);
	}
	
	public void RegisterNotification(int id, long triggerTime_SecondsSince1970, boolean repeat, String title, String content)
	{
		// Converts seconds to the milliseconds the channel expects, for example 60 becomes 60000.
		m_channel.RegisterNotification(id, triggerTime_SecondsSince1970 * 1000, repeat, title, content);
	}
	
	public void UnregisterNotification(int id)
	{
		m_channel.UnregisterNotification(id);
	}
	
	public void OnKeyBack()
	{
		// Only posts a message; the channel handles it later on the handler's thread.
		m_eventHandler.sendEmptyMessage(Event_KeyBack);
	}
}
