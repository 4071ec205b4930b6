package com.taltalix.premia.common.commonimpl.chartimpl.helper;

import java.util.ResourceBundle;

/**
 * This class should be used for developers who wants to access the properties
 * defined in chartproperties.properties 
 *
 */

public class PropertyManager {
	/**
	 * Loaded on the first getValue and kept afterwards; getString throws MissingResourceException
	 * for an unknown key.
	 */
	private static ResourceBundle defaultResourceBundle;
	/**
	 * This method can be used to get the values of properties from chartproperties.properties
	 * @param key
	 * @return
	 */
	public static String getValue(String key){
		if (defaultResourceBundle == null) {
			defaultResourceBundle = ResourceBundle.getBundle("chartproperties");
		}		
		return defaultResourceBundle.getString(key);
	}

}
