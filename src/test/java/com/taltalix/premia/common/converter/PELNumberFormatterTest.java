/*
 * Checks how the JSF number converter picks a pattern and how it reports a bad amount, against a
 * mocked FacesContext whose view root reports the US locale and whose session holds local and
 * foreign currency formats. The setup runs before each test because the first test removes the
 * foreign currency format from the session.
 */
package com.taltalix.premia.common.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.taltalix.premia.FacesSupport;

import java.util.Locale;

import javax.faces.component.UIViewRoot;
import javax.faces.component.html.HtmlInputText;
import javax.faces.context.FacesContext;
import javax.faces.convert.ConverterException;

import org.junit.Before;
import org.junit.Test;

public class PELNumberFormatterTest {

	private FacesContext fc;
	private final PELNumberFormatter formatter = new PELNumberFormatter();

	@Before
	public void newSession() {
		fc = FacesSupport.newSession("amount-session");
		UIViewRoot root = mock(UIViewRoot.class);
		// The US locale gives a comma for grouping and a dot for decimals, which every expected
		// string depends on.
		when(root.getLocale()).thenReturn(Locale.US);
		when(fc.getViewRoot()).thenReturn(root);
		FacesSupport.session.put("GLOBAL.M_LC_FORMAT", "#,##0.00");
		FacesSupport.session.put("GLOBAL.M_FC_FORMAT", "#,##0.000");
	}

	private static HtmlInputText field(String id) {
		HtmlInputText field = new HtmlInputText();
		field.setId(id);
		return field;
	}

	@Test
	public void patternComesFromTheComponentThenTheCurrencyThenTheDefault() {
		HtmlInputText premium = field("POL_PREM");
		premium.getAttributes().put("pattern", "0.0");
		// The component's own "pattern" attribute wins: 1234.56 formatted with "0.0" rounds to
		// 1234.6.
		assertEquals("1234.6", formatter.getAsString(fc, premium, 1234.56));
		// POL_SA_LC takes the local format (two decimals), POL_SA_FC the foreign one (three
		// decimals), and POL_NO_OF_UNITS, which is neither, still gets 1,234.56.
		assertEquals("1,234.56", formatter.getAsString(fc, field("POL_SA_LC"), 1234.56));
		assertEquals("1,234.560", formatter.getAsString(fc, field("POL_SA_FC"), 1234.56));
		assertEquals("1,234.56", formatter.getAsString(fc, field("POL_NO_OF_UNITS"), 1234.56));
		FacesSupport.session.remove("GLOBAL.M_FC_FORMAT");
		// With no foreign format in the session, POL_SA_FC falls back to two decimals.
		assertEquals("1,234.56", formatter.getAsString(fc, field("POL_SA_FC"), 1234.56));
		// Parsing tolerates surrounding spaces and grouping commas and returns a Double equal to
		// 1234.5.
		assertEquals(1234.5, formatter.getAsObject(fc, field("POL_SA_LC"), " 1,234.50 "));
	}

	@Test
	public void badAmountGivesMessage930008() {
		try {
			formatter.getAsObject(fc, field("POL_SA_LC"), "abc");
			fail();
		} catch (ConverterException e) {
			assertEquals("Invalid amount abc in field POL_SA_LC", e.getFacesMessage().getSummary());
			// The same text is also stored in the formatter's error map under "current".
			assertEquals("Invalid amount abc in field POL_SA_LC", formatter.getErrorMap().get("current"));
		}
	}
}
