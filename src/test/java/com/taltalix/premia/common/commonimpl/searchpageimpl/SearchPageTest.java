/*
 * Drives the search page of PILT002_APAC in the started application with an HtmlUnit browser, one
 * per test instance. Each test logs in by company and mode, fills fields and clicks the page's
 * buttons, then checks the result table, the error panel or the session. Some tests change the
 * session directly through WebAppSupport.session, or write rows through DBHelper, before clicking.
 */
package com.taltalix.premia.common.commonimpl.searchpageimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taltalix.premia.WebAppSupport;
import com.taltalix.premia.common.commonimpl.chartimpl.helper.DBHelper;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlTable;
import org.htmlunit.html.HtmlTableRow;
import org.junit.Before;
import org.junit.Test;

import stubs.programs.PILT002_APAC_SEARCH_ACTION;

/**
 * The common search page of program PILT002_APAC, in the running application.
 */
public class SearchPageTest {

	private final WebClient browser = WebAppSupport.browser();

	@Before
	public void start() throws Exception {
		WebAppSupport.start();
	}

	private static HtmlPage fetch(HtmlPage page, String field, String value) throws Exception {
		if (field != null) {
			// Sets the value attribute instead of typing, so no key events run; the click then
			// submits the form.
			page.getHtmlElementById("searchForm:" + field).setAttribute("value", value);
		}
		return page.getHtmlElementById("searchForm:fetch").click();
	}

	// the first column of each result row
	private static List<String> numbers(HtmlPage page) {
		List<String> numbers = new ArrayList<String>();
		HtmlTable table = (HtmlTable) page.getElementById("searchForm:results");
		// Reads cell index 1, which is the second cell of each row in the table's first body.
		for (HtmlTableRow row : table.getBodies().get(0).getRows()) {
			numbers.add(row.getCell(1).asNormalizedText());
		}
		return numbers;
	}

	private static String panel(HtmlPage page) {
		return page.getHtmlElementById("searchForm:errorPanel").asNormalizedText();
	}

	@Test
	public void quotationSearchKeepsToTheUsersCompany() throws Exception {
		HtmlPage page = WebAppSupport.openSearch(browser, "001", "1");
		assertTrue(page.asNormalizedText().contains("Quotation Number"));
		assertEquals("[Q/2024/001, Q/2024/002]", numbers(fetch(page, null, null)).toString());
		// The lowercase ann still matches, so the name search ignores case.
		assertEquals("[Q/2024/001]", numbers(fetch(page, "column2", "ann")).toString());
	}

	@Test
	public void policySearchByDateAndNoMatch() throws Exception {
		HtmlPage page = WebAppSupport.openSearch(browser, "002", "2");
		// A date entered as text finds the policy issued that day in company 002, and the next day
		// finds none.
		assertEquals("[P/2024/005]", numbers(fetch(page, "column7Date", "15/01/2024")).toString());
		page = fetch(page, "column7Date", "16/01/2024");
		assertEquals(0, numbers(page).size());
		assertEquals("No records found for the given search conditions", panel(page));
	}

	@Test
	public void conversionErrorShowsTheFieldCaption() throws Exception {
		HtmlPage page = fetch(WebAppSupport.openSearch(browser, "001", "1"), "column7Date", "tomorrow");
		// Text that the date field cannot convert gives a panel message that starts with the
		// field's caption.
		assertTrue(panel(page), panel(page).startsWith("Issue Date: "));
	}

	/**
	 * A screen bean of PILT002_APAC whose search hook fails.
	 */
	public static class FailingScreenBean extends PILT002_APAC_SEARCH_ACTION {
		/**
		 * Matches the signature of the search hook, so the page calling it receives this
		 * exception.
		 */
		public StringBuffer customizeQuery(StringBuffer query, ArrayList<Object> values) {
			throw new IllegalStateException("Searches are closed for the day");
		}
	}

	@Test
	public void failingSearchHookShowsItsMessage() throws Exception {
		HtmlPage page = WebAppSupport.openSearch(browser, "001", "1");
		// Stored under the name the page reads its screen bean from, so this bean replaces the
		// program's own. Because the webapp shares the tests' classes, the bean has the expected
		// type.
		WebAppSupport.session(browser).setAttribute("PILT002_APAC_SEARCH_ACTION", new FailingScreenBean());
		page = fetch(page, null, null);
		assertEquals("Searches are closed for the day", page.getHtmlElementById("searchForm:error").asNormalizedText());
	}

	@Test
	public void insertAndUpdateOpenTheProgramsScreen() throws Exception {
		HtmlPage page = fetch(WebAppSupport.openSearch(browser, "001", "1"), null, null);
		page = page.getHtmlElementById("searchForm:insert").click();
		// Insert marks the form NEW and leaves the program's screen bean in the session.
		assertEquals("NEW", WebAppSupport.session(browser).getAttribute("GLOBAL.M_FORM_STATUS"));
		assertTrue(WebAppSupport.session(browser).getAttribute("PILT002_APAC_SEARCH_ACTION") != null);
		((HtmlAnchor) page.getAnchorByText("Q/2024/002")).click();
		assertEquals("CHANGED", WebAppSupport.session(browser).getAttribute("GLOBAL.M_FORM_STATUS"));
		// Following a result link marks the form CHANGED and stores that row's ROWID.
		assertEquals("AAAQUO0002", WebAppSupport.session(browser).getAttribute("GLOBAL.M_ROWID"));
	}

	@Test
	public void deleteRemovesTheCheckedRows() throws Exception {
		// Adds a third quotation for company 001 directly, so the search first lists three rows.
		DBHelper.getConnection().createStatement().executeUpdate("INSERT INTO PT_IL_POLICY (POL_NO, POL_ASSURED_NAME, POL_DS_TYPE, "
				+ "POL_COMP_CODE, ROWID) VALUES ('Q/2099/900', 'To Delete', 'Q', '001', 'AAAQUO0900')");
		HtmlPage page = fetch(WebAppSupport.openSearch(browser, "001", "1"), null, null);
		assertEquals(3, numbers(page).size());
		// Row index 2 is the added Q/2099/900, listed after the two 2024 quotations.
		page = ((HtmlCheckBoxInput) page.getElementById("searchForm:results:2:check")).click();
		page = page.getHtmlElementById("searchForm:delete").click();
		assertEquals("[Q/2024/001, Q/2024/002]", numbers(page).toString());
		// The row is gone from the table itself, not just from the page.
		ResultSet rs = DBHelper.getConnection().createStatement().executeQuery("SELECT COUNT(*) FROM PT_IL_POLICY WHERE ROWID = 'AAAQUO0900'");
		rs.next();
		assertEquals(0, rs.getInt(1));
	}

	@Test
	public void missingScreenBeanShowsItsError() throws Exception {
		WebAppSupport.openSearch(browser, "001", "1");
		WebAppSupport.session(browser).setAttribute("GLOBAL.M_PROG_CODE", "TEST001");
		WebAppSupport.session(browser).removeAttribute("searchActionBean");
		HtmlPage page = browser.getPage(WebAppSupport.url + "/jsf/PILT002_APAC/search.jsf");
		page = page.getHtmlElementById("searchForm:insert").click();
		// With no search bean in the session and program code TEST001, the expected error text is
		// the class name stubs.programs.TEST001_SEARCH_ACTION.
		assertEquals("stubs.programs.TEST001_SEARCH_ACTION", page.getHtmlElementById("searchForm:error").asNormalizedText());
	}
}
