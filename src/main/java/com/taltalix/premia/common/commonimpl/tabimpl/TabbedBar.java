/*
 * Manages a bar of tabs that shows a sliding window of at most tabSize entries, from startTabIndex
 * to endTabIndex, over the full tab list. TabItem objects keep a reference back to this bar and
 * compare their id with tabClicked to pick their style. Clicking a tab runs tabAction. It resolves
 * the tab's action, either a literal outcome or a "#{bean.prop.method}" expression, by fetching
 * the first name from the HTTP session and calling getters and a final method by reflection.
 * getNextEnabledTabId and callNextEnabledTab move to the next enabled tab and shift the window so
 * that tab is visible.
 */
package com.taltalix.premia.common.commonimpl.tabimpl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.validator.ValidatorException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class TabbedBar{
	/**
	 * Kept in insertion order; ids are assumed unique and positive, which addTab enforces.
	 */
	private ArrayList<TabItem> tabList;
	
	/**
	 * The window indexes are 0-based list positions, while tab ids start at 1.
	 */
	private int startTabIndex;
	
	private int endTabIndex;
	
	private int tabSize = 5;
	
	/**
	 * Holds a tab id, not a list index.
	 */
	private int tabClicked;
	
	private boolean navigable = true;
	
	private int currentTabId = 0;
	
	public TabbedBar(){
		tabList = new ArrayList<TabItem>();
	}
	
	/**
	 * Rejects ids of zero or below and ids already present. Every successful add resets the
	 * selection to id 1 and moves the window back to the start.
	 */
	public void addTab(int id, String action, String value, boolean disabled) throws Exception{
		TabItem tabItem = null;
		if(id > 0){
			tabItem = getTabById(id);			
			if(tabItem == null) {
				tabList.add(new TabItem(id, action, value, disabled, this));
				// navigable becomes false once the list holds more tabs than tabSize.
				if(tabList.size() > tabSize){
					navigable = false;
				}else{
					navigable = true;
				}
                                tabClicked = 1; //first tab id should be 1
				currentTabId = 1;
				setInitialPage();		
			}else{
				throw new Exception("Tab id ("+id+") already exist for tab '"+tabItem.getValue()+"'");
			}
		}else{
			throw new Exception("Tab id ("+id+") must be positive");
		}
	}
	
	public void setTabDisabled(int tabId) {
		TabItem tabItem = null;
		tabItem = getTabById(tabId);			
		if(tabItem != null) {
			tabItem.setDisabled(true);			
		 }
	}
	
	public void setTabEnabled(int tabId) {
		TabItem tabItem = null;
		tabItem = getTabById(tabId);			
		if(tabItem != null) {
			tabItem.setDisabled(false);			
		 }
	}	
	
	/**
	 * Moves the window one step right while a tab lies past it. With 7 tabs and tabSize 5, start
	 * goes 0→1→2; at 2, 2+5 is not below 7, so the window stops at 2..6. The null return is a JSF
	 * outcome that keeps the current view.
	 */
	public String gotoNextTab(){
		int tabListSize = 0;
		if(tabList != null && tabList.size() > 0){
			tabListSize = tabList.size();
			if(startTabIndex + tabSize < tabListSize){
				startTabIndex += 1;
				endTabIndex += 1;
			}else{
				System.out.println("Could not move to next");
			}
		}
		return null;
	}
	
	public String gotoPrevTab(){
		int tabListSize = 0;
		if(tabList != null && tabList.size() > 0){
			tabListSize = tabList.size();
			// After moving left, end is recomputed only when a full window of tabSize still fits.
			if(startTabIndex > 0){	
				startTabIndex -= 1;
				if((startTabIndex + tabSize) <= tabListSize){
					endTabIndex = startTabIndex + tabSize -1;
				}
			}else{
				System.out.println("Could not move to previous");
			}			
		}
		return null;
	}
	
	public String gotoFirstTab(){
		setInitialPage();
		System.out.println("Set to initial page: start-"+startTabIndex+", end-"+endTabIndex+", tabsize-"+tabSize);
		return null;
	}

	/**
	 * Jumps so the last tab ends the window; with 7 tabs and tabSize 5 this gives start 2 and end
	 * 6. When the list holds no more than tabSize tabs, end is already size-1 after
	 * setInitialPage, so this branch is skipped.
	 */
	public String gotoLastTab(){
		int tabListSize = 0;
		if(tabList != null && tabList.size() > 0){
			tabListSize = tabList.size();
			if(endTabIndex < tabListSize - 1){	
				endTabIndex = tabListSize - 1;
				startTabIndex = tabListSize - tabSize;
			}
		}
		return null;
	}	
	
	/**
	 * With 3 tabs and tabSize 5, end is 2; with 8 tabs, end is 4.
	 */
	private void setInitialPage(){
		this.startTabIndex = 0;
		if(tabList.size() > tabSize){
			this.endTabIndex = startTabIndex + (tabSize - 1);
		}else{
			this.endTabIndex = tabList.size()-1;
		}
		System.out.println("Start index:"+startTabIndex+"end index:"+endTabIndex);
	}
	
	public List getCurrentTabList(){
		List currentTabList = null;
		if(tabList != null && tabList.size() > tabSize){
			// subList returns a view backed by tabList, not a copy; the window is applied only
			// when there are more tabs than tabSize.
			currentTabList = tabList.subList(getStartTabIndex(), getEndTabIndex()+1);
		}else{
			currentTabList = tabList;
		}
		return currentTabList;
	}

	/**
	 * @return the tabList
	 */
	public ArrayList<TabItem> getTabList() {
		return tabList;
	}

	/**
	 * @param tabList the tabList to set
	 */
	public void setTabList(ArrayList<TabItem> tabList) {
		this.tabList = tabList;
	}

	/**
	 * @return the startTabIndex
	 */
	public int getStartTabIndex() {
		return startTabIndex;
	}

	/**
	 * @param startTabIndex the startTabIndex to set
	 */
	public void setStartTabIndex(int startTabIndex) {
		this.startTabIndex = startTabIndex;
	}

	/**
	 * @return the tabSize
	 */
	public int getTabSize() {
		return tabSize;
	}

	/**
	 * @return the endTabIndex
	 */
	public int getEndTabIndex() {
		return endTabIndex;
	}

	/**
	 * @param endTabIndex the endTabIndex to set
	 */
	public void setEndTabIndex(int endTabIndex) {
		this.endTabIndex = endTabIndex;
	}

	/**
	 * @param tabSize the tabSize to set
	 */
	public void setTabSize(int tabSize) {
		this.tabSize = tabSize;
	}	

	/**
	 * A "tabid" request parameter overrides tabClicked. Any failure, including a non-numeric tabid
	 * or a reflection error, is rethrown as a ValidatorException with the message. The result is
	 * "_noaction" when the tab is not found, its action is empty, or the expression resolves to
	 * null.
	 */
	@SuppressWarnings("unchecked")
	public String tabAction() throws Exception {
		TabItem tabItem = null;
		String returnString = "_noaction";
		String exprString = null;
		StringTokenizer tokenizer = null;
		String currentToken = null;
		String mappedClassName = null;
		Object object = null;
		String getterMethod = null;
		try {
			HttpServletRequest req = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
			if(req.getParameter("tabid") != null){
				tabClicked = Integer.parseInt(req.getParameter("tabid"));	
			}
			tabItem = getTabById(tabClicked);
			if(tabItem != null) {
				exprString = tabItem.getAction();
				
				if(exprString != null && exprString.length() > 0){
					// Trimming happens only after this check, and replace removes every "#{" and
					// "}" in the string, not just the outer ones.
					if (exprString.contains("#{") && exprString.endsWith("}")) {
						exprString = exprString.trim();
						exprString = exprString.replace("#{", "");
						exprString = exprString.replace("}", "");
						tokenizer = new StringTokenizer(exprString, ".");
						
						System.out.println("--------- token size: "+tokenizer.countTokens());
						if(tokenizer.countTokens() > 0){
							mappedClassName = tokenizer.nextToken();
							// The first token is a session attribute name. If it is missing,
							// getMappedBeanFromSession stores this bar under that name and returns
							// null, so the outcome stays "_noaction".
							object = getMappedBeanFromSession(mappedClassName);
							if(object != null){
								while(tokenizer.hasMoreTokens() ){
									currentToken = tokenizer.nextToken();
									if(tokenizer.hasMoreElements()){
										// Middle tokens become getter names by capitalising the
										// first letter; the last token is called as written. For
										// example, "#{bean.form.save}" resolves to session "bean",
										// then getForm(), then save().
										getterMethod = "get"+(currentToken.toUpperCase()).charAt(0)+currentToken.substring(1);
										System.out.println("---------- Geter method: "+getterMethod);
										object = invokeMethod(object, getterMethod);
									}else{
										System.out.println("---------- Final method: "+currentToken);
										object = invokeMethod(object, currentToken);
									}
								}
							}
							if(object != null){
								returnString = object.toString();
								System.out.println("--------- Custom action is returning: "+returnString);
							}
						}
					}else{
						// An action without expression markers is returned as the outcome as it
						// stands.
						returnString = exprString;
					}
				}
			}
			// Skipped when an exception is thrown, so the current tab changes only on success.
			currentTabId = tabClicked;
		}catch (Exception exc) {
			throw new ValidatorException(new FacesMessage(exc.getMessage()));
		}
		System.out.println("Action String: " + returnString);
		return returnString;
	}

	/**
	 * @return the tabClicked
	 */
	public int getTabClicked() {
		return tabClicked;
	}

	/**
	 * @param tabClicked the tabClicked to set
	 */
	public void setTabClicked(int tabClicked) {
		this.tabClicked = tabClicked;
	}
	
	/**
	 * Linear scan that stops at the first match; it returns null for an empty list or an unknown
	 * id.
	 */
	public TabItem getTabById(int tabId){
		TabItem tabItem = null;
		boolean keepLooking = true;
		int size = 0, index = 0;
		if(getTabList() != null && getTabList().size() > 0){
			size = getTabList().size();
			for(index = 0; index < size && keepLooking; index++){
				tabItem = getTabList().get(index);
				if(tabItem.getId() == tabId){
					keepLooking = false;					
				}
			}
			if(keepLooking){
				tabItem = null;
			}
		}
		return tabItem;
	}	
	

	/**
	 * @return the navigable
	 */
	public boolean isNavigable() {
		return navigable;
	}

	/**
	 * @param navigable the navigable to set
	 */
	public void setNavigable(boolean navigable) {
		this.navigable = navigable;
	}

	
	/**
	 * Calls a public no-argument method on the object and returns its result. A null object gives
	 * null; reflection errors are rethrown as a plain Exception with a prefixed message.
	 */
	@SuppressWarnings("unchecked")
	private Object invokeMethod(Object object, String methodName) throws Exception{
		Object returnValue = null;
		Class clazz = null;
		Method method = null;
		try{
			if(object != null ){
				clazz = Class.forName(object.getClass().getCanonicalName());
				if(clazz != null) {
					method = clazz.getMethod(methodName, null);
					returnValue = method.invoke(object, (Object[])null);
				}
			}
		}catch(ClassNotFoundException exc){
			throw new Exception("Error on Process: "+exc.getMessage());
		}catch(SecurityException exc){
			throw new Exception("Error on Process: "+exc.getMessage());
		}catch(NoSuchMethodException exc){
			throw new Exception("Error on Process: "+exc.getMessage());
		}catch(IllegalArgumentException exc){
			throw new Exception("Error on Process: "+exc.getMessage());
		}catch(IllegalAccessException exc){
			throw new Exception("Error on Process: "+exc.getMessage());
		}catch(InvocationTargetException exc){
			throw new Exception("Error on requested resource: "+exc.getMessage());
		}
		return returnValue;
	}
	
	/**
	 * Returns the session attribute with the given name. When it is absent, this bar is stored
	 * under that name and null is still returned.
	 */
	private Object getMappedBeanFromSession(String mappedBeanName){
		Object object = null;
		ExternalContext externalContext = null;
		HttpServletRequest request = null;
		HttpSession session = null;
		FacesContext context = null;
		
		context = FacesContext.getCurrentInstance();
		if (context != null) {
			externalContext = context.getExternalContext();
			if (externalContext != null) {
				request = (HttpServletRequest) externalContext.getRequest();
				if (request != null) {
					session = request.getSession();
					if (session != null) {
						object = session.getAttribute(mappedBeanName);
						if (object == null) {
							session.setAttribute(mappedBeanName, this);
						}
					}
				}
			}
		}
		return object;
	}

	/**
	 * @return the currentTabId
	 */
	public int getCurrentTabId() {
		return currentTabId;
	}

	/**
	 * @param currentTabId the currentTabId to set
	 */
	public void setCurrentTabId(int currentTabId) {
		this.currentTabId = currentTabId;
	}
        
	
	
	/**
	 * currentTab is used as a list index, so when ids 1..n are in list order the scan starts at
	 * the tab after id currentTab. If the found id lies past the window, end becomes id-1 and
	 * start slides to keep tabSize entries. For example, with window 0..4 and tabSize 5, id 7
	 * gives end 6 and start 2. The method returns -1 when no enabled tab follows.
	 */
	public int getNextEnabledTabId(int currentTab){
		TabItem tabItem = null;
		boolean keepLooking = true;
		int size = 0, index = 0, nextEnabledTabId = -1;
                if(getTabList() != null && getTabList().size() > 0){
			size = getTabList().size();
			for(index = currentTab; index < size && keepLooking; index++){
                                tabItem = getTabList().get(index);
                                if(!tabItem.isDisabled()){
                                    nextEnabledTabId = tabItem.getId();
                                    if(nextEnabledTabId > endTabIndex) {
                                        endTabIndex = nextEnabledTabId - 1;
                                        if(startTabIndex <= endTabIndex - tabSize){
                                            startTabIndex = endTabIndex - tabSize +1;
					}
                                    }
                                    keepLooking = false;
				}
			}			
		}
		return nextEnabledTabId;
	}

        /**
         * Selects the next enabled tab and runs its action; it returns null when there is none. A
         * "tabid" request parameter read inside tabAction takes precedence over the tabClicked set
         * here.
         */
        public String callNextEnabledTab(int currentTab) throws Exception{
            int nextEnabledTabId = -1;
            String outcome = null;
            nextEnabledTabId = getNextEnabledTabId(currentTab);
            if(nextEnabledTabId != -1){
                tabClicked = nextEnabledTabId;
                outcome = tabAction();
            }
            System.out.println("--------------------->Outcome from callNextEnabledTab: "+outcome);
            return outcome;
        }
        	
}
