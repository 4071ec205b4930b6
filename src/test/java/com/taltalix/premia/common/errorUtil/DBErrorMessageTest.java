/*
 * Pins how ErrorHelpUtil pulls the user text and the error code out of a database error string. In
 * RAISED, the text after the first "ORA-" marker and before the next one is "ERR1:Policy ...
 * closed EOM"; the user text drops the "ERR1:" code and the "EOM" marker, and getErrorCode returns
 * "ERR1".
 */
package com.taltalix.premia.common.errorUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DBErrorMessageTest {

	private static final String RAISED = "ORA-20001: ERR1:Policy P/001 is already closed EOM ORA-06512: at \"PREMIA.P_CHECK\", line 5";

	@Test
	public void oraMessageBecomesTheUserText() {
		assertEquals("Policy P/001 is already closed", ErrorHelpUtil.getUserErrorMessageFromDBErrorMessage(RAISED).trim());
		assertEquals("ERR1", ErrorHelpUtil.getErrorCode(RAISED));
	}

	@Test
	public void messageWithoutOraIsKept() {
		// Without any "ORA-" marker the whole message is returned as the user text, while
		// extractDBErrorMessage returns null.
		assertEquals("Connection refused", ErrorHelpUtil.getUserErrorMessageFromDBErrorMessage("Connection refused"));
		assertNull(ErrorHelpUtil.extractDBErrorMessage("Connection refused"));
	}

	@Test
	public void extractStopsAtTheNextOraAndDropsMarkers() {
		// The spaces around the extracted text are kept; only the markers and the trailing
		// "ORA-06512" part are removed.
		assertEquals(" unique constraint violated ",
				ErrorHelpUtil.extractDBErrorMessage("ORA-00001: unique constraint violated ORA-06512: at line 1"));
	}
}
