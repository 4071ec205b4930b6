/*
 * Reads list-item and list-of-values settings from database tables and turns them into JSF
 * drop-down entries, plain string lists and LovBean suggestion rows. For a list item, the
 * LI_EXTERNAL_TABLE_YN flag in PP_LIST_ITEM picks the path. When a row holds 'Y', a complete SQL
 * statement stored in LI_WHERE_CLAUSE is fetched and run. Otherwise, code and description pairs
 * are joined from PP_LIST_ITEM_VALUES. Other methods run a stored SELECT from
 * PM_LIFE_LIST_ITEM_DEFN, or build a LIKE query from PP_LOV_ITEM and a named LOV table and pass it
 * to prepareSuggestionList. Every query goes through a fresh CRUDHandler, and most methods print
 * SQL errors and return null or the rows gathered so far.
 */
package com.taltalix.premia.common.utils;

import com.taltalix.apps.persistence.CRUDHandler;
import com.taltalix.premia.common.bean.LovBean;
import com.taltalix.premia.common.exception.DBException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

public class ListItemUtil {

	/**
	 * Opens a direct Oracle JDBC connection and calls the four-argument getDropDownListValue once,
	 * discarding its result. That overload reads the JSF session, so it needs a current
	 * FacesContext. Any exception is only printed.
	 */
	public static void main(String[] args) {
		Connection connection = null;
		try {
			Class.forName("oracle.jdbc.driver.OracleDriver");
			connection = DriverManager.getConnection(
					"jdbc:oracle:thin:@10.44.0.138:1521:ORCL", "APP_USER",
					"<DB_PASSWORD>");
			getDropDownListValue(connection, "PGPT002", "PT_GP_POLICY",
					"POL_MOP");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns description strings for a combo field. If isStaticQuery reports the item as
	 * external, the list comes from getExternalTableQuery. Otherwise PP_LIST_ITEM is joined to
	 * PP_LIST_ITEM_VALUES on LI_SYS_PARAM and filtered by module, block and item, with
	 * comboFieldId matched against LIV_SYS_PARAM. A failure before the list exists returns null; a
	 * failure while reading returns the rows read so far.
	 */
	public static List<String> getComboSuggestionValues(Connection connection,
			String formName, String blockName, String comboFieldName,
			String comboFieldId) {
		boolean isExternalTable = isStaticQuery(connection, formName,
				blockName, comboFieldName, comboFieldId);
		List<String> listValues = null;
		if (isExternalTable) {
			listValues = getExternalTableQuery(connection,
					formName, blockName, comboFieldName, comboFieldId);
		} else {

			String query = "SELECT LIV_CODE_DESC "
					+ "FROM PP_LIST_ITEM,PP_LIST_ITEM_VALUES "
					+ "WHERE LI_SYS_PARAM = LIV_SYS_PARAM "
					+ "AND  LI_MODULE_NAME  = ? " + "AND LIV_SYS_PARAM  = ? "
					+ "AND LI_BLOCK_NAME = ? " + "AND LI_ITEM_NAME=?";
			CRUDHandler handler = null;
			// Order must match the four placeholders: module, LIV_SYS_PARAM, block, item.
			Object[] values = { formName, comboFieldId, blockName,
					comboFieldName };
			ResultSet rst = null;
			try {
				handler = new CRUDHandler();
				rst = handler.executeSelectStatement(query, connection, values);
				listValues = new ArrayList<String>();
				while (rst.next()) {
					listValues.add(rst.getString("LIV_CODE_DESC"));
				}
				// Releases the result set and its statement; the connection belongs to the caller
				// and stays open.
				rst.close();
				rst.getStatement().close();
				return listValues;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return listValues;
	}

	/**
	 * Same selection as getComboSuggestionValues, but each row becomes a SelectItem with LIV_CODE
	 * as value and LIV_CODE_DESC as label. External items go through getExternalTableItemValue
	 * instead.
	 */
	public static List<SelectItem> getDropDownListValue(Connection connection,
			String formName, String blockName, String comboFieldName,
			String comboFieldId) {
		boolean isExternalTable = isStaticQuery(connection, formName,
				blockName, comboFieldName, comboFieldId);
		List<SelectItem> listValues = null;
		String query = null;
		if (isExternalTable) {
			listValues = getExternalTableItemValue(connection, formName,
					blockName, comboFieldName, comboFieldId);
		} else {
			// Two block/field pairs get their own query. PM_IL_COVER with CTYPE leaves out code
			// 'S', and RI_CLOSING with FIN_YEAR is sorted by description. Every other pair is
			// sorted by code. Both names are compared case-insensitively.
			if ("PM_IL_COVER".equalsIgnoreCase(blockName)
					&& "CTYPE".equalsIgnoreCase(comboFieldId)) {
				query = "SELECT LIV_CODE, LIV_CODE_DESC FROM PP_LIST_ITEM,PP_LIST_ITEM_VALUES WHERE LI_SYS_PARAM = LIV_SYS_PARAM AND  LI_MODULE_NAME  = ? AND LIV_SYS_PARAM  = ? AND LI_BLOCK_NAME = ? AND LI_ITEM_NAME=?  AND LIV_CODE NOT IN ('S') ORDER BY LIV_CODE ";
			} else if ("RI_CLOSING".equalsIgnoreCase(blockName)
					&& "FIN_YEAR".equalsIgnoreCase(comboFieldId)) {
				query = "SELECT LIV_CODE, LIV_CODE_DESC FROM PP_LIST_ITEM,PP_LIST_ITEM_VALUES WHERE LI_SYS_PARAM = LIV_SYS_PARAM AND  LI_MODULE_NAME  = ? AND LIV_SYS_PARAM  = ? AND LI_BLOCK_NAME = ? AND LI_ITEM_NAME=? ORDER BY LIV_CODE_DESC ASC ";
			} else {
				query = "SELECT LIV_CODE, LIV_CODE_DESC FROM PP_LIST_ITEM,PP_LIST_ITEM_VALUES WHERE LI_SYS_PARAM = LIV_SYS_PARAM AND  LI_MODULE_NAME  = ? AND LIV_SYS_PARAM  = ? AND LI_BLOCK_NAME = ? AND LI_ITEM_NAME=? ORDER BY LIV_CODE ";

			}
			CRUDHandler handler = null;
			Object[] values = { formName, comboFieldId, blockName,
					comboFieldName };
			ResultSet rst = null;
			try {
				handler = new CRUDHandler();
				rst = handler.executeSelectStatement(query, connection, values);
				listValues = new ArrayList<SelectItem>();
				while (rst.next()) {
					listValues.add(new SelectItem(rst.getString("LIV_CODE"),
							rst.getString("LIV_CODE_DESC")));
				}
				rst.close();
				rst.getStatement().close();
				return listValues;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return listValues;
	}

	/**
	 * Reverse lookup from a description to its LIV_CODE, filtered the same way as the drop-down
	 * query. When several rows match, the loop keeps the last one read; with no match, or on
	 * error, the result is null.
	 */
	public static String getSelectedValue(Connection connection,
			String formName, String blockName, String comboFieldName,
			String comboFieldId, String listItemDesc) {
		String listItem = null;
		String query = "SELECT LIV_CODE "
				+ "FROM PP_LIST_ITEM,PP_LIST_ITEM_VALUES "
				+ "WHERE LI_SYS_PARAM = LIV_SYS_PARAM "
				+ "AND  LI_MODULE_NAME  = ? " + "AND LIV_SYS_PARAM  = ? "
				+ "AND LI_BLOCK_NAME = ? " + "AND LIV_CODE_DESC = ? "
				+ "AND LI_ITEM_NAME=?";
		// Five placeholders in this order: module, LIV_SYS_PARAM, block, description, item.
		Object[] values = { formName, comboFieldId, blockName, listItemDesc,
				comboFieldName };
		CRUDHandler handler = null;
		ResultSet rst = null;
		try {
			handler = new CRUDHandler();
			rst = handler.executeSelectStatement(query, connection, values);
			while (rst.next()) {
				listItem = rst.getString("LIV_CODE");
			}
			rst.close();
			rst.getStatement().close();
			return listItem;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listItem;
	}

	/**
	 * Lookup from a code to its LIV_CODE_DESC, the counterpart of getSelectedValue. The last
	 * matching row wins, and the result is null when nothing matches.
	 */
	public static String getListItemDescription(Connection connection,
			String formName, String blockName, String comboFieldName,
			String comboFieldId, String value) {
		String listItemDesc = null;
		String query = "SELECT LIV_CODE_DESC "
				+ "FROM PP_LIST_ITEM,PP_LIST_ITEM_VALUES "
				+ "WHERE LI_SYS_PARAM = LIV_SYS_PARAM "
				+ "AND  LI_MODULE_NAME  = ? " + "AND LIV_SYS_PARAM  = ? "
				+ "AND LI_BLOCK_NAME = ? " + "AND LIV_CODE = ? "
				+ "AND LI_ITEM_NAME=?";
		Object[] values = { formName, comboFieldId, blockName, value,
				comboFieldName };
		CRUDHandler handler = null;
		ResultSet rst = null;
		try {
			handler = new CRUDHandler();
			rst = handler.executeSelectStatement(query, connection, values);
			while (rst.next()) {
				listItemDesc = rst.getString("LIV_CODE_DESC");
			}
			rst.close();
			rst.getStatement().close();
			return listItemDesc;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listItemDesc;
	}

	/**
	 * Returns true when any PP_LIST_ITEM row for the module, block and item has
	 * LI_EXTERNAL_TABLE_YN exactly equal to 'Y', case-sensitive. No row, a null flag, or a
	 * SQLException gives false. fieldId takes no part in the query.
	 */
	private static boolean isStaticQuery(Connection connection,
			String formName, String blockName, String fieldName, String fieldId) {
		String query = "SELECT LI_EXTERNAL_TABLE_YN "
				+ "FROM PP_LIST_ITEM "
				+ "WHERE LI_MODULE_NAME=? "
				+ "AND LI_BLOCK_NAME=?  "
				+ "AND LI_ITEM_NAME=?";
		CRUDHandler handler = new CRUDHandler();
		Object[] values = { formName, blockName, fieldName };
		boolean isExternalTable = false;
		ResultSet rst = null;
		try {
			rst = handler.executeSelectStatement(query, connection, values);
			while (rst.next()) {
				String externalTable = rst.getString("LI_EXTERNAL_TABLE_YN");
				if ("Y".equals(externalTable)) {
					isExternalTable = true;
				}
			}
			rst.close();
			rst.getStatement().close();
			return isExternalTable;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return isExternalTable;
	}

	/**
	 * Two-step fetch. First it reads LI_WHERE_CLAUSE for the flagged item, which must hold a
	 * complete SELECT statement. Then it runs that text and collects the first column of each row
	 * as a string. If several configuration rows match, the statement from the last one read is
	 * used.
	 */
	private static List<String> getExternalTableQuery(Connection connection,
			String formName, String blockName, String fieldName, String fieldId) {
		List<String> listItemValues = null;
		String query = "SELECT LI_WHERE_CLAUSE "
				+ "FROM PP_LIST_ITEM "
				+ "WHERE LI_MODULE_NAME=? "
				+ "AND LI_BLOCK_NAME=? "
				+ "AND LI_ITEM_NAME=? "
				+ "AND LI_EXTERNAL_TABLE_YN=?";
		Object[] values = { formName, blockName, fieldName, "Y" };
		CRUDHandler handler = new CRUDHandler();
		ResultSet rst = null;
		String whereClause = null;
		try {
			rst = handler.executeSelectStatement(query, connection, values);
			while (rst.next()) {
				whereClause = rst.getString("LI_WHERE_CLAUSE");
			}
			rst.close();
			rst.getStatement().close();

			System.out.println(whereClause);
			// An empty bind array, so the stored statement can contain no placeholders.
			Object[] value = {};
			rst = handler.executeSelectStatement(whereClause, connection,
					value);
			listItemValues = new ArrayList<String>();
			while (rst.next()) {
				listItemValues.add(rst.getString(1));
			}
			rst.close();
			rst.getStatement().close();
			return listItemValues;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return listItemValues;
	}

	/**
	 * Same two-step fetch as getExternalTableQuery, but each row becomes a SelectItem whose value
	 * is column 2 and whose label is column 1. The stored SELECT must therefore list the label
	 * first; for example, SELECT NAME, CODE gives value CODE and label NAME. This is the reverse
	 * of the column order in the list-value query.
	 */
	private static List<SelectItem> getExternalTableItemValue(
			Connection connection, String formName, String blockName,
			String fieldName, String fieldId) {
		List<SelectItem> listItemValues = null;
		String query = "SELECT LI_WHERE_CLAUSE "
				+ "FROM PP_LIST_ITEM "
				+ "WHERE LI_MODULE_NAME=? "
				+ "AND LI_BLOCK_NAME=? "
				+ "AND LI_ITEM_NAME=? "
				+ "AND LI_EXTERNAL_TABLE_YN=?";
		Object[] values = { formName, blockName, fieldName, "Y" };
		CRUDHandler handler = new CRUDHandler();
		ResultSet rst = null;
		String whereClause = null;
		try {
			rst = handler.executeSelectStatement(query, connection, values);
			while (rst.next()) {
				whereClause = rst.getString("LI_WHERE_CLAUSE");
			}
			rst.close();
			rst.getStatement().close();
			Object[] valuesArr = {};
			rst = handler.executeSelectStatement(whereClause, connection,
					valuesArr);
			listItemValues = new ArrayList<SelectItem>();
			while (rst.next()) {
				listItemValues.add(new SelectItem(rst.getString(2), rst
						.getString(1)));
			}
			rst.close();
			rst.getStatement().close();
			return listItemValues;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return listItemValues;
	}

	/**
	 * Reads a stored SELECT from PM_LIFE_LIST_ITEM_DEFN for the program, block and field, runs it,
	 * and builds SelectItems with value from column 2 and label from column 1. The language code
	 * comes from the JSF session under GLOBAL.M_LANG_CODE, so a current FacesContext is required.
	 * Failures are rethrown. With no definition row, listQuery stays null and contains throws.
	 */
	public static List<SelectItem> getDropDownListValue(Connection connection,
			String formId, String blockName, String fieldName) throws Exception {

		Map<String, Object> sessionMap = FacesContext.getCurrentInstance()
				.getExternalContext().getSessionMap();
		String sql_C1 = "SELECT PLID_SELECT_STMT "
				+ "FROM PM_LIFE_LIST_ITEM_DEFN "
				+ "WHERE PLID_PROG_CODE=? "
				+ "AND PLID_BLOCK_NAME=? " + "AND PLID_FIELD_NAME=? ";
		CRUDHandler handler = null;
		ResultSet rst_C1 = null;
		ResultSet rst_C2 = null;
		String listQuery = null;
		List<SelectItem> listItemValues = null;
		String langCode = (String) sessionMap.get("GLOBAL.M_LANG_CODE");
		try {
			handler = new CRUDHandler();
			rst_C1 = handler.executeSelectStatement(sql_C1, connection,
					new Object[] { formId, blockName, fieldName });
			// C1:
			while (rst_C1.next()) {
				listQuery = rst_C1.getString(1);
			}

			// Only the literal token :PARAMETER.P_LANG_CODE is bound. replace turns every
			// occurrence into ?, but the language code is passed once, so the stored statement can
			// use the token a single time.
			if (listQuery.contains(":PARAMETER.P_LANG_CODE")) {
				listQuery = listQuery
						.replace(":PARAMETER.P_LANG_CODE", "?");
				rst_C2 = handler.executeSelectStatement(listQuery, connection,
						new Object[] { langCode });
			} else {
				rst_C2 = handler.executeSelectStatement(listQuery, connection,
						new Object[] {});

			}

			// C2 :
			listItemValues = new ArrayList<SelectItem>();
			while (rst_C2.next()) {
				listItemValues.add(new SelectItem(rst_C2.getString(2), rst_C2
						.getString(1)));
			}

			return listItemValues;

		} catch (Exception e) {
			throw e;
		} finally {
			// Closing errors are swallowed so they cannot replace the returned list or the
			// exception already in flight.
			try {
				CommonUtils.closeCursor(rst_C1);
			} catch (Exception e) {
			}
			try {
				CommonUtils.closeCursor(rst_C2);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Builds and runs a suggestion query for an LOV item. PP_LOV_ITEM gives the LOV name and the
	 * table that holds LOV definitions. That table's row for the name supplies the target table,
	 * two or three field names and an optional where clause. Rows are mapped to beans by
	 * prepareSuggestionList. If PP_LOV_ITEM has no row, an empty list is returned.
	 */
	public ArrayList<LovBean> P_CALL_LOV(String moduleName, String blockName,
			String fieldName, Object param1, Object param2, Object param3,
			Object param4, Object param5, String currentValue) throws Exception {
		ArrayList<LovBean> suggestionList = new ArrayList<LovBean>();
		Connection connection = null;
		ResultSet resultSet1 = null, resultSet2 = null;
		CRUDHandler handler = new CRUDHandler();
		String lovQueryTableName = null, lovFormName = null;
		String CURSOR_C1 = "SELECT LI_LOV_NAME, LI_LOV_FORM_NAME "
				+ "FROM   PP_LOV_ITEM " + "WHERE  LI_MODULE_NAME = ? "
				+ "AND    LI_BLOCK_NAME  = ? " + "AND    LI_ITEM_NAME   = ?";
		// The table name is put in by text replacement of {0}, because JDBC can bind values but
		// not table names.
		String CURSOR_C2 = "SELECT * " + "FROM {0} "
				+ "WHERE LOV_NAME=?";
		Object[] values = null;
		// Variables for building queries. //
		String lovTableName = null, lovFieldName1 = null, lovFieldName2 = null, lovFieldName3 = null, lovWhereClause = null;
		StringBuffer lovQuery = new StringBuffer(), likeClouse = new StringBuffer();
		ArrayList<Object> likeValueList = new ArrayList<Object>();
		// Tokens in the stored where clause look like &M_PARA_n, optionally wrapped in single
		// quotes. n is one digit from 1 to 5 that picks param1 to param5.
		final String PARA_PATTERN = "&M_PARA_";
		final int PARA_PATTERN_SIZE = PARA_PATTERN.length();
		ArrayList<Object> valueList = new ArrayList<Object>();
		int patternIndex = -1, patternStartIndex = -1, patternEndIndex = -1;
		char paramNumber = ' '; // Will store number from 1 to 5;

		try {
			connection = CommonUtils.getConnection();
			values = new Object[] { moduleName, blockName, fieldName };
			resultSet1 = handler.executeSelectStatement(CURSOR_C1, connection,
					values);
			// C1:
			if (resultSet1.next()) {
				lovFormName = resultSet1.getString("LI_LOV_NAME");
				lovQueryTableName = resultSet1.getString("LI_LOV_FORM_NAME");
				CURSOR_C2 = CURSOR_C2.replace("{0}", lovQueryTableName);
				values = new Object[] { lovFormName };
				resultSet2 = handler.executeSelectStatement(CURSOR_C2,
						connection, values);
				// C2:
				if (resultSet2.next()) {
					lovTableName = resultSet2.getString("LOV_TABLE_NAME");
					lovFieldName1 = resultSet2.getString("LOV_FIELD_NAME_1");
					lovFieldName2 = resultSet2.getString("LOV_FIELD_NAME_2");
					lovFieldName3 = resultSet2.getString("LOV_FIELD_NAME_3");
					lovWhereClause = resultSet2.getString("LOV_WHERE_CLAUSE");
					
					// Prepare like clause.
					currentValue = "*".equals(currentValue) ? "%" : currentValue + "%";

					lovQuery.append("SELECT ");
					lovQuery.append(lovFieldName1);
					// Each field is compared with the pattern case-insensitively. The comparisons
					// are joined by OR inside one parenthesis, which is closed after the optional
					// third field.
					likeClouse.append("(UPPER(").append(lovFieldName1).append(") LIKE UPPER(?) ");
					likeValueList.add(currentValue);
					
					lovQuery.append(", ");
					lovQuery.append(lovFieldName2);
					likeClouse.append(" OR UPPER(").append(lovFieldName2).append(") LIKE UPPER(?) ");
					likeValueList.add(currentValue);

					// A null or blank third field name is skipped, so only two columns are
					// selected and matched.
					if (lovFieldName3 != null && !lovFieldName3.trim().isEmpty()) {
						lovQuery.append(", ");
						lovQuery.append(lovFieldName3);
						likeClouse.append(" OR UPPER(").append(lovFieldName3).append(") LIKE UPPER(?) ");
						likeValueList.add(currentValue);
					}
					likeClouse.append(" ) ");
					
					lovQuery.append(" FROM ");
					lovQuery.append(lovTableName);
					lovQuery.append(" WHERE ");
					// A stored where clause is ANDed before the LIKE group; without one, the group
					// follows WHERE directly.
					if (lovWhereClause != null) {
						lovQuery.append(lovWhereClause);
						lovQuery.append(" AND ");
					}

					// Example result: SELECT F1, F2 FROM T WHERE X = '&M_PARA_1' AND (UPPER(F1)
					// LIKE UPPER(?) OR UPPER(F2) LIKE UPPER(?) ) AND ROWNUM < ? ORDER BY 1.
					lovQuery.append(likeClouse);
					// ROWNUM < 20 returns at most 19 rows. Oracle assigns ROWNUM before ORDER BY,
					// so these are the first 19 matches found, sorted afterwards by the first
					// column.
					lovQuery.append(" AND ROWNUM < ? ");
					likeValueList.add(20);
					lovQuery.append(" ORDER BY 1 ");

					// start query parsing
					
					System.out.println("------------------- P_CALL_LOV- Query builder ----------------------");
					System.out.println("--Original Query: " + lovQuery.toString());
					// Each pass finds the leftmost remaining token and replaces it, with any
					// surrounding quotes, by one ?. It then appends the chosen parameter, so
					// valueList stays in the same left-to-right order as the new placeholders.
					while ((patternIndex = lovQuery.indexOf(PARA_PATTERN)) != -1) {
						// A quote just before the token moves the start of the replaced range one
						// character to the left.
						if (lovQuery.charAt(patternIndex-1) == '\'') {
							patternStartIndex = patternIndex - 1;
						} else {
							patternStartIndex = patternIndex;
						}
						
						patternEndIndex = patternIndex + PARA_PATTERN_SIZE;
						paramNumber = lovQuery.charAt(patternEndIndex);

						if (paramNumber == '1') {
							valueList.add(param1);
						} else if (paramNumber == '2') {
							valueList.add(param2);
						} else if (paramNumber == '3') {
							valueList.add(param3);
						} else if (paramNumber == '4') {
							valueList.add(param4);
						} else if (paramNumber == '5') {
							valueList.add(param5);
						} else {
							// This RuntimeException is not caught by the DBException or
							// SQLException handlers below, so it reaches the caller unchanged.
							throw new RuntimeException("An invalid parameter number '" + paramNumber + "' found in query string.");
						}
						
						// it might have single quote, just after the parameter number.
						if ((patternEndIndex + 1) < lovQuery.length() && lovQuery.charAt(patternEndIndex + 1) == '\'') {
							patternEndIndex += 1;
						}
						// Makes the end exclusive. For '&M_PARA_3' with the token at index 10, the
						// start is 9, the digit is at 18, the closing quote is at 19 and the end
						// is 20, so replace(9, 20) removes all eleven characters.
						patternEndIndex += 1;
						
						System.out.println("--Replaceing string <" + lovQuery.substring(patternStartIndex, patternEndIndex) + "> with ?, value is: " + valueList.get(valueList.size() - 1));
						lovQuery.replace(patternStartIndex, patternEndIndex, "?");
					}
					
					// Parameter values come first because the stored where clause precedes the
					// LIKE group in the text. The final order is the where-clause parameters, then
					// two or three patterns, then 20.
					valueList.addAll(likeValueList);

					System.out.println("--Final Query: " + lovQuery.toString());
					System.out.println("--Final Values: " + Arrays.deepToString(valueList.toArray()));
					System.out.println("--------------------------------------------------------------------");
					
					values = valueList.toArray();
					suggestionList = prepareSuggestionList(lovQuery.toString(),values);
					return suggestionList;
				} else {
					// A missing definition row in the LOV table is an error, unlike a missing
					// PP_LOV_ITEM row.
					throw new Exception("Suggestion not configured for the item.");
				}
			}
		} catch (DBException e) {
			// DBException and SQLException are printed, then rethrown as a plain Exception that
			// carries only the message.
			e.printStackTrace();
			throw new Exception(e.getMessage());
		} catch(SQLException e) {
			e.printStackTrace();
			throw new Exception(e.getMessage());
		} finally {
			try {
				CommonUtils.closeCursor(resultSet1);
			} catch (Exception e) {
			}
			try {
				CommonUtils.closeCursor(resultSet2);
			} catch (Exception e) {
			}
		}
		return suggestionList;
	}

	/**
	 * Runs the query on a connection from CommonUtils and maps each row to a LovBean. Column 1
	 * goes to code, column 2 to name, and column 3 to name1 only when the result has more than two
	 * columns. The query must return at least two columns.
	 */
	public static ArrayList<LovBean> prepareSuggestionList(String query, Object[] values) throws Exception{
		ArrayList<LovBean> suggestionList = new ArrayList<LovBean>();
		LovBean lovBean = null;
		Connection connection = null;
		ResultSet resultSet = null;
		CRUDHandler handler = new CRUDHandler();

		int columnCount = -1;

		try {
			connection = CommonUtils.getConnection();
			resultSet = handler.executeSelectStatement(query, connection, values);
			
			// Get the number of columns.
			columnCount = resultSet.getMetaData().getColumnCount(); 
			
			while (resultSet.next()) {
				lovBean = new LovBean();
				lovBean.setCode(resultSet.getString(1)); 
				lovBean.setName(resultSet.getString(2)); 
				if (columnCount > 2)  {
					lovBean.setName1(resultSet.getString(3)); 
				}

				suggestionList.add(lovBean);
			}
		} catch (DBException e) {
			throw new Exception(e.getMessage());
		} catch(SQLException e) {
			throw new Exception(e.getMessage());
		} finally {
			try {
				CommonUtils.closeCursor(resultSet);
			} catch (Exception e) {
			}
		}
		
		return suggestionList;
	}

	/**
	 * Variant of the five-argument drop-down lookup that binds only module, block and item, with
	 * no LIV_SYS_PARAM filter. comboFieldId only chooses the query. PM_IL_COVER with CTYPE leaves
	 * out code 'S', PM_IL_COVER with IL_COV_CAL leaves out code 'U', and all other pairs return
	 * every code sorted by code.
	 */
	public static List<SelectItem> getDropDownListValue_1(Connection connection,
			String formName, String blockName, String comboFieldName,
			String comboFieldId) {
		boolean isExternalTable = isStaticQuery(connection, formName,
				blockName, comboFieldName, comboFieldId);
		List<SelectItem> listValues = null;
		String query = null;
		if (isExternalTable) {
			listValues = getExternalTableItemValue(connection, formName,
					blockName, comboFieldName, comboFieldId);
		} else {
			if ("PM_IL_COVER".equalsIgnoreCase(blockName)
					&& "CTYPE".equalsIgnoreCase(comboFieldId)) {
				query = "SELECT LIV_CODE, LIV_CODE_DESC FROM PP_LIST_ITEM,PP_LIST_ITEM_VALUES WHERE LI_SYS_PARAM = LIV_SYS_PARAM AND  LI_MODULE_NAME  = ? AND LI_BLOCK_NAME = ? AND LI_ITEM_NAME=?  AND LIV_CODE NOT IN ('S') ORDER BY LIV_CODE ";
			} else if ("PM_IL_COVER".equalsIgnoreCase(blockName)
					&& "IL_COV_CAL".equalsIgnoreCase(comboFieldId)) {
				query = "SELECT LIV_CODE, LIV_CODE_DESC FROM PP_LIST_ITEM,PP_LIST_ITEM_VALUES WHERE LI_SYS_PARAM = LIV_SYS_PARAM AND  LI_MODULE_NAME  = ? AND LI_BLOCK_NAME = ? AND LI_ITEM_NAME=?  AND LIV_CODE NOT IN ('U') ORDER BY LIV_CODE ";
			} else {
				query = "SELECT LIV_CODE, LIV_CODE_DESC FROM PP_LIST_ITEM,PP_LIST_ITEM_VALUES WHERE LI_SYS_PARAM = LIV_SYS_PARAM AND  LI_MODULE_NAME  = ? AND LI_BLOCK_NAME = ? AND LI_ITEM_NAME=? ORDER BY LIV_CODE ";

			}
			CRUDHandler handler = null;
			// Three placeholders in this order: module, block, item.
			Object[] values = { formName, blockName, comboFieldName };
			ResultSet rst = null;
			try {
				handler = new CRUDHandler();
				rst = handler.executeSelectStatement(query, connection, values);
				listValues = new ArrayList<SelectItem>();
				while (rst.next()) {
					listValues.add(new SelectItem(rst.getString("LIV_CODE"),
							rst.getString("LIV_CODE_DESC")));
				}
				rst.close();
				rst.getStatement().close();
				return listValues;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return listValues;
	}
}
