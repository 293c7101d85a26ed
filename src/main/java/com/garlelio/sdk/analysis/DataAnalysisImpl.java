package com.garlelio.sdk.analysis;

import android.app.Activity;

import java.util.List;

/**
 * Tracker events of the SDK: init, register, login and pay.
 */
public interface DataAnalysisImpl {

	void onInit(Activity activity);

	void onRegister(int userId, Activity activity);

	void onLogin(int userId, Activity activity);

	void onPay(int userId, String orderId, double price, String currency, Activity activity);

	List<String> getProductInfos();
}
