package com.evdetro.datetime.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.time.DateUtils;
import org.joda.time.DateTime;

public class DateTimeUtils {

	private static final SimpleDateFormat SQL_DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd");

	/** Wandelt ein java.util.Date Objekt in einen SQL TO_DATE() String um. */
	public static synchronized String dateToSqlDateString(Date date) {
		// Java and SQL use the same pattern text, so the database parses exactly what the
		// formatter wrote, e.g. a third-month date gives "/03/" in the middle.
		return "to_date('" + SQL_DATE_FORMAT.format(date) + "', '" + SQL_DATE_FORMAT.toPattern() + "')";
	}

	/**
	 * Stellt den Kalender auf Wochen nach ISO-8601 ein: die Woche beginnt am Montag, und die erste Woche des Jahres
	 * muss mindestens vier Tage im neuen Jahr haben.
	 */
	public final static void setISOMondayCalendar(Calendar calendar) {
		calendar.setMinimalDaysInFirstWeek(4);
		calendar.setFirstDayOfWeek(Calendar.MONDAY); // start in ISO_8601
	}

	/**
	 * Liefert den Montag, der mindestens die angegebene Anzahl Wochen nach dem heutigen Tag liegt.
	 *
	 * @param wochenAufschlag Anzahl Wochen, die mindestens zwischen heute und dem gelieferten Montag liegen
	 */
	@SuppressWarnings("boxing")
	public static Calendar mondayInWeeks(int wochenAufschlag) {
		// Truncating to midnight makes today and the computed Monday comparable as whole days.
		Calendar today = DateUtils.truncate(Calendar.getInstance(), Calendar.DAY_OF_MONTH);
		// A copy, so today stays unchanged as the reference for the check below.
		Calendar day = (Calendar) today.clone();

		// Auf den Montag der Woche springen, die wochenAufschlag Wochen nach der aktuellen Woche liegt
		day.add(Calendar.DAY_OF_MONTH, 7 * wochenAufschlag - day.get(Calendar.DAY_OF_WEEK) + Calendar.MONDAY);

		// Liegt dieser Montag zu nahe oder vor heute, wird der darauffolgende Montag genommen
		if (differenceInDaysIgnoreTime(day, today) < 7 * wochenAufschlag || day.before(today)) {
			// Example with wochenAufschlag 1: on a Wednesday (DAY_OF_WEEK 4) the step above adds 5
			// days, which is under 7, so the result is the Monday 12 days ahead. The before() test
			// is needed for wochenAufschlag 0 or less, because the day difference is absolute.
			day.add(Calendar.DAY_OF_MONTH, 7);
		}
		return day;
	}

	public static final Date addMonths(Date datum, int anzMonate) {
		// Uses the default time zone. plusMonths clamps to the month's last valid day, so the 31st
		// plus one month can land on the 28th, 29th or 30th. Joda treats a null Date as the
		// current time, and addDays and addWeeks do the same.
		DateTime datumNeu = new DateTime(datum).plusMonths(anzMonate);
		return datumNeu.toDate();
	}

	public static final Date addDays(Date datum, int anzTage) {
		DateTime datumNeu = new DateTime(datum).plusDays(anzTage);
		return datumNeu.toDate();
	}

	public static final Date addWeeks(Date datum, int anzWochen) {
		DateTime datumNeu = new DateTime(datum).plusWeeks(anzWochen);
		return datumNeu.toDate();
	}

	/**
	 * Liefert den letzten angegebenen Wochentag am oder vor dem angegebenen Datum.
	 * Das heisst wenn das Datum ein Freitag ist und der Parameter weekday 3 (dienstag) ist so kommt der Dienstag
	 * derselben Woche als Ergebnis
	 *
	 * @param datum Ausgangsdatum
	 * @param weekday gewünschter Wochentag (1 bis 7)
	 */
	public static final Date getBiggestWeekdayBeforeOrEqual(Date datum, int weekday) {
		Calendar date = Calendar.getInstance();
		date.setTime(datum);
		// weekday uses the Calendar constants, Sunday 1 to Saturday 7. Example: Friday (6) and
		// Tuesday (3) give -3. A positive difference means the target day comes later in the week,
		// so it is moved back by 7. The time of day is kept.
		int weekdayDiff = weekday - date.get(Calendar.DAY_OF_WEEK); // im Beispiel -3
		date.add(Calendar.DAY_OF_MONTH, weekdayDiff > 0 ? weekdayDiff - 7 : weekdayDiff);
		return date.getTime();
	}

	/**
	 * Liefert den nächsten angegebenen Wochentag am oder nach dem angegebenen Datum.
	 * Das heisst wenn das Datum ein Freitag ist und der Parameter weekday 3 (dienstag) ist so kommt Dienstag
	 * der folgenden Woche als Ergebnis
	 *
	 * @param datum Ausgangsdatum
	 * @param weekday gewünschter Wochentag (1 bis 7)
	 */
	public static final Date getSmallestWeekdayAfterOrEqual(Date datum, int weekday) {
		Calendar date = Calendar.getInstance();
		date.setTime(datum);
		int weekdayDiff = weekday - date.get(Calendar.DAY_OF_WEEK); // im Beispiel -3
		// A negative difference is moved forward by 7: Friday and Tuesday give -3 + 7 = 4 days.
		// The same weekday gives 0, so the date itself is returned.
		date.add(Calendar.DAY_OF_MONTH, weekdayDiff < 0 ? weekdayDiff + 7 : weekdayDiff);
		return date.getTime();
	}

	/** Liefert den letzten möglichen Tag des Monats vom Angegebenen datum */
	public static final Date getLastDayOfMonth(Date datum) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(datum);
		// getActualMaximum covers leap years, e.g. 29 in a leap February. The time of day is kept.
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		return cal.getTime();
	}

	/** Gibt sql fuer ein Date zurueck */
	public static String dateToStringDate(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return dateToStringDate(cal);
	}

	/** Gibt sql fuer ein Date zurueck */
	public static String dateToStringDate(Calendar cal) {
		// MONTH is zero-based, so 1 is added. Day and month are not zero-padded. The surrounding
		// spaces let the result be concatenated straight into SQL.
		return " to_date('" + cal.get(Calendar.DAY_OF_MONTH) + "." + (cal.get(Calendar.MONTH) + 1) + "."
				+ cal.get(Calendar.YEAR) + "','dd.mm.yyyy') ";
	}

	/** Berechnung der Tage Differenz zwischen 2 Daten, ohne Berücksichtigung der Uhrzeit */
	public static Long differenceInDaysIgnoreTime(Calendar calendar1, Calendar calendar2) {
		Calendar cal1 = Calendar.getInstance();
		cal1.set(calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH), calendar1.get(Calendar.DAY_OF_MONTH), 0, 0,
				0);
		Calendar cal2 = Calendar.getInstance();
		cal2.set(calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH), calendar2.get(Calendar.DAY_OF_MONTH), 0, 0,
				0);
		// abs makes the order of the arguments irrelevant, so the result is never negative.
		// Rounding absorbs daylight-saving days of 23 or 25 hours, e.g. 23 h / 24 h = 0.958 rounds
		// to 1.
		return Math.round(Math.abs(cal1.getTimeInMillis() - cal2.getTimeInMillis()) / (double) DateUtils.MILLIS_PER_DAY);
	}

	/** Berechnung der Tage Differenz zwischen 2 Daten, ohne Berücksichtigung der Uhrzeit */
	public static Long differenceInDaysIgnoreTime(Date date1, Date date2) {
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);

		return differenceInDaysIgnoreTime(cal1, cal2);
	}

	/**
	 * Prüft, ob der Zeitbereich (subIntervallVon bis subIntervallBis [innen]) innerhalb des äusseren Zeitbereichs
	 * (intervallVon bis intervallBis [aussen]) liegt
	 */
	public static boolean intervallIsSubintervall(Date subIntervallVon, Date subIntervallBis, Date intervallVon, Date intervallBis) {
		// Alle Parameter müssen gesetzt und beide Intervalle gültig sein
		return subIntervallVon != null && subIntervallBis != null && intervallVon != null && intervallBis != null
				&& subIntervallVon.compareTo(subIntervallBis) <= 0
				&& intervallVon.compareTo(intervallBis) <= 0
				&& !subIntervallVon.before(intervallVon)
				&& !subIntervallBis.after(intervallBis);
	}

	public static final Date getCurrentDate() {
		// Today at midnight in the default time zone.
		return DateUtils.truncate(new Date(), Calendar.DAY_OF_MONTH);
	}

	public static final Date getMaxDate() {
		Calendar cal = Calendar.getInstance();
		cal.set(4712, Calendar.DECEMBER, 31, 23, 59, 59);
		return cal.getTime();
	}

	public static final Date getMinDate() {
		Calendar cal = Calendar.getInstance();
		cal.set(-4712, Calendar.JANUARY, 1, 0, 0, 0);
		return cal.getTime();
	}

	/*
	 * vergleicht das Größte Datum des Datensatzes, wenn min. ein Datum existiert wird es zurückgeliefert
	 */
	public static Date getGreatestDate(Date datum1, Date datum2, Date datum3) {
		Date greatestValue;

		// Null arguments are skipped pairwise. The result is null only when all three are null.
		greatestValue = getGreatestDate(datum1, datum2);
		greatestValue = getGreatestDate(greatestValue, datum3);

		return greatestValue;
	}

	/**
	 * getGreatestDate() gibt das spätere der beiden Daten zurück, sofern eines der Daten
	 * null ist wird das andere zurückgegeben, wenn beide null sind wird nichts zurückgegeben (null)
	 */
	public static Date getGreatestDate(Date datum1, Date datum2) {
		Date greatestValue = null;

		if (datum1 != null && datum2 != null) {
			// On equal dates datum2 is returned. The argument itself is returned.
			if (datum1.after(datum2)) {
				greatestValue = datum1;
			} else {
				greatestValue = datum2;
			}
		} else if (datum1 != null) {
			greatestValue = datum1;
		} else if (datum2 != null) {
			greatestValue = datum2;
		}

		return greatestValue;
	}

	public static Date getLeastDate(Date datum1, Date datum2, Date datum3) {
		Date leastValue;
		leastValue = getLeastDate(datum1, datum2);
		leastValue = getLeastDate(leastValue, datum3);
		return leastValue;
	}

	/**
	 * getLeastDate() gibt das fruehere der beiden Daten zurück, sofern eines der Daten
	 * null ist wird das andere zurückgegeben, wenn beide null sind wird nichts zurückgegeben (null)
	 */
	public static Date getLeastDate(Date datum1, Date datum2) {
		Date leastValue = null;

		if (datum1 != null && datum2 != null) {
			// On equal dates datum2 is returned.
			if (datum1.before(datum2)) {
				leastValue = datum1;
			} else {
				leastValue = datum2;
			}
		} else if (datum1 != null) {
			leastValue = datum1;
		} else if (datum2 != null) {
			leastValue = datum2;
		}

		return leastValue;
	}

}
