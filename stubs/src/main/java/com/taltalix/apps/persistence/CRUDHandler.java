/*
 * Stand-in for CRUDHandler of the maker's persistence library com.taltalix.apps.persistence,
 * which is not served: runs a select statement with its values and returns the open result set.
 */
package com.taltalix.apps.persistence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CRUDHandler {

	public ResultSet executeSelectStatement(String sql, Connection connection, Object[] values) throws SQLException {
		PreparedStatement statement = connection.prepareStatement(sql);
		if (values != null) {
			for (int index = 0; index < values.length; index++) {
				statement.setObject(index + 1, values[index]);
			}
		}
		return statement.executeQuery();
	}

	public ResultSet executeSelectStatement(String sql, Connection connection) throws SQLException {
		return executeSelectStatement(sql, connection, null);
	}
}
