/*
 * SQL text, default range values and output format codes shared by the report utilities.
 */
package com.taltalix.premia.common.constants;

/**
 * Constants frequently used by the report utilities.
 */
public interface REPORT_UTIL_CONSTANTS
{
    /**
     * Oracle sequence read through DUAL; each execution yields the next key number.
     */
    public final static String IP_REP_INFO_REP_KEY_NO_SEQUENCE = "SELECT SEQ_REP_KEY_NO.NEXTVAL FROM DUAL";
    public final static String IP_REP_INFO_PERCENTILE_FOR_SELECT_LIKE = "%";
    public final static String SET_SECOND_FIELD_DEFAULT_ZZZZ = "zzzzzz";
    public final static String SET_FIRST_FIELD_DEFAULT_0 = "0";
    public final static String SET_SECOND_FIELD_DEFAULT_9999 = "999999";
    public final static String BUSINESS_TYPE_LIST_QUERY = "SELECT PARA_NAME,PARA_SUB_CODE FROM PCOM_APP_PARAMETER WHERE PARA_CODE='BUS_TYPE' ORDER BY PARA_SUB_CODE ";
    
    public String reportPDFFormat = "PDF";
    public String reportCSVFormat = "CSV";
    public String reportHTMLFormat = "html";
    public String reportExcelFormat= "E";
    public String reportWordFormat= "W";
    public String LP_OFFICE_CHECK_QUERY1 = "SELECT DIVN_TYPE FROM FM_DIVISION WHERE  DIVN_CODE = ? ";
    /**
     * Takes one bind value and returns that division's code plus the code of every descendant,
     * walking parent-to-child links with CONNECT BY.
     */
    public String LP_OFFICE_CHECK_QUERY2 = "SELECT DIVN_CODE FROM FM_DIVISION START WITH DIVN_CODE = ? " +
    		"CONNECT BY PRIOR DIVN_CODE = DIVN_PARENT_CODE";
    
}
