package com.taltalix.premia.common.commonimpl.searchpageimpl;

import com.taltalix.premia.common.bean.BaseValueBean;

/**
 * Bean Object holds the actual data of a database ResultSet.
 *
 *
 */
public class SearchValueBean extends BaseValueBean {
	
	/**
	 * Eight fixed slots. Slot N holds result column N of one row. Date columns arrive as formatted
	 * strings, and slots beyond the query's column count stay null.
	 */
	private Object columnValue1;

	private Object columnValue2;

	private Object columnValue3;

	private Object columnValue4;
	
	private Object columnValue5;

	private Object columnValue6;

	private Object columnValue7;

	private Object columnValue8;
	
	/**
	 * Starts false. Only the setter below changes it.
	 */
	private boolean checked;

	/**
	 * @return the checked
	 */
	public boolean isChecked() {
		return checked;
	}

	/**
	 * @param checked the checked to set
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * @return the columnValue1
	 */
	public Object getColumnValue1() {
		return columnValue1;
	}

	/**
	 * @param columnValue1 the columnValue1 to set
	 */
	public void setColumnValue1(Object columnValue1) {
		this.columnValue1 = columnValue1;
	}

	/**
	 * @return the columnValue2
	 */
	public Object getColumnValue2() {
		return columnValue2;
	}

	/**
	 * @param columnValue2 the columnValue2 to set
	 */
	public void setColumnValue2(Object columnValue2) {
		this.columnValue2 = columnValue2;
	}

	/**
	 * @return the columnValue3
	 */
	public Object getColumnValue3() {
		return columnValue3;
	}

	/**
	 * @param columnValue3 the columnValue3 to set
	 */
	public void setColumnValue3(Object columnValue3) {
		this.columnValue3 = columnValue3;
	}

	/**
	 * @return the columnValue4
	 */
	public Object getColumnValue4() {
		return columnValue4;
	}

	/**
	 * @param columnValue4 the columnValue4 to set
	 */
	public void setColumnValue4(Object columnValue4) {
		this.columnValue4 = columnValue4;
	}

	/**
	 * @return the columnValue5
	 */
	public Object getColumnValue5() {
		return columnValue5;
	}

	/**
	 * @param columnValue5 the columnValue5 to set
	 */
	public void setColumnValue5(Object columnValue5) {
		this.columnValue5 = columnValue5;
	}

	/**
	 * @return the columnValue6
	 */
	public Object getColumnValue6() {
		return columnValue6;
	}

	/**
	 * @param columnValue6 the columnValue6 to set
	 */
	public void setColumnValue6(Object columnValue6) {
		this.columnValue6 = columnValue6;
	}

	/**
	 * @return the columnValue7
	 */
	public Object getColumnValue7() {
		return columnValue7;
	}

	/**
	 * @param columnValue7 the columnValue7 to set
	 */
	public void setColumnValue7(Object columnValue7) {
		this.columnValue7 = columnValue7;
	}

	/**
	 * @return the columnValue8
	 */
	public Object getColumnValue8() {
		return columnValue8;
	}

	/**
	 * @param columnValue8 the columnValue8 to set
	 */
	public void setColumnValue8(Object columnValue8) {
		this.columnValue8 = columnValue8;
	}

	
}
