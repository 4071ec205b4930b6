/*
 * Gives the chart code one JDBC connection, held in a static field and opened lazily from the
 * driver, URL, user and password that PropertyManager reads, and runs parameterised queries on it.
 * getConnection is synchronized, so concurrent callers share the same connection, and it is
 * reopened only when it is null or closed. getQueryConnection returns that same connection, and
 * doCommit commits any connection it is given.
 */
package com.taltalix.premia.common.commonimpl.chartimpl.helper;

import com.taltalix.premia.common.utils.CommonUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Database access of the charts. The settings come from chartproperties.properties,
 * so it works outside a JSF request; one connection serves all the calls.
 */
public class DBHelper {

	private static Connection connection;

	public static synchronized Connection getConnection() throws SQLException {
		// Reopens after a close as well, so a caller that closes the shared connection does not
		// break later calls.
		if (connection == null || connection.isClosed()) {
			try {
				Class.forName(PropertyManager.getValue("chart.db.driver"));
			} catch (ClassNotFoundException e) {
				// Wraps the missing driver class as an SQLException, so callers deal with a single
				// exception type.
				throw new SQLException(e.getMessage());
			}
			connection = DriverManager.getConnection(PropertyManager.getValue("chart.db.url"),
					PropertyManager.getValue("chart.db.user"), PropertyManager.getValue("chart.db.password"));
		}
		return connection;
	}

	/**
	 * @return the connection holding the chart queries
	 */
	public static Connection getQueryConnection() throws SQLException {
		return getConnection();
	}

	public ResultSet executeQuery(String query, Object[] values) throws SQLException {
		PreparedStatement statement = getConnection().prepareStatement(query);
		try {
			if (values != null) {
				for (int index = 0; index < values.length; index++) {
					// JDBC parameters count from 1, so values[0] binds the first ? of the query.
					statement.setObject(index + 1, values[index]);
				}
			}
			return statement.executeQuery();
		} catch (SQLException e) {
			// On failure the statement is closed here; on success it stays open under the returned
			// ResultSet, which the caller passes to closeCursor.
			statement.close();
			throw e;
		}
	}

	public void closeCursor(ResultSet resultSet) {
		try {
			CommonUtils.closeCursor(resultSet);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static void doCommit(Connection connection) {
		try {
			// Commits only when auto-commit is off, since with auto-commit on each statement is
			// already committed.
			if (connection != null && !connection.getAutoCommit()) {
				connection.commit();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
