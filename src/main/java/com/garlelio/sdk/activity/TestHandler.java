package com.garlelio.sdk.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garlelio.sdk.api.TorveRiaSDK;

/**
 * The demo's message 0 (after init and from doLogin()): once init succeeded and nobody is logged
 * in, logs the last user in again or shows the login screen. Skipped when the SDK's init itself
 * logs in (config isLogin).
 */
public class TestHandler extends Handler {

	private CGTestActivity activity;

	public TestHandler(CGTestActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		TorveRiaSDK sdk = TorveRiaSDK.getInstance();
		if (msg.what == 0 && activity.initSuccess && sdk.getUserManager().getUserInfo() == null
				&& !sdk.getConfigManager().isLogin()) {
			sdk.autoLogin();
		}
	}
}
