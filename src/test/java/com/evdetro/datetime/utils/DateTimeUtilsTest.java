/*
 * JUnit tests that pin the behaviour of DateTimeUtils, using dates built field by field in the
 * Europe/Berlin zone. That zone is made the default before each test and restored after it, so
 * results do not depend on the machine's zone. The helpers kalender and datum clear the calendar
 * first, so unset fields are zero, and heute gives today's midnight for the current-date checks.
 * The cases cover SQL date text, including concurrent calls, ISO weeks, month, day and week
 * arithmetic, and weekday searches. They also cover day differences across a daylight-saving
 * change, interval containment, boundary dates and picking the earliest or latest date with nulls.
 */
package com.evdetro.datetime.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DateTimeUtilsTest {

	/**
	 * Holds the zone from before the test so tearDown can put it back; the default is JVM-wide and
	 * would otherwise leak into other tests.
	 */
	private TimeZone vorherigeZeitzone;

	@Before
	public void setUp() {
		vorherigeZeitzone = TimeZone.getDefault();
		// Berlin fixes the 23-hour day used in tageDifferenzUmgekehrtUndUeberSommerzeit.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(vorherigeZeitzone);
	}

	/** Kalender in der Zeitzone des Tests, Monat ab 0 */
	private static Calendar kalender(int jahr, int monat, int tag, int stunde, int minute) {
		Calendar cal = Calendar.getInstance();
		// Without clear, the seconds and milliseconds of the current instant would remain and the
		// equality checks against library results would fail.
		cal.clear();
		cal.set(jahr, monat, tag, stunde, minute);
		return cal;
	}

	private static Date datum(int jahr, int monat, int tag, int stunde, int minute) {
		return kalender(jahr, monat, tag, stunde, minute).getTime();
	}

	private static Date datum(int jahr, int monat, int tag) {
		return datum(jahr, monat, tag, 0, 0);
	}

	/** Heute um Mitternacht */
	private static Date heute() {
		Calendar jetzt = Calendar.getInstance();
		// Only year, month and day are passed, so the time becomes 00:00.
		return datum(jetzt.get(Calendar.YEAR), jetzt.get(Calendar.MONTH), jetzt.get(Calendar.DAY_OF_MONTH));
	}

	@Test
	public void sqlDatumstexte() throws InterruptedException {
		assertEquals("to_date('2026/03/05', 'yyyy/MM/dd')", DateTimeUtils.dateToSqlDateString(datum(2026, Calendar.MARCH, 5)));
		// This format leaves day and month unpadded, as in 9.11.2025, and the expected text has a
		// space at each end.
		assertEquals(" to_date('9.11.2025','dd.mm.yyyy') ", DateTimeUtils.dateToStringDate(datum(2025, Calendar.NOVEMBER, 9)));

		// Two threads share the formatter
		final Date zweites = datum(1999, Calendar.DECEMBER, 31);
		// One flag per thread, so each thread writes only its own element; with |= a single wrong
		// prefix among the 100000 calls keeps the flag true.
		final boolean[] falsch = new boolean[2];
		Thread anderer = new Thread() {
			@Override
			public void run() {
				for (int i = 0; i < 100000; i++) {
					falsch[0] |= !DateTimeUtils.dateToSqlDateString(zweites).startsWith("to_date('1999/12/31'");
				}
			}
		};
		anderer.start();
		for (int i = 0; i < 100000; i++) {
			falsch[1] |= !DateTimeUtils.dateToSqlDateString(datum(2026, Calendar.MARCH, 5)).startsWith("to_date('2026/03/05'");
		}
		// join waits until the other thread has finished before falsch is read, which also makes
		// its writes visible.
		anderer.join();
		assertFalse(falsch[0] || falsch[1]);
	}

	@Test
	public void isoWochen() {
		// Sunday first and one day in the first week would put 2021-01-03 in week 2
		Calendar cal = new GregorianCalendar();
		cal.setFirstDayOfWeek(Calendar.SUNDAY);
		cal.setMinimalDaysInFirstWeek(1);
		cal.setTime(datum(2021, Calendar.JANUARY, 3));
		// The expected week 53 follows ISO rules, where Sunday 3 January 2021 still belongs to the
		// last week of 2020, whatever settings the calendar had before.
		DateTimeUtils.setISOMondayCalendar(cal);
		assertEquals(53, cal.get(Calendar.WEEK_OF_YEAR));
	}

	@Test
	public void montagInWochen() {
		for (int wochen = 0; wochen <= 1; wochen++) {
			Calendar erwartet = Calendar.getInstance();
			// Today at midnight, shifted by whole weeks, then moved forward to a Monday (not moved
			// if it already is one). For example, on a Wednesday with wochen 1, adding 7 days
			// gives the next Wednesday and five more days reach Monday.
			erwartet.setTime(heute());
			erwartet.add(Calendar.DAY_OF_MONTH, 7 * wochen);
			while (erwartet.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
				erwartet.add(Calendar.DAY_OF_MONTH, 1);
			}
			assertEquals(erwartet.getTime(), DateTimeUtils.mondayInWeeks(wochen).getTime());
		}
	}

	@Test
	public void datumsarithmetik() {
		Date ende31Januar = datum(2026, Calendar.JANUARY, 31, 10, 0);
		// 31 January plus one month clamps to 28 February, because 2026 is not a leap year; the
		// 10:00 time is kept.
		assertEquals(datum(2026, Calendar.FEBRUARY, 28, 10, 0), DateTimeUtils.addMonths(ende31Januar, 1));
		assertEquals(datum(2025, Calendar.DECEMBER, 31, 10, 0), DateTimeUtils.addMonths(ende31Januar, -1));
		assertEquals(datum(2026, Calendar.FEBRUARY, 2, 10, 0), DateTimeUtils.addDays(ende31Januar, 2));
		// Two weeks back is 14 days back: from the 31st to the 17th.
		assertEquals(datum(2026, Calendar.JANUARY, 17, 10, 0), DateTimeUtils.addWeeks(ende31Januar, -2));
	}

	@Test
	public void wochentagSucheVonFreitag() {
		Date freitag = datum(2026, Calendar.MARCH, 6, 10, 30);
		// From Friday 6 March, the nearest Tuesday backwards is 3 March and forwards is 10 March,
		// both keeping 10:30.
		assertEquals(datum(2026, Calendar.MARCH, 3, 10, 30), DateTimeUtils.getBiggestWeekdayBeforeOrEqual(freitag, Calendar.TUESDAY));
		assertEquals(datum(2026, Calendar.MARCH, 10, 10, 30), DateTimeUtils.getSmallestWeekdayAfterOrEqual(freitag, Calendar.TUESDAY));
		// A weekday later in the week than the Friday
		assertEquals(datum(2026, Calendar.FEBRUARY, 28, 10, 30), DateTimeUtils.getBiggestWeekdayBeforeOrEqual(freitag, Calendar.SATURDAY));
		// Backwards the search goes six days, to 28 February; forwards it goes one day, to 7
		// March.
		assertEquals(datum(2026, Calendar.MARCH, 7, 10, 30), DateTimeUtils.getSmallestWeekdayAfterOrEqual(freitag, Calendar.SATURDAY));
	}

	@Test
	public void wochentagSucheGleicherTag() {
		Date freitag = datum(2026, Calendar.MARCH, 6, 10, 30);
		// A matching weekday returns the same instant in both directions, not a week earlier or
		// later.
		assertEquals(freitag, DateTimeUtils.getBiggestWeekdayBeforeOrEqual(freitag, Calendar.FRIDAY));
		assertEquals(freitag, DateTimeUtils.getSmallestWeekdayAfterOrEqual(freitag, Calendar.FRIDAY));
	}

	@Test
	public void letzterTagDesMonats() {
		// 2024 is a leap year, so February ends on the 29th; the 08:15 time is kept.
		assertEquals(datum(2024, Calendar.FEBRUARY, 29, 8, 15), DateTimeUtils.getLastDayOfMonth(datum(2024, Calendar.FEBRUARY, 10, 8, 15)));
	}

	@Test
	public void tageDifferenz() {
		// 23:00 on 1 March to 01:00 on 4 March is only 50 hours, yet counting calendar dates gives
		// 3.
		assertEquals(Long.valueOf(3), DateTimeUtils.differenceInDaysIgnoreTime(datum(2026, Calendar.MARCH, 1, 23, 0), datum(2026, Calendar.MARCH, 4, 1, 0)));
	}

	@Test
	public void tageDifferenzUmgekehrtUndUeberSommerzeit() {
		// 29 March 2026 has 23 hours in Berlin
		Calendar vorher = kalender(2026, Calendar.MARCH, 28, 12, 0);
		Calendar nachher = kalender(2026, Calendar.MARCH, 30, 1, 0);
		// From 28 March 12:00 to 30 March 01:00 only 36 hours pass, because of the 23-hour day;
		// counted by dates it is 2 in either argument order, never negative.
		assertEquals(Long.valueOf(2), DateTimeUtils.differenceInDaysIgnoreTime(nachher, vorher));
		assertEquals(Long.valueOf(2), DateTimeUtils.differenceInDaysIgnoreTime(vorher, nachher));
	}

	@Test
	public void teilintervall() {
		Date von = datum(2026, Calendar.MARCH, 1);
		Date bis = datum(2026, Calendar.MARCH, 31);
		// Equal bounds count as contained, so both ends are inclusive.
		assertTrue(DateTimeUtils.intervallIsSubintervall(von, bis, von, bis));
		assertTrue(DateTimeUtils.intervallIsSubintervall(datum(2026, Calendar.MARCH, 5), datum(2026, Calendar.MARCH, 6), von, bis));
	}

	@Test
	public void teilintervallUngueltig() {
		Date von = datum(2026, Calendar.MARCH, 1);
		Date mitte = datum(2026, Calendar.MARCH, 15);
		Date bis = datum(2026, Calendar.MARCH, 31);
		// A null bound yields false rather than an exception.
		assertFalse(DateTimeUtils.intervallIsSubintervall(null, mitte, von, bis));
		// An interval that runs backwards
		assertFalse(DateTimeUtils.intervallIsSubintervall(mitte, von, von, bis));
		// Here the outer interval is reversed, with its end before its start.
		assertFalse(DateTimeUtils.intervallIsSubintervall(mitte, mitte, bis, von));
		// The inner interval sticks out at either end
		assertFalse(DateTimeUtils.intervallIsSubintervall(mitte, datum(2026, Calendar.APRIL, 1), von, bis));
		// Starts one day before von.
		assertFalse(DateTimeUtils.intervallIsSubintervall(datum(2026, Calendar.FEBRUARY, 28), mitte, von, bis));
	}

	@Test
	public void grenzdaten() {
		assertEquals(heute(), DateTimeUtils.getCurrentDate());

		Calendar min = Calendar.getInstance();
		min.setTime(DateTimeUtils.getMinDate());
		assertEquals(GregorianCalendar.BC, min.get(Calendar.ERA));
		// Calendar months start at 0, so 4713-0-1 is 1 January 4713 in the BC era.
		assertEquals("4713-0-1 0:0:0", felder(min));

		Calendar max = Calendar.getInstance();
		max.setTime(DateTimeUtils.getMaxDate());
		assertEquals(GregorianCalendar.AD, max.get(Calendar.ERA));
		// 31 December 4712 AD at 23:59:59, the last second of that year.
		assertEquals("4712-11-31 23:59:59", felder(max));
	}

	private static String felder(Calendar cal) {
		// The month is printed as the raw 0-based value and milliseconds are left out.
		return cal.get(Calendar.YEAR) + "-" + cal.get(Calendar.MONTH) + "-" + cal.get(Calendar.DAY_OF_MONTH) + " "
				+ cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND);
	}

	@Test
	public void spaetestesUndFruehestesDatum() {
		Date frueh = datum(2026, Calendar.MARCH, 1);
		Date spaet = datum(2026, Calendar.MARCH, 2);
		// assertSame checks that the very object passed in comes back, not an equal copy.
		assertSame(spaet, DateTimeUtils.getGreatestDate(frueh, spaet));
		assertSame(frueh, DateTimeUtils.getLeastDate(spaet, frueh));
		assertSame(spaet, DateTimeUtils.getGreatestDate(frueh, spaet, frueh));
		assertSame(frueh, DateTimeUtils.getLeastDate(spaet, frueh, spaet));
		// On equal dates datum2
		Date gleich = new Date(frueh.getTime());
		assertSame(gleich, DateTimeUtils.getGreatestDate(frueh, gleich));
		assertSame(gleich, DateTimeUtils.getLeastDate(frueh, gleich));
	}

	@Test
	public void spaetestesUndFruehestesDatumMitNull() {
		Date frueh = datum(2026, Calendar.MARCH, 1);
		Date spaet = datum(2026, Calendar.MARCH, 2);
		// Null arguments are skipped; only when all of them are null is the result null.
		assertSame(spaet, DateTimeUtils.getGreatestDate(null, frueh, spaet));
		assertSame(frueh, DateTimeUtils.getLeastDate(frueh, spaet, null));
		assertNull(DateTimeUtils.getGreatestDate(null, null, null));
		assertNull(DateTimeUtils.getLeastDate(null, null, null));
	}
}
