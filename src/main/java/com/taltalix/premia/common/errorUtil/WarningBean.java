package com.taltalix.premia.common.errorUtil;

/**
 * One warning reported by a procedure: its message id and parameters.
 */
public class WarningBean {

	private String warningID;

	private Object[] param;

	public String getWarningID() {
		return warningID;
	}

	public void setWarningID(String warningID) {
		this.warningID = warningID;
	}

	public Object[] getParam() {
		return param;
	}

	public void setParam(Object[] param) {
		this.param = param;
	}
}
