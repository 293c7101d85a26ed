/*
 * Shows a short welcome toast for the logged-in user, using the Activity given to the constructor.
 * The user name is read from the user manager each time show runs.
 */
package com.garlelio.sdk.activity;

import android.app.Activity;
import android.widget.Toast;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.ResourceUtil;

/**
 * 登录成功后的欢迎提示.
 */
public class CGLoginSuccessView {

	private final Activity activity;

	public CGLoginSuccessView(Activity activity) {
		this.activity = activity;
	}

	public void show() {
		String userName = TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserName();
		// cg_login_welcome is a format string, and the current user name fills its argument.
		Toast.makeText(activity, activity.getString(ResourceUtil.getStringId(activity, "cg_login_welcome"), userName),
				Toast.LENGTH_SHORT).show();
	}
}
