/*
 * Date helpers for the screens: a fresh Calendar, Date/String conversion with a pattern, and the
 * weekday shown next to a stay date.
 */
package com.velralio.customer.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarUtils {

	/**
	 * A new Calendar set to now, in the default time zone, so it agrees with the SimpleDateFormat
	 * parsing done elsewhere. Callers change it freely.
	 */
	public static Calendar getCalendarInstance() {
		return Calendar.getInstance();
	}

	/**
	 * "" for a null date or an empty pattern.
	 */
	public static String formatDateToString(Date date, String pattern) {
		if (date == null || StringUtils.isEmpty(pattern)) {
			return "";
		}
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * null when the text is empty or does not match the pattern.
	 */
	public static Date formatStringToDate(String date, String pattern) {
		if (StringUtils.isEmpty(date) || StringUtils.isEmpty(pattern)) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Rewrites a date text from one pattern to another, e.g. "2016-07-03" from "yyyy-MM-dd" to
	 * "MM-dd" gives "07-03". "" when the text cannot be read with the source pattern.
	 */
	public static String formatDateStringToAnotherPattern(String date, String srcPattern, String destPattern) {
		return formatDateToString(formatStringToDate(date, srcPattern), destPattern);
	}

	/**
	 * The weekday as 周日 to 周六; "" for a null date.
	 */
	public static String getWeekOfDate(Date date) {
		return CustomerUtils.getWeekDay(date);
	}
}
