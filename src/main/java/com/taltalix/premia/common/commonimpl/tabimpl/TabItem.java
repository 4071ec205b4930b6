package com.taltalix.premia.common.commonimpl.tabimpl;

import java.io.Serializable;

/**
 * One tab of a TabbedBar. It keeps a reference to its bar so it can tell whether it is the clicked
 * tab.
 */
public class TabItem implements Serializable, Cloneable{
	
	private int id;
	
	private String action;
	
	private String value;
	
	private boolean disabled;
	
	/**
	 * The constructor does not set this, so it starts false.
	 */
	private boolean immediate;

	/**
	 * May be null. In that case the tab is never styled as active.
	 */
	private TabbedBar tabbedBar;
	
	/**
	 * 
	 * @param id
	 * @param action
	 * @param value
	 * @param disabled
	 * @param tabbedBar
	 */
	public TabItem(int id, String action, String value, boolean disabled, TabbedBar tabbedBar){
		this.id = id;
		this.action = action;
		this.value = value;
		this.disabled = disabled;		
		this.tabbedBar = tabbedBar;
		System.out.println("+++++++++++disabled: "+disabled);
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the action
	 */
	public String getAction() {
		return action;
	}

	/**
	 * @param action the action to set
	 */
	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * @return the disabled
	 */
	public boolean isDisabled() {
		return disabled;
	}

	/**
	 * @param disabled the disabled to set
	 */
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}
	
	
	/**
	 * Disabled takes precedence: a disabled tab that is also the clicked one still gets the
	 * disabled style. A plain tab gets an empty string, never null.
	 */
	public String getStyleString(){
		String styleString = null;
		if(disabled){
			styleString = "navigation_diabled";
		}else if(this.tabbedBar != null && this.tabbedBar.getTabClicked() == getId()){
			styleString = "activeLink";
		}else{
			styleString = "";
		}
		System.out.println("disabled: "+ disabled +" >>>>>>>>Style string: "+styleString);
		return styleString;
	}

	/**
	 * @return the immediate
	 */
	public boolean isImmediate() {
		return immediate;
	}

	/**
	 * @param immediate the immediate to set
	 */
	public void setImmediate(boolean immediate) {
		this.immediate = immediate;
	}
}
