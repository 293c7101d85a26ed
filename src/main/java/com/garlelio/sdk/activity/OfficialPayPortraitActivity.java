/*
 * Lists the Google Play products from the config and buys the one the player picks. A row's pay
 * button calls officialPay, which shows the progress dialog and sends the pre-order for that
 * product, passing this activity to the billing step. Replies and faults are turned into Messages
 * for OfficialPayResultHandler. Only a posted purchase (op 13 with code 200) is reported to
 * analysis and sent as success.
 */
package com.garlelio.sdk.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ListView;

import com.garlelio.sdk.adapter.OffcialPayFragentAdapter;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.bean.GooglePlayBean;
import com.garlelio.sdk.bean.OfficialPayBean;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Play products: a row's pay button orders it (op 18), the billing helper buys it and
 * OrderManager posts the purchase (op 13). A billing failure comes as fault 14.
 */
public class OfficialPayPortraitActivity extends SuperActivity implements IDispatcherCallback,
		OffcialPayFragentAdapter.OfficialPayCallback {
	/**
	 * Set to this in onCreate.
	 */
	OfficialPayPortraitActivity activity;
	/**
	 * May be null, in which case orders use the game's current role.
	 */
	PayParamBean payParam;
	Handler mHandler = new OfficialPayResultHandler(this);
	/**
	 * Row order matches the adapter, so the position passed to officialPay indexes this list.
	 */
	private List<OfficialPayBean> payList = new ArrayList<OfficialPayBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(activity, "pay_official_portrait"));
		payParam = (PayParamBean) getIntent().getSerializableExtra("gameBean");

		GooglePlayBean googleBean = TorveRiaSDK.getInstance().getConfigManager().getGoogleBean();
		for (GooglePlayBean.Product product : googleBean.getProducts()) {
			// Each label is the name, two spaces, the price, one space and the currency; for
			// example "Gems", "0.99" and "USD" give "Gems  0.99 USD".
			payList.add(new OfficialPayBean(product.getProductName() + "  " + product.getPrice() + " "
					+ product.getCurrency(), product.getProductId()));
		}
		OffcialPayFragentAdapter adapter = new OffcialPayFragentAdapter(activity, payList);
		adapter.setOfficialCallback(this);
		((ListView) findViewById(ResourceUtil.getId(activity, "cg_official_list"))).setAdapter(adapter);
		findViewById(ResourceUtil.getId(activity, "cg_back_acount_head")).setOnClickListener(new OfficialPayRouteClickListener(this));
		findViewById(ResourceUtil.getId(activity, "cg_close_btn")).setOnClickListener(new OfficialPayCloseClickListener(this));

		TorveRiaSDK.addSDKListener(this);
	}

	@Override
	public void officialPay(int position) {
		showMPdDialog();
		// Passing the activity lets the billing helper run the purchase from this screen.
		TorveRiaSDK.getInstance().getOrderManager().preOfficialPay(
				TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserId(),
				payList.get(position).getProductId(), PayPortraitActivity.role(payParam), activity);
	}

	@Override
	public void onFinished(int actionType, String response) {
		try {
			JSONObject jsonObj = new JSONObject(response);
			int code = jsonObj.getInt("code");
			Message msg = new Message();
			// Only op 13 with code 200 counts as paid; its order id, amount and currency go to
			// analysis. Any other reply goes out as what 1 with its code in arg1.
			if (actionType == 13 && code == 200) {
				TorveRiaSDK.getInstance().getAnalysis().onPay(
						TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserId(),
						jsonObj.getString("gameOrderId"), jsonObj.getDouble("money"),
						jsonObj.getString("currency"), activity);
				msg.what = 0;
			} else {
				msg.what = 1;
				msg.arg1 = code;
			}
			mHandler.sendMessage(msg);
		} catch (JSONException e) {
			// A reply that cannot be parsed goes out as what 1 with code 0.
			mHandler.sendMessage(mHandler.obtainMessage(1, 0, 0));
		}
	}

	@Override
	public void onFault(int actionType, int faultType) {
		Message msg = new Message();
		// 14: the billing helper did not sell the product.
		msg.what = actionType == 14 ? 1 : 2;
		// arg1 carries the action type and arg2 the fault type, so the handler can tell apart a
		// failed billing step and a failed request.
		msg.arg1 = actionType;
		msg.arg2 = faultType;
		mHandler.sendMessage(msg);
	}
}
