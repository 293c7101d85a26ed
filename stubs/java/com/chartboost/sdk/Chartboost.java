// Stand-in for the Chartboost ad SDK (com.chartboost.sdk.Chartboost): the members
// ChannelDataAnalysis calls. Each call is logged and recorded in CALLS as "method|arg|...".
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Chartboost {
	static final String TAG = "Chartboost";
	public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

	// The app signature is a secret: it is recorded but not logged.
	private static void record(String call, String logged) {
		Log.d(TAG, logged);
		CALLS.add(call);
	}

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		record("startWithAppId|" + appId + "|" + appSignature, "startWithAppId|" + appId + "|***");
	}

	public static void onCreate(Activity activity) {
		record("onCreate", "onCreate");
	}
}
