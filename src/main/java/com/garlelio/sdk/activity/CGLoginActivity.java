/*
 * Login screen for saved or typed accounts, in the orientation the SDK is set to. onCreate loads
 * this game's saved users from the database into one list that both the dropdown adapter and
 * selectItem use. The login button passes the typed name and password to LoginProgressActivity,
 * the guest button starts a temporary-account login, and the register button opens the register
 * page. Each of these finishes this page. The adapter calls selectItem back to pick a saved user
 * or remove one from the list.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garlelio.sdk.adapter.LoginAdapter;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.List;

/**
 * 登录页面 (LANDSCAPE). CGLoginPortraitActivity only swaps the layout.
 */
public class CGLoginActivity extends SuperActivity implements LoginAdapter.PopWindowCallback {

	EditText usernameField;
	EditText passwordField;
	List<UserInfoBean> users;
	LoginAdapter adapter;
	PopupWindow popupWindow;

	/**
	 * onCreate turns this name into the layout resource, so every view id looked up below must
	 * exist in both the landscape and the portrait layout.
	 */
	protected String getLayoutName() {
		return "cg_login_activity";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Asks for a new orientation only when the current one differs from the SDK's. For
		// example, a PORTRAIT SDK on a landscape screen requests portrait, and a landscape SDK on
		// a portrait screen requests landscape.
		if (TorveRiaSDK.getInstance().getDrection() == TorveRiaSDK.PORTRAIT) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		setContentView(ResourceUtil.getLayoutId(this, getLayoutName()));

		usernameField = (EditText) findViewById(ResourceUtil.getId(this, "cg_login_username_et"));
		passwordField = (EditText) findViewById(ResourceUtil.getId(this, "cg_login_password_et"));
		// Gives the password field the default typeface so it shows in the same font as the
		// username field.
		passwordField.setTypeface(Typeface.DEFAULT);

		// Holds the saved accounts for this game's app id. The adapter is built on this same list,
		// so a removal in selectItem plus notifyDataSetChanged is enough to update the dropdown.
		users = TorveRiaSDK.getInstance().getDbManager()
				.queryUsersByAppId(TorveRiaSDK.getInstance().getGameBean().getAppId());
		adapter = new LoginAdapter(this, users);
		adapter.setPopWindowCallback(this);

		Button dropdownBtn = (Button) findViewById(ResourceUtil.getId(this, "cg_login_dropdown_btn"));
		dropdownBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showUsers();
			}
		});

		Button loginBtn = (Button) findViewById(ResourceUtil.getId(this, "cg_login_btn"));
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// userType 1 sends LoginProgressActivity down the name-and-password path, not the
				// guest path, even when both fields are empty.
				Intent intent = new Intent(CGLoginActivity.this, LoginProgressActivity.class);
				intent.putExtra("userName", usernameField.getText().toString().trim());
				intent.putExtra("password", passwordField.getText().toString().trim());
				intent.putExtra("userType", 1);
				intent.putExtra("isAutoLogin", "false");
				startActivity(intent);
				finish();
			}
		});

		Button guestBtn = (Button) findViewById(ResourceUtil.getId(this, "cg_login_guest_btn"));
		guestBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TorveRiaSDK.getInstance().getUserManager().loginByTempAccount();
				finish();
			}
		});

		Button registerBtn = (Button) findViewById(ResourceUtil.getId(this, "cg_login_register_btn"));
		registerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CGLoginActivity.this, CGRegisterActivity.class));
				finish();
			}
		});

		// Hides the game bar while the login screen is up.
		TorveRiaSDK.getInstance().getGameBarManager().dismiss();
	}

	/**
	 * 显示本机保存的用户下拉列表
	 */
	void showUsers() {
		// With no saved users there is nothing to list, so the dropdown never opens.
		if (users.isEmpty()) {
			return;
		}
		// The popup is built only on the first open and then reused. Its width comes from the
		// username field at that moment, which is why it is built here and not in onCreate, before
		// layout.
		if (popupWindow == null) {
			ListView listView = new ListView(this);
			listView.setAdapter(adapter);
			popupWindow = new PopupWindow(listView, usernameField.getWidth(),
					WindowManager.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setOutsideTouchable(true);
		}
		popupWindow.showAsDropDown(usernameField);
	}

	/**
	 * @param position 0 选中用户, 1 用户已删除
	 * @param itemPosition 列表中的位置
	 */
	@Override
	public void selectItem(int position, int itemPosition) {
		// position 0 copies the picked user's name and password into the fields. Any other value
		// removes that entry from the in-memory list.
		if (position == 0) {
			UserInfoBean user = users.get(itemPosition);
			usernameField.setText(user.getUserName());
			passwordField.setText(user.getUserPassword());
		} else {
			UserInfoBean user = users.remove(itemPosition);
			adapter.notifyDataSetChanged();
			// Clears both fields when the removed account is the one currently typed, so the login
			// button cannot send it.
			if (user.getUserName().equals(usernameField.getText().toString())) {
				usernameField.setText("");
				passwordField.setText("");
			}
		}
		// The popup closes after a pick, or after a removal that empties the list. After any other
		// removal it stays open so more entries can be removed.
		if (popupWindow != null && (position == 0 || users.isEmpty())) {
			popupWindow.dismiss();
		}
	}
}
