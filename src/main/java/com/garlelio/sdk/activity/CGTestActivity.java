/*
 * Provides a demo host activity that sets up the SDK and acts as the game-side callback. onCreate
 * binds the login-view, login and pay buttons, turns debug off, sets landscape direction,
 * registers this activity as the game listener, calls initSDK and then matches the screen
 * orientation to the direction. The game bar is shown in onResume and closed in onPause. The SDK
 * reaches back through the callback methods for role data, account switching, closing its windows,
 * exit and the init result; both onInitSuccess and doLogin post an empty message 0 to the handler.
 */
package com.garlelio.sdk.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherGameCallback;
import com.garlelio.sdk.bean.RoleBean;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.util.ResourceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Random;

public class CGTestActivity extends Activity implements IDispatcherGameCallback {

	public static final String TAG = CGTestActivity.class.getName();

	private Button loginViewButton;
	private Button loginButton;
	private Button payButton;

	TorveRiaSDK gameSdk;

	/**
	 * Written by onInitSuccess before it posts to the handler, so the handler sees the current
	 * value.
	 */
	boolean initSuccess = false;
	
	/**
	 * Message 0 arrives both from onInitSuccess and from doLogin.
	 */
	Handler handler = new TestHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(ResourceUtil.getLayoutId(this, "cg_test_activity"));

		System.out.println("CGTestActivity onCreate");

		loginViewButton = (Button) findViewById(ResourceUtil.getId(this, "login_view_btn"));
		loginViewButton.setOnClickListener(new LoginViewClickListener(this));
		loginButton = (Button) findViewById(ResourceUtil.getId(this, "login_btn"));
		loginButton.setOnClickListener(new LoginClickListener(this));
		payButton = (Button) findViewById(ResourceUtil.getId(this, "pay_btn"));
		payButton.setOnClickListener(new PayClickListener(this));

		TorveRiaSDK.getInstance().setDebug(false);

		// The direction is set before initSDK and before the orientation check below, which
		// therefore always takes the LANDSCAPE branch here.
		TorveRiaSDK.getInstance().setDrection(TorveRiaSDK.LANDSCAPE);

		// The listener is registered before initSDK is called, so this activity is already in
		// place when init runs.
		TorveRiaSDK.addGameListener(this);

		gameSdk = TorveRiaSDK.getInstance().initSDK(getString(ResourceUtil.getStringId(this, "torveria_server_url")), 10009, "YOUR_APP_KEY", this);

		if (TorveRiaSDK.getInstance().getDrection() == TorveRiaSDK.PORTRAIT) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} else if (TorveRiaSDK.getInstance().getDrection() == TorveRiaSDK.LANDSCAPE) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		System.out.println("CGTestActivity onResume");
		// showGameBar here and closeGameBar in onPause keep the bar visible only while the
		// activity is in the foreground.
		TorveRiaSDK.getInstance().showGameBar();
	}

	@Override
	public void onPause() {
		System.out.println("CGTestActivity onPause");
		TorveRiaSDK.getInstance().closeGameBar();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("CGTestActivity onDestroy");
	}

	@Override
	public void onLogin(UserInfoBean userInfoBean) {
	}

	@Override
	public RoleBean onRoleInfo() {

		// The order id is a random int, so it can be negative and is not guaranteed unique.
		Random rand = new Random();
		RoleBean roleBean = new RoleBean();
		// 游戏平台订单号
		roleBean.setGameOrderId(String.valueOf(rand.nextInt()));
		// 区组id
		roleBean.setGameZoneId("1001");
		// 角色id
		roleBean.setRoleId("demo_role");
		// 游戏角色等级
		roleBean.setLevel("99");

		// try-with-resources closes the asset stream; if the file is missing or unreadable the
		// IOException is dropped and exinfo is never set, and getProperty gives null when the key
		// is absent.
		try (InputStream in = getApplicationContext().getAssets().open("torveria_exinfo.properties")) {
			Properties prop = new Properties();
			prop.load(in);

			String configExInfo = prop.getProperty("exInfo");

			roleBean.setExinfo(configExInfo);
		} catch (IOException e) {
		}
		return roleBean;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super.onKeyDown is never called and every key returns false, so the framework's default
		// key handling is skipped here; the back key only triggers logout.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			TorveRiaSDK.getInstance().logout();
		}
		return false;
	}

	@Override
	public void onSwitchAccount() {

		TorveRiaSDK.getInstance().showLogin();
	}

	@Override
	public void onCloseSdkWindow(boolean close) {
		if (close) {
			System.out.println("支付界面已经关闭。");
		}
	}

	@Override
	public void exit() {
		// The activity finishes and the SDK is torn down before the process is killed, since
		// nothing runs after killProcess.
		finish();
		TorveRiaSDK.getInstance().destroySDK();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onInitSuccess(boolean success) {
		initSuccess = success;
		handler.sendEmptyMessage(0);
	}
	
	public void doLogin() {
		handler.sendEmptyMessage(0);
	}
}
