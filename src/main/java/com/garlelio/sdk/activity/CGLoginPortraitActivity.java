/*
 * Portrait login page: keeps all the login logic and swaps only the layout name.
 */
package com.garlelio.sdk.activity;

/**
 * 竖版登录页面 (PORTRAIT).
 */
public class CGLoginPortraitActivity extends CGLoginActivity {

	@Override
	protected String getLayoutName() {
		return "cg_login_activity_portrait";
	}
}
