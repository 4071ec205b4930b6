/*
 * Answers a POST with the components of one block of a dynamic screen, read in DSC_SEQ order from
 * PM_DYNAMIC_SCREEN_COMP. The result is a single text line that is both stored through
 * CommonUtils.setInstanceData and written back as text/plain. Each component adds a comma, its id
 * and four $$$-prefixed columns, and a final ~ ends the line.
 */
package com.taltalix.premia.common.servlet;

import com.taltalix.premia.common.commonimpl.chartimpl.helper.DBHelper;
import com.taltalix.premia.common.utils.CommonUtils;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Loads the instance data of the components of a dynamic screen's block (posted BLOCK_NAME and
 * MODULE_NAME) for CommonAction.fetchInstanceData:
 * BLOCK_NAMEMODULE_NAME,COMPONENT_ID$$$label$$$type$$$default$$$mandatory,...~
 */
public class DynamicPremiaScreen extends HttpServlet {
	private static final long serialVersionUID = 1L;

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String blockName = request.getParameter("BLOCK_NAME");
		String moduleName = request.getParameter("MODULE_NAME");
		// The line starts with the block and module names joined with no separator, so
		// PT_IL_POLICY and PILT002_APAC give PT_IL_POLICYPILT002_APAC.
		StringBuilder instanceData = new StringBuilder(blockName).append(moduleName);
		DBHelper dbHelper = new DBHelper();
		ResultSet resultSet = null;
		try {
			resultSet = dbHelper.executeQuery("SELECT DSC_COMP_ID, DSC_LABEL, DSC_TYPE, DSC_DEFAULT, DSC_MANDATORY_YN "
					+ "FROM PM_DYNAMIC_SCREEN_COMP WHERE DSC_MODULE_NAME = ? AND DSC_BLOCK_NAME = ? ORDER BY DSC_SEQ",
					new Object[] { moduleName, blockName });
			while (resultSet.next()) {
				instanceData.append(",").append(resultSet.getString(1));
				for (int column = 2; column <= 5; column++) {
					// Columns 2 to 5 are label, type, default and mandatory. A null becomes empty
					// text, so every component keeps four $$$ fields; a null default shows as
					// $$$$$$ between type and mandatory.
					instanceData.append("$$$").append(CommonUtils.nvl(resultSet.getString(column), ""));
				}
			}
		} catch (SQLException e) {
			throw new ServletException(e.getMessage());
		} finally {
			// Runs on the error path too, so the cursor is closed whether or not the query
			// succeeded.
			dbHelper.closeCursor(resultSet);
		}
		String data = instanceData.append("~").toString();
		CommonUtils.setInstanceData(data);
		response.setContentType("text/plain");
		response.getWriter().print(data);
	}
}
