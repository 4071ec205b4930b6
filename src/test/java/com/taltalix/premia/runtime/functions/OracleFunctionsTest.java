/*
 * Checks the Oracle-style SQL functions against hand-worked results, covering date arithmetic and
 * ROUND/TRUNC by format element or digits. It also covers SUBSTR/INSTR with negative positions,
 * TRANSLATE, NVL/LEAST/GREATEST and the dbms_output buffer. Dates come from java.sql.Date.valueOf
 * and are compared as text, so each expected value is yyyy-mm-dd, or a Timestamp string where the
 * time of day matters.
 */
package com.taltalix.premia.runtime.functions;

import static org.junit.Assert.assertEquals;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.junit.Test;

public class OracleFunctionsTest {

	private static String addMonths(String date, int months) {
		return DateFunctions.add_months(Date.valueOf(date), months).toString();
	}

	@Test
	public void addMonthsKeepsTheDayOrMovesMonthEndToMonthEnd() {
		assertEquals("2024-04-15", addMonths("2024-01-15", 3));
		// Jan 31 is a month end, so the result is February's last day: the 29th in leap year 2024
		// and the 28th in 2023.
		assertEquals("2024-02-29", addMonths("2024-01-31", 1));
		assertEquals("2023-02-28", addMonths("2023-01-31", 1));
		assertEquals("2025-02-28", addMonths("2024-02-29", 12));
		// Feb 28 2023 is a month end, so it moves to Mar 31; Feb 28 2024 is not (2024 has a 29th),
		// so its day stays 28.
		assertEquals("2023-03-31", addMonths("2023-02-28", 1));
		assertEquals("2024-03-28", addMonths("2024-02-28", 1));
		// Negative months go back: Jan 31 less two months lands on November's last day, the 30th.
		assertEquals("2023-11-30", addMonths("2024-01-31", -2));
	}

	@Test
	public void monthsBetweenCountsWholeMonthsAndMonthEnds() {
		assertEquals(1.0, DateFunctions.months_between(Date.valueOf("2024-03-15"), Date.valueOf("2024-02-15")), 1e-9);
		// Both dates are month ends, so the result is a whole 1 although the days differ.
		assertEquals(1.0, DateFunctions.months_between(Date.valueOf("2024-03-31"), Date.valueOf("2024-02-29")), 1e-9);
		// Otherwise the day difference counts in 31sts: Mar 16 against Feb 15 is 1 + 1/31.
		assertEquals(1 + 1 / 31.0, DateFunctions.months_between(Date.valueOf("2024-03-16"), Date.valueOf("2024-02-15")), 1e-9);
		// Traced: (2023-2024)*12 + (2-3) + (15-14)/31 = -13 + 1/31 = -(12 + 30/31).
		assertEquals(-(12 + 30 / 31.0), DateFunctions.months_between(Date.valueOf("2023-02-15"), Date.valueOf("2024-03-14")), 1e-9);
	}

	@Test
	public void dateRoundAndTruncByFormatElement() {
		// A month rounds up from the 16th, and a year rounds up from July 1.
		assertEquals("2024-08-01", DateFunctions.round(Date.valueOf("2024-07-16"), "MM").toString());
		assertEquals("2024-07-01", DateFunctions.round(Date.valueOf("2024-07-15"), "MONTH").toString());
		assertEquals("2025-01-01", DateFunctions.round(Date.valueOf("2024-07-16"), "YYYY").toString());
		assertEquals("2024-01-01", DateFunctions.round(Date.valueOf("2024-06-30"), "YEAR").toString());
		assertEquals("2024-07-01", DateFunctions.trunc(Date.valueOf("2024-07-16"), "MON").toString());
		assertEquals("2024-01-01", NumericFunctions.trunc(Date.valueOf("2024-07-16"), "YY").toString());
	}

	@Test
	public void numberRoundAndTruncByDigits() {
		assertEquals(1234.57, NumericFunctions.round(1234.5678, 2), 1e-9);
		assertEquals(1200.0, NumericFunctions.round(1234.5678, -2), 1e-9);
		assertEquals(1234.56, NumericFunctions.trunc(1234.5678, 2), 1e-9);
		assertEquals(1200.0, NumericFunctions.trunc(1299.0, -2), 1e-9);
		// 0.29 and 1.005 are held as doubles slightly below their decimal value, yet the expected
		// results follow the decimal digits.
		assertEquals(0.29, NumericFunctions.trunc(0.29, 2), 1e-9);
		assertEquals(1.01, NumericFunctions.round(1.005, 2), 1e-9);
		assertEquals(-1, NumericFunctions.sign(-3.5));
	}

	@Test
	public void substrAndInstrCountNegativePositionsFromTheEnd() {
		// Positions are 1-based, so 3 is C; a negative position counts from the end, so -3 is E.
		assertEquals("CD", StringFunctions.substr("ABCDEFG", 3, 2));
		assertEquals("EFG", StringFunctions.substr("ABCDEFG", -3));
		assertEquals("EF", StringFunctions.substr("ABCDEFG", -3, 2));
		// OR occurs at 2, 5 and 14; searching from 3, the second hit is 14.
		assertEquals(14, StringFunctions.instr("CORPORATE FLOOR", "OR", 3, 2));
		// From -3 (position 13) the search runs backwards: the first hit is 5, the second is 2.
		assertEquals(5, StringFunctions.instr("CORPORATE FLOOR", "OR", -3));
		assertEquals(2, StringFunctions.instr("CORPORATE FLOOR", "OR", -3, 2));
		assertEquals("Premia Life", StringFunctions.initcap("premia life"));
	}

	@Test
	public void substrGivesTheRestOfTheStringPastTheEnd() {
		// A length past the end returns the rest of the string.
		assertEquals("M", StringFunctions.substr("PREMIUM", 7, 1));
		assertEquals("BC", StringFunctions.substr("ABC", 2, 5));
		assertEquals("BC", StringFunctions.substr("ABC", -2, 5));
	}

	@Test
	public void instrGivesZeroForAMissingOccurrenceAndCountsBackFromTheEnd() {
		// AN occurs only twice, so a fourth occurrence gives 0.
		assertEquals(0, StringFunctions.instr("BANANA", "AN", 1, 4));
		assertEquals(6, StringFunctions.instr("BANANA", "A", -1));
		assertEquals(0, StringFunctions.instr("BANANA", "Z", -1));
		// Going backwards from 6, AN fits first at 4.
		assertEquals(4, StringFunctions.instr("BANANA", "AN", -1));
		assertEquals(0, StringFunctions.instr("BANANA", "A", -1, 4));
		// -2 starts at 5, and the match at 4 counts although it runs past the starting point.
		assertEquals(4, StringFunctions.instr("ABCABC", "ABC", -2));
		assertEquals(4, StringFunctions.instr("ABCABC", "ABC", -2, 1));
	}

	@Test
	public void translateMapsEachCharacterOnce() {
		// Each character maps once, so a and b swap instead of chaining.
		assertEquals("bac", StringFunctions.translate("abc", "ab", "ba"));
		// b has no partner in the short "to" string, so it is removed.
		assertEquals("b", StringFunctions.translate("ab", "ab", "b"));
	}

	@Test
	public void numberRoundAndTruncOfLargeAndNegativeValues() {
		// These values times 100 exceed Integer.MAX_VALUE (2147483647).
		assertEquals(21474836.49, NumericFunctions.round(21474836.49, 2), 1e-9);
		assertEquals(21474836490.0, NumericFunctions.round(21474836490.0, -1), 1e-9);
		assertEquals(21474836.49, NumericFunctions.trunc(21474836.49, 2), 1e-9);
		// Trunc goes toward zero for negatives, and round takes halves away from zero: -2.5 gives
		// -3.
		assertEquals(-1.5, NumericFunctions.trunc(-1.57, 1), 1e-9);
		assertEquals(-1200.0, NumericFunctions.trunc(-1299.0, -2), 1e-9);
		assertEquals(-3.0, NumericFunctions.round(-2.5), 1e-9);
		assertEquals(-1.3, NumericFunctions.round(-1.25, 1), 1e-9);
	}

	@Test
	public void nextDayIsNeverTheSameDay() {
		// 2024-01-12 is a Friday, so the next Friday is a week later.
		assertEquals("2024-01-19", DateFunctions.next_day(Date.valueOf("2024-01-12"), "FRIDAY").toString());
		assertEquals("2024-01-13", DateFunctions.next_day(Date.valueOf("2024-01-12"), "SATURDAY").toString());
	}

	/**
	 * Shows the time of day, which Date.toString leaves out.
	 */
	private static String time(Date date) {
		return new Timestamp(date.getTime()).toString();
	}

	@Test
	public void dateRoundAndTruncClearTheTimeOfDay() {
		Date afternoon = new Date(Timestamp.valueOf("2024-01-12 15:30:00.25").getTime());
		assertEquals("2024-01-12 00:00:00.0", time(DateFunctions.trunc(afternoon)));
		assertEquals("2024-01-12 00:00:00.0", time(DateFunctions.trunc(afternoon, "DD")));
		// 15:30 is past noon, so the day rounds up; with HH it rounds to 16:00.
		assertEquals("2024-01-13 00:00:00.0", time(DateFunctions.round(afternoon)));
		assertEquals("2024-01-12 16:00:00.0", time(DateFunctions.round(afternoon, "HH")));
	}

	@Test
	public void signedCenturyIsTheCentury() {
		// For 2024, both round and trunc by century give the century's first day, 2001-01-01.
		assertEquals("2001-01-01", DateFunctions.round(Date.valueOf("2024-07-16"), "SCC").toString());
		assertEquals("2001-01-01", DateFunctions.trunc(Date.valueOf("2024-07-16"), "scc").toString());
	}

	@Test
	public void newTimeGivesTheTimeInTheOtherZone() {
		Date noon = new Date(Timestamp.valueOf("2024-01-12 12:00:00").getTime());
		// EST is five hours behind GMT.
		assertEquals("2024-01-12 07:00:00.0", time(DateFunctions.new_time(noon, "GMT", "EST")));
	}

	@Test
	public void truncAndRoundWeekStartOnTheWeekdayOfTheFirstDay() {
		// WW weeks start on the weekday of Jan 1; 2024-01-01 is a Monday, so Jan 10 and Jan 14
		// both fall back to Monday Jan 8.
		assertEquals("2024-01-08", DateFunctions.trunc(Date.valueOf("2024-01-14"), "WW").toString());
		assertEquals("2024-01-08", DateFunctions.trunc(Date.valueOf("2024-01-10"), "WW").toString());
		// W weeks start on the weekday of the month's first day: Feb 1 2024 gives weeks starting
		// on the 1st, 8th and 15th.
		assertEquals("2024-02-08", DateFunctions.trunc(Date.valueOf("2024-02-11"), "W").toString());
		// Jan 9 2022 is one day into the week starting Jan 8, so it rounds down.
		assertEquals("2022-01-08", DateFunctions.round(Date.valueOf("2022-01-09"), "WW").toString());
		assertEquals("2023-04-01", DateFunctions.round(Date.valueOf("2023-04-02"), "W").toString());
	}

	@Test
	public void nvlLeastAndGreatest() {
		// The cast picks the String overload for null.
		assertEquals("X", MigratingFunctions.nvl((String) null, "X"));
		assertEquals("A", MigratingFunctions.nvl("A", "X"));
		assertEquals("APPLE", MigratingFunctions.least(new String[] { "PEAR", "APPLE", "PLUM" }));
		assertEquals(9, MigratingFunctions.greatest(new int[] { 3, 9, 4 }));
		assertEquals(Date.valueOf("2024-01-02"), MigratingFunctions.least(new Object[] { Date.valueOf("2024-03-01"), Date.valueOf("2024-01-02") }));
	}

	@Test
	public void dbmsOutputGivesBackTheBufferedLine() {
		dbms_output output = new dbms_output();
		output.put("Policy ");
		output.put("P/001");
		output.new_line();
		// get_line returns the text at 0 and a status at 1: 0 when a line came back, 1 once the
		// buffer is disabled.
		ArrayList line = output.get_line();
		assertEquals("Policy P/001", line.get(0));
		assertEquals(0, line.get(1));
		output.disable();
		assertEquals(1, output.get_line().get(1));
	}
}
