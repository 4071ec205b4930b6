/*
 * Closes and removes a user's JDBC connection from a connection agent kept in the servlet context,
 * keyed by a client id stored in the session. valueBound captures the agent and the id when this
 * listener is put into a session, so the id attribute must already be set by then. valueUnbound,
 * which runs when the attribute is removed or the session ends, closes and removes that connection
 * using the captured values. The static helper does the same close-and-remove from a FacesContext
 * through a logging-only instance. All diagnostics go to standard output, and only when the
 * logging flag starts with "YES".
 */
package com.taltalix.premia.common.utils;

import com.taltalix.apps.persistence.SimpleConnectionAgent;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

public class PremiaSessionBindingListener implements HttpSessionBindingListener{
	private String CONNECTION_ID_KEY;
	private String CONNECTION_AGENT_KEY;
	private SimpleConnectionAgent connectionAgent;
	private String connectionid;
	private ServletContext context;
	private boolean logEnabled = false;
	private String LOG_MESSAGE_PREFIX = "PREMIA Session Listener:: ";
	public static final String SESSION_LISTENER_KEY = "premia.sessionbinding.listener";
	
	/**
	 * Leaves both key fields unset; only the static helper uses it, and it sets connectionAgent
	 * itself.
	 */
	private PremiaSessionBindingListener(String enableLoging, String logMessagePrefix) {
		// Case-insensitive prefix test: "yes please" enables logging, while "Y", "true" or null
		// leave it off.
		this.logEnabled = (enableLoging == null || !(enableLoging.toUpperCase().startsWith("YES"))) ? false : true;
		this.LOG_MESSAGE_PREFIX = logMessagePrefix;
	}
	
	public PremiaSessionBindingListener(String connectionAgentKey, String connectionIdKey, String enableLoging, String logMessagePrefix) {
		this.CONNECTION_AGENT_KEY = connectionAgentKey;
		this.CONNECTION_ID_KEY = connectionIdKey;
		this.logEnabled = (enableLoging == null || !(enableLoging.toUpperCase().startsWith("YES"))) ? false : true;
		this.LOG_MESSAGE_PREFIX = logMessagePrefix;
	}
	
	
	public void valueBound(HttpSessionBindingEvent event) {
		this.context = event.getSession().getServletContext();
		// Null when the context has no attribute under this key; closeAndRemoveConnection then
		// only logs the reason.
		this.connectionAgent = (SimpleConnectionAgent) this.context.getAttribute(CONNECTION_AGENT_KEY);
		// The id is read once at bind time, so an id stored in the session after binding is not
		// seen here.
		this.connectionid = (String) event.getSession().getAttribute(CONNECTION_ID_KEY);
		logToServletContext(LOG_MESSAGE_PREFIX+"["+new Date()+"] Session listener BOUND for "+this.connectionid);
	}

	public void valueUnbound(HttpSessionBindingEvent event) {
		// Uses the values captured at bind time rather than reading the session, which may already
		// be invalidated when this runs.
		closeAndRemoveConnection(this.connectionAgent,this.connectionid,LOG_MESSAGE_PREFIX);
		logToServletContext(LOG_MESSAGE_PREFIX+"["+new Date()+"] Session listener UNBOUND for "+this.connectionid);
	}
	
	
	private void closeAndRemoveConnection(SimpleConnectionAgent connectionAgent, String connectionid, String logPrefix){
		Connection connection = null;
		logToServletContext(logPrefix+"Connection Agent details before unbound.");
		printConnectionDetailsInConnectionAgent();
		
		if(connectionAgent != null){
			if(connectionid != null){
				// A missing entry gives a null connection, which closeConnection logs instead of
				// failing on.
				connection =(Connection) connectionAgent.get(connectionid);
				closeConnection(connection);
				// The entry is removed even when closing failed, because closeConnection catches
				// the SQLException and only logs it.
				connectionAgent.remove(connectionid);
			}else{
				logToServletContext(logPrefix+"Can not attempt to close the connection. Reason- Client id found null in session, session might get invalidated before.");
			}
		}else{
			logToServletContext(logPrefix+"Can not attempt to close the connection. Reason- Connection agent found null.");
		}
		
		logToServletContext(logPrefix+"Connection details after session unbound.");
		printConnectionDetailsInConnectionAgent();
		
	}
	
	/**
	 * Never throws SQLException to its caller; an already closed or null connection is logged and
	 * left as is.
	 */
	private void closeConnection(Connection connection){
		try {
		    if(connection!=null){
				if(connection.isClosed()){
					logToServletContext(LOG_MESSAGE_PREFIX+"Can not attempt to close the connection. Reason- Closed connection found.");
				}else{
					connection.close();
					logToServletContext(LOG_MESSAGE_PREFIX+"Connection successfully closed for user.");
				}
			}else{
				logToServletContext(LOG_MESSAGE_PREFIX+"Can not attempt to close the connection. Reason- Connection found null.");
			}
		} catch (SQLException e) {
			logToServletContext(LOG_MESSAGE_PREFIX+"Error ["+e.getMessage()+"] occurred during closing connection for user.");
		}
	}
	
	/**
	 * Reads the connectionAgent field rather than a parameter, so callers must set that field
	 * first.
	 */
	private void printConnectionDetailsInConnectionAgent(){
		int count = 0;
		if(connectionAgent != null){
			logToServletContext("-------------  Connection Agent Details  -------------------------");
			for(String key : connectionAgent.keySet()){
				try {
					logToServletContext(++count+". "+key+", is closed- "+((Connection)connectionAgent.get(key)).isClosed());
				} catch (SQLException e) {
					// The counter also advances on failure, so the numbering stays continuous,
					// e.g. "1.", "2." even when entry 2 cannot report its state.
					logToServletContext(++count+". "+key+", is closed- error ["+e.getMessage()+"] occured on retrieving details.");
				}
			}
			logToServletContext("------------------------------------------------------------------");
		}else{
			logToServletContext(LOG_MESSAGE_PREFIX+"Can not print the connection details. Reason- Connection Agent found null.");
		}
	}
	
	private void logToServletContext(String message){
		if(logEnabled){
			System.out.println(message);
		}
	}
	
	/**
	 * Resolves the agent from the servlet context and the id from the session map, then delegates
	 * to closeAndRemoveConnection; each missing piece is logged and nothing is closed.
	 */
	public static void closeAndRemoveConnectionForUserFromPool(FacesContext context, String connectionAgentKey, 
			String connectionIdKey, String enableLogging, String logPrefix){
		
		ServletContext servletContext = null;
		Map<String, Object> sessionMap = null;
		SimpleConnectionAgent connectionAgent = null;
		String connectionid = null;
		PremiaSessionBindingListener sessionListener = new PremiaSessionBindingListener(enableLogging, logPrefix);
		
		if(context != null){
			servletContext = (ServletContext) context.getExternalContext().getContext();
			if(servletContext != null){
				sessionMap = context.getExternalContext().getSessionMap();
				if(sessionMap != null){
					connectionAgent = (SimpleConnectionAgent) servletContext.getAttribute(connectionAgentKey);
					connectionid = (String) sessionMap.get(connectionIdKey);
					// Sets the field so the before and after dumps in closeAndRemoveConnection
					// list this agent's connections.
					sessionListener.connectionAgent = connectionAgent;
					sessionListener.closeAndRemoveConnection(connectionAgent, connectionid, logPrefix);
				}else{
					sessionListener.logToServletContext(logPrefix +"Can not close the connection for user. Reason- Session found null.");
				}
			}else{
				sessionListener.logToServletContext(logPrefix +"Can not close the connection for user. Reason- ServletContext found null.");
			}
			
		}else{
			sessionListener.logToServletContext(logPrefix +"Can not close the connection for user. Reason- FacesContext found null.");
		}
		
	}

}
