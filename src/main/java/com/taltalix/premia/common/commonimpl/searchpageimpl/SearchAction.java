/*
 * Backs a configurable search page whose captions, column flags, query template, row limit and
 * callback names all come from a per-form message bundle named by getPropertiesFile. The
 * constructor resolves the form id, builds the column objects and reads the button flags.
 * fetchButtonAction turns the template's WHERE clause into SQL plus a bind-value list:
 * buildFinalQuery runs first, then a row limit is added, then the optional bean hook in
 * customizeQuery. The result is run through SearchDelegate and kept in searchTableList. Insert,
 * update and delete call methods on a session bean by reflection and set searchTableList to null,
 * so beforePhase reruns the query kept in buff with queryValuesList, and failures go into the
 * inherited error map under current and details.
 */
package com.taltalix.premia.common.commonimpl.searchpageimpl;

import com.taltalix.premia.common.action.CommonAction;
import com.taltalix.premia.common.errorUtil.Messages;
import com.taltalix.premia.common.utils.CommonUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.PhaseEvent;

import org.richfaces.component.UIDataTable;

/*
	 * Action class for search page
	 */
	public class SearchAction extends CommonAction {
	
	/**
	 * Every column starts as a default object, so a column that createColumns does not reach still
	 * has an object behind its getter; selectColumn's render flag is set from renderDeleteButton
	 * in the constructor.
	 */
	private SearchTableColumn selectColumn = new SearchTableColumn();
	private SearchTableColumn column1 = new SearchTableColumn();
	private SearchTableColumn column2 = new SearchTableColumn();
	private SearchTableColumn column3 = new SearchTableColumn();
	private SearchTableColumn column4 = new SearchTableColumn();
	private SearchTableColumn column5 = new SearchTableColumn();
	private SearchTableColumn column6 = new SearchTableColumn();
	private SearchTableColumn column7 = new SearchTableColumn();
	private SearchTableColumn column8 = new SearchTableColumn();

	public SearchTableColumn getColumn8() {
		return column8;
	}

	public void setColumn8(SearchTableColumn column8) {
		this.column8 = column8;
	}

	/**
	 * Last query built by prepareQuery or topRowRecords; beforePhase reruns this text with
	 * queryValuesList, so the two must come from the same build.
	 */
	private StringBuffer buff = null;
	/**
	 * Names the bundle read by getPropertiesFile, so it must be final before any property lookup
	 * in the constructor.
	 */
	private String formId = null;
	private int noOfColumns;
	private boolean renderInsertButton = true;
	private boolean renderDeleteButton = false;
	/**
	 * Component binding; checkBoxClickAction reads the current row through it.
	 */
	private UIDataTable dataTable;
	private int pageNumber = 1;
    /**
     * Bind values in placeholder order. On the prepareQuery path it ends up holding the bean
     * hook's values, then the row limit, then the column values, because limitSearchResults and
     * customizeQuery each insert at index 0.
     */
    private List<Object> queryValuesList=new ArrayList<>();
    /**
     * A null value is the signal for beforePhase to reload the rows; insert, update and delete set
     * it after a successful call.
     */
    private List<SearchValueBean> searchTableList;
	/**
	 * Set by fetchButtonAction once a search has run, even one that found nothing.
	 */
	private boolean fetchButtonClick = false;	

	static final String KEYWORD_UPPER = "UPPER";
	static final String UPPER_FUNCTION = "UPPER({0})"; 
	
	public boolean isFetchButtonClick() {
		return fetchButtonClick;
	}

	public void setFetchButtonClick(boolean fetchButtonClick) {
		this.fetchButtonClick = fetchButtonClick;
	}

    public SearchAction() {
		super();
		// The module name global is read only when the program code global is absent.
		formId = CommonUtils.getGlobalVariable("GLOBAL.M_PROG_CODE");
		if (formId == null) {
			formId = CommonUtils.getGlobalVariable("GLOBAL.M_MODULE_NAME");
		}
		// Cuts the id at the first hyphen, so ABC-2 and ABC read the same bundle.
		formId = (formId.contains("-") ? formId.substring(0, formId.indexOf("-")) : formId);
		// The column count must parse as an int; createColumns reads the bundle through
		// getPropertiesFile, so formId has to be settled before this point.
		noOfColumns = Integer.parseInt(Messages.getString(getPropertiesFile(), "searchPage.noOfColumns"));
		createColumns(noOfColumns);
		
		// Runs after createColumns, so the captions it sets overwrite the ones read from the
		// bundle.
		if(("PGLT002").equals(formId) || ("PILT002_APAC").equals(formId)){
			policyCaption();
	    }
		 searchTableList = new ArrayList<>();
	        renderInsertButton = Boolean.parseBoolean(Messages.getString(
					getPropertiesFile(), "searchPage.renderInsertButton"));
	        // Goes through the setter rather than the field so selectColumn's render flag follows
	        // the delete button flag.
	        setRenderDeleteButton(Boolean.parseBoolean(Messages.getString(
					getPropertiesFile(), "searchPage.renderDeleteButton")));
    }

	public int getNoOfColumns() {
		return noOfColumns;
	}

	public void setNoOfColumns(int noOfColumns) {
		this.noOfColumns = noOfColumns;
	}

	public SearchTableColumn getColumn1() {
		return column1;
	}

	public void setColumn1(SearchTableColumn column1) {
		this.column1 = column1;
	}

	public SearchTableColumn getColumn2() {
		return column2;
	}

	public void setColumn2(SearchTableColumn column2) {
		this.column2 = column2;
	}

	public SearchTableColumn getColumn3() {
		return column3;
	}

	public void setColumn3(SearchTableColumn column3) {
		this.column3 = column3;
	}

	public SearchTableColumn getColumn4() {
		return column4;
	}

	public void setColumn4(SearchTableColumn column4) {
		this.column4 = column4;
	}

	
	public List<SearchValueBean> getSearchTableList() {
		return searchTableList;
	}

	public void setSearchTableList(List<SearchValueBean> searchTableList) {
		this.searchTableList = searchTableList;
	}

	public boolean isRenderInsertButton() {
		return renderInsertButton;
	}

	public void setRenderInsertButton(boolean renderInsertButton) {
		this.renderInsertButton = renderInsertButton;
	}

	public String getFormId() {
		return formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	/**
	 * Joins the site code (empty when unset) with messageProperties_ and formId, e.g. no site code
	 * and formId PGLT002 give messageProperties_PGLT002. It is recomputed on every lookup, so a
	 * global changed later affects later reads.
	 */
	private String getPropertiesFile() {
		String sitePath = CommonUtils.getGlobalVariable("GLOBAL.SITE_CODE") != null ? CommonUtils
				.getGlobalVariable("GLOBAL.SITE_CODE") : "";
		// PILT002_APAC is shared by policy and quotation; with M_PARAM_11 = 2 the policy property file is used
		if(CommonUtils.getGlobalVariable("GLOBAL.M_PARAM_11")!=null && 
				!CommonUtils.getGlobalVariable("GLOBAL.M_PARAM_11").isEmpty() &&
				"2".equalsIgnoreCase(CommonUtils.getGlobalVariable("GLOBAL.M_PARAM_11")) && "PILT002_APAC".equalsIgnoreCase(formId)){
			return sitePath + "messageProperties_" + formId + "_policy";	
		}
		return sitePath + "messageProperties_" + formId;
	}

	public SearchTableColumn getColumn5() {
		return column5;
	}

	public void setColumn5(SearchTableColumn column5) {
		this.column5 = column5;
	}

	public SearchTableColumn getColumn6() {
		return column6;
	}

	public void setColumn6(SearchTableColumn column6) {
		this.column6 = column6;
	}

	public StringBuffer getBuff() {
		return buff;
	}

	public void setBuff(StringBuffer buff) {
		this.buff = buff;
	}

	public List<Object> getQueryValuesList() {
		return queryValuesList;
	}

	public void setQueryValuesList(List<Object> queryValuesList) {
		this.queryValuesList = queryValuesList;
	}

	public SearchTableColumn getSelectColumn() {
		return selectColumn;
	}

	public void setSelectColumn(SearchTableColumn selectColumn) {
		this.selectColumn = selectColumn;
	}

	public boolean isRenderDeleteButton() {
		return renderDeleteButton;
	}

	public void setRenderDeleteButton(boolean renderDeleteButton) {
		this.renderDeleteButton = renderDeleteButton;
		selectColumn.setRenderColumn(renderDeleteButton);
	}

	public UIDataTable getDataTable() {
		return dataTable;
	}

	public void setDataTable(UIDataTable dataTable) {
		this.dataTable = dataTable;
	}
	/**
	 * Reads a caption and a properties entry for each loop index from 1 to colCount and builds the
	 * column whose level constant matches that index; an index matching no level builds nothing.
	 * The properties entry must hold at least two comma-separated booleans, the first marking a
	 * date column and the second whether the column takes part in the search, e.g. false,true
	 * gives a searchable text column.
	 */
	public void createColumns(int colCount) {
		String columnCaption = null;
		String columnProperties = null;
		String[] properties;
		boolean isTypeDate = false;
		boolean useForSearch = false;
		
		for(int iCount = 1; iCount <= colCount; iCount++) {
			if(iCount == SearchConstants.LEVEL1)  {
				columnCaption = Messages.getString(getPropertiesFile(), "searchPage.column1.caption");
				columnProperties = Messages.getString(getPropertiesFile(), "searchPage.column1.properties");
				// split does not trim, so false, true gives a second element with a leading space,
				// which parseBoolean reads as false.
				properties = columnProperties.split(",");
				isTypeDate = Boolean.parseBoolean(properties[0]);
				useForSearch = Boolean.parseBoolean(properties[1]);
				
				column1 = new SearchTableColumn(columnCaption, true, isTypeDate, useForSearch);
			} else if(iCount == SearchConstants.LEVEL2) {
				columnCaption = Messages.getString(getPropertiesFile(), "searchPage.column2.caption");
				columnProperties = Messages.getString(getPropertiesFile(), "searchPage.column2.properties");
				properties = columnProperties.split(",");
				isTypeDate = Boolean.parseBoolean(properties[0]);
				useForSearch = Boolean.parseBoolean(properties[1]);
				
				column2 = new SearchTableColumn(columnCaption, true, isTypeDate, useForSearch);
				System.out.println("SearchAction.createColumns()"+column2.isTypeDate());
			} else if(iCount == SearchConstants.LEVEL3) {
				columnCaption = Messages.getString(getPropertiesFile(), "searchPage.column3.caption");
				columnProperties = Messages.getString(getPropertiesFile(), "searchPage.column3.properties");
				properties = columnProperties.split(",");
				isTypeDate = Boolean.parseBoolean(properties[0]);
				useForSearch = Boolean.parseBoolean(properties[1]);
				
				column3 = new SearchTableColumn(columnCaption, true, isTypeDate, useForSearch);
			} else if(iCount == SearchConstants.LEVEL4) {
				columnCaption = Messages.getString(getPropertiesFile(), "searchPage.column4.caption");
				columnProperties = Messages.getString(getPropertiesFile(), "searchPage.column4.properties");
				properties = columnProperties.split(",");
				isTypeDate = Boolean.parseBoolean(properties[0]);
				useForSearch = Boolean.parseBoolean(properties[1]);
				
				column4 = new SearchTableColumn(columnCaption, true, isTypeDate, useForSearch);
			} else if(iCount == SearchConstants.LEVEL5) {
				columnCaption = Messages.getString(getPropertiesFile(), "searchPage.column5.caption");
				columnProperties = Messages.getString(getPropertiesFile(), "searchPage.column5.properties");
				properties = columnProperties.split(",");
				isTypeDate = Boolean.parseBoolean(properties[0]);
				useForSearch = Boolean.parseBoolean(properties[1]);
				
				column5 = new SearchTableColumn(columnCaption, true, isTypeDate, useForSearch);
			} else if(iCount == SearchConstants.LEVEL6) {
				columnCaption = Messages.getString(getPropertiesFile(), "searchPage.column6.caption");
				columnProperties = Messages.getString(getPropertiesFile(), "searchPage.column6.properties");
				properties = columnProperties.split(",");
				isTypeDate = Boolean.parseBoolean(properties[0]);
				useForSearch = Boolean.parseBoolean(properties[1]);
				
				column6 = new SearchTableColumn(columnCaption, true, isTypeDate, useForSearch);
			} else if(iCount == SearchConstants.LEVEL7) {
				columnCaption = Messages.getString(getPropertiesFile(), "searchPage.column7.caption");
				columnProperties = Messages.getString(getPropertiesFile(), "searchPage.column7.properties");
				properties = columnProperties.split(",");
				isTypeDate = Boolean.parseBoolean(properties[0]);
				useForSearch = Boolean.parseBoolean(properties[1]);
				
				column7 = new SearchTableColumn(columnCaption, true, isTypeDate, useForSearch);
			}else if(iCount == SearchConstants.LEVEL8) {
				columnCaption = Messages.getString(getPropertiesFile(), "searchPage.column8.caption");
				columnProperties = Messages.getString(getPropertiesFile(), "searchPage.column8.properties");
				properties = columnProperties.split(",");
				isTypeDate = Boolean.parseBoolean(properties[0]);
				useForSearch = Boolean.parseBoolean(properties[1]);
				
				column8 = new SearchTableColumn(columnCaption, true, isTypeDate, useForSearch);
			}
		}
	}
	
	
	/**
	 * Clears the maps so only this run's messages show. A searchQueryType of QUOTATION selects
	 * topRowRecords, and any other value or none selects prepareQuery. An empty result adds the
	 * shared no-records warning, and any exception from building or running the query is put in
	 * the error map rather than thrown. Returning null keeps JSF on the same view.
	 */
	public String fetchButtonAction() {
		clearMaps();
		
		SearchDelegate delegate = new SearchDelegate();
		try {
			
			String searchQuery = null;
            // A fresh list for each run. limitSearchResults writes to this field directly, so it
            // must be the same object the builders are given.
            queryValuesList = new ArrayList<>();
            String type = null;
            
     
			type = Messages.getString(getPropertiesFile(), "searchPage.searchQueryType");
			
			if (type != null){
				System.out.println("type           "+type);
				if (type.equals("QUOTATION")){
					 System.out.println("QuickQuote Query");
					 searchQuery = topRowRecords(queryValuesList);
				}
				else{
					searchQuery = prepareQuery(queryValuesList);
				}	
			}else{
				searchQuery = prepareQuery(queryValuesList);
			}	
		        
			
			searchTableList = delegate.listAllRecords(searchQuery, noOfColumns, queryValuesList.toArray());
			if(searchTableList.isEmpty()) {
				String message =Messages.getString("messageProperties", "errorPanel$message$nosearchrecords")			;
				getWarningMap().put("current", message);
				getWarningMap().put("details", message);
			}
			fetchButtonClick = true;
		} catch (Exception e) {
			e.printStackTrace();
			getErrorMap().put("current", e.getMessage());
			getErrorMap().put("details", e.getMessage());
		}
		
		return null;
	}
	
	public void clearMaps() {
		getErrorMap().clear();
		getWarningMap().clear();
	}
	/**
	 * Applies the same column filtering as prepareQuery, but instead of a ROWNUM placeholder
	 * limitSearchResults1 wraps the query in an outer select capped at 25 rows, so no limit value
	 * is added to objectList. customizeQuery then works on the wrapped text.
	 */
	public String topRowRecords(List<Object> objectList) throws Exception {

		String query = Messages.getString(getPropertiesFile(),"searchPage.searchQuery");
		buff = new StringBuffer(query);
		buildFinalQuery(new SearchTableColumn[] { column1, column2, column3,
				column4, column5, column6, column7,column8 }, noOfColumns,
				buff, objectList);
		// Gets the raw template rather than buff, because only its select list up to ,RANK() is
		// copied.
		limitSearchResults1(query);

		customizeQuery(objectList);

		// If have inputs deleted, then remove WHERE clause
		int conditionsLeft = getCharacterCount(buff.toString(), '?');
		if (conditionsLeft == 0) {
			// start is the space before WHERE and start+6 ends just after the keyword, so for text
			// such as WHERE ORDER BY X the replacement leaves a space and ORDER BY X. A WHERE
			// followed by anything other than ORDER is kept.
			int start = buff.indexOf(" WHERE ");
			String subStr1 = buff.substring(start + 6);
			String subStr2 = "WHERE" + subStr1.trim();
			if (subStr2.startsWith("WHEREORDER")) {
				buff.replace(start, start + 6, " ");
			}
		}

		System.out.println("Searh Query: " + buff.toString());
		System.out.println("Values: " + objectList);

		return buff.toString();
	}

	/**
	 * buildFinalQuery cuts the template's WHERE clause down to the columns that have search
	 * values. limitSearchResults then puts ROWNUM <= ? directly after WHERE and its value at index
	 * 0, ahead of the column values, and customizeQuery lets the bean rewrite the result. From
	 * fetchButtonAction, objectList is the queryValuesList field that limitSearchResults writes
	 * to.
	 */
	public String prepareQuery(List<Object> objectList) throws Exception {

		String query = Messages.getString(getPropertiesFile(),
				"searchPage.searchQuery");
		buff = new StringBuffer(query);
		buildFinalQuery(new SearchTableColumn[] { column1, column2, column3,
				column4, column5, column6, column7,column8 }, noOfColumns,
				buff, objectList);
		limitSearchResults();

		customizeQuery(objectList);

		// If have inputs deleted, then remove WHERE clause
		int conditionsLeft = getCharacterCount(buff.toString(), '?');
		if (conditionsLeft == 0) {
			int start = buff.indexOf(" WHERE ");
			String subStr1 = buff.substring(start + 6);
			String subStr2 = "WHERE" + subStr1.trim();
			if (subStr2.startsWith("WHEREORDER")) {
				buff.replace(start, start + 6, " ");
			}
		}

		System.out.println("Searh Query: " + buff.toString());
		System.out.println("Values: " + objectList);

		return buff.toString();
	}
		
	/**
	 * Optional hook named by searchPage.customizeQuery; with no name it does nothing. The bean
	 * comes from the session, or is made with its no-argument constructor and stored as a global
	 * object. getMethod matches parameter types exactly, so the bean method must take a
	 * StringBuffer and objectList's runtime class, which is ArrayList on the fetch path. The
	 * returned buffer replaces buff, and the bean's values are put in front of objectList in their
	 * own order.
	 */
	private void customizeQuery(List<Object> objectList) {
		String classPath = Messages.getString(getPropertiesFile(), "searchPage.classPath");
		String managedBeanName = Messages.getString(getPropertiesFile(), "searchPage.mappedBeanName");
		String methodName = Messages.getString(getPropertiesFile(), "searchPage.customizeQuery");
		CommonUtils util = new CommonUtils();
		Object object = util.getMappedBeanFromSession(managedBeanName);
		Class userClass = null;
		Constructor userClassConstructor = null;
		Method userMethod = null;
		
		ArrayList<Object> userObjectList = null;
		
		try {
			if(methodName != null && !methodName.isEmpty()) {
				if(object != null) {
					userClass = object.getClass();
				} else {
					userClass = Class.forName(classPath);
					userClassConstructor = userClass.getConstructor();
					object = userClassConstructor.newInstance();
					CommonUtils.setGlobalObject(managedBeanName, object);
				}
				userMethod = userClass.getMethod(methodName, StringBuffer.class, objectList.getClass());
				System.out.println("---------->ManagedBeanClass: "+ userClass);
				if(userMethod != null) {
					System.out.println("---------->Query before custoization: " + buff.toString());
					userObjectList = new ArrayList<Object>();
					buff = (StringBuffer) userMethod.invoke(object, buff, userObjectList);
					objectList.addAll(0, userObjectList);
					System.out.println("----------->'" + managedBeanName + "." + methodName + "' invoked");
					System.out.println("---------->Query after custoization: " + buff.toString());
				} else {
					System.out.println("----------->No such method '" + methodName + "' exists in managed bean '" + managedBeanName + "'");
				}
			}
		} catch (InvocationTargetException e) {
			// Unwraps a failure thrown inside the bean method, so fetchButtonAction shows the
			// bean's own message.
			throw new RuntimeException(e.getCause().getMessage(), e.getCause());
		} catch (Exception e) {
			// Other reflection failures keep only their message and lose the original exception.
			throw new RuntimeException(e.getMessage());
		}
	}
	
	/**
	 * begin is the space after WHERE. end is just past the first ? when there is no AND, otherwise
	 * just past the first AND. Example: WHERE A = ? AND B = ? with remove true becomes WHERE  B =
	 * ?. With remove false, the same span (AND included) is placed inside the local template,
	 * which has surrounding spaces and shadows the class constant.
	 */
	public void removeFirstCondition(boolean remove, StringBuffer buff) {
		System.out.println("SearchAction.removeFirstCondition()");
		int begin = buff.indexOf(" WHERE ") + 6;
		int end = buff.indexOf(" AND ");
		String UPPER_FUNCTION = " UPPER({0}) ";
		String conditionColumn = null;

		if (end < 0) { // AND does not exist. Only one condition available in
			end = buff.indexOf("?");
			end++; // include the ?
			// the where clause, hence search for ? till the end
		} else {
			end = end + 4; // include the "AND" word
		}

		if (remove) {
			buff.replace(begin, end, " ");
		} else {
			conditionColumn = buff.substring(begin, end);
			buff.replace(begin, end,
					UPPER_FUNCTION.replace("{0}", conditionColumn));
		}
	}

	/**
	 * Removes the second condition, from the space before its AND through its ?, leaving one
	 * space; e.g. WHERE A = ? AND B = ? AND C = ? becomes WHERE A = ?  AND C = ?. Conditions must
	 * be joined by AND and hold exactly one ? each.
	 */
	public void removeSecondCondition(StringBuffer buff) {
		System.out.println("SearchAction.removeSecondCondition()");
		int begin = buff.indexOf(" WHERE ") + 6;
		int end = buff.indexOf("?") + 1;

		int beginTwo = buff.indexOf(" AND ", begin);
		int endTwo = buff.indexOf("?", end);
		buff.replace(beginTwo, endTwo + 1, " ");
	}

	/**
	 * Each step finds the next AND after the previous AND and the next ? after the previous ?; the
	 * third pair bounds the removed span, so the query must hold at least three such conditions.
	 */
	public void removeThirdCondition(StringBuffer buff) {
		System.out.println("SearchAction.removeThirdCondition()");
		int begin = buff.indexOf(" WHERE ") + 6;
		int end = buff.indexOf("?") + 1;

		int beginTwo = buff.indexOf(" AND ", begin);
		int endTwo = buff.indexOf("?", end);

		int beginThree = buff.indexOf(" AND ", beginTwo + 4);
		int endThree = buff.indexOf("?", endTwo + 1);
		buff.replace(beginThree, endThree + 1, " ");
	}

	/**
	 * Four steps of the same AND and ? walk; the fourth pair bounds the removed span.
	 */
	public void removeFourthCondition(StringBuffer buff) {
		System.out.println("SearchAction.removeFourthCondition()");
		int begin = buff.indexOf(" WHERE ") + 6;
		int end = buff.indexOf("?") + 1;

		int beginTwo = buff.indexOf(" AND ", begin);
		int endTwo = buff.indexOf("?", end);

		int beginThree = buff.indexOf(" AND ", beginTwo + 4);
		int endThree = buff.indexOf("?", endTwo + 1);

		int beginFour = buff.indexOf(" AND ", beginThree + 4);
		int endFour = buff.indexOf("?", endThree + 1);
		buff.replace(beginFour, endFour + 1, " ");
	}

	/**
	 * Five steps of the same walk; the earlier positions serve only as start points for the next
	 * search.
	 */
	public void removeFifthCondition(StringBuffer buff) {
		int begin = buff.indexOf(" WHERE ") + 6;
		int end = buff.indexOf("?") + 1;

		int beginTwo = buff.indexOf(" AND ", begin);
		int endTwo = buff.indexOf("?", end);

		int beginThree = buff.indexOf(" AND ", beginTwo + 4);
		int endThree = buff.indexOf("?", endTwo + 1);

		int beginFour = buff.indexOf(" AND ", beginThree + 4);
		int endFour = buff.indexOf("?", endThree + 1);

		int beginFive = buff.indexOf(" AND ", beginFour + 4);
		int endFive = buff.indexOf("?", endFour + 1);
		buff.replace(beginFive, endFive + 1, " ");
	}

	/**
	 * Six steps; the sixth condition and its leading AND become one space.
	 */
	public void removeSixthCondition(StringBuffer buff) {
		int begin = buff.indexOf(" WHERE ") + 6;
		int end = buff.indexOf("?") + 1;

		int beginTwo = buff.indexOf(" AND ", begin);
		int endTwo = buff.indexOf("?", end);

		int beginThree = buff.indexOf(" AND ", beginTwo + 4);
		int endThree = buff.indexOf("?", endTwo + 1);

		int beginFour = buff.indexOf(" AND ", beginThree + 4);
		int endFour = buff.indexOf("?", endThree + 1);

		int beginFive = buff.indexOf(" AND ", beginFour + 4);
		int endFive = buff.indexOf("?", endFour + 1);

		int beginSix = buff.indexOf(" AND ", beginFive + 4);
		int endSix = buff.indexOf("?", endFive + 1);
		buff.replace(beginSix, endSix + 1, " ");
	}

	/**
	 * Seven steps, so the query must hold at least seven AND-joined conditions, each with one ?.
	 */
	public void removeSeventhCondition(StringBuffer buff) {
		int begin = buff.indexOf(" WHERE ") + 6;
		int end = buff.indexOf("?") + 1;

		int beginTwo = buff.indexOf(" AND ", begin);
		int endTwo = buff.indexOf("?", end);

		int beginThree = buff.indexOf(" AND ", beginTwo + 4);
		int endThree = buff.indexOf("?", endTwo + 1);

		int beginFour = buff.indexOf(" AND ", beginThree + 4);
		int endFour = buff.indexOf("?", endThree + 1);

		int beginFive = buff.indexOf(" AND ", beginFour + 4);
		int endFive = buff.indexOf("?", endFour + 1);

		int beginSix = buff.indexOf(" AND ", beginFive + 4);
		int endSix = buff.indexOf("?", endFive + 1);

		int beginSeven = buff.indexOf(" AND ", beginSix + 4);
		int endSeven = buff.indexOf("?", endSix + 1);
		buff.replace(beginSeven, endSeven + 1, " ");
	}

	/**
	 * Counts the columns, among those whose level matches an index from 1 to colLevel, that carry
	 * a search value. Whether a column is used for the initial search is not checked here.
	 */
	public int getInitialSearchCount(int colLevel) {
		int colCount = 0;
		int count = 1;

		for (count = 1; count <= colLevel; count++) {
			if (count == SearchConstants.LEVEL1) {
				if (!column1.isSearchConditionAbsent()) {
					colCount++;
				}
			} else if (count == SearchConstants.LEVEL2) {
				if (!column2.isSearchConditionAbsent()) {
					colCount++;
				}
			} else if (count == SearchConstants.LEVEL3) {
				if (!column3.isSearchConditionAbsent()) {
					colCount++;
				}
			} else if (count == SearchConstants.LEVEL4) {
				if (!column4.isSearchConditionAbsent()) {
					colCount++;
				}
			} else if (count == SearchConstants.LEVEL5) {
				if (!column5.isSearchConditionAbsent()) {
					colCount++;
				}
			} else if (count == SearchConstants.LEVEL6) {
				if (!column6.isSearchConditionAbsent()) {
					colCount++;
				}
			} else if (count == SearchConstants.LEVEL7) {
				if (!column7.isSearchConditionAbsent()) {
					colCount++;
				}
			} else if (count == SearchConstants.LEVEL8) {
				if (!column8.isSearchConditionAbsent()) {
					colCount++;
				}
			}

		}
		return colCount;
	}

	/**
	 * Scans every character, so an empty query gives 0; the builders call it with ? to see whether
	 * any placeholder is left.
	 */
	public int getCharacterCount(String query, char ch) {
		int count = 0;
		int charCount = 0;

		for (count = 0; count < query.length(); count++) {
			if (ch == query.charAt(count)) {
				charCount++;
			}
		}

		return charCount;
	}

	/**
	 * Takes a JSF PhaseEvent but ignores it. It acts only when fetchButtonClick is true and
	 * searchTableList is null, which is the state an insert, update or delete leaves behind, and
	 * then reruns buff with the stored values so the table reloads without a new fetch.
	 */
	public void beforePhase(PhaseEvent event) {
		try {
			if (isFetchButtonClick() && searchTableList == null) {
				System.out.println("SearchAction.beforePhase(inside)");
				SearchDelegate delegate = new SearchDelegate();
				searchTableList = delegate.listAllRecords(buff.toString(),
						noOfColumns, queryValuesList.toArray());

				System.out.println("SearchAction.beforePhase()"
						+ searchTableList.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			getErrorMap().put("current", e.getMessage());
			getErrorMap().put("details", e.getMessage());
		}

	}

	/**
	 * Reuses the session bean, or creates and stores one, then calls the no-argument method named
	 * in the bundle and returns its String as the navigation outcome. On success searchTableList
	 * is cleared so beforePhase reloads it. On any failure the message goes to the error map, the
	 * list is kept and null is returned; for InvocationTargetException the bean's own message is
	 * shown.
	 */
	public String insertButtonAction() {
		String returnValue = null;
		String classPath = Messages.getString(getPropertiesFile(), "searchPage.classPath");
		String managedBeanName = Messages.getString(getPropertiesFile(), "searchPage.mappedBeanName");
		String methodName = Messages.getString(getPropertiesFile(), "searchPage.insertActionMethod");
		CommonUtils util = new CommonUtils();
		Class userClass = null;
		Method userMethod = null;
		
		Constructor userClassConstructor = null;
		Object object = util.getMappedBeanFromSession(managedBeanName);
		try {
			if(object != null) {
				userClass = object.getClass();
				userMethod = userClass.getMethod(methodName);
				System.out.println("---------->ManagedBeanClass: "+ userClass);
				if(userMethod != null) {
					returnValue = (String) userMethod.invoke(object);
					System.out.println("----------->'" + managedBeanName + "." + methodName + "' invoked");
				} else {
					System.out.println("----------->No such method '" + methodName + "' exists in managed bean '" + managedBeanName + "'");
				}
			} else {
				userClass = Class.forName(classPath);
				userClassConstructor = userClass.getConstructor();
				object = userClassConstructor.newInstance();
				CommonUtils.setGlobalObject(managedBeanName, object);
				userMethod = userClass.getMethod(methodName);
				System.out.println("---------->ManagedBeanClass: "+ userClass);
				if(userMethod != null) {
					returnValue = (String) userMethod.invoke(object);
					System.out.println("----------->'" + managedBeanName + "." + methodName + "' invoked");
				} else {
					System.out.println("----------->No such method '" + methodName + "' exists in managed bean '" + managedBeanName + "'");
				}
			}
			searchTableList = null; 
		}catch (SecurityException e) {
			getErrorMap().put("current", e.getMessage());
			getErrorMap().put("details", e.getMessage());
			e.printStackTrace();				
		} catch (NoSuchMethodException e) {
			getErrorMap().put("current", e.getMessage());
			getErrorMap().put("details", e.getMessage());
			e.printStackTrace();		
		} catch (IllegalArgumentException e) {
			getErrorMap().put("current", e.getMessage());
			getErrorMap().put("details", e.getMessage());
			e.printStackTrace();		
		} catch (IllegalAccessException e) {
			getErrorMap().put("current", e.getMessage());
			getErrorMap().put("details", e.getMessage());
			e.printStackTrace();		
		} catch (InvocationTargetException e) {
			getErrorMap().put("current", e.getCause().getMessage());
			getErrorMap().put("details", e.getCause().getMessage());
			e.printStackTrace();		
		} catch (ClassNotFoundException e) {
			getErrorMap().put("current", e.getMessage());
			getErrorMap().put("details", e.getMessage());
			e.printStackTrace();		
		} catch (InstantiationException e) {
			getErrorMap().put("current", e.getMessage());
			getErrorMap().put("details", e.getMessage());
			e.printStackTrace();		
		}catch (Exception e) {
			getErrorMap().put("current", e.getMessage());
			getErrorMap().put("details", e.getMessage());
			e.printStackTrace();		
		}
		return returnValue;
	}

	/**
	 * Same lookup as insertButtonAction, but the method takes one String: the CURRENT_ROWID
	 * request parameter, which is null when the request does not carry it.
	 */
	public String updateButtonAction() {
		String classPath = Messages.getString(getPropertiesFile(), "searchPage.classPath");
		String managedBeanName = Messages.getString(getPropertiesFile(), "searchPage.mappedBeanName");
		String methodName = Messages.getString(getPropertiesFile(), "searchPage.updateActionMethod");
		CommonUtils util = new CommonUtils();
		Class userClass = null;
		Method userMethod = null;
		String returnValue = null;
		Constructor userClassConstructor = null;
		Object object = util.getMappedBeanFromSession(managedBeanName);

		FacesContext context = FacesContext.getCurrentInstance();
		Map requestParameterMap = context.getExternalContext().getRequestParameterMap();
		String currentRow = (String) requestParameterMap.get("CURRENT_ROWID");
		Object args[] = { currentRow };

		Class[] paramTypes = { String.class };

		try {
			if (object != null) {
				userClass = object.getClass();
				userMethod = userClass.getMethod(methodName, paramTypes);
				System.out.println("---------->ManagedBeanClass: " + userClass);
				if (userMethod != null) {
					returnValue = (String) userMethod.invoke(object, args);
					System.out.println("----------->'" + managedBeanName + "."
							+ methodName + "' invoked");
				} else {
					System.out
							.println("----------->No such method '"
									+ methodName
									+ "' exists in managed bean '"
									+ managedBeanName + "'");
				}
			} else {
				userClass = Class.forName(classPath);
				userClassConstructor = userClass.getConstructor();
				object = userClassConstructor.newInstance();
				CommonUtils.setGlobalObject(managedBeanName, object);
				userMethod = userClass.getMethod(methodName, paramTypes);
				System.out.println("---------->ManagedBeanClass: " + userClass);
				if (userMethod != null) {
					returnValue = (String) userMethod.invoke(object, args);
					System.out.println("----------->'" + managedBeanName + "."
							+ methodName + "' invoked" + "rowid---"
							+ currentRow);
				} else {
					System.out
							.println("----------->No such method '"
									+ methodName
									+ "' exists in managed bean '"
									+ managedBeanName + "'");
				}
			}
			searchTableList = null;
		} catch (SecurityException e) {
			getErrorMap().put("current", e.getMessage());
			getErrorMap().put("details", e.getMessage());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			getErrorMap().put("current", e.getMessage());
			getErrorMap().put("details", e.getMessage());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			getErrorMap().put("current", e.getMessage());
			getErrorMap().put("details", e.getMessage());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			getErrorMap().put("current", e.getMessage());
			getErrorMap().put("details", e.getMessage());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			getErrorMap().put("current", e.getCause().getMessage());
			getErrorMap().put("details", e.getCause().getMessage());
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			getErrorMap().put("current", e.getMessage());
			getErrorMap().put("details", e.getMessage());
			e.printStackTrace();
		} catch (InstantiationException e) {
			getErrorMap().put("current", e.getMessage());
			getErrorMap().put("details", e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			getErrorMap().put("current", e.getMessage());
			getErrorMap().put("details", e.getMessage());
			e.printStackTrace();
		}
		return returnValue;
	}

	/**
	 * Same lookup again; the bean method gets the ROWIDs of the checked rows from getDeleteList,
	 * and an empty list is still passed.
	 */
	public String deleteButtonAction() {

		String classPath = Messages.getString(getPropertiesFile(), "searchPage.classPath");
		String managedBeanName = Messages.getString(getPropertiesFile(), "searchPage.mappedBeanName");
		String methodName = Messages.getString(getPropertiesFile(), "searchPage.deleteActionMethod");
		CommonUtils util = new CommonUtils();
		Class userClass = null;
		Method userMethod = null;
		String returnValue = null;
		Constructor userClassConstructor = null;
		Object object = util.getMappedBeanFromSession(managedBeanName);

		List<String> deleteList = getDeleteList();
		Object args[] = { deleteList };

		// getMethod matches the declared type, so the bean method must take java.util.List itself,
		// not a subtype.
		Class[] paramTypes = { List.class };

		try {
			deleteList.isEmpty();

			if (object != null) {
				userClass = object.getClass();
				userMethod = userClass.getMethod(methodName, paramTypes);
				System.out.println("---------->ManagedBeanClass: " + userClass);
				if (userMethod != null) {
					returnValue = (String) userMethod.invoke(object, args);
					System.out.println("----------->'" + managedBeanName + "."
							+ methodName + "' invoked");
				} else {
					System.out
							.println("----------->No such method '"
									+ methodName
									+ "' exists in managed bean '"
									+ managedBeanName + "'");
				}
			} else {
				userClass = Class.forName(classPath);
				userClassConstructor = userClass.getConstructor();
				object = userClassConstructor.newInstance();
				CommonUtils.setGlobalObject(managedBeanName, object);
				userMethod = userClass.getMethod(methodName, paramTypes);
				System.out.println("---------->ManagedBeanClass: " + userClass);
				if (userMethod != null) {
					returnValue = (String) userMethod.invoke(object, args);
					System.out.println("----------->'" + managedBeanName + "."
							+ methodName + "' invoked");
				} else {
					System.out
							.println("----------->No such method '"
									+ methodName
									+ "' exists in managed bean '"
									+ managedBeanName + "'");
				}
			}
			searchTableList = null;
		} catch (SecurityException e) {
			getErrorMap().put("current", e.getMessage());
			getErrorMap().put("details", e.getMessage());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			getErrorMap().put("current", e.getMessage());
			getErrorMap().put("details", e.getMessage());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			getErrorMap().put("current", e.getMessage());
			getErrorMap().put("details", e.getMessage());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			getErrorMap().put("current", e.getMessage());
			getErrorMap().put("details", e.getMessage());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			getErrorMap().put("current", e.getCause().getMessage());
			getErrorMap().put("details", e.getCause().getMessage());
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			getErrorMap().put("current", e.getMessage());
			getErrorMap().put("details", e.getMessage());
			e.printStackTrace();
		} catch (InstantiationException e) {
			getErrorMap().put("current", e.getMessage());
			getErrorMap().put("details", e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			getErrorMap().put("current", e.getMessage());
			getErrorMap().put("details", e.getMessage());
			e.printStackTrace();
		}
		return returnValue;
	}

	/**
	 * The event comes from a child of the UIInput that holds the submitted value. That value is
	 * made into text and parsed, so true gives true, and anything else gives false, including a
	 * null value, which becomes the text null. getRowData returns the table's current row, and the
	 * flag set here is what getDeleteList reads.
	 */
	public void checkBoxClickAction(ActionEvent event) {
		boolean checked = Boolean.parseBoolean(((UIInput) event
				.getComponent().getParent()).getSubmittedValue() + "");
		SearchValueBean dataBean = (SearchValueBean) dataTable.getRowData();
		dataBean.setChecked(checked);
		System.out.println("SearchAction.checkBoxClickAction( checked )"
				+ dataBean.getColumnValue1() + checked);

	}

	/**
	 * Keeps table order; with no checked rows the list is empty. searchTableList must be non-null
	 * here.
	 */
	public List<String> getDeleteList() {
		List<String> deleteList = new ArrayList<>();
		for (int count = 0; count < searchTableList.size(); count++) {
			if (searchTableList.get(count).isChecked()) {
				deleteList.add(searchTableList.get(count).getROWID());
			}
		}
		return deleteList;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	
	/**
	 * Copies the template's text from SELECT up to ,RANK(), appends ROWWID FROM ( and puts the
	 * result before buff, then appends ) WHERE QUOT_REC <= 25. E.g. a template starting SELECT A,
	 * B,RANK() OVER gives the prefix SELECT A, B, ROWWID FROM (. Both markers must be present with
	 * SELECT first, or substring throws.
	 */
	public void limitSearchResults1(String query) {

		System.out.println("welcome to limitSearchResults1       " + query);

		int start = query.indexOf("SELECT ");
		int end = query.indexOf(",RANK() ");
		
		System.out.println("start     " + start);
		System.out.println("end     " + end);

		String queryb = query.substring(start, end);
		queryb = queryb + ", ROWWID FROM (";
		String queryc = ") WHERE QUOT_REC <= 25 ";

		buff.insert(0, queryb);
		buff.append(queryc);
	}

	/**
	 * Inserts at start+6, the space just after the first WHERE. If only ORDER follows, the limit
	 * becomes the whole condition; otherwise it is joined with AND, e.g. WHERE A = ? becomes WHERE
	 * ROWNUM <= ? AND  A = ?. For the two listed beans only a space is inserted when conditions
	 * follow. The limit value from the shared bundle goes to index 0 of queryValuesList, matching
	 * its place as the first placeholder after WHERE.
	 */
	public void limitSearchResults() {

		int start = buff.indexOf(" WHERE ");
		String subStr1 = buff.substring(start + 6);
		String subStr2 = "WHERE" + subStr1.trim();
		String managedBeanName = Messages.getString(getPropertiesFile(), "searchPage.mappedBeanName");

		if (subStr2.startsWith("WHEREORDER")) {

			buff.insert(start + 6, " ROWNUM <= ? ");
		} else {
			// These search beans get no row limit
			if (CommonUtils.isIN(managedBeanName,
					"PM006_A_APAC_SEARCH_ACTION", "PILM106_A_SEARCH_ACTION")) {
				buff.insert(start + 6, " ");
			} else {
				buff.insert(start + 6, " ROWNUM <= ? AND ");
			}
		}
		// For the two listed beans, a limit value is added only when ROWNUM appears after position
		// 0, as when the ORDER case above inserted it.
		int count = buff.indexOf("ROWNUM");
		if (!CommonUtils.isIN(managedBeanName, "PM006_A_APAC_SEARCH_ACTION",
				"PILM106_A_SEARCH_ACTION")) {
			queryValuesList.add(0, Messages.getString("messageProperties",
					"searchpage$result$size"));
		} else {
			if (count > 0) {
				queryValuesList.add(0, Messages.getString("messageProperties",
						"searchpage$result$size"));
			}
		}
	}
   	
   	public SearchTableColumn getColumn7() {
   		return column7;
   	}
   	
   	

	public void setColumn7(SearchTableColumn column7) {
   		this.column7 = column7;
   	}
   	
   	
   	/**
   	 * Needs both M_PARAM_4 equal to 1 and M_PARAM_7 equal to Q. Columns 5 and 8 keep their bundle
   	 * captions.
   	 */
   	public void policyCaption(){
   		if("1".equals(CommonUtils.getGlobalVariable("GLOBAL.M_PARAM_4"))
		&& "Q".equals(CommonUtils.getGlobalVariable("GLOBAL.M_PARAM_7"))){
  		    getColumn1().setColumnCaption("Quotation Number");
  		    getColumn2().setColumnCaption("Quotation Cust Name");
  		    getColumn3().setColumnCaption("Quotation Cust Code");
  		    getColumn4().setColumnCaption("Quotation Status");
  		    getColumn6().setColumnCaption("Quotation Approval Status");
  		    getColumn7().setColumnCaption("Quotation Issue Date");
  		}
   	}
	
   	
   	/**
   	 * Rewrites the WHERE clause in place and appends one bind value for each kept condition. The
   	 * template must contain WHERE and one col op ? condition per column, in column order and
   	 * joined by AND, and searchColumns must hold at least numberOfColumns entries. A column is
   	 * kept when it is used for the initial search and has a value. Text columns get UPPER on both
   	 * sides and the value plus %, e.g. NAME LIKE ? with AB becomes UPPER(NAME) LIKE UPPER(?) and
   	 * AB%. Date columns keep the condition and the raw value.
   	 */
   	public static void buildFinalQuery(SearchTableColumn[] searchColumns,
			int numberOfColumns, StringBuffer queryBuffer,
			List<Object> valueList) throws Exception {
		String tempQueryString = null;
		int begin = -1;
		int end = -1;
		SearchTableColumn searchColumn = null;
		String conditionString = null;
		String conditionWithFunction = null;
		boolean removeBeginningAnd = false;

		// First remove all the additional spaces from the query.
		tempQueryString = queryBuffer.toString();
		// Collapsing runs of spaces first lets the fixed offsets below (WHERE plus 7, AND plus 4)
		// line up with the text.
		queryBuffer.delete(0, tempQueryString.length());
		queryBuffer.append(tempQueryString.replaceAll(" +", " "));

		// begin is the first character of the first condition; end is just past its space and ?.
		begin = queryBuffer.indexOf(" WHERE ") + 7;
		end = queryBuffer.indexOf(" ?") + 2;

		// Read from first search position
		if (searchColumns.length > 0) {
			searchColumn = searchColumns[0];
			if (searchColumn.isUseForInitialSearch()
					&& !searchColumn.isSearchConditionAbsent()) {
				conditionString = queryBuffer.substring(begin, end);
				if (searchColumn.isTypeDate()) {
					conditionWithFunction = conditionString;					
					valueList.add(searchColumn.getSearchConditionValue());
				}else{
					conditionWithFunction = applyFunctionsToCondtion(conditionString);
					valueList.add(searchColumn.getSearchConditionValue() + "%");
				}
				queryBuffer.replace(begin, end, conditionWithFunction);
				begin = begin + conditionWithFunction.length() + 1;
			} else {
				// As first condition is removed, AND should also be removed
				queryBuffer.replace(begin, end + 1, "");
				// The next kept condition still starts with AND, and this flag makes it drop that
				// AND along with its own text.
				removeBeginningAnd = true;
			}

			for (int index = 1; index < numberOfColumns; index++) {
				// Searching from begin+6 skips this condition's own leading AND. For the last
				// condition there is no later AND, so end falls just past its ?.
				end = queryBuffer.indexOf(" AND ", begin + 6);
				if (end < 0) {
					end = queryBuffer.indexOf(" ?", begin) + 2;
				}
				searchColumn = searchColumns[index];
				if (searchColumn.isUseForInitialSearch()
						&& !searchColumn.isSearchConditionAbsent()) {
					conditionString = queryBuffer.substring(begin, end);
					conditionString = conditionString.replace("AND ", "");
					// After a kept condition, begin sits on AND; moving it by 4 keeps AND in the
					// text. After a removal the AND is inside the replaced span and disappears,
					// e.g. A removed and B kept turns AND B = ? into UPPER(B) = UPPER(?).
					if (!removeBeginningAnd) {
						begin = begin + 4;
					}
					removeBeginningAnd = false;
					if (searchColumn.isTypeDate()) {
						conditionWithFunction = conditionString;					
						valueList.add(searchColumn.getSearchConditionValue());
					}else{
						conditionWithFunction = applyFunctionsToCondtion(conditionString);						
						valueList.add(searchColumn.getSearchConditionValue() + "%");
					}
					
					queryBuffer.replace(begin, end, conditionWithFunction);
					// Moves begin past the new text and its trailing space, onto the next AND.
					begin = begin + conditionWithFunction.length() + 1;
				} else {
					// Column not used for search: remove its condition
					queryBuffer.replace(begin, end + 1, "");
				}
			}

			// Remove a leading AND left over from removed conditions
			if (removeBeginningAnd
					&& queryBuffer.substring(begin).trim().startsWith("AND ")) {
				// Can run only when the first condition was removed and no later one was kept. A
				// fixed condition after the configured ones, e.g. AND X = 1, would then be left
				// starting with AND, which this strips.
				queryBuffer.replace(begin, begin + 4, "");
			}
		}

	}
   	
   	/**
   	 * Requires exactly three tokens (column, operator and placeholder) and wraps the first and
   	 * third, e.g. A = ? gives UPPER(A) = UPPER(?). Any other shape, such as BETWEEN ? AND ?,
   	 * throws and stops the whole query build.
   	 */
   	private static String applyFunctionsToCondtion(String condition) throws Exception{
	
		StringBuffer conditionWithFunction = new StringBuffer();
		String[] tokens = null;
		
		condition = condition.trim().replaceAll(" +", " ");
		tokens = condition.split(" ");
		
		if(tokens.length == 3) { 
			conditionWithFunction.append(UPPER_FUNCTION.replace("{0}", tokens[0]));	
			conditionWithFunction.append(" ");
			conditionWithFunction.append(tokens[1]);
			conditionWithFunction.append(" ");
			conditionWithFunction.append(UPPER_FUNCTION.replace("{0}", tokens[2]));
		} else {
			throw new Exception("Invalid chunck '"+ condition +"' found, Could not build search query");
		}
   	
		return conditionWithFunction.toString();
	}
  
   	
}
