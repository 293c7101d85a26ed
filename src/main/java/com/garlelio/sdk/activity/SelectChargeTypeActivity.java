/*
 * In-game payment page for the product in payParam. It inherits the pay center's op 12 config and
 * channel list and adds two buttons: Google Play (pre-order op 18, then billing and op 13) and
 * platform coins (balance query op 21). Replies other than op 12, and all faults, go to
 * SelectChargeResultHandler with arg1 naming the path, 18 for Google and 21 for coins. arg2
 * carries the server code or fault.
 */
package com.garlelio.sdk.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.GooglePlayBean;
import com.garlelio.sdk.bean.PlatformCoinMsgBean;
import com.garlelio.sdk.util.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * In-game pay (startPay): Google Play (op 18 -> billing -> op 13), platform coins (op 21) or the
 * card and wallet channels of the config (op 12), which open the pay pages like the pay center.
 */
public class SelectChargeTypeActivity extends PayPortraitActivity {
	/**
	 * Holds the last op 21 reply so the handler can pass the balance on.
	 */
	PlatformCoinMsgBean platformCoinMsg;
	Handler chargeHandler = new SelectChargeResultHandler(this);
	private Button googleButton;

	@Override
	String layoutName() {
		return "cg_select_charge_type";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// payParam must be present here, because its name and price fill the product text.
		super.onCreate(savedInstanceState);
		((TextView) findViewById(ResourceUtil.getId(activity, "cg_product_tx"))).setText(payParam.getProductName()
				+ "  " + payParam.getPrice());
		googleButton = (Button) findViewById(ResourceUtil.getId(activity, "cg_google_btn"));
		googleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMPdDialog();
				TorveRiaSDK.getInstance().getOrderManager().preOfficialPay(
						TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserId(),
						payParam.getProductId(), role(payParam), activity);
			}
		});
		findViewById(ResourceUtil.getId(activity, "cg_coin_btn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				queryPlatformCoin();
			}
		});
	}

	@Override
	void initView() {
		super.initView();
		// The Google button becomes visible only when the config has a Google Play entry, and that
		// entry's method text becomes the label.
		GooglePlayBean googleBean = TorveRiaSDK.getInstance().getConfigManager().getGoogleBean();
		if (googleBean != null) {
			googleButton.setText(googleBean.getMethod());
			googleButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFinished(int actionType, String response) {
		// The config reply is handled by the pay center.
		if (actionType == 12) {
			super.onFinished(actionType, response);
			return;
		}
		try {
			JSONObject jsonObj = new JSONObject(response);
			int code = jsonObj.getInt("code");
			Message msg = new Message();
			if (actionType == 21) {
				// 223 (too few coins) carries the balance too: the purchase page offers the recharge.
				platformCoinMsg = new Gson().fromJson(response, PlatformCoinMsgBean.class);
				// Codes 200 and 223 both go out as what 0. For example, code 223 gives what 0,
				// arg1 21 and arg2 223.
				msg.what = code == 200 || code == 223 ? 0 : 1;
				msg.arg1 = 21;
			} else if (actionType == 13 && code == 200) {
				TorveRiaSDK.getInstance().getAnalysis().onPay(
						TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserId(),
						jsonObj.getString("gameOrderId"), jsonObj.getDouble("money"),
						jsonObj.getString("currency"), activity);
				msg.what = 0;
				msg.arg1 = 18;
			} else { // 18 refused or 13 not posted
				msg.what = 1;
				msg.arg1 = 18;
			}
			// arg2 always carries the server code, on both the success and the failure path.
			msg.arg2 = code;
			chargeHandler.sendMessage(msg);
		} catch (JSONException e) {
			// A reply that cannot be parsed goes out as a Google-path failure with code 0.
			chargeHandler.sendMessage(chargeHandler.obtainMessage(1, 18, 0));
		}
	}

	@Override
	public void onFault(int actionType, int faultType) {
		Message msg = new Message();
		// 14: the billing helper did not sell the product.
		msg.what = actionType == 14 ? 1 : 2;
		msg.arg1 = 18;
		// A billing failure puts 14 into arg2; any other fault puts its fault type there.
		msg.arg2 = actionType == 14 ? actionType : faultType;
		chargeHandler.sendMessage(msg);
	}
}
