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
	public void reportFieldErrorTakesItsCaptionFromTheDatabase() {
		FacesContext fc = FacesSupport.newSession("report-caption-session");
		FacesSupport.session.put("GLOBAL.M_PARAM_1", "PREP001");
		when(fc.getClientIdsWithMessages()).thenReturn(Arrays.asList("COMMONREPORT:M_FM_DIVN").iterator());
		when(fc.getMessages()).thenReturn(Collections.singletonList(new FacesMessage("Value is required")).iterator());
		CommonAction action = new CommonAction();
		assertEquals("From Division: Value is required", action.getErrorMap().get("current"));
		assertEquals("<FONT SIZE=1><UL>\n<LI>From Division: Value is required\n</UL></FONT>\n", action.getErrorMessages());
	}
}
