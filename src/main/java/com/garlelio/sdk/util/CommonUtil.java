package com.garlelio.sdk.util;

import android.os.Environment;

public class CommonUtil {

	/**
	 * The external storage root, under which the SDK keeps its images (torveria/image/...).
	 */
	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}
}
