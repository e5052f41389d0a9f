/*
 * Numeric helpers: rounding and two-decimal formatting of doubles, subtraction through BigDecimal,
 * and string parsing that falls back to zero and logs instead of throwing.
 */
package com.velralio.customer.utils;

import com.dp.android.elong.crash.LogWriter;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MathUtils {

	private final static String LOG_NAME = "LogWriter";

	/**
	 * Goes through Double.toString, so 2.675 rounds to 2.68 at scale 2, not 2.67.
	 */
	public static final double roudingDouble(double v, int scale) {
		BigDecimal b = new BigDecimal(Double.toString(v));
		return b.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * Rounds half up with Math.round on d*100, then always prints two decimals; for example,
	 * 3.14159 becomes 314.159, then 314, then "3.14".
	 */
	public static final String doubleFormat(double d) {
		double dou = Math.round(d * 100) / 100.0;
		DecimalFormat df = new DecimalFormat("#0.00");
		return df.format(dou);
	}

	/**
	 * Works through decimal strings, so 0.3 minus 0.1 returns 0.2 rather than the
	 * 0.19999999999999998 of plain double subtraction.
	 */
	public static double sub(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.subtract(b2).doubleValue();
	}

	/**
	 * Returns 0 for input StringUtils.isEmpty rejects or for a parse failure, logging the
	 * exception; valueOf2Int and parseDouble behave the same way.
	 */
	public static int parseInt(String string) {
		int i = 0;
		if (!StringUtils.isEmpty(string))
			try {
				i = Integer.parseInt(string);
			} catch (Exception e) {
				LogWriter.logException(LOG_NAME, -2, e);
			}
		return i;
	}
	
	public static int valueOf2Int(String string) {
		
		int i = 0;
		if (!StringUtils.isEmpty(string))
			try {
				i= Integer.valueOf(string);
			} catch (Exception e) {
				LogWriter.logException(LOG_NAME, -2, e);
			}
		return i;
	}

	public static double parseDouble(String string) {
		double d = 0.0d;
		if (!StringUtils.isEmpty(string))
			try {
				d = Double.parseDouble(string);
			} catch (Exception e) {
				LogWriter.logException(LOG_NAME, -2, e);
			}
		return d;
	}
}
