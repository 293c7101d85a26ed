// Stand-in for the Facebook SDK's app events logger (com.facebook.AppEventsLogger): the members
// ChannelDataAnalysis calls. Each call is logged and recorded in CALLS as "method|arg|...".
package com.facebook;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.TreeSet;

public class AppEventsLogger {
	static final String TAG = "AppEventsLogger";
	public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

	private static void record(String call) {
		Log.d(TAG, call);
		CALLS.add(call);
	}

	private final String applicationId;

	private AppEventsLogger(String applicationId) {
		this.applicationId = applicationId;
	}

	public static void activateApp(Context context, String applicationId) {
		record("activateApp|" + applicationId);
	}

	public static AppEventsLogger newLogger(Context context, String applicationId) {
		record("newLogger|" + applicationId);
		return new AppEventsLogger(applicationId);
	}

	/**
	 * This only records the call, sorting the parameter keys; unlike the Facebook SDK's logger,
	 * which queues the event for upload, nothing is sent.
	 */
	public void logEvent(String eventName, Bundle parameters) {
		StringBuilder call = new StringBuilder("logEvent|" + applicationId + "|" + eventName);
		for (String key : new TreeSet<String>(parameters.keySet())) {
			call.append("|").append(key).append("=").append(parameters.get(key));
		}
		record(call.toString());
	}

	public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
		record("logPurchase|" + applicationId + "|" + purchaseAmount.toPlainString() + "|" + currency.getCurrencyCode());
	}
}
