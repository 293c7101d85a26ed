/*
 * Reads device and app details for request fields: channel values from the manifest's meta-data
 * with a default, the version name, the Android ID and the Wi-Fi MAC. The package and Wi-Fi
 * lookups return a default instead of throwing when they fail.
 */
package com.garlelio.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Device and app facts sent with the requests. Channels come from the manifest's meta-data.
 */
public class DeviceUtil {

	public static String getChannelID(Context context) {
		return metaData(context, "TORVERIA_CHANNEL_ID", "0");
	}

	public static String getAdvChannel(Context context) {
		return metaData(context, "TORVERIA_ADV_CHANNEL", "");
	}

	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Returns an empty string when the Wi-Fi service or its connection info is missing, rather
		// than failing on null.
		if (wifi == null || wifi.getConnectionInfo() == null) {
			return "";
		}
		return wifi.getConnectionInfo().getMacAddress();
	}

	private static String metaData(Context context, String name, String def) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			if (meta != null && meta.get(name) != null) {
				// Meta-data values may be stored as numbers; a manifest value 1001 arrives as an
				// Integer. String.valueOf turns it into the text 1001, which a string getter would
				// not return.
				return String.valueOf(meta.get(name));
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Reached when the key or the whole meta-data bundle is absent, or when the package lookup
		// fails.
		return def;
	}
}
