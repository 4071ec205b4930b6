/*
 * Shared constants for the search page: property key strings, most under a "searchPage." prefix,
 * the integer levels 1 through 8, a result-size key and a navigation string. Because interface
 * fields are implicitly public static final, a class that implements this interface can use them
 * without qualification.
 */
package com.taltalix.premia.common.commonimpl.searchpageimpl;

public interface SearchConstants {

	/**
	 * A prefix string that ends in an underscore rather than a complete name.
	 */
	public static final String PROPERTIES_PATH = "messageProperties_";
	
	/**
	 * Eight levels with the values 1 to 8, the same count as the eight column property and caption
	 * keys below.
	 */
	public static final int LEVEL1	= 1;
	public static final int LEVEL2	= 2;
	public static final int LEVEL3	= 3;
	public static final int LEVEL4	= 4;
	public static final int LEVEL5	= 5;
	public static final int LEVEL6	= 6;
	public static final int LEVEL7	= 7;
	public static final int LEVEL8	= 8;

	public static final String KEY_SEARCH_TEMP 			= "searchPage.searchQueryType";
	public static final String KEY_SEARCH_QUERY 		= "searchPage.searchQuery";
	public static final String KEY_NO_OF_COLS 			= "searchPage.noOfColumns";
	public static final String KEY_RENDER_DEL_BTN 		= "searchPage.renderDeleteButton";
	public static final String KEY_RENDER_INS_BTN 		= "searchPage.renderInsertButton";
	/**
	 * Column keys come in numbered pairs, a properties key and a caption key for each of columns 1
	 * through 8; a ninth column would need new keys in both groups.
	 */
	public static final String KEY_COL1_PROP 			= "searchPage.column1.properties";
	public static final String KEY_COL2_PROP 			= "searchPage.column2.properties";
	public static final String KEY_COL3_PROP 			= "searchPage.column3.properties";
	public static final String KEY_COL4_PROP 			= "searchPage.column4.properties";
	public static final String KEY_COL5_PROP 			= "searchPage.column5.properties";
	public static final String KEY_COL6_PROP 			= "searchPage.column6.properties";
	public static final String KEY_COL7_PROP 			= "searchPage.column7.properties";
	public static final String KEY_COL8_PROP 			= "searchPage.column8.properties";
	public static final String KEY_COL1_CAPTION 		= "searchPage.column1.caption";
	public static final String KEY_COL2_CAPTION 		= "searchPage.column2.caption";
	public static final String KEY_COL3_CAPTION 		= "searchPage.column3.caption";
	public static final String KEY_COL4_CAPTION 		= "searchPage.column4.caption";
	public static final String KEY_COL5_CAPTION 		= "searchPage.column5.caption";
	public static final String KEY_COL6_CAPTION 		= "searchPage.column6.caption";
	public static final String KEY_COL7_CAPTION 		= "searchPage.column7.caption";
	public static final String KEY_COL8_CAPTION 		= "searchPage.column8.caption";
	

	/**
	 * These keys name a class path, a session bean and the update, delete and insert action
	 * methods.
	 */
	public static final String KEY_CLASS_PATH 			= "searchPage.classPath";
	public static final String KEY_MAPPED_BEAN_NAME 	= "searchPage.mappedBeanName";	
	public static final String KEY_UPDATE_METHOD 		= "searchPage.updateActionMethod";
	public static final String KEY_DELETE_METHOD 		= "searchPage.deleteActionMethod";	
	public static final String KEY_INSERT_METHOD 		= "searchPage.insertActionMethod";	
	public static final String KEY_CUSTOMIZE_QUERY_METHOD = "searchPage.customizeQuery";

	/**
	 * Unlike the dotted "searchPage." keys, this one is lowercase and separated by '$'.
	 */
	public static final String KEY_RESULT_SIZE = "searchpage$result$size";
	
	/**
	 * A plain navigation string, not a property key.
	 */
	public static final String BACK_TO_SEARCH_PAGE = "NAVIGATE_TO_COMMON_SEARCH";
}
