package com.garlelio.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.garlelio.sdk.bean.PlatformCoinMsgBean;
import com.garlelio.sdk.util.ResourceUtil;

/**
 * Recharge of platform coins for the purchase in payParam: the card and wallet channels of the
 * pay center (op 12 with payParam leaves Google Play out); its buy button asks the balance again
 * (op 21) and goes back to the purchase.
 */
public class CGPlatformPayFragmentActivity extends PayPortraitActivity {

	@Override
	String layoutName() {
		return "cg_platform_pay";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(ResourceUtil.getId(activity, "cg_btn_back_buy")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				queryPlatformCoin();
			}
		});
	}

	@Override
	public void onFinished(int actionType, String response) {
		if (actionType != 21) {
			super.onFinished(actionType, response);
			return;
		}
		dismissMPdDialog();
		Intent intent = new Intent(activity, GGBuyByPlatformActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("serverBean", new Gson().fromJson(response, PlatformCoinMsgBean.class));
		bundle.putSerializable("gameBean", payParam);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}
}
