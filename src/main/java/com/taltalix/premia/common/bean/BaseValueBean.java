package com.taltalix.premia.common.bean;

/**
 * Base of the value beans: holds the ROWID of the record.
 */
public class BaseValueBean {

	private String ROWID;

	/**
	 * @return the ROWID
	 */
	public String getROWID() {
		return ROWID;
	}

	/**
	 * @param rowid the ROWID to set
	 */
	public void setROWID(String rowid) {
		ROWID = rowid;
	}
}
