// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): the members
// GodsUnityPlayerNativeActivity calls. Each call is logged and recorded in CALLS as
// "method|context class".
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {
	static final String TAG = "MobclickAgent";
	public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

	private static void record(String call) {
		Log.d(TAG, call);
		CALLS.add(call);
	}

	public static void updateOnlineConfig(Context context) {
		record("updateOnlineConfig|" + context.getClass().getSimpleName());
	}

	public static void onResume(Context context) {
		record("onResume|" + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		record("onPause|" + context.getClass().getSimpleName());
	}
}
