/*
 * Builds Mockito mocks of FacesContext, ExternalContext, HttpServletRequest and HttpSession around
 * one HashMap, so the session map and HttpSession.getAttribute read the same values, and installs
 * the context as the current instance. Each call to newSession replaces the static session and
 * context. The application map is a single map kept for every session in the test JVM.
 */
package com.taltalix.premia;

import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * A FacesContext of a session, for the tests that run the code outside a request.
 */
public class FacesSupport {

	public static final Map<String, Object> application = new HashMap<String, Object>();
	public static Map<String, Object> session;
	public static FacesContext context;

	/**
	 * Starts a session of the given id, with the GLOBAL values of a user of division BO1, and makes its FacesContext current.
	 */
	public static FacesContext newSession(String sessionId) {
		final Map<String, Object> sessionMap = new HashMap<String, Object>();
		sessionMap.put("GLOBAL.M_COMP_CODE", "001");
		sessionMap.put("GLOBAL.M_DIVN_CODE", "BO1");
		sessionMap.put("GLOBAL.M_LANG_CODE", "ENG");
		HttpSession httpSession = mock(HttpSession.class);
		when(httpSession.getId()).thenReturn(sessionId);
		// Answers from the live map, so entries added later through FacesSupport.session are seen
		// as well.
		when(httpSession.getAttribute(anyString())).thenAnswer(call -> sessionMap.get(call.getArgument(0)));
		HttpServletRequest request = mock(HttpServletRequest.class);
		when(request.getSession()).thenReturn(httpSession);
		ExternalContext external = mock(ExternalContext.class);
		when(external.getSessionMap()).thenReturn(sessionMap);
		when(external.getApplicationMap()).thenReturn(application);
		when(external.getSession(true)).thenReturn(httpSession);
		when(external.getRequest()).thenReturn(request);
		context = mock(FacesContext.class);
		when(context.getExternalContext()).thenReturn(external);
		// thenAnswer gives a fresh empty iterator on each call; tests can restub these on the
		// returned mock.
		when(context.getClientIdsWithMessages()).thenAnswer(call -> Collections.emptyIterator());
		when(context.getMessages()).thenAnswer(call -> Collections.emptyIterator());
		session = sessionMap;
		Current.set(context);
		return context;
	}

	/**
	 * setCurrentInstance is protected in FacesContext, so this subclass, which is never
	 * instantiated, reaches it through its own static method.
	 */
	private abstract static class Current extends FacesContext {
		static void set(FacesContext context) {
			setCurrentInstance(context);
		}
	}
}
