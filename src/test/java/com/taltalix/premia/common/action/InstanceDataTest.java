/*
 * Checks CommonAction.fetchInstanceData against the running application. Index 1 gives a
 * component's label, 3 its default and 4 its mandatory flag. An index past the last field, or a
 * component outside the requested block, gives -1.
 */
package com.taltalix.premia.common.action;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.when;

import com.taltalix.premia.FacesSupport;
import com.taltalix.premia.WebAppSupport;
import com.taltalix.premia.common.utils.CommonUtils;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class InstanceDataTest {

	@Test
	public void componentColumnsOfOneBlockThenAnother() throws Exception {
		WebAppSupport.start();
		HttpServletRequest request = (HttpServletRequest) FacesSupport.newSession("dynamic-session").getExternalContext().getRequest();
		// The mocked request is stubbed to a page of the started application, with its /premia
		// context path.
		when(request.getRequestURL()).thenReturn(new StringBuffer(WebAppSupport.url + "/jsf/PILT002_APAC/search.jsf"));
		when(request.getContextPath()).thenReturn("/premia");
		// Clears the stored instance data, so the first call starts with none.
		CommonUtils.setInstanceData(null);

		assertEquals("Business Source", CommonAction.fetchInstanceData("PT_IL_POLICY", "PILT002_APAC", "POL_SOURCE", 1));
		assertEquals("AGENT", CommonAction.fetchInstanceData("PT_IL_POLICY", "PILT002_APAC", "POL_SOURCE", 3));
		// POL_REF_NO has no stored default, which the servlet turns into empty text.
		assertEquals("", CommonAction.fetchInstanceData("PT_IL_POLICY", "PILT002_APAC", "POL_REF_NO", 3));
		assertEquals("-1", CommonAction.fetchInstanceData("PT_IL_POLICY", "PILT002_APAC", "POL_SOURCE", 5));
		assertEquals("-1", CommonAction.fetchInstanceData("PT_IL_POLICY", "PILT002_APAC", "PAS_HEIGHT", 1));

		// Asking for another block gives that block's values, so the PT_IL_POLICY data are not
		// reused for it.
		assertEquals("170", CommonAction.fetchInstanceData("PT_IL_POL_ASSURED", "PILT002_APAC", "PAS_HEIGHT", 3));
		assertEquals("N", CommonAction.fetchInstanceData("PT_IL_POL_ASSURED", "PILT002_APAC", "PAS_HEIGHT", 4));
		assertEquals("-1", CommonAction.fetchInstanceData("PT_IL_POL_ASSURED", "PILT002_APAC", "POL_SOURCE", 1));
	}
}
