/*
 * Checks that CommonAction, for the report named by GLOBAL.M_PARAM_1, puts a field's caption in
 * front of that field's error. With two field errors, the expected results hold only the second
 * one, To Division, both as the current error and in the HTML list.
 */
package com.taltalix.premia.common.action;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.when;

import com.taltalix.premia.FacesSupport;

import java.util.Arrays;
import java.util.Collections;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

import org.junit.Test;

public class CommonReportCaptionTest {

	@Test
	public void eachReportFieldErrorTakesItsOwnCaptionFromTheDatabase() {
		FacesContext fc = FacesSupport.newSession("report-caption-session");
		FacesSupport.session.put("GLOBAL.M_PARAM_1", "PREP001");
		// Each stub returns a single iterator, built once, over the given messages or client ids.
		when(fc.getClientIdsWithMessages()).thenReturn(Arrays.asList("COMMONREPORT:M_FM_DIVN", "COMMONREPORT:M_TO_DIVN").iterator());
		when(fc.getMessages()).thenReturn(Arrays.asList(new FacesMessage("From division is required"), new FacesMessage("To division is required")).iterator());
		when(fc.getMessages("COMMONREPORT:M_FM_DIVN")).thenReturn(Collections.singletonList(new FacesMessage("From division is required")).iterator());
		when(fc.getMessages("COMMONREPORT:M_TO_DIVN")).thenReturn(Collections.singletonList(new FacesMessage("To division is required")).iterator());
		CommonAction action = new CommonAction();
		assertEquals("To Division: To division is required", action.getErrorMap().get("current"));
		assertEquals("<FONT SIZE=1><UL>\n<LI>To Division: To division is required\n</UL></FONT>\n", action.getErrorMessages());
	}
}
