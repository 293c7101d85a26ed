/*
 * Sends the user requests as asynchronous POSTs to the game's base URL, each signed with an MD5
 * over the app id, a request value and the app key. Every request method first sets the shared
 * operator field, and onComplete and onFault report that field, so the reply matches its request
 * only while one request is in flight at a time. bindZone and setEmail read the logged-in user,
 * which must be set through setUserInfoBean beforehand; bindZone sends nothing while it is null.
 * The two login helpers send no request here; they start LoginProgressActivity with the needed
 * extras.
 */
package com.garlelio.sdk.api;

import android.app.Activity;
import android.content.Intent;

import com.garlelio.sdk.activity.LoginProgressActivity;
import com.garlelio.sdk.bean.GameBean;
import com.garlelio.sdk.bean.RoleBean;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.util.CryptogramUtil;
import com.garlelio.sdk.util.DeviceUtil;
import com.garlelio.sdk.util.HttpConnectionUtil;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the user requests and hands every reply raw to the SDK listener. Operators: 0 register,
 * 1 login, 2 guest login, 4 bind zone, 7 set email.
 */
public class UserManager implements HttpConnectionUtil.HttpConnectionCallback {

	private Activity activity;
	private GameBean gameBean;
	/**
	 * Code of the last request started; both callbacks read it to label the reply.
	 */
	private int operator;
	/**
	 * Null until setUserInfoBean is called.
	 */
	private UserInfoBean userInfo;

	public UserManager(Activity activity, GameBean gameBean) {
		this.activity = activity;
		this.gameBean = gameBean;
	}

	public void register(String userName, String password) {
		operator = 0;
		Map<String, Object> params = accountParams(userName, password);
		// Only register sends source, always 1.
		params.put("source", 1);
		post("client/user/register", params);
	}

	public void login(String userName, String password) {
		operator = 1;
		post("client/user/login", accountParams(userName, password));
	}

	public void tempLogin() {
		operator = 2;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appId", gameBean.getAppId());
		params.put("deviceNo", DeviceUtil.getDeviceId(activity));
		params.put("advChannel", DeviceUtil.getChannelID(activity));
		// The signature covers appId and deviceNo: appId 7 and deviceNo "abc" hash "7abc" followed
		// by the app key.
		params.put("sign", sign(params.get("appId"), params.get("deviceNo")));
		post("client/user/tempLogin", params);
	}

	/** Binds the zone of the role the game reports. */
	public void bindZone() {
		// The game's callback must be set and must return a role, which is read before any check
		// on the user.
		RoleBean role = TorveRiaSDK.gameCallbacks.onRoleInfo();
		bindZone(role.getGameZoneId(), role.getGameZoneName(), role.getRoleId(), role.getExinfo());
	}

	public void bindZone(String gameZoneId, String gameZoneName, String exinfo) {
		// This public form sends an empty roleId.
		bindZone(gameZoneId, gameZoneName, "", exinfo);
	}

	private void bindZone(String gameZoneId, String gameZoneName, String roleId, String exinfo) {
		// With no user, nothing is posted and no callback fires.
		if (userInfo == null) {
			return;
		}
		operator = 4;
		Map<String, Object> params = userParams();
		params.put("gameZoneId", gameZoneId);
		params.put("gameZoneName", gameZoneName);
		params.put("roleId", roleId);
		params.put("exinfo", exinfo);
		post("client/user/bindZone", params);
	}

	public void setEmail(String email) {
		operator = 7;
		Map<String, Object> params = userParams();
		params.put("email", email);
		post("client/user/setEmail", params);
	}

	/** Logs in as this device's guest through LoginProgressActivity. */
	public void loginByTempAccount() {
		Intent intent = new Intent(activity, LoginProgressActivity.class);
		// userType 0 is the visitor type; isAutoLogin goes as the string "true", not a boolean.
		intent.putExtra("userType", 0);
		intent.putExtra("isAutoLogin", "true");
		activity.startActivity(intent);
	}

	/** Logs the stored user in through LoginProgressActivity. */
	public void autoLogin(UserInfoBean user) {
		Intent intent = new Intent(activity, LoginProgressActivity.class);
		intent.putExtra("userType", user.getUserType());
		intent.putExtra("accountType", user.getAccountType());
		intent.putExtra("password", user.getUserPassword());
		intent.putExtra("userName", user.getUserName());
		intent.putExtra("nickName", user.getNickName());
		intent.putExtra("email", user.getEmail());
		intent.putExtra("isAutoLogin", "true");
		activity.startActivity(intent);
	}

	public UserInfoBean getUserInfo() {
		return userInfo;
	}

	public void setUserInfoBean(UserInfoBean userInfo) {
		this.userInfo = userInfo;
	}

	private Map<String, Object> accountParams(String userName, String password) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appId", gameBean.getAppId());
		params.put("userName", userName);
		params.put("password", password);
		params.put("deviceNo", DeviceUtil.getDeviceId(activity));
		params.put("advChannel", DeviceUtil.getChannelID(activity));
		// Name and password are joined for the signature: "ann" and "pw1" with appId 7 hash
		// "7annpw1" plus the app key.
		params.put("sign", sign(gameBean.getAppId(), userName + password));
		return params;
	}

	private Map<String, Object> userParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appId", gameBean.getAppId());
		params.put("userId", userInfo.getUserId());
		params.put("token", userInfo.getToken());
		// User requests sign the userId and also carry the token.
		params.put("sign", sign(gameBean.getAppId(), userInfo.getUserId()));
		return params;
	}

	private String sign(Object appId, Object value) {
		// The leading empty string makes the plus signs join text: appId 7, value 12 and key "k"
		// give "712k".
		return CryptogramUtil.encryptMD5("" + appId + value + gameBean.getAppKey());
	}

	private void post(String path, Map<String, Object> params) {
		// The base URL and path are joined with no separator, so the base URL must end in a slash.
		HttpConnectionUtil.asyncConnect(gameBean.getUrl() + path, params,
				HttpConnectionUtil.HttpMethod.POST, null, this);
	}

	@Override
	public void onComplete(String result, Object anchor) {
		// Without SDK callbacks the reply is dropped.
		if (TorveRiaSDK.sdkCallbacks != null) {
			TorveRiaSDK.sdkCallbacks.onFinished(operator, result);
		}
	}

	@Override
	public void onFault() {
		if (TorveRiaSDK.sdkCallbacks != null) {
			// The fault carries a string resource id, not message text.
			TorveRiaSDK.sdkCallbacks.onFault(operator,
					ResourceUtil.getStringId(activity, "error_net_not_connected"));
		}
	}
}
