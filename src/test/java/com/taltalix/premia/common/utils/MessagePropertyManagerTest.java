/*
 * Looks up one "$"-separated key through MessagePropertyManager.getValue and checks its English
 * text.
 */
package com.taltalix.premia.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MessagePropertyManagerTest {

	@Test
	public void valueComesFromTheMessageBundle() {
		assertEquals("No records found for the given search conditions",
				MessagePropertyManager.getValue("errorPanel$message$nosearchrecords"));
	}
}
