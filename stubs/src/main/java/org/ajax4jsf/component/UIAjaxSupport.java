/*
 * Stand-in for RichFaces 3's a4j:support, which is not served. Put inside an input, it makes the input's
 * event (onclick...) submit the form with this component's client id; on that request it sends an
 * ActionEvent to its action listeners while the request values are applied, so that the listener
 * still finds the submitted value of its parent. The page is reloaded in full, not by Ajax.
 */
package org.ajax4jsf.component;

import java.io.IOException;

import javax.faces.component.UICommand;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

public class UIAjaxSupport extends UICommand {

	public static final String COMPONENT_TYPE = "org.ajax4jsf.Support";
	private static final String PARAMETER = "org.ajax4jsf.support";

	public UIAjaxSupport() {
		setRendererType(null);
		setImmediate(true);
	}

	public void decode(FacesContext context) {
		if (getClientId(context).equals(context.getExternalContext().getRequestParameterMap().get(PARAMETER))) {
			queueEvent(new ActionEvent(this));
		}
	}

	public void encodeBegin(FacesContext context) throws IOException {
		getParent().getAttributes().put((String) getAttributes().get("event"), "var field = document.createElement('input');"
				+ "field.type = 'hidden'; field.name = '" + PARAMETER + "'; field.value = '" + getClientId(context) + "';"
				+ "this.form.appendChild(field); this.form.submit();");
	}
}
