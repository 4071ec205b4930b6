/*
 * Builds, checks and delivers report requests for report screens. It takes report key numbers from
 * a database sequence, fills in and checks from/to code ranges, converts dates, and builds links
 * either to the application's ReportServlet or straight to a report server. Report-server settings
 * come from the "login" property file through getDecryptedValue, and company, language and module
 * codes come from global variables. invokeReport joins these steps: it encodes the parameter map
 * and gets a server URL from reportServerURLString. For PDF and Word it streams the server's reply
 * to the HTTP response. For Excel it waits for the server to write a file, finds that file's name
 * in the database and streams the file instead.
 */
package com.taltalix.premia.common.utils;

import com.taltalix.apps.persistence.CRUDHandler;
import com.taltalix.apps.persistence.PremiaCryptograph;
import com.taltalix.premia.common.errorUtil.Messages;
import com.taltalix.premia.common.exception.DBException;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.validator.ValidatorException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This class is an utility class for Report Screens
 */
public class ReportUtils {
	/**
	 * Get the next Report Key Number from the sequence
	 */
	public String getRepKeyNo() {
		// Returns null when the sequence query yields no row or raises a DBException or
		// SQLException, because both are printed and not rethrown; callers must check for null.
		String repKeyNo = null;
		ResultSet resultSet = null;
		CRUDHandler handler = new CRUDHandler();
		Connection connection = null;
		try {
			connection = CommonUtils.getConnection();

			String sqlQuery = "SELECT SEQ_REP_KEY_NO.NEXTVAL FROM DUAL";
			Object[] objects = new Object[] {};
			resultSet = handler.executeSelectStatement(sqlQuery, connection,
					objects);
			// Only the first row is read; NEXTVAL from DUAL gives exactly one value per call, so
			// each call uses up one sequence number.
			if (resultSet.next()) {
				repKeyNo = resultSet.getString(1);
			}
		} catch (DBException dbException) {
			dbException.printStackTrace();
		} catch (SQLException exception) {
			exception.printStackTrace();
		} finally {
			try {
				CommonUtils.closeCursor(resultSet);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return repKeyNo;
	}

	/**
	 * utility method to set ALL if first field is mandatory
	 */
	public String P_SET_FIRST_FIELD(String M_FIELD_NAME, String M_FIELD_NAME2) {
		// Only the empty string is replaced, so null is returned as null. For example "" gives "0"
		// and "A10" gives "A10"; the second argument does not affect the result.
		if ("".equals(M_FIELD_NAME)) {
			M_FIELD_NAME = "0";
		}
		return M_FIELD_NAME;
	}

	/**
	 * utility method to set ALL if second field is mandatory
	 */
	public String P_SET_SECOND_FIELD(String M_FIELD_NAME1, String M_FIELD_NAME2) {
		// Fills an empty upper bound from the lower one: ("0", "") gives "zzzzzz", an upper bound
		// that sorts above typical codes, so "all" stays open at the top; ("A10", "") gives "A10",
		// a range of one code. M_FIELD_NAME1 must be non-null whenever M_FIELD_NAME2 is empty.
		if ("".equals(M_FIELD_NAME2)) {
			if (M_FIELD_NAME1.equals("0")) {
				M_FIELD_NAME2 = "zzzzzz";
			} else {
				M_FIELD_NAME2 = M_FIELD_NAME1;
			}
		}
		return M_FIELD_NAME2;
	}

	/**
	 * utility method to validate that the from code is given and is not
	 * greater than the to code
	 */
	public boolean L_VAL_FROM_TO(String P_FROM_CODE, String P_TO_CODE) {
		// A null from code passes this check, because only the empty string is rejected.
		if ("".equals(P_FROM_CODE)) {
			throw new ValidatorException((Messages.getMessage(
					"com.taltalix.premia.common.errorUtil.PELErrorMessages",
					"80033")));
		}
		// String.compareTo is lexicographic, not numeric: from "B" to "A" throws 80034, and so
		// does from "9" to "10", because "10" sorts before "9". A null to code throws
		// NullPointerException.
		if (P_TO_CODE.compareTo(P_FROM_CODE) < 0) {
			throw new ValidatorException((Messages.getMessage(
					"com.taltalix.premia.common.errorUtil.PELErrorMessages",
					"80034")));
		}
		// Passing both checks returns false, so callers learn the outcome only from whether a
		// ValidatorException was thrown.
		return false;
	}

	public String changeDatetoString(Date dateObject, String dateFormat) {

		String stringDate = null;

		// A new SimpleDateFormat is made for each call, so no formatter instance is shared between
		// threads.
		DateFormat format = new SimpleDateFormat(dateFormat);
		stringDate = format.format(dateObject);

		return stringDate;
	}

	public Date changeStringToDate(String stringDate) {

		Date returnDate = null;

		// Expects two-digit day, month abbreviation in the default locale and four-digit year;
		// text that does not parse is printed and null is returned.
		DateFormat format = new SimpleDateFormat("dd-MMM-yyyy");

		try {
			if (stringDate != null) {

				returnDate = format.parse(stringDate);
			} else if (stringDate == null) {
				returnDate = null;

			}

		} catch (ParseException e) {

			e.printStackTrace();
		}
		return returnDate;
	}

	/*
	 * CHECKING THE VALUE CODE EXISTS IN THE TABLE POSITIVE IF RECORD EXITS
	 * NEGATIVE IF NON EXISTANCE IN RECORD
	 */
	public boolean isRecordChecking(String fieldQuery, Object value[]) {

		// The result depends only on whether the query returns a first row; the value read from
		// column 1 does not change it.
		int recordCount = 0;
		boolean recordCheck = false;
		Connection connection = null;
		ResultSet rst = null;
		CRUDHandler handler = null;
		try {
			connection = CommonUtils.getConnection();

			// A null connection skips the query and returns false, the same answer as a query with
			// no rows.
			if (connection != null) {

				handler = new CRUDHandler();

				rst = handler.executeSelectStatement(fieldQuery, connection,
						value);
				while (rst.next()) {
					recordCount = rst.getInt(1);
					recordCheck = true;
					break;
				}

			}

		} catch (DBException dbException) {
			dbException.printStackTrace();
		} catch (SQLException e) {
			
			e.printStackTrace();
		} finally {
			try {
				CommonUtils.closeCursor(rst);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return recordCheck;
	}
	
	/** method to get a string to put into a redirect to get the report from ReportServlet 
	 * with out Report Key Number
	 * @param REP_ID   Report Name
	 * @param moduleCode  Module Code in which report is using like 'FM', 'PM' etc
	 * @param selectedFileType  Report File Type
	 * @param parameterMap	HashMap<String,String> for the parameters to passed to the report
	 */
	
	public static String getReportRedirectString(String REP_ID,String moduleCode,String selectedFileType,Map<String, String> parameterMap)
	{
		
		// Builds a servlet link with an empty rKeyNo. The query string starts with "?&", and none
		// of the values are URL-encoded here.
		String runSting=null;
		String compCode=CommonUtils.getGlobalVariable("GLOBAL.M_COMP_CODE");
		String mLangCode =CommonUtils.getGlobalVariable("GLOBAL.M_LANG_CODE");
		// Each setting is read from the property file and decrypted again on every call, six
		// lookups per link.
		String host=getDecryptedValue("login","premia_report_host");
		String port=getDecryptedValue("login","premia_report_port");
		String path=getDecryptedValue("login","premia_report_path");
		String server=getDecryptedValue("login","premia_report_server");
		String userId=getDecryptedValue("login","premia_report_userid");
		String desType=getDecryptedValue("login","premia_report_destype");

	     // FacesContext.getCurrentInstance() is only non-null inside a JSF request, so this must
	     // run while a faces request is being handled.
	     HttpServletRequest request = (HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();
	     HttpSession httpSession = request.getSession();
	     // The map goes into the HTTP session, not into the URL, so later requests in the same
	     // session can read it under "parameterMap"; a later call replaces it.
	     httpSession.setAttribute("parameterMap", parameterMap);
	     
		  
		  runSting=request.getContextPath()+"/ReportServlet"+"?"+"&selectedFileType="+selectedFileType+"&repId="+REP_ID+"&rKeyNo="+"&pModuleCode="+moduleCode+"&host="+host+"&port="+port+""+"&path="+path+""+"&server="+server+""+"&userId="+userId+""+"&desType="+desType+""+"&compCode="+compCode+""+"&mLangCode="+mLangCode;
		 
		return runSting;
	}
	
	/** method to get a string to put into a redirect to get the report from ReportServlet 
	 * with Report Key Number
	 * @param REP_KEY_NO	Report Key Number
	 * @param REP_ID   Report Name
	 * @param moduleCode  Module Code in which report is using like 'FM', 'PM' etc
	 * @param selectedFileType	Report File Type
	 */
	
	public static String getReportRedirectString(String REP_KEY_NO,String REP_ID,String moduleCode,String selectedFileType)
	{
		
		String runSting=null;
		String compCode=CommonUtils.getGlobalVariable("GLOBAL.M_COMP_CODE");
		String mLangCode =CommonUtils.getGlobalVariable("GLOBAL.M_LANG_CODE");
		String host=getDecryptedValue("login","premia_report_host");
		String port=getDecryptedValue("login","premia_report_port");
		String path=getDecryptedValue("login","premia_report_path");
		String server=getDecryptedValue("login","premia_report_server");
		String userId=getDecryptedValue("login","premia_report_userid");
		String desType=getDecryptedValue("login","premia_report_destype");

	     HttpServletRequest request = (HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();
		  
		  // REP_ID is trimmed here but not in the other overloads, so a null REP_ID throws
		  // NullPointerException. This overload does not touch the session.
		  runSting=request.getContextPath()+"/ReportServlet"+"?"+"&selectedFileType="+selectedFileType+"&repId="+REP_ID.trim()+"&rKeyNo="+REP_KEY_NO+"&pModuleCode="+moduleCode+"&host="+host+"&port="+port+""+"&path="+path+""+"&server="+server+""+"&userId="+userId+""+"&desType="+desType+""+"&compCode="+compCode+""+"&mLangCode="+mLangCode;
		 
		return runSting;
	}
	
	/**
	 * Class-wide value shared by every caller and thread; reportServerURLString uses it when it is
	 * passed a null parameter string.
	 */
	static String parameterString=null;
	
	/** method to get a string to put into a redirect to get the report from ReportServlet
	 * with Report Key Number 
	 * @param REP_KEY_NO	Report Key Number
	 * @param REP_ID   Report Name
	 * @param moduleCode  Module Code in which report is using like 'FM', 'PM' etc
	 * @param selectedFileType	Report File Type
	 * @param parameterMap	HashMap<String,String> for the parameters to passed to the report
	 */
	
	public static String getReportRedirectString(String REP_KEY_NO,String REP_ID,String moduleCode,String selectedFileType,Map<String, String> parameterMap)
	{
		
		// Combines both ways of passing parameters: the map is stored in the session and is also
		// appended to the link as "&key=value" pairs.
		String runSting=null;
		String compCode=CommonUtils.getGlobalVariable("GLOBAL.M_COMP_CODE");
		String mLangCode =CommonUtils.getGlobalVariable("GLOBAL.M_LANG_CODE");
		String host=getDecryptedValue("login","premia_report_host");
		String port=getDecryptedValue("login","premia_report_port");
		String path=getDecryptedValue("login","premia_report_path");
		String server=getDecryptedValue("login","premia_report_server");
		String userId=getDecryptedValue("login","premia_report_userid");
		String desType=getDecryptedValue("login","premia_report_destype");

	     HttpServletRequest request = (HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();
	     HttpSession httpSession = request.getSession();
	     httpSession.setAttribute("parameterMap", parameterMap);
	     
	     Iterator<Map.Entry<String, String>> itr = null; 
	     Map.Entry<String, String> entryMap = null;
	     // This local hides the static field of the same name, so the static field is not changed
	     // by this method.
	     String parameterString = null;
	     
	     // Pairs follow the map's iteration order and values are not URL-encoded, unlike in
	     // invokeReport; for example {P_FROM="A", P_TO="C"} yields "&P_FROM=A&P_TO=C" in some
	     // order.
	     if(parameterMap != null && parameterMap.size() >0)
	     {
	    	 itr = parameterMap.entrySet().iterator();
	    	 while (itr.hasNext()) 
		     {
	    		 entryMap = itr.next();
	    		 if(parameterString == null)
	    			 parameterString = "&"+ entryMap.getKey() + "=" +entryMap.getValue(); 
	    		 else
	    			 parameterString+= "&"+ entryMap.getKey() + "=" +entryMap.getValue();
		     }
	    	 
	     }
	     
	     // The same string is exposed as a request attribute; it stays null when the map is null
	     // or empty.
	     request.setAttribute("parameterString", parameterString);
	     
		  
		  // The parameter pairs go last, after mLangCode; nvl is given "" as the default for a
		  // null string.
		  runSting=request.getContextPath()+"/ReportServlet"+"?"+"&selectedFileType="+selectedFileType+"&repId="+REP_ID+"&rKeyNo="+REP_KEY_NO+"&pModuleCode="+moduleCode+"&host="+host+"&port="+port+""+"&path="+path+""+"&server="+server+""+"&userId="+userId+""+"&desType="+desType+""+"&compCode="+compCode+""+"&mLangCode="+mLangCode+CommonUtils.nvl(parameterString, "");
		 
		return runSting;
	}

	/**
	 * Checks that P_OFF_CODE is the user's division or one of its descendants, and throws an
	 * Exception with a type-specific message if not.
	 */
	public static void LP_OFFICE_CHK(String P_OFF_CODE) throws Exception {
		Connection connection = null;
		CRUDHandler handler = null;
		ResultSet resultSet1 = null;
		ResultSet resultSet2 = null;
		String Query1 = null;
		String Query2 = null;
		int M_SUCCESS=-1;
		String M_DIVN_TYPE=null;
		String DIVN_CODE=null;

		try
		{
			// 0 means no match yet and 1 means a match; the -1 set at declaration never survives
			// past this point.
			M_SUCCESS=0;                  
			connection = CommonUtils.getConnection();
			handler = new CRUDHandler();
			// The user's own division type only selects which error message is used if the check
			// fails.
			Query1="SELECT DIVN_TYPE FROM FM_DIVISION WHERE  DIVN_CODE = ? ";
			Object values[] = { CommonUtils.getGlobalVariable("GLOBAL.M_DIVN_CODE")};
			resultSet1 = handler.executeSelectStatement(Query1, connection,values);
			if(resultSet1.next()){
				M_DIVN_TYPE=resultSet1.getString(1);
			}
			
			// The CONNECT BY walk starts at the user's division and follows DIVN_PARENT_CODE
			// downward. With D1 as parent of D2 and D3, the rows are D1, D2 and D3, so "D3" passes
			// and "D9" fails.
			Query2 = "SELECT DIVN_CODE FROM FM_DIVISION START WITH DIVN_CODE = ? CONNECT BY PRIOR DIVN_CODE = DIVN_PARENT_CODE" ;
			Object values1[] = { CommonUtils.getGlobalVariable("GLOBAL.M_DIVN_CODE")};
			resultSet2 = handler.executeSelectStatement(Query2, connection,values1);
			while(resultSet2.next()){
				DIVN_CODE =resultSet2.getString(1);
				// A null P_OFF_CODE throws NullPointerException here once any row is returned.
				if(P_OFF_CODE.equals(DIVN_CODE)){
					M_SUCCESS=1;
				}
			}
			if(M_SUCCESS==0)
			{
				// Types "H O", "R O", "D O" and "B O" map to messages 1 to 4, and any other type,
				// including null when the division row is missing, maps to message 5.
				if("H O".equals(M_DIVN_TYPE))
				{
					throw new Exception(Messages.getString("messageProperties",
							"LP_OFFICE_CHK_ERROR_MESSAGE1",
							new Object[] { P_OFF_CODE }));
				}
				else if("R O".equals(M_DIVN_TYPE))
				{
					throw new Exception(Messages.getString("messageProperties",
							"LP_OFFICE_CHK_ERROR_MESSAGE2",
							new Object[] { P_OFF_CODE }));
				}
				else if("D O".equals(M_DIVN_TYPE))
				{
					throw new Exception(Messages.getString("messageProperties",
							"LP_OFFICE_CHK_ERROR_MESSAGE3",
							new Object[] { P_OFF_CODE }));
				}
				else if("B O".equals(M_DIVN_TYPE))
				{
					throw new Exception(Messages.getString("messageProperties",
							"LP_OFFICE_CHK_ERROR_MESSAGE4",
							new Object[] { P_OFF_CODE }));
				}
				else
				{
					throw new Exception(Messages.getString("messageProperties",
							"LP_OFFICE_CHK_ERROR_MESSAGE5",
							new Object[] { P_OFF_CODE }));
				}
			}
		}
		catch(Exception e)
		{
			// Everything caught, including the validation exceptions thrown above, is printed and
			// rethrown, so callers see each failure.
			e.printStackTrace();
			throw e;  
		}
		finally{
			try {
	        	CommonUtils.closeCursor(resultSet1);
	        	CommonUtils.closeCursor(resultSet2);
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
		}
     }

	
	public String reportServerURLString(String host, String port, String path, String userId, 
			String server, String repId, String desType, String selectedFileType, String rKeyNo, String compCode, 
			String pModuleCode, String mLangCode, String parameterString) {
		
		String returnUrlString = null;
		
		// A null argument falls back to the shared static string, so what a caller passes can be
		// replaced by class-wide state.
		if(parameterString == null)
			parameterString = ReportUtils.parameterString;

		// The two branches differ in more than the trailing pairs: with parameters, PDF and W
		// leave out P_LANG_CODE and P_REP_NAME; without them, PDF includes both.
		if(parameterString != null)
		{

			if("PDF".equals(selectedFileType))
			{
				returnUrlString = "http://" + host + ":" + port +
								  "/" + path + "?" +
								  "USERID=" + userId +
								  "&SERVER=" + server +
								  "&report=" + repId +
								  "&destype=" + desType +
								  "&desformat=" + selectedFileType +
								  "&R_KEY_NO=" + rKeyNo +
								  "&P_PARAMLIST_YN=Y" +
								  "&P_COMP_LOGO_YN=N" +
								  "&P_MODULE_CODE=" + pModuleCode +
								  "&M_COMP_CODE=" + compCode+parameterString;
			}
			else if("E".equals(selectedFileType))
			{
				// Excel asks the server to write a file (destype=FILE) instead of returning
				// content, so invokeReport must find the written file through
				// getReportExcelFileMap.
				returnUrlString = "http://" + host + ":" + port +
				  					"/" + path + "?" +
								  	"USERID=" + userId +
								  	"&SERVER=" + server +
								  	"&report=" + repId +
								  	"&destype=FILE" +
								  	"&desformat=PDF" +
								  	"&desname=" + repId+".xls" +
								  	"&CONTAINSOLE=YES"+
								  	"&M_DEST_TYPE=E"+
								  	"&R_KEY_NO=" + rKeyNo +
								  	"&P_PARAMLIST_YN=Y" +
								  	"&P_COMP_LOGO_YN=N" +
								  	"&P_MODULE_CODE=" + pModuleCode +
								  	"&M_COMP_CODE=" + compCode +
								  	"&P_LANG_CODE=" + mLangCode +
								  	"&P_REP_NAME=" + repId+parameterString;
			}
			else if("W".equals(selectedFileType))
			{
				// Word output is requested as RTF with an msword mimetype, using the configured
				// desType.
				returnUrlString = "http://" + host + ":" + port +
				  					"/" + path + "?" +
								  	"USERID=" + userId +
								  	"&SERVER=" + server +
								  	"&report=" + repId +
								  	"&destype=" + desType +
								  	"&desformat=RTF" +
								  	"&desname=" + repId+".RTF" +
								  	"&mimetype=application/msword"+
								  	"&R_KEY_NO=" + rKeyNo +
								  	"&P_PARAMLIST_YN=Y" +
								  	"&P_COMP_LOGO_YN=N" +
								  	"&P_MODULE_CODE=" + pModuleCode +
								  	"&M_COMP_CODE=" + compCode+parameterString;
			}
		}
		else
		{
			// Without parameters, E and W keep the same fields as above; only PDF gains the
			// language and report-name pairs.
			if("PDF".equals(selectedFileType))
			{
				returnUrlString = "http://" + host + ":" + port +
								  "/" + path + "?" +
								  "USERID=" + userId +
								  "&SERVER=" + server +
								  "&report=" + repId +
								  "&destype=" + desType +
								  "&desformat=" + selectedFileType +
								  "&R_KEY_NO=" + rKeyNo +
								  "&P_PARAMLIST_YN=Y" +
								  "&P_COMP_LOGO_YN=N" +
								  "&P_MODULE_CODE=" + pModuleCode +
								  "&M_COMP_CODE=" + compCode +
								  "&P_LANG_CODE=" + mLangCode +
								  "&P_REP_NAME=" + repId;
			}
			else if("E".equals(selectedFileType))
			{
				returnUrlString = "http://" + host + ":" + port +
				  					"/" + path + "?" +
								  	"USERID=" + userId +
								  	"&SERVER=" + server +
								  	"&report=" + repId +
								  	"&destype=FILE" +
								  	"&desformat=PDF" +
								  	"&desname=" + repId+".xls" +
								  	"&CONTAINSOLE=YES"+
								  	"&M_DEST_TYPE=E"+
								  	"&R_KEY_NO=" + rKeyNo +
								  	"&P_PARAMLIST_YN=Y" +
								  	"&P_COMP_LOGO_YN=N" +
								  	"&P_MODULE_CODE=" + pModuleCode +
								  	"&M_COMP_CODE=" + compCode +
								  	"&P_LANG_CODE=" + mLangCode +
								  	"&P_REP_NAME=" + repId;
			}
			else if("W".equals(selectedFileType))
			{
				returnUrlString = "http://" + host + ":" + port +
				  					"/" + path + "?" +
								  	"USERID=" + userId +
								  	"&SERVER=" + server +
								  	"&report=" + repId +
								  	"&destype=" + desType +
								  	"&desformat=RTF" +
								  	"&desname=" + repId+".RTF" +
								  	"&mimetype=application/msword"+
								  	"&R_KEY_NO=" + rKeyNo +
								  	"&P_PARAMLIST_YN=Y" +
								  	"&P_COMP_LOGO_YN=N" +
								  	"&P_MODULE_CODE=" + pModuleCode +
								  	"&M_COMP_CODE=" + compCode;
			}
		}
		return returnUrlString;
	}
	
	/**
	 * Returns null when either argument is null or IP_REP_INFO has no row for the key. The
	 * connection is used as given and left open, so the caller manages it.
	 */
	public Map<String,String> getReportExcelFileMap(String reportId, String repKeyNo, 
			Connection connection)throws Exception{
		CRUDHandler handler = new CRUDHandler();
		ResultSet resultSet1 = null;
		ResultSet resultSet2 = null;
		Map<String,String> reportExcelMap = null;
		String reportExcelFilePath = null;
		String reportFileName = null;
		try
		{
			if(repKeyNo != null && reportId != null)
			{
				// The directory prefix comes from MENU_PARAMETER. If that row is missing the
				// prefix stays null, and += later yields a path starting with "null".
				resultSet1 = handler.executeSelectStatement("SELECT P_VALUE FROM MENU_PARAMETER "+
					 					  "WHERE P_ID='" + "DB_EXL_PATH" +"'",connection);

				if(resultSet1.next()){
					reportExcelFilePath = resultSet1.getString(1);
				}	
				
				resultSet2 = handler.executeSelectStatement("SELECT REP_VALUE_250 FROM IP_REP_INFO "+
						"WHERE REP_KEY_NO=?",connection,new Object[]{repKeyNo});

				if(resultSet2.next()){
					reportExcelMap = new HashMap<String, String>();
					// With prefix "/x/", reportId "R1" and REP_VALUE_250 "42", the name is "R1-42"
					// and the path is "/x/R1-42". A null column value gives a name ending in
					// "-null", which invokeReport checks for.
					reportFileName = reportId + "-" + resultSet2.getString(1);
					reportExcelFilePath += reportFileName;
					
					reportExcelMap.put("reportFileName", reportFileName);
					reportExcelMap.put("reportExcelFilePath", reportExcelFilePath);
					
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw e;  
		}
		finally
		{
			// Both cursors are closed here even when an exception was thrown.
			CommonUtils.closeCursor(resultSet1);
			CommonUtils.closeCursor(resultSet2);
		}
		
		return reportExcelMap;
	}
/**
 * PLEASE PASS THE PARAMETERS INTO THE METHOD WITHOUT '&'
 * @param repId -- Name of the Report ( Mandatory )
 * @param selectedFileType -- Type of the file like E - excel, W- Word document, PDF ( Mandatory)
 * @param rKeyNo -- Report Key no ( Mandatory )
 * @param parameterMap -- parameters to be passed to the report, may be null
 */
	public void invokeReport(String repId, String selectedFileType, String rKeyNo, Map<String, String> parameterMap) throws Exception{
		
		// Must run inside a JSF request, because it writes directly to the current faces response.
		ReportUtils repUtils = new ReportUtils();
		OutputStream outputStream = null;
		InputStream inputStream = null;
		HttpServletResponse response = (HttpServletResponse)FacesContext.getCurrentInstance().getExternalContext().getResponse();
		String compCode=CommonUtils.getGlobalVariable("GLOBAL.M_COMP_CODE");
		String moduleCode=CommonUtils.getGlobalVariable("GLOBAL.M_MODULE_NAME");
		String host = getDecryptedValue("login","premia_report_host");
		String port =getDecryptedValue("login","premia_report_port");
		String path =getDecryptedValue("login","premia_report_path");
		String server =getDecryptedValue("login","premia_report_server");
		String userId =getDecryptedValue("login","premia_report_userid");
		String desType =getDecryptedValue("login","premia_report_destype");
		String langCode =CommonUtils.getGlobalVariable("GLOBAL.M_LANG_CODE");
		String fileExtension = null;
		String contentType = null;
		String parameterString = null;
		Iterator<Map.Entry<String, String>> itr = null; 
	    Map.Entry<String, String> entryMap = null;
		String reportServerURLString = null;
		Map<String,String> reportExcelMap = null;
		
		URL url = null;
		URLConnection urlConnection = null;
		BufferedReader in = null;
		String line = null;

		byte[] buffer = new byte[4096];
		try
		{
			// Values are URL-encoded as UTF-8 but keys are not; {P_NAME="A B"} gives
			// "&P_NAME=A+B", and a null value becomes the text "null". A null or empty map leaves
			// the string null, so the static fallback in reportServerURLString applies.
			if(parameterMap != null && parameterMap.size() >0)
		     {
		    	 itr = parameterMap.entrySet().iterator();
		    	 while (itr.hasNext()) 
			     {
		    		 entryMap = itr.next();
		    		 if(parameterString == null)
		    			 parameterString = "&"+ entryMap.getKey() + "=" +URLEncoder.encode(String.valueOf(entryMap.getValue()), "UTF-8"); 
		    		 else
		    			 parameterString+= "&"+ entryMap.getKey() + "=" +URLEncoder.encode(String.valueOf(entryMap.getValue()), "UTF-8");
			     }
		    	 
		     }
			reportServerURLString = repUtils.reportServerURLString(host, port, path, userId, 
			server, repId, desType, selectedFileType, rKeyNo, compCode, 
			moduleCode, langCode, parameterString);
			// PDF and W are streamed straight from the server's HTTP reply; E takes the file route
			// below, and any other type writes nothing.
			if("PDF".equals(selectedFileType) || "W".equals(selectedFileType))
			{
				
				if("PDF".equals(selectedFileType)){
					contentType = "application/pdf";
					fileExtension = ".pdf";
				}else if("W".equals(selectedFileType)){
					contentType = "application/msword";
					fileExtension = ".doc";
				}
				
				response.setContentType(contentType);
				// The download is named report-key-extension, for example "R1-42.pdf".
				response.setHeader("Content-Disposition","attachment;filename=\"" + repId +"-" + rKeyNo + fileExtension + "\"");
				System.out.println("Invoking Oracle Report: " + repId);

				url = new URL(reportServerURLString);
	            urlConnection = url.openConnection();
	            
	            inputStream = urlConnection.getInputStream();
				outputStream = response.getOutputStream();
				
				int len;
				
				// Copies in 4096-byte chunks until read returns -1 at end of stream.
				while((len = inputStream.read(buffer)) != -1){
					outputStream.write(buffer, 0, len);
				}

			    outputStream.flush();
			    outputStream.close();
			    inputStream.close();
			    // responseComplete tells JSF the response is already written, so no view is
			    // rendered over the streamed bytes.
			    FacesContext.getCurrentInstance().responseComplete();

			}
			else if("E".equals(selectedFileType))
			{
				// The server's reply body is not returned to the user; it is only read to the end.
				System.out.println("Invoking Oracle Report: " + repId);

				url = new URL(reportServerURLString);
                urlConnection = url.openConnection();
				in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
				
				// wait for the report server to finish writing the file
				while ((line = in.readLine()) != null) 
					;
					
				// The file lookup runs only after the reply has been fully read, so that the file
				// exists when it is opened.
				reportExcelMap = repUtils.getReportExcelFileMap(repId, rKeyNo, CommonUtils.getConnection());
				
				// A path ending in "-null" means REP_VALUE_250 was null, so there is no file to
				// send and the user gets an error instead.
				if(reportExcelMap != null && !reportExcelMap.get("reportExcelFilePath").endsWith("-null"))
				{
					outputStream = response.getOutputStream();
					
					response.setContentType(getContentType(selectedFileType));
					
					response.setHeader("Content-Disposition", "attachment; filename="
					     +reportExcelMap.get("reportFileName") + getFileExtension(selectedFileType));
					
					// The file opened is the database path plus ".xls", which getFileExtension
					// gives for "E".
					inputStream = new FileInputStream(reportExcelMap.get("reportExcelFilePath") 
													  + getFileExtension(selectedFileType));
					
					int len;
					
					while((len = inputStream.read(buffer)) != -1)
					{
						outputStream.write(buffer, 0, len);
					}

				    outputStream.flush();
				    outputStream.close();
				    inputStream.close();
				    in.close();
				    FacesContext.getCurrentInstance().responseComplete();
				}else{
					in.close();
					throw new Exception("Could not generate excel file! Please try after sometime or contact administrator");
				}
			}
		}catch (IOException e){
			// IOException and DBException are rewrapped as plain Exception, keeping only the
			// message; other exceptions propagate unchanged.
			throw new Exception(e.getMessage());  
		}catch(DBException e){
			throw new Exception(e.getMessage());  
		}finally{
			// The streams may already be closed on the success path; by the Closeable contract
			// closing them again has no effect.
			if(inputStream != null) inputStream.close();
			if(in != null) in.close();
		}
	}
	
	private String getContentType(String fileType){
		
		// The initial value is always overwritten: "PDF" maps to the PDF type and every other
		// value, "W" included, maps to the Excel type.
		String contentType="text/html";
		
		if("PDF".equals(fileType)){
			contentType = "application/pdf";
		}else{
			contentType= "application/vnd.ms-excel";
		}
		
		return contentType;
	}
	
	private String getFileExtension(String fileType){
		// As in getContentType, only "PDF" gives ".pdf" and every other type gives ".xls", so
		// ".txt" is never returned.
		String fileExtension=".txt";
		
		if("PDF".equals(fileType)){
			fileExtension = ".pdf";
		}else{
			fileExtension= ".xls";
		}
		
		return fileExtension;
	}
	
	public static  String getDecryptedValue(String propertyFileName, String propertyName)
	{
		String decrypt_value=null;
		// The property holds an encrypted value; it is looked up in the named file and decrypted
		// with the fixed key string on every call.
		String encrypt_value = Messages.getString(propertyFileName,propertyName);
		decrypt_value = PremiaCryptograph.decrypt("<DECRYPTION_KEY>", encrypt_value);
		return decrypt_value;
	}
}
