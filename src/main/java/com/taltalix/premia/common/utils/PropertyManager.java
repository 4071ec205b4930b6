/*
 * Returns values from the "menu" resource bundle, loading it on the first non-null key and caching
 * it statically; a null key returns null.
 */
package com.taltalix.premia.common.utils;

import java.util.ResourceBundle;

public class PropertyManager{

	private static ResourceBundle ratingResourceBundle;
	 private PropertyManager(){}
	 
	 public static String getValue(String key){
		String value = null;
		if(key !=null){
			if(ratingResourceBundle == null){
				  ratingResourceBundle = ResourceBundle.getBundle("menu");
			}
			value = ratingResourceBundle.getString(key);
		}
		return value;
	 }
	
}
