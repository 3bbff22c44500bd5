package com.bratevel.phone.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server sends them: epoch seconds or milliseconds, "yyyy-MM-dd HH:mm:ss" or
 * "yyyy-MM-dd".
 */
public final class DateUtil {

	/** The date as "yyyy-MM-dd HH:mm", or the text itself when it is no date. */
	public static String format(String date) {
		Date d = parse(date);
		return d == null ? date : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(d);
	}

	public static String formatTime(String date) {
		return format(date);
	}

	/** Null when the text is no date. */
	public static Date parse(String date) {
		if (date == null || date.trim().length() == 0) {
			return null;
		}
		date = date.trim();
		// At most 18 digits keeps Long.parseLong from overflowing.
		if (date.matches("\\d{1,18}")) {
			long t = Long.parseLong(date);
			// Twelve or more digits are milliseconds, fewer are seconds: "1000000000" becomes
			// 1000000000000 ms.
			return new Date(date.length() > 11 ? t : t * 1000);
		}
		// Longest pattern first, because parse accepts a matching prefix and a shorter pattern
		// would drop the time.
		String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };
		for (String p : patterns) {
			try {
				return new SimpleDateFormat(p, Locale.CHINA).parse(date);
			} catch (ParseException e) {
				// next pattern
			}
		}
		return null;
	}
}
