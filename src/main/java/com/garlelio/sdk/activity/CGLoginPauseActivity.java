package com.garlelio.sdk.activity;

import android.content.Context;
import android.os.Bundle;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.DateUtil;

import java.util.Date;

/**
 * 登录广告页 (AdInfo 的 loginUrl). It records today's date and the user id in "isToday", so
 * LoginResultHandler opens it once per user per day.
 */
public class CGLoginPauseActivity extends CGAdActivity {

	@Override
	String adUrl() {
		return TorveRiaSDK.getInstance().getConfigManager().getAdInfo().getLoginUrl();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int userId = TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserId();
		getSharedPreferences("footbalth_account", Context.MODE_PRIVATE).edit()
				.putString("isToday", DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd") + userId).commit();
	}
}
