/*
 * Stand-in for the Oracle database of Premia: a JDBC driver for jdbc:oracle-h2:<H2 URL>, which opens
 * H2 (in Oracle mode) and adds what H2 lacks. The first connection to a database loads the schema
 * and sample rows of the application (db/premia.sql) and the PL/SQL package PCOPK_GENERAL
 * (db/pcopk_general.sql); the hierarchical query START WITH ... CONNECT BY PRIOR is answered by a
 * recursive query.
 */
package stubs.h2;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.tools.RunScript;

public class OracleH2Driver implements Driver {

	private static final String PREFIX = "jdbc:oracle-h2:";
	private static final String[] SCRIPTS = { "db/premia.sql", "db/pcopk_general.sql" };
	// SELECT <columns> FROM <table> START WITH <condition> CONNECT BY PRIOR <parent key> = <child column>
	private static final Pattern CONNECT_BY = Pattern.compile(
			"(?is)\\s*SELECT\\s+(.+?)\\s+FROM\\s+(\\w+)\\s+START\\s+WITH\\s+(.+?)\\s+CONNECT\\s+BY\\s+PRIOR\\s+(\\w+)\\s*=\\s*(\\w+)\\s*");
	private static final Set<String> loaded = new HashSet<String>();

	static {
		try {
			DriverManager.registerDriver(new OracleH2Driver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		final Connection connection = new org.h2.Driver().connect("jdbc:h2:" + url.substring(PREFIX.length()), info);
		synchronized (loaded) {
			if (loaded.add(url)) {
				for (String script : SCRIPTS) {
					Reader reader = new InputStreamReader(OracleH2Driver.class.getClassLoader().getResourceAsStream(script),
							StandardCharsets.UTF_8);
					RunScript.execute(connection, reader);
				}
			}
		}
		return (Connection) Proxy.newProxyInstance(OracleH2Driver.class.getClassLoader(), new Class[] { Connection.class },
				(proxy, method, args) -> {
					if (method.getName().equals("prepareStatement") && args[0] instanceof String) {
						args[0] = toH2(connection, (String) args[0]);
					}
					try {
						return method.invoke(connection, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
	}

	private static String toH2(Connection connection, String sql) throws SQLException {
		Matcher matcher = CONNECT_BY.matcher(sql);
		if (!matcher.matches()) {
			return sql;
		}
		String table = matcher.group(2).toUpperCase();
		StringBuilder columns = new StringBuilder();
		ResultSet columnRows = connection.getMetaData().getColumns(null, null, table, null);
		while (columnRows.next()) {
			columns.append(columns.length() == 0 ? "" : ", ").append(columnRows.getString("COLUMN_NAME"));
		}
		columnRows.close();
		return "WITH RECURSIVE TREE(" + columns + ") AS (SELECT * FROM " + table + " WHERE " + matcher.group(3)
				+ " UNION ALL SELECT CHILD.* FROM " + table + " CHILD JOIN TREE ON CHILD." + matcher.group(5)
				+ " = TREE." + matcher.group(4) + ") SELECT " + matcher.group(1) + " FROM TREE";
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
