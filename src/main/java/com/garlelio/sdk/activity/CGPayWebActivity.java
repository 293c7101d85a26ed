/*
 * Runs a web card or wallet payment. onCreate reads the channel, card type and pay parameters from
 * the intent, lists the card values from the product config, then registers as an SDK listener and
 * sends the charge order under a progress dialog. onFinished closes the dialog and, on code 200,
 * loads the returned URL into the WebView; otherwise it shows the message for that code. onFault
 * closes the dialog and toasts the fault.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.Toast;

import com.garlelio.sdk.adapter.GoodsAdpter;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.bean.CardBean;
import com.garlelio.sdk.bean.ProductBean;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web card or wallet pay: orders the web charge (op 15) and shows the page the server returns,
 * with the card values (goods) below it.
 */
public class CGPayWebActivity extends SuperActivity implements IDispatcherCallback {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(this, "cg_pay_web"));
		Intent intent = getIntent();
		// A missing channel or card type reaches the order as -1.
		int channel = intent.getIntExtra("mChannel", -1);
		int cardType = intent.getIntExtra("mCardType", -1);
		// payParam can be null. The order then uses the game's current role and an empty product
		// id.
		PayParamBean payParam = (PayParamBean) intent.getSerializableExtra("gameBean");

		webView = (WebView) findViewById(ResourceUtil.getId(this, "cg_pay_webview"));
		// Setting a WebViewClient keeps page navigation inside this WebView instead of handing
		// links to a browser.
		webView.setWebViewClient(new WebViewClient());
		findViewById(ResourceUtil.getId(this, "cg_close_btn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Closing the page brings the game bar back.
				TorveRiaSDK.getInstance().getGameBarManager().show();
			}
		});

		// Product map key 2 holds the card products. Each row reads amount, currency, then game
		// currency; for example amount 10, currency "USD" and game currency 100 give "10USD=100".
		CardBean cardBean = (CardBean) TorveRiaSDK.getInstance().getConfigManager().getProductMaps().get(2);
		if (cardBean != null) {
			List<String> goods = new ArrayList<String>();
			for (ProductBean product : cardBean.getItems()) {
				goods.add(product.getAmount() + product.getCurrency() + "=" + product.getGameCurrency());
			}
			ListView goodsList = (ListView) findViewById(ResourceUtil.getId(this, "cg_goods_list"));
			goodsList.setAdapter(new GoodsAdpter(goods, this));
		}

		// The listener is registered before the order is sent, so its reply reaches onFinished.
		// The dialog stays up until onFinished or onFault.
		TorveRiaSDK.addSDKListener(this);
		showMPdDialog();
		TorveRiaSDK.getInstance().getOrderManager().cardPayByWebView(
				TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserId(),
				PayPortraitActivity.role(payParam), channel, cardType,
				payParam == null ? "" : payParam.getProductId());
	}

	@Override
	public void onFinished(int actionType, String response) {
		dismissMPdDialog();
		try {
			JSONObject jsonObj = new JSONObject(response);
			int code = jsonObj.getInt("code");
			if (code == 200) {
				webView.loadUrl(jsonObj.getString("url"));
			} else {
				// On any non-200 code, StringUtil maps the code to a string resource name, and
				// that resource is shown.
				Toast.makeText(this, ResourceUtil.getStringId(this, StringUtil.getMsgByCode(code)), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
		}
	}

	@Override
	public void onFault(int actionType, int faultType) {
		dismissMPdDialog();
		// faultType goes to Toast.makeText's int overload, which treats it as a string resource
		// id.
		Toast.makeText(this, faultType, Toast.LENGTH_SHORT).show();
	}
}
