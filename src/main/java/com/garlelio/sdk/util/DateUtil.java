package com.garlelio.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * Formats date with pattern, e.g. "yyyy-MM-dd HH:mm:ss".
	 */
	public static String getTimeStringFormat(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}
}
