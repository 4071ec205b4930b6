/*
 * Checks how ListItemUtil looks up drop-down items for a form, block and item in the test
 * database: fixed value and label lists, lists filled by a stored query, lists that follow the
 * session language, and LOV suggestions from P_CALL_LOV. The show helper flattens SelectItems into
 * "value=label" pairs, so one string pins both order and content.
 */
package com.taltalix.premia.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.AdditionalAnswers.delegatesTo;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;

import com.taltalix.premia.FacesSupport;
import com.taltalix.premia.common.bean.LovBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.faces.model.SelectItem;

import org.junit.Before;
import org.junit.Test;

public class ListItemUtilTest {

	private static final String FORM = "PILT002_APAC";
	private static final String BLOCK = "PT_IL_POLICY";

	private Connection connection;

	@Before
	public void newSession() throws Exception {
		FacesSupport.newSession("list-session");
		connection = CommonUtils.getConnection();
	}

	private static String show(List<SelectItem> items) {
		StringBuilder text = new StringBuilder();
		for (SelectItem item : items) {
			text.append(item.getValue()).append("=").append(item.getLabel()).append(" ");
		}
		// trim drops the space that follows the last pair.
		return text.toString().trim();
	}

	@Test
	public void listItemValuesAndDescriptions() {
		assertEquals("A=Active C=Closed N=New", show(ListItemUtil.getDropDownListValue(connection, FORM, BLOCK, "POL_STATUS", "POL_STATUS")));
		// The _1 variant gives the same list as getDropDownListValue.
		assertEquals("A=Active C=Closed N=New", show(ListItemUtil.getDropDownListValue_1(connection, FORM, BLOCK, "POL_STATUS", "POL_STATUS")));
		// Suggestions carry only the labels, in the same order as the drop-down.
		assertEquals(Arrays.asList("Active", "Closed", "New"), ListItemUtil.getComboSuggestionValues(connection, FORM, BLOCK, "POL_STATUS", "POL_STATUS"));
		// getSelectedValue maps a label back to its value ("Closed" to "C");
		// getListItemDescription maps a value to its label ("N" to "New").
		assertEquals("C", ListItemUtil.getSelectedValue(connection, FORM, BLOCK, "POL_STATUS", "POL_STATUS", "Closed"));
		assertEquals("New", ListItemUtil.getListItemDescription(connection, FORM, BLOCK, "POL_STATUS", "POL_STATUS", "N"));
	}

	@Test
	public void externalTableListRunsItsQuery() {
		// POL_PROD_CODE takes its items from the POL_PROD list, whose codes and names come from
		// that list's query.
		assertEquals("END01=Endowment Plan HLT01=Family Health TRM01=Term Life",
				show(ListItemUtil.getDropDownListValue(connection, FORM, BLOCK, "POL_PROD_CODE", "POL_PROD")));
		assertEquals(Arrays.asList("Endowment Plan", "Family Health", "Term Life"),
				ListItemUtil.getComboSuggestionValues(connection, FORM, BLOCK, "POL_PROD_CODE", "POL_PROD"));
	}

	@Test
	public void lifeListItemsFollowTheLanguage() throws Exception {
		// The four-argument overload gives the English list while no language is set in the
		// session.
		assertEquals("A=Approved P=Pending", show(ListItemUtil.getDropDownListValue(connection, FORM, BLOCK, "POL_APPRV_STATUS")));
		FacesSupport.session.put("GLOBAL.M_LANG_CODE", "FRE");
		// With GLOBAL.M_LANG_CODE set to FRE the list holds one translated item, while POL_DS_TYPE
		// below still shows English labels.
		assertEquals("A=Approuve", show(ListItemUtil.getDropDownListValue(connection, FORM, BLOCK, "POL_APPRV_STATUS")));
		assertEquals("P=Policy Q=Quotation", show(ListItemUtil.getDropDownListValue(connection, FORM, BLOCK, "POL_DS_TYPE")));

		// both cursors are closed
		List<PreparedStatement> statements = new ArrayList<PreparedStatement>();
		// Delegates every call to the real connection except prepareStatement, which is replaced
		// so each statement is recorded before being returned.
		Connection watched = mock(Connection.class, delegatesTo(connection));
		doAnswer(call -> {
			statements.add(connection.prepareStatement(call.getArgument(0)));
			return statements.get(statements.size() - 1);
		}).when(watched).prepareStatement(anyString());
		ListItemUtil.getDropDownListValue(watched, FORM, BLOCK, "POL_APPRV_STATUS");
		// One call prepares two statements, and both are closed by the time it returns.
		assertEquals(2, statements.size());
		for (PreparedStatement statement : statements) {
			assertTrue(statement.isClosed());
		}
	}

	@Test
	public void lovSuggestionsSubstituteParameters() throws Exception {
		// "L" is passed as the first filter and "*" as the search text, giving both life products;
		// getName1 returns the "L" filter value.
		List<LovBean> life = new ListItemUtil().P_CALL_LOV(FORM, BLOCK, "POL_PROD_CODE", "L", null, null, null, null, "*");
		assertEquals(2, life.size());
		assertEquals("END01", life.get(0).getCode());
		assertEquals("Endowment Plan", life.get(0).getName());
		assertEquals("L", life.get(0).getName1());
		// The lowercase search "term" still finds "Term Life" and narrows the list to TRM01.
		List<LovBean> term = new ListItemUtil().P_CALL_LOV(FORM, BLOCK, "POL_PROD_CODE", "L", null, null, null, null, "term");
		assertEquals("TRM01", term.get(0).getCode());
		assertEquals(1, term.size());
		try {
			new ListItemUtil().P_CALL_LOV(FORM, BLOCK, "POL_AGENT_CODE", null, null, null, null, null, "*");
			fail();
		} catch (Exception e) {
			// An item with no suggestion set up fails with this message instead of returning an
			// empty list.
			assertEquals("Suggestion not configured for the item.", e.getMessage());
		}
	}
}
