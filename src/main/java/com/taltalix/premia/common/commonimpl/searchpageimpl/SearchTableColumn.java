package com.taltalix.premia.common.commonimpl.searchpageimpl;

import java.util.Date;

/**
 * This class represents each individual table column on the search result table.
 *
 */
public class SearchTableColumn {

	private String 	columnCaption;

	private boolean renderColumn;

	/**
	 * Decides which search value counts: dateColumnSearchValue when true, columnSearchValue when
	 * false.
	 */
	private boolean typeDate;

	private String columnSearchValue;

	private String columnFilterValue;

	private Date dateColumnSearchValue;
	
	private boolean useForInitialSearch;

	/**
	 * A new column starts hidden, not a date, and not used for the initial search. Its caption and
	 * search values stay null.
	 */
	public SearchTableColumn() {
		renderColumn = false;
		typeDate = false;
                useForInitialSearch = false;
	}

    public SearchTableColumn(String columnCaption, boolean renderColumn, boolean isTypeDate, boolean useForInitialSearch) {
        this.columnCaption = columnCaption;
        this.renderColumn  = renderColumn;
        this.typeDate      = isTypeDate;
        this.useForInitialSearch = useForInitialSearch;
    }

    /**
     * @return the useForInitialSearch
     */
    public boolean isUseForInitialSearch() {
        return useForInitialSearch;
    }

    /**
     * @param useForInitialSearch the useForInitialSearch to set
     */
    public void setUseForInitialSearch(boolean useForInitialSearch) {
        this.useForInitialSearch = useForInitialSearch;
    }

	/**
	 * @return the columnCaption
	 */
	public String getColumnCaption() {
		return columnCaption;
	}

	/**
	 * @param columnCaption the columnCaption to set
	 */
	public void setColumnCaption(String columnCaption) {
		this.columnCaption = columnCaption;
	}

	/**
	 * @return the renderColumn
	 */
	public boolean isRenderColumn() {
		return renderColumn;
	}

	/**
	 * @param renderColumn the renderColumn to set
	 */
	public void setRenderColumn(boolean renderColumn) {
		this.renderColumn = renderColumn;
	}

	/**
	 * @return the typeDate
	 */
	public boolean isTypeDate() {
		return typeDate;
	}

	/**
	 * @param typeDate the typeDate to set
	 */
	public void setTypeDate(boolean typeDate) {
		this.typeDate = typeDate;
	}

	/**
	 * @return the columnSearchValue
	 */
	public String getColumnSearchValue() {
		return columnSearchValue;
	}

	/**
	 * @param columnSearchValue the columnSearchValue to set
	 */
	public void setColumnSearchValue(String columnSearchValue) {
		this.columnSearchValue = columnSearchValue;
	}

	/**
	 * @return the columnFilterValue
	 */
	public String getColumnFilterValue() {
		return columnFilterValue;
	}

	/**
	 * @param columnFilterValue the columnFilterValue to set
	 */
	public void setColumnFilterValue(String columnFilterValue) {
		this.columnFilterValue = columnFilterValue;
	}

	/**
	 * @return the dateColumnSearchValue
	 */
	public Date getDateColumnSearchValue() {
		return dateColumnSearchValue;
	}

	/**
	 * @param dateColumnSearchValue the dateColumnSearchValue to set
	 */
	public void setDateColumnSearchValue(Date dateColumnSearchValue) {
		this.dateColumnSearchValue = dateColumnSearchValue;
	}

	/**
	 * Checks if key search conditions are absent.
	 *
	 * @return	boolean
	 */
	public boolean isSearchConditionAbsent(){
	    boolean isAbsent = false;
		Object condition = getSearchConditionValue();
		// Null, an empty string, or a lone "%" all count as no condition. For a date column the
		// test is on Date.toString, which is never empty, so only null counts as absent.
		if(condition == null || condition.toString().isEmpty() || condition.toString().equals("%")){
			isAbsent = true;
		}
		return isAbsent;
	}

	/**
	 * Returns key search condition for this column
	 *
	 * @return	Object
	 */
	public Object getSearchConditionValue(){
	    Object condition = null;
		// A date column reports its Date and ignores any text in columnSearchValue. Any other
		// column reports its text and ignores the Date.
		condition = isTypeDate() ? getDateColumnSearchValue() : getColumnSearchValue();
		return condition;
	}

}
