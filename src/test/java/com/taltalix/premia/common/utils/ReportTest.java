/*
 * Runs reports two ways: getReportRedirectString builds a path that HtmlUnit follows to
 * /ReportServlet, and invokeReport writes the report into the servlet response, here a mock whose
 * output stream collects bytes into document. Setup starts the web app, opens a session and stubs
 * the context path "/premia" and the response. The formats PDF, W (Word as RTF) and E (Excel
 * export) are checked by content type, Content-Disposition file name and marker text, and later
 * tests cover the report server URL builder, the Excel file map and small field and date helpers.
 */
package com.taltalix.premia.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.taltalix.premia.FacesSupport;
import com.taltalix.premia.WebAppSupport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.htmlunit.WebClient;
import org.htmlunit.WebResponse;
import org.junit.Before;
import org.junit.Test;

/**
 * Running reports on the report server stand-in, by redirect to /ReportServlet or streamed by invokeReport.
 */
public class ReportTest {

	/**
	 * The expected start of reportServerURLString's result for the seven shared arguments passed
	 * in reportServerUrlForEachFileType.
	 */
	private static final String SERVER = "http://localhost:7778/reports/rwservlet?USERID=premia/premia@premia&SERVER=repserver&report=PREP001";

	private FacesContext fc;
	/**
	 * Collects everything invokeReport writes; reset between two runs in one test.
	 */
	private final ByteArrayOutputStream document = new ByteArrayOutputStream();
	private final HttpServletResponse response = mock(HttpServletResponse.class);

	@Before
	public void start() throws Exception {
		WebAppSupport.start();
		fc = FacesSupport.newSession("report-run-session");
		// The stubbed context path is where the redirect strings start.
		when(((HttpServletRequest) fc.getExternalContext().getRequest()).getContextPath()).thenReturn("/premia");
		when(fc.getExternalContext().getResponse()).thenReturn(response);
		// isReady and setWriteListener must be implemented for a ServletOutputStream; writes of
		// arrays reach write(int) through OutputStream.
		when(response.getOutputStream()).thenReturn(new ServletOutputStream() {
			public void write(int b) throws IOException {
				document.write(b);
			}

			public boolean isReady() {
				return true;
			}

			public void setWriteListener(WriteListener listener) {
			}
		});
	}

	private static WebResponse follow(String redirect) throws Exception {
		return follow(WebAppSupport.browser(), redirect);
	}

	private static WebResponse follow(WebClient browser, String redirect) throws Exception {
		// The redirect already starts with "/premia", so the context path is removed from the base
		// url to keep it from appearing twice.
		return browser.getPage(WebAppSupport.url.replace("/premia", "") + redirect).getWebResponse();
	}

	@Test
	public void redirectsGiveEachReportWithItsOwnParameters() throws Exception {
		WebResponse pdf = follow(ReportUtils.getReportRedirectString("2001", "PREP001", "PM", "PDF", Collections.singletonMap("P_FM_DIVN", "HO")));
		assertEquals("application/pdf", pdf.getContentType());
		assertEquals("attachment;filename=\"PREP001-2001.pdf\"", pdf.getResponseHeaderValue("Content-Disposition"));
		// The PDF header is read as ISO-8859-1 so its bytes map one to one onto characters.
		assertTrue(pdf.getContentAsString(StandardCharsets.ISO_8859_1).startsWith("%PDF-1.4"));
		assertTrue(pdf.getContentAsString().contains("(P_FM_DIVN = HO)"));

		WebResponse word = follow(ReportUtils.getReportRedirectString("2002", "PREP001", "PM", "W", Collections.singletonMap("P_TO_DIVN", "BO2")));
		assertEquals("application/msword", word.getContentType());
		assertEquals("attachment;filename=\"PREP001-2002.doc\"", word.getResponseHeaderValue("Content-Disposition"));
		assertTrue(word.getContentAsString().startsWith("{\\rtf1"));
		assertTrue(word.getContentAsString().contains("P_TO_DIVN = BO2"));
		// Only this redirect's parameters appear; P_FM_DIVN from the earlier one for key 2001 does
		// not.
		assertFalse(word.getContentAsString().contains("P_FM_DIVN"));
	}

	@Test
	public void redirectWithoutKeyGivesTheSessionsParameters() throws Exception {
		WebClient browser = WebAppSupport.browser();
		browser.getPage(WebAppSupport.url + "/jsf/login/login.jsf");
		HttpServletRequest request = (HttpServletRequest) fc.getExternalContext().getRequest();
		// Without a key the servlet uses the parameters kept in the session, so the request's
		// session is stubbed as the browser's real one, created when the login page loaded.
		when(request.getSession()).thenReturn(WebAppSupport.session(browser));
		WebResponse pdf = follow(browser, ReportUtils.getReportRedirectString("PREP001", "PM", "PDF", Collections.singletonMap("P_FM_DIVN", "BO2")));
		assertEquals("application/pdf", pdf.getContentType());
		assertTrue(pdf.getContentAsString().contains("(P_FM_DIVN = BO2)"));
	}

	@Test
	public void redirectGivesTheExcelExport() throws Exception {
		WebResponse excel = follow(ReportUtils.getReportRedirectString("1001", "PREP001", "PM", "E", null));
		assertEquals("application/vnd.ms-excel", excel.getContentType());
		assertEquals("attachment; filename=PREP001-1001.xls", excel.getResponseHeaderValue("Content-Disposition"));
		// The Excel export is tab-separated text; key 1001 has a written export file.
		assertTrue(excel.getContentAsString().contains("desname\tPREP001.xls"));
		assertTrue(excel.getContentAsString().contains("P_LANG_CODE\tENG\n"));
		WebResponse missing = follow(ReportUtils.getReportRedirectString("9999", "PREP001", "PM", "E", null));
		// Key 9999 has no export, so the servlet answers 500 with this message.
		assertEquals(500, missing.getStatusCode());
		assertTrue(missing.getContentAsString().contains("Could not generate excel file!"));
	}

	@Test
	public void invokeReportStreamsTheDocument() throws Exception {
		Map<String, String> parameters = Collections.singletonMap("P_FM_DIVN", "HO");
		new ReportUtils().invokeReport("PREP001", "PDF", "2003", parameters);
		verify(response).setContentType("application/pdf");
		verify(response).setHeader("Content-Disposition", "attachment;filename=\"PREP001-2003.pdf\"");
		// The report's content carries its key number, 2003.
		assertTrue(document.toString("ISO-8859-1").contains("(R_KEY_NO = 2003)"));

		document.reset();
		FacesSupport.session.put("GLOBAL.M_MODULE_NAME", "PM");
		ReportUtils.getReportRedirectString("2004", "PREP001", "PM", "PDF", parameters);
		// The redirect above gave key 2004 the P_FM_DIVN parameter, yet with null parameters
		// invokeReport writes none of it, while P_MODULE_CODE comes from GLOBAL.M_MODULE_NAME.
		new ReportUtils().invokeReport("PREP001", "W", "2004", null);
		verify(response).setContentType("application/msword");
		assertTrue(document.toString("UTF-8").contains("P_MODULE_CODE = PM"));
		assertFalse(document.toString("UTF-8").contains("P_FM_DIVN"));
	}

	@Test
	public void invokeReportSendsTheExcelExportOnceWritten() throws Exception {
		new ReportUtils().invokeReport("PREP001", "E", "1001", null);
		verify(response).setContentType("application/vnd.ms-excel");
		verify(response).setHeader("Content-Disposition", "attachment; filename=PREP001-1001.xls");
		assertTrue(document.toString("UTF-8").contains("desname\tPREP001.xls"));
		try {
			// With no export for key 9999, invokeReport throws with the full message instead of
			// writing anything.
			new ReportUtils().invokeReport("PREP001", "E", "9999", null);
			fail();
		} catch (Exception e) {
			assertEquals("Could not generate excel file! Please try after sometime or contact administrator", e.getMessage());
		}
	}

	@Test
	public void reportLinkRunsOnTheReportServerOfTheSettings() throws Exception {
		String redirect = ReportUtils.getReportRedirectString("2005", "PREP001", "PM", "PDF", null);
		// Removing the host, port and path parameters from the redirect still yields the report,
		// so the servlet then uses the report server of its settings.
		WebResponse pdf = follow(redirect.replaceAll("&(host|port|path)=[^&]*", ""));
		assertEquals("application/pdf", pdf.getContentType());
		assertTrue(pdf.getContentAsString().contains("(R_KEY_NO = 2005)"));
	}

	@Test
	public void reportServerUrlForEachFileType() {
		ReportUtils reportUtils = new ReportUtils();
		String common = "localhost 7778 reports/rwservlet premia/premia@premia repserver PREP001 cache";
		// a[0] to a[6] are the shared arguments, in the order the builder takes them.
		String[] a = common.split(" ");
		assertEquals(SERVER + "&destype=cache&desformat=PDF&R_KEY_NO=9&P_PARAMLIST_YN=Y&P_COMP_LOGO_YN=N&P_MODULE_CODE=PM"
				+ "&M_COMP_CODE=001&P_LANG_CODE=ENG&P_REP_NAME=PREP001",
				reportUtils.reportServerURLString(a[0], a[1], a[2], a[3], a[4], a[5], a[6], "PDF", "9", "001", "PM", "ENG", null));
		// When extra parameters are given they replace the P_LANG_CODE and P_REP_NAME tail.
		assertEquals(SERVER + "&destype=cache&desformat=PDF&R_KEY_NO=9&P_PARAMLIST_YN=Y&P_COMP_LOGO_YN=N&P_MODULE_CODE=PM"
				+ "&M_COMP_CODE=001&P_FM_DIVN=HO",
				reportUtils.reportServerURLString(a[0], a[1], a[2], a[3], a[4], a[5], a[6], "PDF", "9", "001", "PM", "ENG", "&P_FM_DIVN=HO"));
		// For E the destination becomes FILE with an .xls name, CONTAINSOLE and M_DEST_TYPE=E,
		// while desformat stays PDF.
		assertEquals(SERVER + "&destype=FILE&desformat=PDF&desname=PREP001.xls&CONTAINSOLE=YES&M_DEST_TYPE=E&R_KEY_NO=9"
				+ "&P_PARAMLIST_YN=Y&P_COMP_LOGO_YN=N&P_MODULE_CODE=PM&M_COMP_CODE=001&P_LANG_CODE=ENG&P_REP_NAME=PREP001",
				reportUtils.reportServerURLString(a[0], a[1], a[2], a[3], a[4], a[5], a[6], "E", "9", "001", "PM", "ENG", null));
		// For W the format becomes RTF with a .RTF name and the Word mime type.
		assertEquals(SERVER + "&destype=cache&desformat=RTF&desname=PREP001.RTF&mimetype=application/msword&R_KEY_NO=9"
				+ "&P_PARAMLIST_YN=Y&P_COMP_LOGO_YN=N&P_MODULE_CODE=PM&M_COMP_CODE=001&P_TO_DIVN=BO2",
				reportUtils.reportServerURLString(a[0], a[1], a[2], a[3], a[4], a[5], a[6], "W", "9", "001", "PM", "ENG", "&P_TO_DIVN=BO2"));
	}

	@Test
	public void excelFileMapFromTheReportInformation() throws Exception {
		Map<String, String> files = new ReportUtils().getReportExcelFileMap("PREP001", "1001", CommonUtils.getConnection());
		assertEquals("PREP001-1001", files.get("reportFileName"));
		// The file name is report name and key joined by "-", and the path puts that name under
		// /tmp/premia-reports.
		assertEquals("/tmp/premia-reports/PREP001-1001", files.get("reportExcelFilePath"));
		// A key with no report information gives null rather than an empty map.
		assertNull(new ReportUtils().getReportExcelFileMap("PREP001", "9999", CommonUtils.getConnection()));
	}

	@Test
	public void fieldDefaultsAndDates() {
		ReportUtils reportUtils = new ReportUtils();
		// An empty first field becomes "0"; a first field of "0" with an empty second gives
		// "zzzzzz", and any other first value is copied into the second.
		assertEquals("0", reportUtils.P_SET_FIRST_FIELD("", ""));
		assertEquals("zzzzzz", reportUtils.P_SET_SECOND_FIELD("0", ""));
		assertEquals("HO", reportUtils.P_SET_SECOND_FIELD("HO", ""));
		// A date string parsed and formatted with the same pattern comes back unchanged.
		assertEquals("15-Jan-2024", reportUtils.changeDatetoString(reportUtils.changeStringToDate("15-Jan-2024"), "dd-MMM-yyyy"));
	}
}
