// Stand-in for Google's AdWords conversion tracking SDK
// (com.google.ads.conversiontracking.AdWordsConversionReporter): the member ChannelDataAnalysis
// calls. Each call is logged as "method|arg|...".
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class AdWordsConversionReporter {
	static final String TAG = "AdWordsConversionReporter";

	private static void record(String call) {
		Log.d(TAG, call);
	}

	public static void reportWithConversionId(Context context, String conversionId, String label,
			String value, boolean isRepeatable) {
		record("reportWithConversionId|" + conversionId + "|" + label + "|" + value + "|" + isRepeatable);
	}
}
