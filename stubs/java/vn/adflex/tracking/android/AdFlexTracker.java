// Stand-in for the AdFlex tracking SDK (vn.adflex.tracking.android.AdFlexTracker): the members
// ChannelDataAnalysis calls. Each call is logged as "method|arg|...".
package vn.adflex.tracking.android;

import android.content.Context;
import android.util.Log;

public class AdFlexTracker {
	static final String TAG = "AdFlexTracker";

	private static void record(String call) {
		Log.d(TAG, call);
	}

	private static AdFlexTracker instance;
	private String apId;

	public static synchronized AdFlexTracker getInstance(Context context) {
		if (instance == null) {
			instance = new AdFlexTracker();
		}
		return instance;
	}

	public void setApId(String apId) {
		this.apId = apId;
		record("setApId|" + apId);
	}

	public void track() {
		record("track|" + apId);
	}
}
