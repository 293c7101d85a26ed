package com.garlelio.sdk.activity;

import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;

/**
 * Demo button: shows the SDK's login screen.
 */
public class LoginViewClickListener implements View.OnClickListener {

	public LoginViewClickListener(CGTestActivity activity) {
	}

	@Override
	public void onClick(View v) {
		TorveRiaSDK.getInstance().showLogin();
	}
}
