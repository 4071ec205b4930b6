/*
 * Stand-in for the screen bean of program PILT002_APAC (policies and quotations), which belongs to
 * the larger Premia application: the members the common search page calls. insert and update open
 * the program's screen for a new or the chosen record (the outcome, with the form status and ROWID in
 * the session), delete removes the checked records, customizeQuery keeps the search to the user's company.
 */
package stubs.programs;

import com.taltalix.premia.common.constants.PELConstants;
import com.taltalix.premia.common.utils.CommonUtils;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

public class PILT002_APAC_SEARCH_ACTION {

	private static final String OUTCOME = "PILT002_APAC";

	public String insert() {
		CommonUtils.setGlobalObject("GLOBAL.M_FORM_STATUS", PELConstants.FORM_STATUS_NEW);
		return OUTCOME;
	}

	public String update(String rowId) {
		CommonUtils.setGlobalObject("GLOBAL.M_FORM_STATUS", PELConstants.FORM_STATUS_CHANGED);
		CommonUtils.setGlobalObject("GLOBAL.M_ROWID", rowId);
		return OUTCOME;
	}

	public String delete(List<String> rowIds) throws Exception {
		PreparedStatement statement = CommonUtils.getConnection().prepareStatement("DELETE FROM PT_IL_POLICY WHERE ROWID = ?");
		for (String rowId : rowIds) {
			statement.setString(1, rowId);
			statement.executeUpdate();
		}
		statement.close();
		return null;
	}

	public StringBuffer customizeQuery(StringBuffer query, ArrayList<Object> values) {
		query.insert(query.indexOf(" WHERE ") + 6, " POL_COMP_CODE = ? AND");
		values.add(CommonUtils.getGlobalVariable("GLOBAL.M_COMP_CODE"));
		return query;
	}
}
