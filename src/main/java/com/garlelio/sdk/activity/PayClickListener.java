/*
 * Demo button that starts an in-game payment for a fixed product, using the demo activity's
 * current role.
 */
package com.garlelio.sdk.activity;

import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.RoleBean;
import com.garlelio.sdk.bean.param.PayParamBean;

/**
 * Demo button: an in-game pay of 60 gold for the demo's role.
 */
public class PayClickListener implements View.OnClickListener {

	private CGTestActivity activity;

	public PayClickListener(CGTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Every role field is copied into the pay parameters, which the pay pages later turn back
		// into a role for the order.
		RoleBean role = activity.onRoleInfo();
		PayParamBean payParam = new PayParamBean();
		payParam.setGameOrderId(role.getGameOrderId());
		payParam.setGameZoneId(role.getGameZoneId());
		payParam.setRoleId(role.getRoleId());
		payParam.setLevel(role.getLevel());
		payParam.setExInfo(role.getExinfo());
		// The product is fixed to id "60", name "60 Gold" and price 1.
		payParam.setProductId("60");
		payParam.setProductName("60 Gold");
		payParam.setPrice(1);
		TorveRiaSDK.getInstance().startPay(payParam);
	}
}
