/*
 * Runs ErrorHelpUtil's validate helpers on a plain UIInput inside a form and view root, with the
 * mocked FacesContext collecting every added message and returning them for the input's client id.
 * The error map entry joins a caption for the field on that screen with the validator's message,
 * and the second test shows the caption following the ERROR_DYNAMIC_FIELD_NAME session value. Each
 * test opens a new session first, because input reads FacesContext.getCurrentInstance.
 */
package com.taltalix.premia.common.errorUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.when;

import com.taltalix.premia.FacesSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIForm;
import javax.faces.component.UIInput;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.validator.ValidatorException;

import org.junit.Test;

public class ValidateTest {

	// an input of the form, failing with "At least 3 letters" under 3 letters, on a page of PILT002_APAC
	private static UIInput input(String formId, String inputId) {
		FacesContext fc = FacesContext.getCurrentInstance();
		final List<FacesMessage> messages = new ArrayList<FacesMessage>();
		// Every message added, under any id, goes into one list.
		doAnswer(call -> messages.add(call.getArgument(1))).when(fc).addMessage(anyString(), any(FacesMessage.class));
		// The list is returned only for "formId:inputId", the client id a UIInput gets inside a
		// UIForm.
		when(fc.getMessages(formId + ":" + inputId)).thenAnswer(call -> messages.iterator());
		when(fc.getExternalContext().getRequestServletPath()).thenReturn("/jsf/PILT002_APAC/search.jsf");

		UIForm form = new UIForm();
		form.setId(formId);
		// A null renderer type keeps JSF from looking up a renderer, which the mocked context
		// could not supply.
		form.setRendererType(null);
		new UIViewRoot().getChildren().add(form);
		UIInput input = new UIInput();
		input.setId(inputId);
		input.setRendererType(null);
		form.getChildren().add(input);
		input.addValidator((context, component, value) -> {
			// With no converter the submitted value stays a String, so the cast holds.
			if (((String) value).length() < 3) {
				throw new ValidatorException(new FacesMessage("At least 3 letters"));
			}
		});
		return input;
	}

	@Test
	public void failedValidationLandsInTheErrorMapWithTheFieldCaption() {
		FacesSupport.newSession("validate-session");
		UIInput input = input("searchForm", "column2");

		Map<String, String> errorMap = new HashMap<String, String>();
		input.setSubmittedValue("An");
		ErrorHelpUtil.validate(input, errorMap);
		// "An" has two letters and fails; the entry is keyed both by the input id and by
		// "current", and the caption comes with a leading space.
		assertEquals(" Assured Name:At least 3 letters", errorMap.get("column2"));
		assertEquals(" Assured Name:At least 3 letters", errorMap.get("current"));

		// Failed validation left the input marked invalid; this resets it so the next call starts
		// from a valid input.
		input.setValid(true);
		input.setSubmittedValue("Anne");
		ErrorHelpUtil.validate(input, "column2", errorMap);
		// A passing value clears both the "column2" and the "current" entries, leaving the map
		// empty.
		assertTrue(errorMap.isEmpty());
	}

	@Test
	public void captionOfAFieldFollowsTheScreensMode() {
		FacesSupport.newSession("dynamic-caption-session");
		UIInput input = input("PT_IL_POLICY", "POL_SA_LC");
		Map<String, String> errorMap = new HashMap<String, String>();
		FacesSupport.session.put("ERROR_DYNAMIC_FIELD_NAME", "Q");
		input.setSubmittedValue("1");
		ErrorHelpUtil.validate(input, errorMap);
		// Mode "Q" gives the quotation caption for POL_SA_LC; "1" is too short, so validation
		// fails.
		assertEquals(" Quotation Sum Assured:At least 3 letters", errorMap.get("POL_SA_LC"));

		FacesSupport.session.put("ERROR_DYNAMIC_FIELD_NAME", "P");
		input.setValid(true);
		// With mode "P" this helper gives the policy caption and overwrites the same key.
		ErrorHelpUtil.validateForDynamicLbl(input, errorMap);
		assertEquals(" Policy Sum Assured:At least 3 letters", errorMap.get("POL_SA_LC"));
	}
}
