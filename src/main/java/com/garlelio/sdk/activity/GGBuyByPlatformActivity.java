/*
 * Shows a confirmation screen for paying with platform coins and reports the server's answer to
 * its handler. onCreate reads a PlatformCoinMsgBean ("serverBean") and a PayParamBean ("gameBean")
 * from the intent, registers this activity as an SDK listener and fills in the product name, the
 * amount used and the amount left. onFinished maps code 200 to what 0, 223 to what 4, and any
 * other code to what 1 with the code in arg1.
 */
package com.garlelio.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.bean.PlatformCoinMsgBean;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GGBuyByPlatformActivity extends SuperActivity implements
		IDispatcherCallback {
	private static final String TAG = GGBuyByPlatformActivity.class.getName();
	PlatformCoinMsgBean platformCoinMsg;
	Activity activity;

	PayParamBean payParam;

	/**
	 * Also receives what 2 from onFault, with arg1 fixed at 1 and the fault type in arg2.
	 */
	Handler mHandler = new GGBuyResultHandler(this);
	// 显示数据
	private TextView nameText;
	private TextView useText;
	private TextView leftText;
	private Button buyButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(ResourceUtil.getLayoutId(activity, "cg_show_platform_buy"));

		Intent intent = activity.getIntent();
		intent.getIntExtra("type", -1);
		platformCoinMsg = (PlatformCoinMsgBean) intent
				.getSerializableExtra("serverBean");
		payParam = (PayParamBean) intent.getSerializableExtra("gameBean");

		// The listener is registered before the views are bound and filled.
		TorveRiaSDK.addSDKListener(this);

		buyButton = (Button) findViewById(ResourceUtil.getId(activity, "cg_btn_buy"));
		nameText = (TextView) findViewById(ResourceUtil.getId(activity, "textView_name"));
		useText = (TextView) findViewById(ResourceUtil.getId(activity, "textView_use"));
		leftText = (TextView) findViewById(ResourceUtil.getId(activity, "textView_left"));

		// The buy button's listener gets this activity, and through it the payParam read above.
		buyButton.setOnClickListener(new GGBuyPayClickListener(this));

		// 设置数据
		nameText.setText(payParam.getProductName());
		useText.setText(platformCoinMsg.getMoney());
		leftText.setText(platformCoinMsg.getRemain());
	}

	@Override
	public void onFinished(int actionType, String response) {
		try {
			JSONObject jsonObj = new JSONObject(response);
			LogUtil.d(TAG, "jsonObj ::::::: " + jsonObj);
			int code = jsonObj.getInt("code");
			Message msg = new Message();
			if (code == 200) {
				msg.what = 0;
				mHandler.sendMessage(msg);
			} else if (code == 223) {
				msg.what = 4;
				mHandler.sendMessage(msg);
			} else {
				msg.what = 1;
				msg.arg1 = code;
				mHandler.sendMessage(msg);
			}
		} catch (JSONException e) {
			// A reply that is not valid JSON is sent as what 1 with arg1 0, a code no server reply
			// is given in this branch.
			mHandler.sendMessage(mHandler.obtainMessage(1, 0, 0));
		}
	}

	@Override
	public void onFault(int actionType, int faultType) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 1;
		msg.arg2 = faultType;
		mHandler.sendMessage(msg);
	}
}
