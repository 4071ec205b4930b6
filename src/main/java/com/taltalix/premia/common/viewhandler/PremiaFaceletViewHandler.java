/*
 * Substitutes a page for a view the parent Facelets handler cannot restore. If the request carries
 * a session id the container no longer accepts, the user's pooled connection is released and the
 * view-expired page is built; otherwise the login page is built. renderResponse then skips the
 * remaining lifecycle phases so the substitute view is rendered directly. Any exception is printed
 * and rethrown wrapped in a FacesException.
 */
package com.taltalix.premia.common.viewhandler;

import com.taltalix.premia.common.errorUtil.Messages;
import com.taltalix.premia.common.utils.PremiaSessionBindingListener;
import com.sun.facelets.FaceletViewHandler;

import javax.faces.FacesException;
import javax.faces.application.ViewHandler;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

public class PremiaFaceletViewHandler extends FaceletViewHandler {
	public PremiaFaceletViewHandler(ViewHandler parent) {
		super(parent);
	}
	@Override
	public UIViewRoot restoreView(FacesContext facesContext, String viewId) {
		UIViewRoot root=null;
		try {
			root = super.restoreView(facesContext, viewId);
			System.out.println("viewId"+viewId);
			System.out.println("root"+root);
			System.out.println("facesContext "+facesContext);
			if(root==null){		

				HttpServletRequest request = (HttpServletRequest) facesContext.getExternalContext().getRequest();
				// An invalid requested session id means the session expired: release its connection
				if (request.getRequestedSessionId()!= null && !request.isRequestedSessionIdValid()) { 
					System.out.println("session If condition");
					// The agent and client id keys are fixed here, while the logging flag and log
					// prefix come from the "login" messages.
					PremiaSessionBindingListener.closeAndRemoveConnectionForUserFromPool(facesContext, "connectionAgent", "CLIENT_ID", Messages.getString("login","premia_session_listener_enable_logging"), Messages.getString("login","premia_session_listener_log_message_prefix"));
					root = createView(facesContext, "/jsf/error/viewexpired.xhtml");
					facesContext.renderResponse();
					
					
				} else {
					System.out.println("session else condition");
					// Reached when no session id was sent, as on a first visit without a cookie,
					// or when the id is still valid.
					root = createView(facesContext, "/jsf/login/login.xhtml");
					facesContext.renderResponse();
				}

			}
		}catch(Exception e) {
			e.printStackTrace();
			throw new FacesException(e);
		}
		return root;

	}	
	
}
