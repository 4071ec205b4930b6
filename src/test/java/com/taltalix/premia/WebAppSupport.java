/*
 * Starts the webapp in src/main/webapp under /premia, once per JVM, in an embedded Jetty server,
 * and provides HtmlUnit browsers that log in and read the server-side session. start must run
 * before url, context or session are used. Later calls to start return at once, since server is no
 * longer null.
 */
package com.taltalix.premia;

import java.util.Collections;

import javax.servlet.http.HttpSession;

import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.session.SessionHandler;
import org.eclipse.jetty.webapp.WebAppContext;
import org.htmlunit.BrowserVersion;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlPage;

/**
 * The application running in Jetty inside the tests' JVM, and a browser for it.
 */
public class WebAppSupport {

	public static WebAppContext context;
	public static String url;
	private static Server server;

	public static synchronized void start() throws Exception {
		if (server == null) {
			// Port 0 lets the system pick a free port; url is built from the port actually bound.
			server = new Server(0);
			context = new WebAppContext("src/main/webapp", "/premia");
			// Parent-first loading gives the webapp the test JVM's classes, so objects a test
			// creates, such as a screen bean put in the session, are of the same classes the
			// application uses.
			context.setParentLoaderPriority(true);
			// JSP, as the jetty-maven-plugin has it
			context.setAttribute("org.eclipse.jetty.containerInitializers",
					Collections.singletonList(new ContainerInitializer(new JettyJasperInitializer(), null)));
			// Jasper needs an InstanceManager in the context to create JSP and tag instances.
			context.setAttribute("org.apache.tomcat.InstanceManager", new SimpleInstanceManager());
			context.addBean(new ServletContainerInitializersStarter(context), true);
			server.setHandler(context);
			server.start();
			url = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/premia";
		}
	}

	public static WebClient browser() {
		WebClient browser = new WebClient(BrowserVersion.FIREFOX);
		browser.getOptions().setCssEnabled(false);
		// Error status codes return a page instead of throwing, so tests can read error pages.
		browser.getOptions().setThrowExceptionOnFailingStatusCode(false);
		return browser;
	}

	/**
	 * Logs in with the entry page and opens the search of PILT002_APAC: mode 1 quotations, 2 policies.
	 */
	public static HtmlPage openSearch(WebClient browser, String company, String mode) throws Exception {
		HtmlPage login = browser.getPage(url + "/jsf/login/login.jsf");
		HtmlForm form = login.getFormByName("login");
		form.getInputByName("login:company").setValue(company);
		form.getInputByName("login:division").setValue("BO1");
		form.getInputByName("login:language").setValue("ENG");
		// The mode is chosen by option value, and clicking login:search submits the form and
		// returns the page that follows.
		form.getSelectByName("login:mode").setSelectedAttribute(mode, true);
		return form.getInputByName("login:search").click();
	}

	/**
	 * @return the server's session of the browser
	 */
	public static HttpSession session(WebClient browser) {
		SessionHandler sessions = context.getSessionHandler();
		// The cookie value may carry a node suffix; getId reduces it to the id the session handler
		// uses as its key.
		return sessions.getSession(sessions.getSessionIdManager().getId(browser.getCookieManager().getCookie("JSESSIONID").getValue()));
	}
}
