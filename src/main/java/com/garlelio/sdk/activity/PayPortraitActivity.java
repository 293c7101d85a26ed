/*
 * Pay center that asks the server for the payment config (op 12) under a progress dialog. Its op
 * 12 reply and every fault are turned into Messages for PayResultHandler. initView builds the
 * expandable channel list from paymentList and hooks the group and child click listeners. role and
 * queryPlatformCoin are shared with the other pay pages. Subclasses change the layout through
 * layoutName and add their own replies in onFinished.
 */
package com.garlelio.sdk.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ExpandableListView;

import com.garlelio.sdk.adapter.ExpandableListAdapter;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.bean.PaymentBean;
import com.garlelio.sdk.bean.RoleBean;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Pay center (PORTRAIT): asks the config (op 12) and lists its payment methods.
 * payParam is the "gameBean" extra; the pay center opened by showPayment has none.
 */
public class PayPortraitActivity extends SuperActivity implements IDispatcherCallback {
	/**
	 * Set to this in onCreate.
	 */
	PayPortraitActivity activity;
	/**
	 * initView shows whatever this list holds when it runs.
	 */
	List<PaymentBean> paymentList = new ArrayList<PaymentBean>();
	ExpandableListView channelList;
	ExpandableListAdapter channelAdapter;
	/**
	 * -1 means no channel group is selected. initView resets it whenever the list is rebuilt.
	 */
	int selectedGroup = -1;
	PayParamBean payParam;

	Handler mHandler = new PayResultHandler(this);

	/** Layout of this page. */
	String layoutName() {
		return "pay_portrait";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(activity, layoutName()));
		// Null when the page was opened without pay parameters.
		payParam = (PayParamBean) getIntent().getSerializableExtra("gameBean");
		channelList = (ExpandableListView) findViewById(ResourceUtil.getId(activity, "cg_channel_list"));
		findViewById(ResourceUtil.getId(activity, "cg_back_acount_head")).setOnClickListener(new PayBackClickListener(this));
		findViewById(ResourceUtil.getId(activity, "cg_close_btn")).setOnClickListener(new PayCloseClickListener(this));

		// The listener is registered before initConfig, so the op 12 reply reaches onFinished.
		TorveRiaSDK.addSDKListener(this);
		showMPdDialog();
		TorveRiaSDK.getInstance().getConfigManager().initConfig(payParam);
	}

	/** Shows paymentList in the channel list. */
	void initView() {
		channelAdapter = new ExpandableListAdapter(activity, paymentList);
		channelAdapter.setOnChildClickListener(new PayChildClickListener(this));
		channelList.setAdapter(channelAdapter);
		channelList.setOnGroupClickListener(new PayGroupClickListener(this));
		selectedGroup = -1;
	}

	/** Asks the player's platform coins for payParam's product (op 21). */
	void queryPlatformCoin() {
		// payParam must not be null here, because its product id is part of the query.
		showMPdDialog();
		TorveRiaSDK.getInstance().getOrderManager().queryPlatformCoin(
				TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserId(),
				payParam.getProductId());
	}

	/** The role an order is made for: the game's pay parameters, else the game's current role. */
	static RoleBean role(PayParamBean payParam) {
		// Without pay parameters the role comes from the game's callback. Otherwise it is built
		// field by field from payParam.
		if (payParam == null) {
			return TorveRiaSDK.gameCallbacks.onRoleInfo();
		}
		RoleBean role = new RoleBean();
		role.setGameOrderId(payParam.getGameOrderId());
		role.setGameZoneId(payParam.getGameZoneId());
		role.setRoleId(payParam.getRoleId());
		role.setLevel(payParam.getLevel());
		role.setExinfo(payParam.getExInfo());
		return role;
	}

	@Override
	public void onFinished(int actionType, String response) {
		// Only the op 12 reply is handled here, as what 3; other replies are left to subclasses.
		if (actionType == 12) {
			mHandler.sendEmptyMessage(3);
		}
	}

	@Override
	public void onFault(int actionType, int faultType) {
		// Every fault, of any action, goes out as what 2 with the action in arg1 and the fault
		// type in arg2.
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = actionType;
		msg.arg2 = faultType;
		mHandler.sendMessage(msg);
	}
}
