package com.taltalix.premia.common.utils;

import java.util.ResourceBundle;

/*
 * This class will manage the properties defined for different value string passed in runtime.
*/

public class MessagePropertyManager
{
/**
 * The bundle loads once, when the class is initialised.
 */
private static ResourceBundle defaultResourceBundle = ResourceBundle.getBundle("messageProperties");

	private MessagePropertyManager(){}
	
		public static String getValue(String key)
		{
			// An unknown key makes getString throw MissingResourceException.
			return (defaultResourceBundle == null) ? "" :defaultResourceBundle.getString(key);
		}
	
}
