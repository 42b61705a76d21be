/*
 * Reads the hour and minute from a Calendar held by reference, so later changes to that calendar
 * show in the results.
 */
package com.evvalio.ufs.utility;

import java.util.Calendar;

/**
 * A date and time of day.
 */
public class CalendarDate {

	private Calendar calendar;

	public CalendarDate(Calendar calendar) {
		this.calendar = calendar;
	}

	/** Hour of the day, 0 to 23. */
	public int hour() {
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	public int minute() {
		return calendar.get(Calendar.MINUTE);
	}
}
