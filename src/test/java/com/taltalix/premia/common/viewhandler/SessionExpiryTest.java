/*
 * Runs the web application in an HtmlUnit browser and checks two ways a form post can arrive
 * without a live session. After a search, invalidating the session is expected to close its
 * connection at once and drop it from the connectionAgent. Posting the old page again should then
 * show the view-expired message. A post that carries no session at all should land on the entry
 * page with its login:company field.
 */
package com.taltalix.premia.common.viewhandler;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taltalix.apps.persistence.SimpleConnectionAgent;
import com.taltalix.premia.WebAppSupport;

import java.net.URL;
import java.sql.Connection;
import java.util.Arrays;

import javax.servlet.http.HttpSession;

import org.htmlunit.HttpMethod;
import org.htmlunit.WebClient;
import org.htmlunit.WebRequest;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.util.NameValuePair;
import org.junit.Before;
import org.junit.Test;

public class SessionExpiryTest {

	/**
	 * JUnit builds a new test instance for each test, so each test starts with a fresh browser and
	 * no cookies from the other.
	 */
	private final WebClient browser = WebAppSupport.browser();

	@Before
	public void start() throws Exception {
		WebAppSupport.start();
	}

	@Test
	public void postToAnExpiredSessionShowsViewExpiredAndClosesItsConnection() throws Exception {
		HtmlPage page = WebAppSupport.openSearch(browser, "001", "2");
		// After the fetch, the session's connection is expected to be registered in the agent
		// under the session's CLIENT_ID.
		page = page.getHtmlElementById("searchForm:fetch").click();
		HttpSession session = WebAppSupport.session(browser);
		SimpleConnectionAgent agent = (SimpleConnectionAgent) WebAppSupport.context.getServletContext().getAttribute("connectionAgent");
		String clientId = (String) session.getAttribute("CLIENT_ID");
		Connection connection = (Connection) agent.get(clientId);
		assertFalse(connection.isClosed());

		// The connection is checked right after invalidate with no waiting, so closing it must
		// happen while the session unbinds.
		session.invalidate();
		assertTrue(connection.isClosed());
		assertNull(agent.get(clientId));
		// The same old page is posted again, and its form now belongs to a session that no longer
		// exists.
		page = page.getHtmlElementById("searchForm:fetch").click();
		assertTrue(page.asNormalizedText().contains("Your session has expired"));
	}

	@Test
	public void postWithoutSessionShowsTheEntryPage() throws Exception {
		WebRequest post = new WebRequest(new URL(WebAppSupport.url + "/jsf/PILT002_APAC/search.jsf"), HttpMethod.POST);
		// The ViewState value names no saved view, and this browser has no session cookie.
		post.setRequestParameters(Arrays.asList(new NameValuePair("searchForm", "searchForm"),
				new NameValuePair("javax.faces.ViewState", "-1:-1")));
		HtmlPage page = browser.getPage(post);
		assertTrue(page.getElementById("login:company") != null);
	}
}
