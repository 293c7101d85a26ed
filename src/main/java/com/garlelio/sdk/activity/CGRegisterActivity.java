/*
 * Runs the account registration screen and turns the server's replies into messages for its
 * handler. onCreate picks a portrait or landscape layout from the SDK direction, binds the three
 * input fields and the button listeners, hides the game bar and registers this activity as an SDK
 * listener so onFinished and onFault receive results. On a successful reply to action 0,
 * onFinished builds a UserInfoBean and stores it in the user manager, the database and the
 * analytics, while action 7 updates only the stored email. Every outcome reaches the UI as a
 * Message to mHandler: what 0 for success, 1 for a server error and 2 for a transport fault.
 */
package com.garlelio.sdk.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.bean.UserMsgBean;
import com.garlelio.sdk.util.DateUtil;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.StringUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CGRegisterActivity extends SuperActivity implements
		IDispatcherCallback {

	public static final String TAG = CGRegisterActivity.class.getName();
	/**
	 * These fields are read again in onFinished, so onCreate must bind them before any server
	 * reply can arrive.
	 */
	EditText usernameField;
	EditText passwordField;
	EditText passwordAgainField;

	/**
	 * Receives every result message; arg1 tells it which case happened (0 username, 1 email, 2
	 * email set, 3 or 4 server error, or the fault type).
	 */
	Handler mHandler = new RegisterHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Only the PORTRAIT and LANDSCAPE values set a layout; the findViewById lookups below
		// depend on one of these branches having run.
		if (TorveRiaSDK.getInstance().getDrection() == TorveRiaSDK.PORTRAIT) {
			// The orientation request is made only when the current configuration disagrees with
			// the SDK direction.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			setContentView(ResourceUtil.getLayoutId(this, "cg_register_activity_portrait"));
		} else if (TorveRiaSDK.getInstance().getDrection() == TorveRiaSDK.LANDSCAPE) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			setContentView(ResourceUtil.getLayoutId(this, "cg_register_activity"));
		}

		usernameField = (EditText) findViewById(ResourceUtil.getId(this, "cg_register_username_et"));
		passwordField = (EditText) findViewById(ResourceUtil.getId(this, "cg_register_password_et"));
		passwordAgainField = (EditText) findViewById(ResourceUtil.getId(this, "cg_register_password_et_again"));
		// Resets the password fields to the default typeface so they render in the same font as
		// the username field.
		passwordField.setTypeface(Typeface.DEFAULT);
		passwordAgainField.setTypeface(Typeface.DEFAULT);
		ImageButton backBtn = (ImageButton) findViewById(ResourceUtil.getId(this, "cg_login_back_btn"));
		backBtn.setBackgroundResource(ResourceUtil.getDrawableId(this, "cg_back_btn"));
		backBtn.setOnClickListener(new RegisterBackClickListener(this));

		CheckBox hidePassword = (CheckBox) findViewById(ResourceUtil.getId(this, "cg_user_show_passord"));
		hidePassword.setOnClickListener(new PasswordToggleListener(this, hidePassword));

		Button registerBtn = (Button) findViewById(ResourceUtil.getId(this, "cg_register_btn"));
		registerBtn.setOnClickListener(new RegisterClickListener(this));

		// The game bar is dismissed while this screen is up, and the listener is added last, after
		// every view it may touch is bound.
		TorveRiaSDK.getInstance().getGameBarManager().dismiss();
		TorveRiaSDK.addSDKListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed (returning true) only for app id 1018; for any other app it
		// falls through to the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				// 对该应用 id 拦截返回键
				if (TorveRiaSDK.getInstance().getGameBean().getAppId() == 1018) {
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onFinished(int actionType, String response) {
		try {
			Gson gson = new Gson();
			JSONObject jsonObj = new JSONObject(response);
			// getInt throws JSONException when "code" is missing or not a number, and that lands
			// in the catch at the end with what 1, arg1 4.
			int code = jsonObj.getInt("code");
			LogUtil.d(TAG, "jsonObj ::::::: " + jsonObj);
			Date date = new Date();
			// Local time of the device in the pattern yyyy-MM-dd HH:mm:ss, saved with the user
			// record.
			String clientDate = DateUtil.getTimeStringFormat(date,
					"yyyy-MM-dd HH:mm:ss");
			if (code == 200) {
				Message msg = new Message();
				msg.what = 0;
				// actionType 0 is a registration reply; arg1 tells the handler whether the name
				// typed was an email (1) or a plain username (0).
				if (actionType == 0) {
					// 根据username判断是邮箱还是用户名
					String token = jsonObj.getString("token");
					msg.arg1 = 0;
					String userName = usernameField.getText().toString();
					// The check runs on what the user typed, not on the server's reply.
					if (StringUtil.emailFormat(userName)) {
						msg.arg1 = 1;
					}
					// Gson maps the whole reply onto UserMsgBean; the user fields are read from
					// its getData() object.
					UserMsgBean userBean = gson.fromJson(jsonObj.toString(),
							UserMsgBean.class);
					UserInfoBean userInfoBean = new UserInfoBean();
					userInfoBean.setAppId(TorveRiaSDK.getInstance()
							.getGameBean().getAppId());
					userInfoBean.setUserId(userBean.getData().getUserId());
					userInfoBean.setUserName(userBean.getData().getUserName());
					userInfoBean.setUserType(userBean.getData().getUserType());
					userInfoBean.setAccountType(userBean.getData()
							.getAccountType());
					// The stored password comes from the confirmation field, trimmed.
					userInfoBean.setUserPassword(passwordAgainField.getText()
							.toString().trim());
					userInfoBean.setEmail(userBean.getData().getEmail());
					userInfoBean.setClientDate(clientDate);
					userInfoBean.setToken(token);
					TorveRiaSDK.getInstance().getGameBarManager()
							.setLogin(true);
					// A userType of 0 marks the account as a visitor for the game bar; any other
					// value clears that flag.
					if (userInfoBean.getUserType() == 0) {
						TorveRiaSDK.getInstance().getGameBarManager()
								.setVistor(true);
					} else {
						TorveRiaSDK.getInstance().getGameBarManager()
								.setVistor(false);
					}
					// An empty email sets the game bar's update flag, and a non-empty one clears
					// it.
					if (userInfoBean.getEmail().equals("")) {
						TorveRiaSDK.getInstance().getGameBarManager()
								.setUpdate(true);
					} else {
						TorveRiaSDK.getInstance().getGameBarManager()
								.setUpdate(false);
					}
					// The record goes to the in-memory user manager first, then to the database,
					// then is marked as the last login for this app id.
					TorveRiaSDK.getInstance().getUserManager()
							.setUserInfoBean(userInfoBean);
					TorveRiaSDK.getInstance().getDbManager()
							.insertOrUpdate(userInfoBean, false);
					// 最后一次登录用户信息
					TorveRiaSDK.getInstance()
							.getDbManager()
							.insertLastLogin(userInfoBean.getAppId(),
									userInfoBean.getUserId());
					// 游戏统计——注册
					TorveRiaSDK.getInstance().getAnalysis()
							.onRegister(userInfoBean.getUserId(), this);
				} else if (actionType == 7) {
					// 设置邮箱
					msg.arg1 = 2;
					// actionType 7 sets the email: only the email field of the reply is used, in
					// memory and in the database row keyed by user id and app id.
					UserMsgBean userBean = gson.fromJson(jsonObj.toString(),
							UserMsgBean.class);
					TorveRiaSDK.getInstance().getUserManager()
							.getUserInfo().setEmail(userBean.getData().getEmail());
					TorveRiaSDK.getInstance().getGameBarManager()
							.setUpdate(false);
					TorveRiaSDK
							.getInstance()
							.getDbManager()
							.updateUserEmail(
									userBean.getData().getEmail(),
									userBean.getData().getUserId(),
									TorveRiaSDK.getInstance().getGameBean()
											.getAppId());
				}
				// Any other actionType with code 200 still sends what 0 with arg1 left at 0.
				mHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 1;
				// Example: code 101 sends what 1, arg1 3; code 500 sends what 1, arg1 4.
				if (code == 101) {
					msg.arg1 = 3;
				} else {
					msg.arg1 = 4;
				}
				mHandler.sendMessage(msg);
			}
		} catch (JSONException e) {
			// A reply that is not valid JSON is reported like a generic server error (what 1, arg1
			// 4).
			mHandler.sendMessage(mHandler.obtainMessage(1, 4, 0));
		}
	}

	@Override
	public void onFault(int actionType, int faultType) {

		Message msg = new Message();
		// The fault type is passed on unchanged in arg1.
		msg.what = 2;
		msg.arg1 = faultType;
		mHandler.sendMessage(msg);
	}
}
