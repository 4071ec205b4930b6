/*
 * Exercises each ErrorHelpUtil reader against a live database session: raise inserts rows into the
 * pending message table, as a PL/SQL routine would, and the readers turn them into a
 * ValidatorException, a ProcedureException or entries in the caller's maps. The reset in
 * newSession makes each test start with nothing pending, and pending counts this session's rows,
 * showing which readers clear the queue and which leave it. Map keys are the field or button id,
 * "current", or an id with an index such as "POL_SA[1]".
 */
package com.taltalix.premia.common.errorUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.taltalix.premia.FacesSupport;
import com.taltalix.premia.common.exception.ProcedureException;
import com.taltalix.premia.common.utils.CommonUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import javax.faces.component.html.HtmlCommandButton;
import javax.faces.context.FacesContext;
import javax.faces.validator.ValidatorException;

import org.junit.Before;
import org.junit.Test;

/**
 * The readers of the errors and warnings that PL/SQL routines leave in PCOPK_GENERAL.
 */
public class ProcedureMessagesTest {

	/**
	 * These are the texts expected from the rows raised below: message 91001 with P/2022/001,
	 * 91002 with 900000 and 500000, and 91003 with no parameters.
	 */
	private static final String CLOSED = "Policy P/2022/001 is already closed";
	private static final String LIMIT = "Sum assured 900000 exceeds the limit 500000";
	private static final String UNPAID = "Premium is not yet paid";

	private Connection connection;
	private FacesContext fc;
	private final Map<String, String> errorMap = new HashMap<String, String>();
	private final Map<String, String> warningMap = new HashMap<String, String>();

	@Before
	public void newSession() throws Exception {
		fc = FacesSupport.newSession("procedure-session");
		connection = CommonUtils.getConnection();
		// Without the reset, rows left by an earlier test would show up in this one.
		connection.createStatement().execute("CALL PCOPK_GENERAL.P_RESET_ERRORS_WARNINGS()");
	}

	// what a PL/SQL routine does when it raises an error or a warning
	private void raise(String type, String id, String... params) throws Exception {
		PreparedStatement statement = connection.prepareStatement(
				"INSERT INTO PCOPK_GENERAL.PENDING_MESSAGES (MSG_TYPE, MSG_ID, PARAM_1, PARAM_2) VALUES (?, ?, ?, ?)");
		statement.setString(1, type);
		statement.setString(2, id);
		// Missing parameters are stored as SQL NULL; any parameters after the second are ignored.
		statement.setString(3, params.length > 0 ? params[0] : null);
		statement.setString(4, params.length > 1 ? params[1] : null);
		statement.executeUpdate();
	}

	private void raiseAll() throws Exception {
		// One error followed by two warnings; the assertions rely on this order, LIMIT being the
		// first warning and UNPAID the second.
		raise("E", "91001", "P/2022/001");
		raise("W", "91002", "900000", "500000");
		raise("W", "91003");
	}

	private int pending() throws Exception {
		// Counts only the rows of this database session, so other sessions' messages do not change
		// the result.
		ResultSet rs = connection.createStatement().executeQuery("SELECT COUNT(*) FROM PCOPK_GENERAL.PENDING_MESSAGES WHERE SID = SESSION_ID()");
		// COUNT always returns exactly one row, so the result of next() is not checked.
		rs.next();
		return rs.getInt(1);
	}

	@Test
	public void errorOfAFieldThrowsValidatorException() throws Exception {
		raise("E", "91001", "P/2022/001");
		try {
			// The field reader throws the first error's text as a ValidatorException.
			ErrorHelpUtil.getErrorsforProcedure(connection, fc, null, "POL_NO");
			fail();
		} catch (ValidatorException e) {
			assertEquals(CLOSED, e.getFacesMessage().getSummary());
		}
		try {
			// The error is still pending after the field reader, so the plain reader finds it too
			// and throws it as a ProcedureException.
			ErrorHelpUtil.getErrorForProcedure(connection);
			fail();
		} catch (ProcedureException e) {
			assertEquals(CLOSED, e.getMessage());
		}
	}

	@Test
	public void noPendingMessageLeavesTheMapsEmpty() throws Exception {
		// With nothing pending none of the readers throws, and neither map gets an entry.
		ErrorHelpUtil.getErrorsforProcedure(connection, fc, null, "POL_NO");
		ErrorHelpUtil.getErrorForProcedure(connection);
		ErrorHelpUtil.getErrorsAndWarningsforProcedureAction(connection, fc, "POL_NO", errorMap, warningMap);
		ErrorHelpUtil.getErrorsAndWarningforProcedure(connection, fc, "POL_NO", warningMap);
		assertTrue(errorMap.isEmpty());
		assertTrue(warningMap.isEmpty());
	}

	@Test
	public void warningsOfAFieldAreListedAndKeptUntilReset() throws Exception {
		raiseAll();
		// This reader puts the first warning under "current" and the second under "POL_SA[1]", and
		// all three rows stay pending.
		ErrorHelpUtil.getWarningforProcedure(connection, fc, null, "POL_SA", warningMap);
		assertEquals(LIMIT, warningMap.get("current"));
		assertEquals(UNPAID, warningMap.get("POL_SA[1]"));
		assertEquals(3, pending());

		warningMap.clear();
		// Here the first warning is keyed "POL_SA[0]", and the reader empties the pending table.
		ErrorHelpUtil.getWarningForProcedure(connection, "POL_SA", warningMap);
		assertEquals(LIMIT, warningMap.get("POL_SA[0]"));
		assertEquals(0, pending());
	}

	@Test
	public void actionReadersFillTheMapsAndReset() throws Exception {
		raiseAll();
		ErrorHelpUtil.getErrorsforProcedureAction(connection, fc, "POL_NO", errorMap);
		// The action reader keys the error by the field id rather than by "current".
		assertEquals(CLOSED, errorMap.get("POL_NO"));
		ErrorHelpUtil.getWarningsforProcedureAction(connection, fc, "POL_SA", warningMap);
		// Three entries are added for the field's warnings, and after these two readers nothing is
		// pending.
		assertEquals(3, warningMap.size());
		assertEquals(0, pending());

		// Raised again because the readers above reset the table.
		raiseAll();
		errorMap.clear();
		warningMap.clear();
		ErrorHelpUtil.getErrorsAndWarningsforProcedureAction(connection, fc, "POL_NO", errorMap, warningMap);
		// The combined action reader puts the first error and the first warning under "current" in
		// their maps and resets.
		assertEquals(CLOSED, errorMap.get("current"));
		assertEquals(LIMIT, warningMap.get("current"));
		assertEquals(0, pending());
	}

	@Test
	public void buttonReadersKeyByTheCommand() throws Exception {
		HtmlCommandButton button = new HtmlCommandButton();
		button.setId("approveButton");
		raiseAll();
		ErrorHelpUtil.getErrorsforProcedureButtons(connection, fc, button, errorMap);
		// Button readers key by the button id, with later warnings indexed as in
		// "approveButton[1]".
		assertEquals(CLOSED, errorMap.get("approveButton"));
		ErrorHelpUtil.getWarningsforProcedureButtons(connection, fc, button, warningMap);
		assertEquals(UNPAID, warningMap.get("approveButton[1]"));
		assertEquals(0, pending());
	}

	@Test
	public void errorsAndWarningsOfAFieldResetThenThrow() throws Exception {
		raiseAll();
		try {
			ErrorHelpUtil.getErrorsAndWarningforProcedure(connection, fc, "POL_SA", warningMap);
			fail();
		} catch (ValidatorException e) {
			// The error is thrown, yet the warnings were stored and the table reset before the
			// throw.
			assertEquals(CLOSED, e.getFacesMessage().getSummary());
		}
		assertEquals(LIMIT, warningMap.get("current"));
		assertEquals(0, pending());

		// errors that could not be read do not pass as none
		connection.close();
		try {
			ErrorHelpUtil.getErrorsAndWarningforProcedure(connection, fc, "POL_SA", warningMap);
			fail();
		} catch (ValidatorException e) {
			// Only the word "closed" is checked, not the whole summary.
			assertTrue(e.getFacesMessage().getSummary().contains("closed"));
		}
	}
}
