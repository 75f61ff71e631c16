/*
 * Converts a Calendar to Unix seconds on day 1 of its month, keeping its time of day, through one
 * shared Calendar.
 */
package com.mitefen.store.appointment;

import java.util.Calendar;

public class DateUtils {
	private static final Calendar calendar = Calendar.getInstance();

	public static long getMonthStartSeconds(Calendar from) {

		calendar.setTime(from.getTime());
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return calendar.getTimeInMillis() / 1000;
	}
}
