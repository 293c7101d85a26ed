package com.garlelio.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garlelio.sdk.activity.CGPayCenterFragmentActivity;
import com.garlelio.sdk.activity.CGPlatformPayFragmentActivity;
import com.garlelio.sdk.activity.CGRegisterActivity;
import com.garlelio.sdk.activity.PayPortraitActivity;
import com.garlelio.sdk.activity.SelectChargeTypeActivity;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.widget.AlertDialog;

/**
 * Pay result dialogs. Texts are string names; an empty title shows none. The negative button
 * returns to the game; the positive one by mode: -1 failure and 0 success reopen the in-game pay
 * for payParam, or the pay center when there is none, 1 (visitor paid) opens the register page to bind the account, 2 (too few platform coins) opens
 * the coin recharge for payParam.
 */
public class WidgetUtil {

	public static void showDialog(String titleName, String msgName, String positiveName,
			String negativeName, final int mode, final Activity activity, final PayParamBean payParam) {
		AlertDialog dialog = new AlertDialog(activity).builder();
		if (!titleName.equals("")) {
			dialog.setTitle(text(activity, titleName));
		}
		dialog.setMsg(text(activity, msgName))
				.setNegativeButton(text(activity, negativeName), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.finish();
						TorveRiaSDK.getInstance().getGameBarManager().show();
						TorveRiaSDK.gameCallbacks.onCloseSdkWindow(true);
					}
				})
				.setPositiveButton(text(activity, positiveName), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent;
						if (mode == 1) {
							intent = new Intent(activity, CGRegisterActivity.class);
						} else if (mode == 2 || payParam != null) {
							intent = new Intent(activity, mode == 2 ? CGPlatformPayFragmentActivity.class : SelectChargeTypeActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("gameBean", payParam);
							intent.putExtras(bundle);
						} else if (TorveRiaSDK.getInstance().getDrection() == TorveRiaSDK.LANDSCAPE) {
							intent = new Intent(activity, CGPayCenterFragmentActivity.class);
						} else {
							intent = new Intent(activity, PayPortraitActivity.class);
						}
						activity.startActivity(intent);
						activity.finish();
					}
				})
				.show();
	}

	private static String text(Activity activity, String name) {
		return activity.getString(ResourceUtil.getStringId(activity, name));
	}
}
