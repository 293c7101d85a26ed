/*
 * Reads a per-app JSON asset of tracking keys and passes the game's init, register, login and pay
 * events to each ad and attribution SDK whose key is set. onInit loads channelConfig, which every
 * later method reads, so onInit must run before the others. Each event first checks the
 * advertising channel from DeviceUtil. On "mobvistaSDK" the Vstar tracker takes init, register and
 * login, and payments are not sent. Other channels go to each SDK whose key in the config is
 * non-empty.
 */
package com.garlelio.sdk.analysis;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.chartboost.sdk.Chartboost;
import com.facebook.AppEventsLogger;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.gson.Gson;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.ChannelConfigBean;
import com.garlelio.sdk.util.DeviceUtil;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.track.vstar.VstarTracker;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;

import vn.adflex.tracking.android.AdFlexTracker;

public class ChannelDataAnalysis implements DataAnalysisImpl {
	public static final String TAG = ChannelDataAnalysis.class.getName();
	/**
	 * Set only in onInit, and read by every event method and by getProductInfos, so those need
	 * onInit to have run first.
	 */
	private ChannelConfigBean channelConfig;
	private AssetManager assetManager;
	/**
	 * Taken from the game bean in onInit and used to name the asset: appId 1001 opens
	 * "channels_1001.txt".
	 */
	private int appId;
	/**
	 * 初始化 *
	 */
	@Override
	public void onInit(Activity activity) {
		appId = TorveRiaSDK.getInstance().getGameBean().getAppId();
		assetManager = activity.getAssets();
		try {
			Gson gson = new Gson(); 
			InputStream is = assetManager.open("channels_"+appId+".txt");
			// The buffer is sized by available() and passed to a single read call. It is then
			// decoded as UTF-8 and parsed by Gson into ChannelConfigBean.
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			channelConfig = gson.fromJson(new String(buffer, "utf-8"),
					ChannelConfigBean.class);

			// Logs each key so the setup can be checked; the Chartboost signature is printed as a
			// fixed mask, so its value does not reach the log.
			Log.v(TAG, "appid ::::" + appId + "\n talkingdata  ::::"
					+ channelConfig.getChannel().getTalkingdata()
					+ "\n appsflyer ::::"
					+ channelConfig.getChannel().getAppsFlyer() + "\n facebook :::: "
					+ channelConfig.getChannel().getFacebook() + "\n charboost appid :::: " 
					+ channelConfig.getChannel().getCharboostAppId() + "\n charboost appSignature :::::" 
					+ "***" + "\n eway ::::"
					+ channelConfig.getChannel().getEway() 
					+ "\n mobvista ::::" + channelConfig.getChannel().getMobvistaSDKAppId());

		} catch (Throwable e) {
			// No readable channel asset: every tracker stays off.
			Log.e(TAG, "channels_" + appId + ".txt", e);
			channelConfig = new ChannelConfigBean();
		}
		/* mobvista 平台  */
		if (DeviceUtil.getAdvChannel(activity).equals("mobvistaSDK")) {
			VstarTracker.init(activity);
			VstarTracker.trackInstallEvent(activity);
		}else{
			/* eway 平台  */
			if (!channelConfig.getChannel().getEway().equals("")) {
				// The eway key is used only when the channel is also "adflex"; it is passed to
				// setApId before track is called.
				if (DeviceUtil.getAdvChannel(activity).equals("adflex")) {
					AdFlexTracker.getInstance(activity).setApId(channelConfig.getChannel().getEway());
					AdFlexTracker.getInstance(activity).track();
				}
			}
			/* talkingdata */

			if (!channelConfig.getChannel().getTalkingdata().equals("")) {
				// TalkingData is given the advertising channel name as well as its key.
				TalkingDataAppCpa.init(activity, channelConfig.getChannel()
						.getTalkingdata(), DeviceUtil.getAdvChannel(activity));
			}

			/* facebook */
			if (!channelConfig.getChannel().getFacebook().equals("")) {
				AppEventsLogger.activateApp(activity, channelConfig.getChannel()
						.getFacebook());
			}

			/* Charboost */
			if (!channelConfig.getChannel().getCharboostAppId().equals("")) {
				// startWithAppId runs before onCreate, and both get the same activity.
				Chartboost.startWithAppId(activity, channelConfig.getChannel()
						.getCharboostAppId(), channelConfig.getChannel()
						.getCharboostAppSignature());
				Chartboost.onCreate(activity);
			}

			/* appsflyer */
			if (!channelConfig.getChannel().getAppsFlyer().equals("")) {
				// The key is set first, then sendTracking reports this launch.
				AppsFlyerLib.setAppsFlyerKey(channelConfig.getChannel()
						.getAppsFlyer());

				AppsFlyerLib.sendTracking(activity);
			}
			/* Google Conversion Tracking */
			if (!channelConfig.getChannel().getAdMobId().equals("")) {
				// Conversion reporting needs both an AdMob id and the "88box" channel. The label
				// comes from getAdMobValue and the value is fixed at "0.00".
				if (DeviceUtil.getAdvChannel(activity).equals("88box")) {
					AdWordsConversionReporter.reportWithConversionId(activity,
							channelConfig.getChannel().getAdMobId(),
							channelConfig.getChannel().getAdMobValue(), "0.00",
							false);
				}
			}
		}

	}

	/**
	 * 注册 *
	 */
	@Override
	public void onRegister(int userId, Activity activity) {
		// On "mobvistaSDK" the user id is sent as a string together with the game's current
		// role id.
		if (DeviceUtil.getAdvChannel(activity).equals("mobvistaSDK")) {
			VstarTracker.trackRegistrationEvent(activity, userId+"",  TorveRiaSDK.gameCallbacks.onRoleInfo().getRoleId());
		}else{
			/* talkingdata */
			if (!channelConfig.getChannel().getTalkingdata().equals("")) {
				TalkingDataAppCpa.onRegister(String.valueOf(userId));
			}
			/* appsflyer */
			if (!channelConfig.getChannel().getAppsFlyer().equals("")) {
				AppsFlyerLib.sendTrackingWithEvent(activity, "registration", "");
			}
			/* facebook */
			if (!channelConfig.getChannel().getFacebook().equals("")) {
				// A new logger is made for each event, and the user id goes into the
				// fb_registration_method parameter.
				AppEventsLogger logger = AppEventsLogger.newLogger(activity,
						channelConfig.getChannel().getFacebook());
				Bundle parameters = new Bundle();
				parameters.putString("fb_registration_method",
						String.valueOf(userId));
				logger.logEvent("fb_mobile_complete_registration", parameters);
			}
		}
		
		
		
	}

	/**
	 * 登录 *
	 */
	@Override
	public void onLogin(int userId, Activity activity) {
		// Same routing as onRegister: Vstar gets the user id as a string plus the current role id.
		// Other channels send login to TalkingData and AppsFlyer only, not to Facebook.
		if (DeviceUtil.getAdvChannel(activity).equals("mobvistaSDK")) {
			VstarTracker.trackLoginEvent(activity, userId+"",  TorveRiaSDK.gameCallbacks.onRoleInfo().getRoleId());
		}else{
			/* talkingdata */
			if (!channelConfig.getChannel().getTalkingdata().equals("")) {
				TalkingDataAppCpa.onLogin(String.valueOf(userId));
			}
			/* appsflyer */
			if (!channelConfig.getChannel().getAppsFlyer().equals("")) {
				AppsFlyerLib.sendTrackingWithEvent(activity, "login", "");
			}
		}
		
	}

	/**
	 * 支付 *
	 */
	@Override
	public void onPay(int userId, String orderID, double price,
			String currencyID, Activity activity) {
		// Nothing is sent for payments on the "mobvistaSDK" channel.
		if (!DeviceUtil.getAdvChannel(activity).equals("mobvistaSDK")) {
			/* talkingdata */
			if (!channelConfig.getChannel().getTalkingdata().equals("")) {
				// TalkingData receives the price cast to int, so 9.99 is sent as 9.
				TalkingDataAppCpa.onPay(String.valueOf(userId), orderID,
						(int) price, currencyID);
			}

			/* facebook */
			if (!channelConfig.getChannel().getFacebook().equals("")) {
				AppEventsLogger logger = AppEventsLogger.newLogger(activity,
						channelConfig.getChannel().getFacebook());
				Bundle parameters = new Bundle();
				parameters.putString("fb_content_type", "gameOrderId");
				parameters.putString("fb_content_id", orderID);
				// Facebook gets two events: first a purchase event with the order id as content
				// id, then logPurchase with the amount.
				logger.logEvent("fb_mobile_purchase", parameters);
				// new BigDecimal(double) keeps the exact binary value of price.
				// Currency.getInstance throws IllegalArgumentException unless currencyID is an ISO
				// 4217 code.
				logger.logPurchase(new BigDecimal(price), Currency.getInstance(currencyID));
			}
			/* appsflyer */
			if (!channelConfig.getChannel().getAppsFlyer().equals("")) {
				// The currency is set before the purchase event, whose value is the price as text:
				// 9.99 gives "9.99".
				AppsFlyerLib.setCurrencyCode(currencyID);
				AppsFlyerLib.sendTrackingWithEvent(activity, "purchase",
						String.valueOf(price));
			}
		}
		
	}

	@Override
	public List<String> getProductInfos() {
		TorveRiaSDK.getInstance().getConfigManager().getInitConfigBean().getProducts();
		// Returns the products from the channel asset read in onInit.
		return channelConfig.getProduct();
	}
}
