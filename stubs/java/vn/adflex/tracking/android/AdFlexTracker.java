// Stand-in for the AdFlex tracking SDK (vn.adflex.tracking.android.AdFlexTracker): the members
// ChannelDataAnalysis calls. Each call is logged and recorded in CALLS as "method|arg|...".
package vn.adflex.tracking.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdFlexTracker {
	static final String TAG = "AdFlexTracker";
	public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

	private static void record(String call) {
		Log.d(TAG, call);
		CALLS.add(call);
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
