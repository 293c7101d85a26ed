// Stand-in for the AppsFlyer attribution SDK (com.appsflyer.AppsFlyerLib): the members
// ChannelDataAnalysis calls. Each call is logged and recorded in CALLS as "method|arg|...".
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppsFlyerLib {
	static final String TAG = "AppsFlyerLib";
	public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

	private static void record(String call) {
		Log.d(TAG, call);
		CALLS.add(call);
	}

	public static void setAppsFlyerKey(String key) {
		record("setAppsFlyerKey|" + key);
	}

	public static void sendTracking(Context context) {
		record("sendTracking");
	}

	public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
		record("sendTrackingWithEvent|" + eventName + "|" + eventValue);
	}

	public static void setCurrencyCode(String currencyCode) {
		record("setCurrencyCode|" + currencyCode);
	}
}
