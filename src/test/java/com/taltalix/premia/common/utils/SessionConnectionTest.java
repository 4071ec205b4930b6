/*
 * Checks that CommonUtils gives each faces session its own connection and that ending a session
 * closes only that session's connection. Repeated calls in one session must return the same
 * Connection, and a new session must get a different one. Session A's end is simulated by calling
 * its PremiaSessionBindingListener with Mockito-mocked HttpSession and ServletContext objects. The
 * mocks lead the listener to the SimpleConnectionAgent held in application scope under
 * "connectionAgent".
 */
package com.taltalix.premia.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.taltalix.apps.persistence.SimpleConnectionAgent;
import com.taltalix.premia.FacesSupport;

import java.sql.Connection;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;

import org.junit.Test;

public class SessionConnectionTest {

	@Test
	public void eachSessionHasItsOwnConnectionUntilItEnds() throws Exception {
		FacesSupport.newSession("session-A");
		Connection first = CommonUtils.getConnection();
		assertSame(first, CommonUtils.getConnection());
		assertEquals("session-A", FacesSupport.session.get("CLIENT_ID"));
		// The listener is taken from session A now, because newSession below replaces
		// FacesSupport.session.
		PremiaSessionBindingListener listener = (PremiaSessionBindingListener) FacesSupport.session
				.get(PremiaSessionBindingListener.SESSION_LISTENER_KEY);

		FacesSupport.newSession("session-B");
		assertNotSame(first, CommonUtils.getConnection());

		// the container ends session A
		ServletContext servletContext = mock(ServletContext.class);
		// The mocked context returns the very agent FacesSupport holds, so whatever the listener
		// removes or closes shows up in the asserts at the end.
		when(servletContext.getAttribute("connectionAgent")).thenReturn(FacesSupport.application.get("connectionAgent"));
		HttpSession httpSession = mock(HttpSession.class);
		when(httpSession.getServletContext()).thenReturn(servletContext);
		// Returning session A's client id points the unbinding at its entry in the agent, not at
		// session B's.
		when(httpSession.getAttribute("CLIENT_ID")).thenReturn("session-A");
		HttpSessionBindingEvent event = new HttpSessionBindingEvent(httpSession, PremiaSessionBindingListener.SESSION_LISTENER_KEY);
		// The bound call comes before unbound, the order a container uses when the attribute is
		// set and then removed.
		listener.valueBound(event);
		listener.valueUnbound(event);

		SimpleConnectionAgent agent = (SimpleConnectionAgent) FacesSupport.application.get("connectionAgent");
		assertTrue(first.isClosed());
		assertNull(agent.get("session-A"));
		// Session B's entry must survive session A's end, still open.
		assertFalse(((Connection) agent.get("session-B")).isClosed());
	}
}
