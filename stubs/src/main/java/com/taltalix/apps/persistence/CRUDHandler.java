/*
 * Stand-in for CRUDHandler of the maker's persistence library com.taltalix.apps.persistence,
 * which is not served: runs a select statement with its values and returns the open result set.
 * As with Oracle's driver, the result set still gives its statement once it is closed.
 */
package com.taltalix.apps.persistence;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CRUDHandler {

	public ResultSet executeSelectStatement(String sql, Connection connection, Object[] values) throws SQLException {
		final PreparedStatement statement = connection.prepareStatement(sql);
		if (values != null) {
			for (int index = 0; index < values.length; index++) {
				statement.setObject(index + 1, values[index]);
			}
		}
		final ResultSet resultSet = statement.executeQuery();
		return (ResultSet) Proxy.newProxyInstance(CRUDHandler.class.getClassLoader(), new Class[] { ResultSet.class },
				(proxy, method, args) -> {
					if (method.getName().equals("getStatement")) {
						return statement;
					}
					try {
						return method.invoke(resultSet, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
	}

	public ResultSet executeSelectStatement(String sql, Connection connection) throws SQLException {
		return executeSelectStatement(sql, connection, null);
	}
}
