// Stand-in for Google's AdWords conversion tracking SDK
// (com.google.ads.conversiontracking.AdWordsConversionReporter): the member ChannelDataAnalysis
// calls. Each call is logged and recorded in CALLS as "method|arg|...".
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdWordsConversionReporter {
	static final String TAG = "AdWordsConversionReporter";
	public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

	private static void record(String call) {
		Log.d(TAG, call);
		CALLS.add(call);
	}

	public static void reportWithConversionId(Context context, String conversionId, String label,
			String value, boolean isRepeatable) {
		record("reportWithConversionId|" + conversionId + "|" + label + "|" + value + "|" + isRepeatable);
	}
}
