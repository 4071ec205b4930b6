/*
 * Runs a search SQL statement and turns each row into a SearchValueBean holding up to eight column
 * values. It reads the "searchActionBean" session bean to decide, column by column, whether a
 * value is formatted as a date or kept as the raw JDBC object. It also picks up a row id when the
 * last selected column is named ROWID or ROWWID.
 */
package com.taltalix.premia.common.commonimpl.searchpageimpl;

import com.taltalix.apps.persistence.CRUDHandler;
import com.taltalix.premia.common.exception.DBException;
import com.taltalix.premia.common.utils.CommonUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stateless, so each call builds its own CommonUtils and CRUDHandler.
 */
public class SearchDelegate {

	/**
	 * Runs the search query and maps each row to a SearchValueBean.
	 *
	 * @param queryString
	 * @param colCount
	 * @param queryValues
	 * @return
	 * @throws Exception
	 */
	public List<SearchValueBean> listAllRecords(String queryString, int colCount, Object[] queryValues) throws Exception {
		String mappedBeanName = "searchActionBean";
		CommonUtils utility = null;
		CRUDHandler handler = null;
		ResultSet result = null;
		List<SearchValueBean> recordList = new ArrayList<SearchValueBean>();
		int iCount = 0;
		System.out.println(queryString);
		SearchAction searchAction = null;
		utility = new CommonUtils();
		handler = new CRUDHandler();
		//look for the search bean in the session scope
		searchAction = (SearchAction) utility.getMappedBeanFromSession(mappedBeanName);
		//reset filter column values
		searchAction.getColumn1().setColumnFilterValue(null);
		// Only columns 1 through 4 have their filter values cleared; columns 5 to 8 keep theirs.
		// If the session has no "searchActionBean", these calls fail with a NullPointerException
		// before the try block, so it is not wrapped.
		searchAction.getColumn2().setColumnFilterValue(null);
		searchAction.getColumn3().setColumnFilterValue(null);
		searchAction.getColumn4().setColumnFilterValue(null);
		try {

			// ResultSet will be closed once the code is out of this method block.
			result = handler.executeSelectStatement(queryString, CommonUtils.getConnection(), queryValues);
			if (result != null) {
				while (result.next()) {
					SearchValueBean bean = new SearchValueBean();
					// The counter is 0-based but JDBC columns are 1-based, hence counter + 1. When
					// colCount is above 8, the extra columns are read by no branch and dropped.
					for (int counter = 0; counter < colCount; counter++) {
						if (counter == 0) {
							// Date columns are read with getDate and stored as a formatted string;
							// other columns keep whatever object the driver returns.
							if (searchAction.getColumn1().isTypeDate()) {
								bean.setColumnValue1(CommonUtils.dateToPELStringFormatter(result.getDate(counter + 1)));
							} else {
								bean.setColumnValue1(result.getObject(counter + 1));
							}
						} else if (counter == 1) {
							if (searchAction.getColumn2().isTypeDate()) {
								bean.setColumnValue2(CommonUtils.dateToPELStringFormatter(result.getDate(counter + 1)));
							} else {
								bean.setColumnValue2(result.getObject(counter + 1));
							}
						} else if (counter == 2) {
							if (searchAction.getColumn3().isTypeDate()) {
								bean.setColumnValue3(CommonUtils.dateToPELStringFormatter(result.getDate(counter + 1)));
							} else {
								bean.setColumnValue3(result.getObject(counter + 1));
							}
						} else if (counter == 3) {
							if (searchAction.getColumn4().isTypeDate()) {
								bean.setColumnValue4(CommonUtils.dateToPELStringFormatter(result.getDate(counter + 1)));
							} else {
								bean.setColumnValue4(result.getObject(counter + 1));
							}
						} else if (counter == 4) {
							if (searchAction.getColumn5().isTypeDate()) {
								bean.setColumnValue5(CommonUtils.dateToPELStringFormatter(result.getDate(counter + 1)));
							} else {
								bean.setColumnValue5(result.getObject(counter + 1));
							}
						} else if (counter == 5) {
							if (searchAction.getColumn6().isTypeDate()) {
								bean.setColumnValue6(CommonUtils.dateToPELStringFormatter(result.getDate(counter + 1)));
							} else {
								bean.setColumnValue6(result.getObject(counter + 1));
							}
						} else if (counter == 6) {
							if (searchAction.getColumn7().isTypeDate()) {
								bean.setColumnValue7(CommonUtils.dateToPELStringFormatter(result.getDate(counter + 1)));
							} else {
								bean.setColumnValue7(result.getObject(counter + 1));
							}
						} else if (counter == 7) {
							if (searchAction.getColumn8().isTypeDate()) {
								bean.setColumnValue8(CommonUtils.dateToPELStringFormatter(result.getDate(counter + 1)));
							} else {
								bean.setColumnValue8(result.getObject(counter + 1));
							}
						}
					}
					// Only the last column of the result metadata is checked. For example, a query
					// selecting three data columns plus ROWID reports a count of 4, and column 4
					// is named ROWID. If colCount also covers that column, its value is copied
					// into a columnValue as well.
					if("ROWID".equals(result.getMetaData().getColumnName(result.getMetaData().getColumnCount())))
						bean.setROWID(result.getString("ROWID"));
					if("ROWWID".equals(result.getMetaData().getColumnName(result.getMetaData().getColumnCount())))
						bean.setROWID(result.getString("ROWWID"));
					recordList.add(bean);
				}
				// Returning from inside the try still runs the finally block, so the cursor is
				// closed.
				return recordList;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			// SQL and DB failures are rethrown as a plain Exception that carries only the message.
			throw new Exception(e.getMessage());
		} catch (DBException e) {
			e.printStackTrace();
			throw new Exception(e.getMessage());
		} finally {
			CommonUtils.closeCursor(result);
		}
		// Reached only when the handler returns a null ResultSet, giving the caller an empty list.
		return recordList;
	}

}
