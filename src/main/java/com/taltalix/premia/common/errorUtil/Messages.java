package com.taltalix.premia.common.errorUtil;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.faces.application.FacesMessage;

/**
 * Reads the messages of the resource bundles; parameters fill {0}, {1}... of the text.
 */
public class Messages {

	private Messages() {
	}

	/**
	 * @return the text of the key, or null when the bundle does not hold it
	 */
	public static String getString(String bundle, String key) {
		try {
			return ResourceBundle.getBundle(bundle).getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	public static String getString(String bundle, String key, Object[] params) {
		String text = getString(bundle, key);
		if (text != null && params != null) {
			text = MessageFormat.format(text, params);
		}
		return text;
	}

	public static FacesMessage getMessage(String bundle, String id) {
		return getMessage(bundle, id, null);
	}

	public static FacesMessage getMessage(String bundle, String id, Object[] params) {
		String text = getString(bundle, id, params);
		return new FacesMessage(FacesMessage.SEVERITY_ERROR, text, text);
	}

	public static String getWarningMessage(String bundle, String id, Object[] params) {
		return getString(bundle, id, params);
	}
}
