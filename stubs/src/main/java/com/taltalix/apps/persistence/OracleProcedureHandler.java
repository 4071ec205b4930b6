/*
 * Stand-in for OracleProcedureHandler of the maker's persistence library com.taltalix.apps.persistence,
 * which is not served. H2 has no OUT parameters: the procedure is called with its IN values, and
 * returns one row whose columns, named as the OUT parameters, hold their values.
 */
package com.taltalix.apps.persistence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class OracleProcedureHandler {

	public ArrayList execute(ArrayList params, Connection connection, String procedure) throws SQLException {
		ArrayList<OracleParameter> inParams = new ArrayList<OracleParameter>();
		ArrayList<OracleParameter> outParams = new ArrayList<OracleParameter>();
		StringBuilder call = new StringBuilder("CALL ").append(procedure).append("(");
		for (Object param : params) {
			OracleParameter parameter = (OracleParameter) param;
			if (parameter.isIn()) {
				call.append(inParams.isEmpty() ? "?" : ", ?");
				inParams.add(parameter);
			}
			if (parameter.isOut()) {
				outParams.add(parameter);
			}
		}
		PreparedStatement statement = connection.prepareStatement(call.append(")").toString());
		try {
			for (int index = 0; index < inParams.size(); index++) {
				statement.setString(index + 1, inParams.get(index).getValue());
			}
			if (statement.execute() && !outParams.isEmpty()) {
				ResultSet resultSet = statement.getResultSet();
				if (resultSet.next()) {
					for (OracleParameter parameter : outParams) {
						parameter.value = resultSet.getString(parameter.getFieldName().trim());
					}
				}
			}
		} finally {
			statement.close();
		}
		return outParams;
	}
}
