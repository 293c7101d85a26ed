package com.garlelio.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.DateUtil;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.Date;

/**
 * 登录广告页 (AdInfo 的 loginUrl). It records today's date and the user id in "isToday", so
 * LoginResultHandler opens it once per user per day.
 */
public class CGLoginPauseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(this, "cg_web_activity"));

		WebView webView = (WebView) findViewById(ResourceUtil.getId(this, "cg_web_view"));
		webView.loadUrl(TorveRiaSDK.getInstance().getConfigManager().getAdInfo().getLoginUrl());
		findViewById(ResourceUtil.getId(this, "cg_web_close_btn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		int userId = TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserId();
		getSharedPreferences("footbalth_account", Context.MODE_PRIVATE).edit()
				.putString("isToday", DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd") + userId).commit();
	}
}
