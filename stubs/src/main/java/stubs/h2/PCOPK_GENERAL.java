/*
 * Stand-in for the PL/SQL package PCOPK_GENERAL of the Oracle database, which H2 lacks. The errors and
 * warnings that PL/SQL routines raise wait in PCOPK_GENERAL.PENDING_MESSAGES, one row each, for the
 * database session that raised them. P_GET_ERRORS_WARNINGS gives them back as the XML that
 * ErrorHelpUtil reads (its OUT parameters are the columns of the row it returns);
 * P_RESET_ERRORS_WARNINGS clears them.
 */
package stubs.h2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.h2.tools.SimpleResultSet;

public class PCOPK_GENERAL {

	public static ResultSet P_GET_ERRORS_WARNINGS(Connection connection) throws SQLException {
		SimpleResultSet result = new SimpleResultSet();
		result.addColumn("P_ERRORS", Types.VARCHAR, 4000, 0);
		result.addColumn("P_WARNINGS", Types.VARCHAR, 4000, 0);
		if (!connection.getMetaData().getURL().equals("jdbc:columnlist:connection")) {
			result.addRow(toXml(connection, "E", "ERROR"), toXml(connection, "W", "WARNING"));
		}
		return result;
	}

	public static void P_RESET_ERRORS_WARNINGS(Connection connection) throws SQLException {
		connection.createStatement().executeUpdate("DELETE FROM PCOPK_GENERAL.PENDING_MESSAGES WHERE SID = SESSION_ID()");
	}

	// <ERRORS><ERROR><ID>91001</ID><PARAM1>...</PARAM1></ERROR></ERRORS>, and the same for WARNINGS
	private static String toXml(Connection connection, String type, String element) throws SQLException {
		StringBuilder xml = new StringBuilder("<").append(element).append("S>");
		PreparedStatement statement = connection.prepareStatement("SELECT MSG_ID, PARAM_1, PARAM_2, PARAM_3 FROM "
				+ "PCOPK_GENERAL.PENDING_MESSAGES WHERE MSG_TYPE = ? AND SID = SESSION_ID() ORDER BY MSG_SEQ");
		statement.setString(1, type);
		ResultSet rows = statement.executeQuery();
		while (rows.next()) {
			xml.append("<").append(element).append("><ID>").append(escape(rows.getString(1))).append("</ID>");
			for (int param = 1; param <= 3 && rows.getString(param + 1) != null; param++) {
				xml.append("<PARAM").append(param).append(">").append(escape(rows.getString(param + 1)))
						.append("</PARAM").append(param).append(">");
			}
			xml.append("</").append(element).append(">");
		}
		statement.close();
		return xml.append("</").append(element).append("S>").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
