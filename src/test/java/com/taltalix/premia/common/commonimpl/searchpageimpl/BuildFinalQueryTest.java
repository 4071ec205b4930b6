/*
 * Checks SearchAction.buildFinalQuery on a query with three ? conditions. A text condition with a
 * value becomes a case-insensitive LIKE, with % appended to its value. A date condition keeps =
 * and its Date value. A condition with no value is removed along with its AND, leaving the values
 * list with one entry per ? that is kept.
 */
package com.taltalix.premia.common.commonimpl.searchpageimpl;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class BuildFinalQueryTest {

	private static final String QUERY = "SELECT POL_NO, POL_ASSURED_NAME, POL_ISSUE_DT, ROWID FROM PT_IL_POLICY"
			+ " WHERE POL_NO LIKE ? AND POL_ASSURED_NAME  LIKE ? AND POL_ISSUE_DT = ? ORDER BY POL_NO";

	/**
	 * JUnit creates a new instance for each test, so every test starts with an empty list.
	 */
	private final List<Object> values = new ArrayList<Object>();

	private static SearchTableColumn column(String value) {
		// Text and date columns differ only in the third constructor argument.
		SearchTableColumn column = new SearchTableColumn("caption", true, false, true);
		column.setColumnSearchValue(value);
		return column;
	}

	private static SearchTableColumn dateColumn(Date value) {
		SearchTableColumn column = new SearchTableColumn("caption", true, true, true);
		column.setDateColumnSearchValue(value);
		return column;
	}

	private String build(SearchTableColumn... columns) throws Exception {
		StringBuffer buffer = new StringBuffer(QUERY);
		// The column count passed is the array length, with one column per ? of QUERY, in order.
		SearchAction.buildFinalQuery(columns, columns.length, buffer, values);
		return buffer.toString();
	}

	@Test
	public void presentConditionsGetUpperAndLikeValues() throws Exception {
		// p/0 becomes p/0% in the values, and the double space before LIKE in QUERY does not reach
		// the output.
		assertEquals("SELECT POL_NO, POL_ASSURED_NAME, POL_ISSUE_DT, ROWID FROM PT_IL_POLICY WHERE UPPER(POL_NO) LIKE UPPER(?)"
				+ " AND UPPER(POL_ASSURED_NAME) LIKE UPPER(?) ORDER BY POL_NO", build(column("p/0"), column("Ann"), dateColumn(null)));
		assertEquals(Arrays.<Object>asList("p/0%", "Ann%"), values);
	}

	@Test
	public void absentConditionsLeaveNoCondition() throws Exception {
		// With every condition gone, the query keeps WHERE directly before ORDER BY.
		assertEquals("SELECT POL_NO, POL_ASSURED_NAME, POL_ISSUE_DT, ROWID FROM PT_IL_POLICY WHERE ORDER BY POL_NO",
				build(column(""), column(null), dateColumn(null)));
		assertEquals(0, values.size());
	}

	@Test
	public void absentFirstConditionDropsItsAnd() throws Exception {
		// A value of only % counts as absent, so the first condition and the AND after it are both
		// dropped.
		assertEquals("SELECT POL_NO, POL_ASSURED_NAME, POL_ISSUE_DT, ROWID FROM PT_IL_POLICY WHERE UPPER(POL_ASSURED_NAME) LIKE UPPER(?)"
				+ " ORDER BY POL_NO", build(column("%"), column("Ann"), dateColumn(null)));
		assertEquals(Arrays.<Object>asList("Ann%"), values);
	}

	@Test
	public void dateConditionKeepsItsValueAsIs() throws Exception {
		Date issued = new Date(0);
		assertEquals("SELECT POL_NO, POL_ASSURED_NAME, POL_ISSUE_DT, ROWID FROM PT_IL_POLICY WHERE POL_ISSUE_DT = ? ORDER BY POL_NO",
				build(column(null), column(null), dateColumn(issued)));
		assertEquals(Arrays.<Object>asList(issued), values);
	}
}
