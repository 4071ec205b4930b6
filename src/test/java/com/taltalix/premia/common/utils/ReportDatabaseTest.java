/*
 * Covers ReportUtils helpers that use the database: report keys from a sequence, a yes/no record
 * check, the check that an office lies under the user's division, and the from/to code check.
 * officeCheck turns the thrown exception's message into its return value, so null means the office
 * passed.
 */
package com.taltalix.premia.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.taltalix.premia.FacesSupport;

import org.junit.Before;
import org.junit.Test;

public class ReportDatabaseTest {

	private final ReportUtils reportUtils = new ReportUtils();

	@Before
	public void newSession() {
		FacesSupport.newSession("report-session");
	}

	private static String officeCheck(String userDivision, String office) throws Exception {
		// The check reads the user's division from GLOBAL.M_DIVN_CODE, so it is set before each
		// call.
		FacesSupport.session.put("GLOBAL.M_DIVN_CODE", userDivision);
		try {
			ReportUtils.LP_OFFICE_CHK(office);
			return null;
		} catch (Exception e) {
			return e.getMessage();
		}
	}

	@Test
	public void reportKeysComeFromTheSequence() {
		int first = Integer.parseInt(reportUtils.getRepKeyNo());
		// Keys come back as strings, and two calls in a row differ by exactly one.
		assertEquals(first + 1, Integer.parseInt(reportUtils.getRepKeyNo()));
	}

	@Test
	public void recordCheck() {
		// The query takes its bind values from the array and gives true only when a row is found.
		assertTrue(reportUtils.isRecordChecking("SELECT 1 FROM FM_DIVISION WHERE DIVN_CODE = ?", new Object[] { "BO1" }));
		assertFalse(reportUtils.isRecordChecking("SELECT 1 FROM FM_DIVISION WHERE DIVN_CODE = ?", new Object[] { "XX" }));
	}

	@Test
	public void officeMustBeUnderTheUsersDivision() throws Exception {
		// RO1 covers BO1, HO covers BO2, and an office always passes for itself.
		assertEquals(null, officeCheck("RO1", "BO1"));
		assertEquals(null, officeCheck("HO", "BO2"));
		assertEquals(null, officeCheck("DO1", "DO1"));
		// Each failing message names the level of the user's own division: head, regional,
		// divisional or branch office.
		assertEquals("Office XX is not under the head office of the user", officeCheck("HO", "XX"));
		assertEquals("Office RO2 is not under the regional office of the user", officeCheck("RO1", "RO2"));
		assertEquals("Office BO2 is not under the divisional office of the user", officeCheck("DO1", "BO2"));
		assertEquals("Office DO1 is not under the branch office of the user", officeCheck("BO1", "DO1"));
		// An unknown division ZZ rejects every office with the general message.
		assertEquals("Office BO1 is not an office of the user", officeCheck("ZZ", "BO1"));
	}

	@Test
	public void fromToCheck() {
		// Both codes given and in order returns false rather than throwing.
		assertFalse(reportUtils.L_VAL_FROM_TO("A", "B"));
		try {
			reportUtils.L_VAL_FROM_TO("", "B");
			fail();
		} catch (javax.faces.validator.ValidatorException e) {
			// An empty from code fails first; a to code below the from code fails with the second
			// message.
			assertEquals("From code must be given", e.getFacesMessage().getSummary());
		}
		try {
			reportUtils.L_VAL_FROM_TO("B", "A");
			fail();
		} catch (javax.faces.validator.ValidatorException e) {
			assertEquals("To code must not be less than from code", e.getFacesMessage().getSummary());
		}
	}
}
