// Stand-in for the TalkingData ad tracking SDK (com.tendcloud.appcpa.TalkingDataAppCpa): the
// members ChannelDataAnalysis calls. Each call is logged and recorded in CALLS as "method|arg|...".
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TalkingDataAppCpa {
	static final String TAG = "TalkingDataAppCpa";
	public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

	private static void record(String call) {
		Log.d(TAG, call);
		CALLS.add(call);
	}

	public static void init(Context context, String appId, String channelId) {
		record("init|" + appId + "|" + channelId);
	}

	public static void onRegister(String accountId) {
		record("onRegister|" + accountId);
	}

	public static void onLogin(String accountId) {
		record("onLogin|" + accountId);
	}

	public static void onPay(String accountId, String orderId, int amount, String currencyType) {
		record("onPay|" + accountId + "|" + orderId + "|" + amount + "|" + currencyType);
	}
}
