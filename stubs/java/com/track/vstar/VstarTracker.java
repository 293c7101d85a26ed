// Stand-in for the Mobvista/Vstar tracking SDK (com.track.vstar.VstarTracker): the members
// ChannelDataAnalysis calls. Each call is logged as "method|arg|...".
package com.track.vstar;

import android.content.Context;
import android.util.Log;

public class VstarTracker {
	static final String TAG = "VstarTracker";

	private static void record(String call) {
		Log.d(TAG, call);
	}

	public static void init(Context context) {
		record("init");
	}

	public static void trackInstallEvent(Context context) {
		record("trackInstallEvent");
	}

	public static void trackRegistrationEvent(Context context, String method, String roleId) {
		record("trackRegistrationEvent|" + method + "|" + roleId);
	}

	public static void trackLoginEvent(Context context, String method, String roleId) {
		record("trackLoginEvent|" + method + "|" + roleId);
	}
}
