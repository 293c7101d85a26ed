/*
 * Keeps the server-side state the SDK needs: the init reply, the parsed config, and which payment
 * channels and product beans the game may offer. The constructor sends the init request at once,
 * while initConfig and getMessages are called later; all requests are built from the GameBean's
 * base URL and app id, and only the init request is MD5-signed. Replies arrive through onComplete,
 * which stores results in fields read by the getters. It then reports to TorveRiaSDK's
 * sdkCallbacks, or posts to its handler for init. The payment set comes from the config reply,
 * filtered by payParam, the advertising channel and the server's payFlag.
 */
package com.garlelio.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.garlelio.sdk.bean.AdInfo;
import com.garlelio.sdk.bean.CardBean;
import com.garlelio.sdk.bean.ConfigBean;
import com.garlelio.sdk.bean.GameBean;
import com.garlelio.sdk.bean.GooglePlayBean;
import com.garlelio.sdk.bean.InitConfigBean;
import com.garlelio.sdk.bean.PaymentBean;
import com.garlelio.sdk.bean.WalletBean;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.util.CryptogramUtil;
import com.garlelio.sdk.util.DateUtil;
import com.garlelio.sdk.util.DeviceUtil;
import com.garlelio.sdk.util.HttpConnectionUtil;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.NetWorkUtil;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the init, config and message requests and handles their async replies. Each request
 * hands its operator (11 is init, 12 is config, 19 is messages) to the connection as the anchor,
 * and onComplete branches on the operator of the request that the reply answers.
 */
public class ConfigManager implements HttpConnectionUtil.HttpConnectionCallback {
	public final static String TAG = ConfigManager.class.getName();
	/**
	 * Maps payment type to bean: 1 holds a GooglePlayBean, 2 a CardBean and 3 a WalletBean. It is
	 * refilled on each config reply.
	 */
	private Map<Integer, Object> productMaps = Maps.newHashMap();
	/**
	 * Method name and type of each payment offered, in the order of the reply's payments array
	 * after filtering.
	 */
	private List<PaymentBean> channels = Lists.newArrayList();
	private Gson gson = new Gson();
	private ConfigBean configBean;
	private GameBean gameBean;
	private Activity activity;
	/**
	 * Operator of the latest request sent. onFault reports this value because it gets no anchor,
	 * while onComplete uses the anchor of each reply instead.
	 */
	private int operator;
	/**
	 * Stored by initConfig. When it is non-null on a config reply, the advertising-channel and
	 * payFlag rules are skipped.
	 */
	private PayParamBean payParam;
	private InitConfigBean initConfigBean;
	private AdInfo adInfo;
	private GooglePlayBean googleBean;
	/**
	 * Code from the last init reply; 0 until one has been parsed.
	 */
	private int resultCode;
	/**
	 * From the optional isLogin of the last init reply; false when the key is absent.
	 */
	private boolean isLogin;

	public ConfigManager(Context context, GameBean gameBean) {
		// The context is cast, so it must be an Activity; the init request is sent before the
		// constructor returns.
		activity = (Activity) context;
		this.gameBean = gameBean;
		initSdk();
	}

	public Map<Integer, Object> getProductMaps() {
		return productMaps;
	}

	public List<PaymentBean> getChannels() {
		return channels;
	}

	public InitConfigBean getInitConfigBean() {
		return initConfigBean;
	}

	public void setInitConfigBean(InitConfigBean initConfigBean) {
		this.initConfigBean = initConfigBean;
	}

	public ConfigBean getConfigBean() {
		return configBean;
	}

	public void initSdk() {
		operator = 11;
		StringBuffer url = new StringBuffer(gameBean.getUrl()).append(
				"client/config/initSDK");
		Map<String, Object> tmpMap = new HashMap<String, Object>();
		tmpMap.put("appId", gameBean.getAppId());
		tmpMap.put("source", 1);
		tmpMap.put("advChannel", DeviceUtil.getChannelID(activity));
		tmpMap.put("clientDate",
				DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
		tmpMap.put("version", DeviceUtil.getVersion(activity));
		// 0 for Wi-Fi, 1 for any other connection state.
		tmpMap.put("network",
				NetWorkUtil.isWifiConnect(activity) ? 0 : 1);
		tmpMap.put("model", Build.MODEL);
		tmpMap.put("operatorOs", "android" + Build.VERSION.RELEASE);
		tmpMap.put("deviceNo", DeviceUtil.getDeviceId(activity));
		tmpMap.put("device", DeviceUtil.getLocalMacAddress(activity));
		// The signature input is appId, source, advChannel and the app key joined with no
		// separator, then hashed with MD5. For example, 1001, 1, "ch" and key "k" give "10011chk".
		StringBuffer sign_buf = new StringBuffer()
				.append(tmpMap.get("appId"))
				.append(tmpMap.get("source"))
				.append(tmpMap.get("advChannel"))
				.append(gameBean.getAppKey());
		String sign = CryptogramUtil.encryptMD5(sign_buf.toString());
		tmpMap.put("sign", sign);
		HttpConnectionUtil.asyncConnect(url.toString(), tmpMap,
				HttpConnectionUtil.HttpMethod.POST, operator, this);
	}

	public void initConfig(PayParamBean payParam) {
		this.payParam = payParam;
		operator = 12;
		StringBuffer url = new StringBuffer(gameBean.getUrl());
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appId", String.valueOf(gameBean.getAppId()));
		// The path holds the appId, the app version and a fixed 1. For example, appId 1001 and
		// version 2.0 give "client/config/configUrl/1001/2.0/1" after the base URL.
		url.append("client/config/configUrl/")
				.append(String.valueOf(gameBean.getAppId())).append("/")
				.append(DeviceUtil.getVersion(activity)).append("/")
				.append("1");
		HttpConnectionUtil.asyncConnect(url.toString(), params, HttpConnectionUtil.HttpMethod.GET,
				operator, this);
	}

	public void getMessages() {
		operator = 19;
		StringBuffer url = new StringBuffer(gameBean.getUrl());
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appId", String.valueOf(gameBean.getAppId()));
		params.put("os", 1);
		// Builds "client/message/messageList/<appId>/1"; the reply is handled by the operator 19
		// branch of onComplete.
		url.append("client/message/messageList/").append(gameBean.getAppId())
				.append("/").append("1");
		HttpConnectionUtil.asyncConnect(url.toString(), params, HttpConnectionUtil.HttpMethod.GET,
				operator, this);
	}

	@Override
	public void onComplete(String result, Object anchor) {
		// The anchor is the operator given to asyncConnect for this request, so each reply is
		// handled by its own type. This holds even if a later request has changed the field in the
		// meantime.
		int operator = (Integer) anchor;
		if (operator == 12) {
			try {
				// productMaps and channels are cleared on every config reply, including an empty one.
				productMaps.clear();
				channels.clear();
				// An empty or null reply reports a network error and returns. Both collections are
				// left empty and onFinished is not called.
				if (result == null || result.equals("")) {
					if (TorveRiaSDK.sdkCallbacks != null) {
						TorveRiaSDK.sdkCallbacks
								.onFault(operator,
										ResourceUtil
												.getStringId(activity,
														"error_net_not_connected"));
					}
					
					return;
				}
				JSONObject jsonObj = new JSONObject(result);
				LogUtil.d(TAG, "jsonObj ::::::: " + jsonObj);
				// The whole reply goes into configBean, whose payFlag drives the fallback filter
				// below. A missing payments array, type or method throws JSONException, which ends
				// in onFault with the collections already cleared.
				configBean = gson.fromJson(jsonObj.toString(),
						ConfigBean.class);
				JSONArray jry = jsonObj.getJSONArray("payments");
				// Results are built in these temporaries first and then copied into the fields
				// according to the rules below.
				Map<Integer, Object> productMaps_ex = Maps.newHashMap();
				List<PaymentBean> channels_ex = Lists.newArrayList();
				int type = -1;
				
				for (int i = 0; i < jry.length(); i++) {
					JSONObject jo = jry.getJSONObject(i);
					type = jo.getInt("type");
					String method = jo.getString("method");
					// Only types 1 to 3 get a bean, but any other type still adds a PaymentBean to
					// channels_ex. A repeated type replaces the earlier bean in the map and adds a
					// second channel entry.
					if (type == 1) {
						GooglePlayBean googlePlayBean = gson.fromJson(
								jo.toString(), GooglePlayBean.class);
						// The Google Play bean is also handed to the config manager TorveRiaSDK
						// holds as soon as it is parsed.
						TorveRiaSDK.getInstance().getConfigManager().setGoogleBean(googlePlayBean);
						productMaps_ex.put(type, googlePlayBean);
					} else if (type == 2) {
						CardBean cardBean = gson.fromJson(jo.toString(),
								CardBean.class);
						productMaps_ex.put(type, cardBean);
					} else if (type == 3) {
						WalletBean walletBean = gson.fromJson(jo.toString(),
								WalletBean.class);
						productMaps_ex.put(type, walletBean);
					}
					channels_ex.add(new PaymentBean(method, type));
				}
				
			   // With a payParam from initConfig, all parsed payments are copied in and channels
			   // then goes through the type 1 loop. productMaps keeps its key 1 bean.
			   if(payParam !=null){
				   productMaps.putAll(productMaps_ex);
				   channels.addAll(channels_ex);
					for (int i = 0; i < channels.size(); i++) {
						if (channels.get(i).getType() == 1) {
							channels.remove(i);
						}
					}
			   }else{
				// 广告平台
				   if(DeviceUtil.getAdvChannel(activity).equals("adflex")){
					   if (productMaps_ex
								.containsKey(1)) {
				             GooglePlayBean googlePlayBean = (GooglePlayBean) productMaps_ex.get(1);
				             channels.add(new PaymentBean(googlePlayBean.getMethod(), 1));
				             productMaps.put(1, googlePlayBean);
						}
				   }else if(DeviceUtil.getAdvChannel(activity).equals("mobvistaSDK")){ //mobvista平台
					   productMaps.putAll(productMaps_ex);
					   channels.addAll(channels_ex);
						for (int i = 0; i < channels.size(); i++) {
							if (channels.get(i).getType() == 1) {
								channels.remove(i);
							}
						}
				   }else if(DeviceUtil.getAdvChannel(activity).equals("GooglePlay1")){ //GooglePlay1
					   productMaps.putAll(productMaps_ex);
					   channels.addAll(channels_ex);
						for (int i = 0; i < channels.size(); i++) {
							if (channels.get(i).getType() == 1) {
								channels.remove(i);
							}
						}
				   }else if(DeviceUtil.getAdvChannel(activity).equals("GooglePlay2")){//GooglePlay2 渠道
					   productMaps.putAll(productMaps_ex);
					   channels.addAll(channels_ex);
						for (int i = 0; i < channels.size(); i++) {
							if (channels.get(i).getType() == 1) {
								channels.remove(i);
							}
						}
				   }
				   else{
				  // Other channels follow payFlag: 0 offers Google Play only, and 1 offers Google
				  // Play only unless isShowThirdPay allows all. 3 offers nothing, and any other
				  // value offers all. For example, payments of types 1 and 2 with payFlag 0 leave
				  // channels holding just the type 1 method.
				  switch (configBean.getPayFlag()) {
				case 0:
					if (productMaps_ex
							.containsKey(1)) {
						GooglePlayBean googlePlayBean = (GooglePlayBean) productMaps_ex
								.get(1);
						channels.add(new PaymentBean(googlePlayBean.getMethod(), 1));
						productMaps.put(1,
								googlePlayBean);
					}
					break;
				case 1:
					if (!NetWorkUtil.isShowThirdPay(activity)) {
						if (productMaps_ex
								.containsKey(1)) {
							GooglePlayBean googlePlayBean = (GooglePlayBean) productMaps_ex
									.get(1);
							channels.add(new PaymentBean(googlePlayBean.getMethod(), 1));
							productMaps.put(1,
									productMaps_ex
											.get(1));
						}
					} else {
						productMaps.putAll(productMaps_ex);
						channels.addAll(channels_ex);
					}
					break;
				case 3:
					productMaps.clear();
					channels.clear();
					break;
				default:
					productMaps.putAll(productMaps_ex);
					channels.addAll(channels_ex);
					
					break;
				}
				  
				   
			   }
			}
			// Reached for every non-empty config reply that parses, after the fields hold the
			// filtered result, so the callback can read them through the getters.
			TorveRiaSDK.sdkCallbacks.onFinished(operator, result);
			} catch (JSONException e) {
				TorveRiaSDK.sdkCallbacks
						.onFault(
								operator,
								ResourceUtil
										.getStringId(activity,
												"error_net_not_connected"));
			}
		}

		if (operator == 11) {
			try {
				JSONObject jsonObj = new JSONObject(result);
				LogUtil.d(TAG, "jsonObj ::::::: " + jsonObj);

				// A reply that is not JSON or has no code throws JSONException and is reported as
				// a network fault.
				int code = jsonObj.getInt("code");
				resultCode = code;
				isLogin = jsonObj.optBoolean("isLogin");
				// Only code 200 stores the reply and builds the managers. Other codes give no callback at all.
				if (code == 200) {
					initConfigBean = gson.fromJson(jsonObj.toString(),
							InitConfigBean.class);
					TorveRiaSDK.getInstance().getConfigManager()
							.setInitConfigBean(initConfigBean);

					// This local shadows the field and is stored only through setAdInfo on the
					// manager TorveRiaSDK holds.
					AdInfo adInfo = new AdInfo();
					String loginUrl = "";
					String pauseUrl = "";
					boolean isHasLogin = false;
					boolean isHasPause = false;
					// Each of the four keys is optional; a missing messages object or key leaves
					// the empty string or false set above.
					if (jsonObj.has("messages")) {
						JSONObject tempJob = jsonObj.getJSONObject("messages");
						if (tempJob.has("loginMessageUrl")) {
							loginUrl = tempJob.getString("loginMessageUrl");
						}
						if (tempJob.has("pauseMessageUrl")) {
							pauseUrl = tempJob.getString("pauseMessageUrl");
						}
						if (tempJob.has("isHasLogin")) {
							isHasLogin = tempJob.getBoolean("isHasLogin");
						}
						if (tempJob.has("isHasPause")) {
							isHasPause = tempJob.getBoolean("isHasPause");
						}

					}
					adInfo.setLoginUrl(loginUrl);
					adInfo.setPauseUrl(pauseUrl);
					adInfo.setHasLogin(isHasLogin);
					adInfo.setHasPause(isHasPause);
					TorveRiaSDK.getInstance().getConfigManager()
							.setAdInfo(adInfo);
					// The reply is stored: message 1 builds the managers and tells the game.
					TorveRiaSDK.getInstance().mHandler.sendEmptyMessage(1);
				}
			} catch (JSONException e) {
				TorveRiaSDK.sdkCallbacks
						.onFault(
								operator,
								ResourceUtil
										.getStringId(activity,
												"error_net_not_connected"));
			}
		}

		if (operator == 19) {
			// The message list is passed on as raw text without parsing.
			TorveRiaSDK.sdkCallbacks.onFinished(operator, result);
		}
	}

	@Override
	public void onFault() {
		// Called when the request itself fails. It reports the operator field, which holds the
		// operator of the latest request sent. Without sdkCallbacks, the game is told init failed.
		if (TorveRiaSDK.sdkCallbacks != null) {
			TorveRiaSDK.sdkCallbacks.onFault(operator,
					ResourceUtil.getStringId(activity, "error_net_not_connected"));
		} else {
			if (TorveRiaSDK.gameCallbacks != null) {
				TorveRiaSDK.gameCallbacks.onInitSuccess(false);
			}
		}
	}

	public int getResultCode() {
		return resultCode;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public AdInfo getAdInfo() {
		return adInfo;
	}

	public void setAdInfo(AdInfo adInfo) {
		this.adInfo = adInfo;
	}

	public GooglePlayBean getGoogleBean() {
		return googleBean;
	}

	public void setGoogleBean(GooglePlayBean googleBean) {
		this.googleBean = googleBean;
	}

}
