package com.garlelio.sdk.activity;

import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;

/**
 * Demo button: logs the last user in again (the login screen when there is none).
 */
public class LoginClickListener implements View.OnClickListener {

	public LoginClickListener(CGTestActivity activity) {
	}

	@Override
	public void onClick(View v) {
		TorveRiaSDK.getInstance().autoLogin();
	}
}
