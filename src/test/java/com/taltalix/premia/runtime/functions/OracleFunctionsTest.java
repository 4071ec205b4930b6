package com.taltalix.premia.runtime.functions;

import static org.junit.Assert.assertEquals;

import java.sql.Date;
import java.util.ArrayList;

import org.junit.Test;

public class OracleFunctionsTest {

	private static String addMonths(String date, int months) {
		return DateFunctions.add_months(Date.valueOf(date), months).toString();
	}

	@Test
	public void addMonthsKeepsTheDayOrMovesMonthEndToMonthEnd() {
		assertEquals("2024-04-15", addMonths("2024-01-15", 3));
		assertEquals("2024-02-29", addMonths("2024-01-31", 1));
		assertEquals("2023-02-28", addMonths("2023-01-31", 1));
		assertEquals("2025-02-28", addMonths("2024-02-29", 12));
		assertEquals("2023-03-31", addMonths("2023-02-28", 1));
		assertEquals("2024-03-28", addMonths("2024-02-28", 1));
		assertEquals("2023-11-30", addMonths("2024-01-31", -2));
	}

	@Test
	public void monthsBetweenCountsWholeMonthsAndMonthEnds() {
		assertEquals(1.0, DateFunctions.months_between(Date.valueOf("2024-03-15"), Date.valueOf("2024-02-15")), 1e-9);
		assertEquals(1.0, DateFunctions.months_between(Date.valueOf("2024-03-31"), Date.valueOf("2024-02-29")), 1e-9);
		assertEquals(1 + 1 / 31.0, DateFunctions.months_between(Date.valueOf("2024-03-16"), Date.valueOf("2024-02-15")), 1e-9);
		assertEquals(-(12 + 30 / 31.0), DateFunctions.months_between(Date.valueOf("2023-02-15"), Date.valueOf("2024-03-14")), 1e-9);
	}

	@Test
	public void dateRoundAndTruncByFormatElement() {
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
		assertEquals(-1, NumericFunctions.sign(-3.5));
	}

	@Test
	public void substrAndInstrCountNegativePositionsFromTheEnd() {
		assertEquals("CD", StringFunctions.substr("ABCDEFG", 3, 2));
		assertEquals("EFG", StringFunctions.substr("ABCDEFG", -3));
		assertEquals("EF", StringFunctions.substr("ABCDEFG", -3, 2));
		assertEquals(14, StringFunctions.instr("CORPORATE FLOOR", "OR", 3, 2));
		assertEquals(5, StringFunctions.instr("CORPORATE FLOOR", "OR", -3));
		assertEquals(2, StringFunctions.instr("CORPORATE FLOOR", "OR", -3, 2));
		assertEquals("Premia Life", StringFunctions.initcap("premia life"));
	}

	@Test
	public void nvlLeastAndGreatest() {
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
		ArrayList line = output.get_line();
		assertEquals("Policy P/001", line.get(0));
		assertEquals(0, line.get(1));
		output.disable();
		assertEquals(1, output.get_line().get(1));
	}
}
