/*
 * Drives a phone-card payment screen in portrait layout. onCreate reads the channel, card type,
 * card code and PayParamBean from the intent, takes the CardBean stored under key 2 in the config
 * product map, lists its price lines under a title header and shows the channel's image from the
 * bitmap cache or the configured image URL. The submit, back and close listeners get this
 * activity, and it registers itself as an SDK listener. onFinished closes the progress dialog,
 * reports a successful payment to the analytics and posts what 0; a server error posts what 1 with
 * the code, and onFault posts what 2.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlelio.sdk.adapter.FindDialogAdapter;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.bean.CardBean;
import com.garlelio.sdk.bean.ConfigBean;
import com.garlelio.sdk.bean.ProductBean;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.util.CommonUtil;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.image.AsyncImageLoader;
import com.garlelio.sdk.util.image.ImageCacheManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CardPayPortraitActivity extends SuperActivity implements IDispatcherCallback {
	public static final String TAG = CardPayPortraitActivity.class.getName();

	private LinearLayout goodsLayout;
	private RelativeLayout channelPayLayout;
	private ImageView channelImage;

	private GridView goodsGrid;
	private ArrayList<String> goodsData;

	private String cardCode;
	/**
	 * Holds this activity, used as the Context for resource lookups and views.
	 */
	CardPayPortraitActivity activity;
	int channel;
	int cardType;
	PayParamBean payParam;

	/**
	 * Result codes: what 0 paid, 1 server error with the code in arg1, 2 fault with actionType in
	 * arg1 and faultType in arg2.
	 */
	Handler mHandler = new CardPayResultHandler(this);

	private CardBean cardBean;
	EditText serialEdit;
	EditText pinEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The same portrait layout is used whatever the SDK direction; only the requested
		// orientation depends on it.
		setContentView(ResourceUtil.getLayoutId(activity, "pay_card_portrait"));
		if (TorveRiaSDK.getInstance().getDrection() == TorveRiaSDK.PORTRAIT) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} else if (TorveRiaSDK.getInstance().getDrection() == TorveRiaSDK.LANDSCAPE) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}

		Intent intent = getIntent();
		// -1 is the value when the intent carries no channel or card type extra.
		channel = intent.getIntExtra("mChannel", -1);
		cardType = intent.getIntExtra("mCardType", -1);
		cardCode = intent.getStringExtra("mCardCode");
		payParam = (PayParamBean) intent.getSerializableExtra("gameBean");
		// The card products are the entry stored under key 2 of the product map, cast to CardBean.
		cardBean = (CardBean) TorveRiaSDK.getInstance().getConfigManager()
				.getProductMaps().get(2);
		goodsData = initGoodsData(cardBean);
		// view init
		goodsGrid = (GridView) findViewById(ResourceUtil.getId(activity, "cg_grid_list"));
		// The grid and the goods text are hidden so only the channel pay panel, with its image and
		// card inputs, is shown.
		goodsGrid.setVisibility(View.GONE);

		channelPayLayout = (RelativeLayout) findViewById(ResourceUtil.getId(activity, "cg_channelapi_pay"));
		channelPayLayout.setVisibility(View.VISIBLE);
		channelImage = (ImageView) findViewById(ResourceUtil.getId(activity, "ch_channel_png"));
		goodsLayout = (LinearLayout) findViewById(ResourceUtil.getId(activity, "ll_show_goods_tx"));
		goodsLayout.setVisibility(View.GONE);
		// 返回
		ImageView back = (ImageView) findViewById(ResourceUtil.getId(activity, "cg_back_acount_head"));
		back.setOnClickListener(new CardPayRouteClickListener(this));
		// 关闭按钮
		ImageView close = (ImageView) findViewById(ResourceUtil.getId(activity, "cg_close_btn"));
		close.setOnClickListener(new CardPayCloseClickListener(this));

		// 卡号和密码输入
		serialEdit = (EditText) findViewById(ResourceUtil.getId(activity, "cg_serial_et_vnpt"));
		pinEdit = (EditText) findViewById(ResourceUtil.getId(activity, "cg_pin_et_vnpt"));
		Button btn = (Button) findViewById(ResourceUtil.getId(activity, "cg_submit_btn_vnpt"));
		btn.setOnClickListener(new CardPaySubmitClickListener(this));

		ListView mListView = (ListView) findViewById(ResourceUtil.getId(activity, "listView1"));
		// A light grey (224,224,224) divider, one pixel high, between list rows.
		mListView.setDivider(new ColorDrawable(Color.rgb(224, 224, 224)));
		mListView.setDividerHeight(1);

		// header
		TextView header = new TextView(activity);
		header.setText(cardBean.getTitle());
		header.setBackgroundResource(ResourceUtil.getDrawableId(activity, "bg_title"));
		header.setGravity(Gravity.CENTER);
		// The header is added before setAdapter, which older Android list views require.
		mListView.addHeaderView(header);
		// 设置适配器
		mListView.setAdapter(new FindDialogAdapter(activity, goodsData));


		// 加载图片。要使用图片缓存器加载。
		ImageCacheManager mImageCacheManager = new ImageCacheManager(activity);
		AsyncImageLoader loader = new AsyncImageLoader(activity,
				mImageCacheManager.getMemoryCache(),mImageCacheManager.getPlacardFileCache());
		// For card code abc this gives <SD path>/torveria/image/card/abc.png; the same name is
		// appended to payImageUrl when the cache has no bitmap.
		String filename = CommonUtil.getSDPath()+"/torveria/image/card/"+cardCode+".png";
		Bitmap bitmap = TorveRiaSDK.getInstance().getCacheManager().get(filename);
		if (bitmap == null) {
			ConfigBean configBean =  TorveRiaSDK.getInstance().getConfigManager().getConfigBean();
			String url = configBean.getPayImageUrl() + cardCode+".png";
			// Only a cache miss starts the loader, which gets channelImage as its target view.
			bitmap = loader.loadBitmap(channelImage, url, true);
		}
		channelImage.setImageBitmap(bitmap);


		TorveRiaSDK.addSDKListener(this);
	}

	/**
	 * Builds one display line per product, in item order, as amount, currency, "=" and game
	 * currency with no spaces; an empty items list gives an empty list.
	 */
	public ArrayList<String> initGoodsData(CardBean cardBean) {
		ArrayList<String> goodsData = new ArrayList<String>();
		for (int i = 0 ; i < cardBean.getItems().size(); i++) {
			ProductBean productBean = cardBean.getItems().get(i);
			String s = String.valueOf(productBean.getAmount()) + productBean.getCurrency() + "="
					+ productBean.getGameCurrency();
			goodsData.add(s);
		}
		return goodsData;
	}


	@Override
	public void onFinished(int actionType, String response) {
		// The progress dialog is closed first, whatever the reply turns out to be.
		dismissMPdDialog();
		try {
			Message msg = new Message();
			JSONObject jsonObj = new JSONObject(response);
			LogUtil.d(TAG, "jsonObj ::::::: " + jsonObj);
			int code = jsonObj.getInt("code");
			if (code == 200) {
				// money, currency and gameOrderId are required on success; if any is missing a
				// JSONException goes to the catch.
				double money = jsonObj.getDouble("money");
				String currency = jsonObj.getString("currency");
				String gameOrderId = jsonObj.getString("gameOrderId");
				// 游戏统计——支付
				UserInfoBean user = TorveRiaSDK.getInstance().getUserManager().getUserInfo();
				// The payment is reported under the user id of the current user info, with the
				// order id and amount from the reply.
				TorveRiaSDK.getInstance().getAnalysis().onPay(user.getUserId(), gameOrderId, money, currency, this);
				msg.what = 0;
				mHandler.sendMessage(msg);
			} else {
				msg.what = 1;
				// The raw server code goes to the handler in arg1.
				msg.arg1 = code;
				mHandler.sendMessage(msg);
			}
		} catch (JSONException e) {
		}
	}

	@Override
	public void onFault(int actionType, int faultType) {

		Message msg = new Message();
		msg.what = 2;
		// Unlike the register screen, arg1 carries the actionType and the fault type moves to
		// arg2.
		msg.arg1 = actionType;
		msg.arg2 = faultType;
		mHandler.sendMessage(msg);
	}
}
