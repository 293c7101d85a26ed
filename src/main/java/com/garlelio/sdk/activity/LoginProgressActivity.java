/*
 * Shows a login progress page while a name-and-password login (op 1) or a guest login (op 2) runs.
 * onCreate starts the login as an SDK listener and schedules the first PROGRESS tick. Each tick
 * animates the dots and schedules the next until a reply arrives or the user backs out. The first
 * op 1 or op 2 reply sets loginDone; a success builds and saves the user, and every outcome goes
 * to mHandler as a message.
 */
package com.garlelio.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.bean.UserMsgBean;
import com.garlelio.sdk.util.DateUtil;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.StringUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录等待页面: 登录 (op 1) 或游客登录 (op 2), 可切换账号.
 */
public class LoginProgressActivity extends Activity implements IDispatcherCallback {

	/** Handler what that advances the progress text while the login is pending. */
	static final int PROGRESS = 3;
	/**
	 * Milliseconds between progress ticks.
	 */
	static final int PROGRESS_DELAY = 300;

	/** The login reply has arrived. */
	boolean loginDone = false;
	boolean backPressed = false;
	boolean loginSucceeded = false;
	boolean loginFailed = false;

	/**
	 * Receives the PROGRESS ticks and the results: what 0 for success, 1 with the server code in
	 * arg1, 2 with the fault type in arg1.
	 */
	Handler mHandler = new LoginResultHandler(this);

	private TextView progressText;
	/**
	 * Always 0 to 3: the number of dots after the progress text.
	 */
	private int currentPosition = 0;
	/**
	 * Kept so that the saved account carries the password used to log in.
	 */
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(ResourceUtil.getLayoutId(this, "cg_login_progress"));

		progressText = (TextView) findViewById(ResourceUtil.getId(this, "cg_login_progress_tv"));
		Button switchBtn = (Button) findViewById(ResourceUtil.getId(this, "cg_login_switch_btn"));
		switchBtn.setOnClickListener(new LoginSwitchClickListener(this));

		Intent intent = getIntent();
		String userName = intent.getStringExtra("userName");
		password = intent.getStringExtra("password");
		int userType = intent.getIntExtra("userType", 1);
		((TextView) findViewById(ResourceUtil.getId(this, "cg_login_username_tv"))).setText(userName);

		TorveRiaSDK.addSDKListener(this);
		// Takes the guest path only when userType is 0 and no password was given. The password
		// becomes "" so the saved account never holds null.
		if (userType == 0 && StringUtil.isEmpty(password)) {
			password = "";
			TorveRiaSDK.getInstance().getUserManager().tempLogin();
		} else {
			TorveRiaSDK.getInstance().getUserManager().login(userName, password);
		}
		// Schedules the first tick; incrementCurrentPosition schedules each one after it.
		mHandler.sendEmptyMessageDelayed(PROGRESS, PROGRESS_DELAY);
	}

	/**
	 * 进度前进一格, 登录未结束时继续计时
	 */
	void incrementCurrentPosition() {
		// Cycles 0→1→2→3→0. For example, position 2 shows the text followed by "..", and the next
		// tick shows "...".
		currentPosition = (currentPosition + 1) % 4;
		progressText.setText(getString(ResourceUtil.getStringId(this, "cg_login_progress"))
				+ "...".substring(0, currentPosition));
		// A tick that arrives after the reply or after a back press does not schedule another, so
		// the cycle stops.
		if (!loginDone && !backPressed) {
			mHandler.sendEmptyMessageDelayed(PROGRESS, PROGRESS_DELAY);
		}
	}

	/**
	 * 停止计时, 忽略尚未返回的登录结果
	 */
	void cancleSwitch() {
		// Setting backPressed makes onFinished and onFault drop any login reply that arrives
		// later. Removing the pending ticks stops the animation at once.
		backPressed = true;
		mHandler.removeMessages(PROGRESS);
	}

	@Override
	public void onBackPressed() {
		cancleSwitch();
		super.onBackPressed();
	}

	@Override
	public void onFinished(int actionType, String response) {
		// Only the first login reply counts; later replies of other operators are not ours.
		if (backPressed || loginDone || (actionType != 1 && actionType != 2)) {
			return;
		}
		// loginDone is set before the reply is parsed, so a second reply is dropped even if this
		// one fails. The pending tick is cancelled as well.
		loginDone = true;
		mHandler.removeMessages(PROGRESS);
		try {
			JSONObject jsonObj = new JSONObject(response);
			int code = jsonObj.getInt("code");
			if (code != 200) {
				mHandler.sendMessage(mHandler.obtainMessage(1, code, 0));
				return;
			}
			UserMsgBean userBean = new Gson().fromJson(response, UserMsgBean.class);
			UserInfoBean userInfoBean = new UserInfoBean();
			userInfoBean.setAppId(TorveRiaSDK.getInstance().getGameBean().getAppId());
			userInfoBean.setUserId(userBean.getData().getUserId());
			userInfoBean.setUserName(userBean.getData().getUserName());
			userInfoBean.setUserType(userBean.getData().getUserType());
			userInfoBean.setAccountType(userBean.getData().getAccountType());
			userInfoBean.setUserPassword(password);
			userInfoBean.setEmail(userBean.getData().getEmail());
			userInfoBean.setClientDate(DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
			// The token comes from the top level of the reply, not from its data object.
			userInfoBean.setToken(jsonObj.getString("token"));
			TorveRiaSDK.getInstance().getGameBarManager().setLogin(true);
			// User type 0 marks a visitor. An empty email sets the bar's update flag.
			TorveRiaSDK.getInstance().getGameBarManager().setVistor(userInfoBean.getUserType() == 0);
			TorveRiaSDK.getInstance().getGameBarManager().setUpdate(userInfoBean.getEmail().equals(""));
			TorveRiaSDK.getInstance().getUserManager().setUserInfoBean(userInfoBean);
			// Saves the account for this app id and records it as the last login; the login
			// dropdown reads these saved accounts.
			TorveRiaSDK.getInstance().getDbManager().insertOrUpdate(userInfoBean, false);
			// 最后一次登录用户信息
			TorveRiaSDK.getInstance().getDbManager().insertLastLogin(userInfoBean.getAppId(), userInfoBean.getUserId());
			// 游戏统计——登录
			TorveRiaSDK.getInstance().getAnalysis().onLogin(userInfoBean.getUserId(), this);
			mHandler.sendEmptyMessage(0);
		} catch (JSONException e) {
			// A reply that cannot be parsed is sent as a failure with code 0.
			mHandler.sendMessage(mHandler.obtainMessage(1, 0, 0));
		}
	}

	@Override
	public void onFault(int actionType, int faultType) {
		if (backPressed || loginDone || (actionType != 1 && actionType != 2)) {
			return;
		}
		loginDone = true;
		mHandler.removeMessages(PROGRESS);
		mHandler.sendMessage(mHandler.obtainMessage(2, faultType, 0));
	}
}
