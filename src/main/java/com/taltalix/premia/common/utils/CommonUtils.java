/*
 * Static helpers for the JSF screens, so a FacesContext must be current when they are called.
 * getConnection keeps one JDBC connection per HTTP session in a SimpleConnectionAgent held in the
 * application map; the connection is keyed by the session id, which is stored in the session map
 * under CLIENT_ID. The other methods read or write session values, close cursors, format dates and
 * test strings.
 */
package com.taltalix.premia.common.utils;

import com.taltalix.apps.persistence.SimpleConnectionAgent;
import com.taltalix.premia.common.constants.PELConstants;
import com.taltalix.premia.common.errorUtil.Messages;
import com.taltalix.premia.common.exception.DBException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Common utilities of the screens: the session's connection and GLOBAL values.
 */
public class CommonUtils {

	/**
	 * The same key is passed to the session listener, so it finds the agent under the same name.
	 */
	private static final String CONNECTION_AGENT_KEY = "connectionAgent";
	private static final String CONNECTION_ID_KEY = "CLIENT_ID";

	// instance data of the dynamic screens, set by the DynamicPremiaScreen servlet
	private static String instanceData;

	/**
	 * Returns the connection of the current session. The first call of a session opens it
	 * from the settings of login.properties and binds the listener that closes it when the
	 * session ends.
	 */
	public static Connection getConnection() throws DBException {
		ExternalContext externalContext = FacesContext.getCurrentInstance().getExternalContext();
		Map<String, Object> applicationMap = externalContext.getApplicationMap();
		Map<String, Object> sessionMap = externalContext.getSessionMap();
		SimpleConnectionAgent connectionAgent = null;
		Connection connection = null;
		try {
			// Locking on the application map means that concurrent first calls create only one
			// agent, and no request overwrites another's.
			synchronized (applicationMap) {
				connectionAgent = (SimpleConnectionAgent) applicationMap.get(CONNECTION_AGENT_KEY);
				if (connectionAgent == null) {
					connectionAgent = new SimpleConnectionAgent();
					applicationMap.put(CONNECTION_AGENT_KEY, connectionAgent);
				}
			}
			// A null clientId means this session has not opened a connection yet.
			String clientId = (String) sessionMap.get(CONNECTION_ID_KEY);
			if (clientId != null) {
				connection = (Connection) connectionAgent.get(clientId);
			}
			// A closed connection is reopened and stored again under the same clientId, and no
			// second listener is added.
			if (connection == null || connection.isClosed()) {
				Class.forName(Messages.getString("login", "premia_db_driver"));
				connection = DriverManager.getConnection(Messages.getString("login", "premia_db_url"),
						Messages.getString("login", "premia_db_user"), Messages.getString("login", "premia_db_password"));
				if (clientId == null) {
					// getSession(true) creates the session if there is none, so its id can become
					// the agent key.
					clientId = ((HttpSession) externalContext.getSession(true)).getId();
					connectionAgent.put(clientId, connection);
					sessionMap.put(CONNECTION_ID_KEY, clientId);
					sessionMap.put(PremiaSessionBindingListener.SESSION_LISTENER_KEY, new PremiaSessionBindingListener(
							CONNECTION_AGENT_KEY, CONNECTION_ID_KEY,
							Messages.getString("login", "premia_session_listener_enable_logging"),
							Messages.getString("login", "premia_session_listener_log_message_prefix")));
				} else {
					connectionAgent.put(clientId, connection);
				}
			}
		} catch (ClassNotFoundException e) {
			// A missing driver class and an SQL failure both surface as DBException with only the
			// message, and the cause is dropped.
			throw new DBException(e.getMessage());
		} catch (SQLException e) {
			throw new DBException(e.getMessage());
		}
		return connection;
	}

	/**
	 * Closes the result set and its statement.
	 */
	public static void closeCursor(ResultSet resultSet) throws SQLException {
		if (resultSet != null) {
			// The statement is taken before the result set is closed, because JDBC lets
			// getStatement throw on a closed result set.
			Statement statement = resultSet.getStatement();
			resultSet.close();
			if (statement != null) {
				statement.close();
			}
		}
	}

	public static String getGlobalVariable(String name) {
		Object value = FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get(name);
		// Any stored object is returned through toString; a missing key gives null.
		return (value == null) ? null : value.toString();
	}

	public static void setGlobalObject(String name, Object value) {
		FacesContext.getCurrentInstance().getExternalContext().getSessionMap().put(name, value);
	}

	/**
	 * @return the session scoped bean of the given name
	 */
	public Object getMappedBeanFromSession(String mappedBeanName) {
		// This method is an instance method, unlike the rest, so the caller needs a CommonUtils
		// object.
		return FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get(mappedBeanName);
	}

	public static HttpServletRequest getHttpServletRequest() {
		return (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
	}

	public static String getInstanceData() {
		return instanceData;
	}

	/**
	 * The value is a static field shared by every session and thread, so the last caller's value
	 * wins.
	 */
	public static void setInstanceData(String data) {
		instanceData = data;
	}

	/**
	 * The method returns true on the first equal item, so isIN("B", "A", "B") is true. An empty
	 * list, or a null value, gives false.
	 */
	public static boolean isIN(String value, String... list) {
		for (String item : list) {
			if (item.equals(value)) {
				return true;
			}
		}
		return false;
	}

	public static String dateToPELStringFormatter(Date date) {
		// A new SimpleDateFormat is built on each call because that class is not thread-safe. A
		// null date gives null.
		return (date == null) ? null : new SimpleDateFormat(PELConstants.pelDateFormat).format(date);
	}

	/**
	 * @return the number pattern of the local currency
	 */
	public static String getLcFormat() {
		return getGlobalVariable("GLOBAL.M_LC_FORMAT");
	}

	/**
	 * @return the number pattern of the foreign currency
	 */
	public static String getFcFormat() {
		return getGlobalVariable("GLOBAL.M_FC_FORMAT");
	}

	public static String nvl(String value, String replacement) {
		// Only null is replaced, so nvl(null, "0") gives "0" but nvl("", "0") gives "".
		return (value == null) ? replacement : value;
	}
}
