// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): the members
// GodsUnityPlayerNativeActivity calls. Each call is logged as "method|context class".
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	static final String TAG = "MobclickAgent";

	private static void record(String call) {
		Log.d(TAG, call);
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
