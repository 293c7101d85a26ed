package com.garlelio.sdk.activity;

/**
 * 竖版登录页面 (direction 1).
 */
public class CGLoginPortraitActivity extends CGLoginActivity {

	@Override
	protected String getLayoutName() {
		return "cg_login_activity_portrait";
	}
}
