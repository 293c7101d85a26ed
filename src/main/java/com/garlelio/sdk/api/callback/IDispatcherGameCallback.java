package com.garlelio.sdk.api.callback;

import com.garlelio.sdk.bean.RoleBean;
import com.garlelio.sdk.bean.UserInfoBean;

/**
 * What the game implements to hear from the SDK.
 */
public interface IDispatcherGameCallback {

	void onLogin(UserInfoBean userInfo);

	RoleBean onRoleInfo();

	void onSwitchAccount();

	void onCloseSdkWindow(boolean close);

	void exit();

	void onInitSuccess(boolean success);
}
