/*
 * Starts a named Zeitmessungen timing, then prints several DateTimeUtils results for 31 January
 * 2026. It stops the timing after a short sleep, so the printed duration spans all the calls and
 * the pause.
 */
package com.evdetro.datetime.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Beispiel, wie ein Aufrufer die Bibliothek nutzt: einige Datumshilfen auf einem Datum und eine benannte
 * Zeitmessung
 */
public class Beispiel {

	public static void main(String[] args) throws InterruptedException {
		Zeitmessungen.start("Beispiel");

		Calendar cal = Calendar.getInstance();
		// clear() zeroes the time fields, so the date is exactly midnight instead of keeping the
		// current time of day.
		cal.clear();
		cal.set(2026, Calendar.JANUARY, 31);
		Date datum = cal.getTime();

		System.out.println("Datum:                " + datum);
		System.out.println("SQL:                  " + DateTimeUtils.dateToSqlDateString(datum));
		System.out.println("SQL ohne Nullen:     " + DateTimeUtils.dateToStringDate(datum));
		System.out.println("plus 1 Monat:         " + DateTimeUtils.addMonths(datum, 1));
		System.out.println("Montag davor:         " + DateTimeUtils.getBiggestWeekdayBeforeOrEqual(datum, Calendar.MONDAY));
		// One month is added first, giving a February date, and then that month's last day is
		// taken.
		System.out.println("Monatsende Februar:   " + DateTimeUtils.getLastDayOfMonth(DateTimeUtils.addMonths(datum, 1)));
		System.out.println("Tage bis heute:       " + DateTimeUtils.differenceInDaysIgnoreTime(datum, DateTimeUtils.getCurrentDate()));
		System.out.println("Montag in 2 Wochen:   " + DateTimeUtils.mondayInWeeks(2).getTime());

		// A 50 ms pause, so the measured span is visibly longer than the calls alone.
		Thread.sleep(50);
		System.out.println("gemessen:             " + Zeitmessungen.stop("Beispiel") + " ms");
	}
}
