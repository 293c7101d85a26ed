/*
 * Answers connectivity questions from the active network and one manifest flag. activeInfo returns
 * null when there is no connectivity service or no active network, and both checks then return
 * false.
 */
package com.garlelio.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

public class NetWorkUtil {

	public static boolean isWifiConnect(Context context) {
		NetworkInfo info = activeInfo(context);
		// True only for a connected Wi-Fi network; mobile data or no network gives false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isNetworkConnect(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * Whether third-party payments are offered besides Google Play when the config's payFlag is 1:
	 * the manifest's boolean meta-data "TORVERIA_SHOW_THIRD_PAY", false when absent.
	 */
	public static boolean isShowThirdPay(Context context) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// Bundle.getBoolean returns the default false when the value is missing or not stored
			// as a boolean.
			return meta != null && meta.getBoolean("TORVERIA_SHOW_THIRD_PAY", false);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private static NetworkInfo activeInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}
}
