/*
 * Shared constants for the pel code: date and number format patterns, transaction type codes, page
 * sizes, error map keys, checkbox values and two menu ids read from message resources. Fields in
 * an interface are implicitly public static final, so classes such as the number converter pick
 * them up by implementing it.
 */
package com.taltalix.premia.common.constants;

import com.taltalix.premia.common.errorUtil.Messages;

/**
 * Commonly used constants of the pel system.
 */
public interface PELConstants
{
    public String pelErrorMessagePath = "com.taltalix.premia.common.errorUtil.PELErrorMessages";
    /**
     * SimpleDateFormat-style patterns with the day first, then the month, then a four-digit year;
     * dbDateFormat writes the month as an abbreviated name instead of two digits.
     */
    public String pelDateFormat = "dd/MM/yyyy";
    public String pelDateAndTimeFormat = "dd/MM/yyyy HH:mm";
    public String dbDateFormat = "dd-MMM-yyyy";
    /**
     * DecimalFormat pattern with no grouping separator, so 1234.5 becomes 1234.50.
     */
    public String pelNumberFormat = "###0.00";
    public String pelCustomerTrans = "CUST";
    public String pelPolicyTrans = "POLICY";
    public String pelClaimsTrans = "CLAIMS";
    
    public String dateAndTimeFormat_With_Sec="dd/MM/yyyy HH:mm:ss";
    public String dbDateAndTimeFormat = "dd-MMM-yyyy HH:mm";
    
    public String dateAndTimeFormat = "dd/MM/yyyy HH:mm";
    
    public String pelReportsBinPath = "//10.44.0.128/premia_life/jasperBin/{0}.jrxml";
    public String pelReportsPropertiesFile = "com.taltalix.pel.jasperreports.ReportId_Method";
    public String PROCESS_FROMVALUE="0";
    public String PROCESS_TOVALUE="zzzzzz";
    /**
     * Distinct codes for the integer, string and date data types.
     */
    public int pelDataTypeValueForInteger = 1;
    public int pelDataTypeValueForString = 2;
    public int pelDataTypeValueForDate = 3;
    public String defaultValueForFromField="0";
    
    public String pelMessagePropertiesPath = "messageProperties";
    public int suggetionRecordSize=20;
    public int datatableRecordSize=5;
	public int searchPageRecordSize=10;
	public String PEL_ERROR_WARNING_CURRENT_KEY = "current";
	public String PEL_ERROR_WARNING_DETAILS_KEY = "details";
	public String FORM_STATUS_NEW = "NEW";
	public String FORM_STATUS_CHANGED = "CHANGED";
	
	public String pelReportsDateAndTimeFormat = "yyyy/MM/dd   h:mm:ss a";
	
	// Values of checkboxes
	public String CHECKBOX_CHECKED			= "1";
	public String CHECKBOX_UNCHECKED		= "0";
	
	/**
	 * Looked up through Messages once, when the interface is initialized, not on each access; an
	 * exception from the lookup surfaces as an initialization error of the interface.
	 */
	public String MENU_COMMON_MODULE_ID = Messages.getString("login",
            "premia_menu_common_module_id");
	
	public String MENU_COMMON_TOP_LEVEL_PARENT_ID = Messages.getString("login",
            "premia_menu_common_top_level_parent_id");
	
}
