/*
 * Backing-bean base class that turns JSF messages into HTML error and warning lists, holds display
 * patterns and privilege flags, and fetches per-component instance data. getErrorMap fills
 * errorMap from FacesContext messages, and getErrorMessages later renders it and clears it.
 * fetchInstanceData reads a delimited instance-data string that CommonUtils caches. On a cache
 * miss it asks this application's own DynamicPremiaScreen servlet by HTTP POST through
 * sendPostRequest.
 */
package com.taltalix.premia.common.action;

import com.taltalix.apps.persistence.CRUDHandler;
import com.taltalix.premia.common.errorUtil.ErrorHelpUtil;
import com.taltalix.premia.common.exception.DBException;
import com.taltalix.premia.common.utils.CommonUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

public class CommonAction {

	/**
	 * Filled by getErrorMap under the keys "current" and "globalmsg", each holding "field:
	 * summary" for the last message seen. Callers may also add their own keys through setErrorMap.
	 */
	private Map<String, String> errorMap = new HashMap<String, String>();
	private Map<String, String> warningMap = new HashMap<String, String>();
	private String errorMessages;
	private String warningMessages;
	/**
	 * Set to true by getErrorMessages when there is nothing to show, and to false when it renders
	 * a list.
	 */
	private boolean globalMsgRender = false;
	/**
	 * Switched to "displayMessages" by getWarningMap and to "displayErrorMessages" by getErrorMap,
	 * so it reflects whichever map was read last.
	 */
	private String messageStyle = "displayMessages";
	private String datePattern = "dd/MM/yyyy";
	private String dateAndTimePattern = "dd/MM/yyyy HH:mm";
	private String numberPattern = "###0.00";
	private String dateAndTimePatternNew = "dd/MM/yyyy HH:mm";
	private String dateAndTimeFormat_With_Sec = "dd/MM/yyyy HH:mm:ss";
	
	
	
	public String getDateAndTimeFormat_With_Sec() {
		return dateAndTimeFormat_With_Sec;
	}




	public void setDateAndTimeFormat_With_Sec(String dateAndTimeFormat_With_Sec) {
		this.dateAndTimeFormat_With_Sec = dateAndTimeFormat_With_Sec;
	}




	private boolean formFlag=true;
	private boolean blockFlag=true;
	
	
	
	
	public boolean isFormFlag() {
		return formFlag;
	}




	public void setFormFlag(boolean formFlag) {
		this.formFlag = formFlag;
	}




	public boolean isBlockFlag() {
		return blockFlag;
	}




	public void setBlockFlag(boolean blockFlag) {
		this.blockFlag = blockFlag;
	}




	public String getDatePattern() {
		return datePattern;
	}




	public void setDatePattern(String datePattern) {
		this.datePattern = datePattern;
	}




	public String getMessageStyle() {
		return messageStyle;
	}




	public void setMessageStyle(String messageStyle) {
		this.messageStyle = messageStyle;
	}




	public String getErrorMessages() {

		// Works on a copy so that removing "current" leaves errorMap intact. For errorMap
		// {current:"Name: Required", globalmsg:"Name: Required"} the copy keeps only globalmsg and
		// the result is "<FONT SIZE=1><UL>\n<LI>Name: Required\n</UL></FONT>\n".
		Map<String, String> error = new HashMap<String, String>();
		error.putAll(errorMap);
		error.remove("current");
		String messageList;
		if (error == null || (error != null && error.size() == 0)) {
			setGlobalMsgRender(true);
			messageList = "";
			return messageList;
		} else {
			setGlobalMsgRender(false);
			messageList = "<FONT SIZE=1><UL>\n";
			for (String message : error.values()) {
				messageList = messageList + "<LI>" + message + "\n";
			}
			messageList = messageList + "</UL></FONT>\n";
		}
		// Emptying errorMap makes the next getErrorMap call see size 0 and collect messages from
		// FacesContext again instead of reusing stale ones.
		if (this.errorMap.get("globalmsg") != null) {
			this.errorMap.clear();
		}
		return messageList;
	}

	public void setErrorMessages(String errorMessages) {
		this.errorMessages = errorMessages;
	}
	
	/**
	 * @return the warningMap
	 */
	public Map<String, String> getWarningMap() {
		// Reading the warning map switches the style used for the message area.
		setMessageStyle("displayMessages");
		return warningMap;
	}

	/**
	 * @param warningMap the warningMap to set
	 */
	public void setWarningMap(Map<String, String> warningMap) {
		this.warningMap = warningMap;
	}

	public String getWarningMessages() {

		// Same rendering as getErrorMessages, but it neither changes globalMsgRender nor clears
		// warningMap, so warnings persist until replaced.
		Map<String, String> warning = new HashMap<String, String>();
		warning.putAll(warningMap);
		warning.remove("current");
		String messageList;
		if (warning == null || (warning != null && warning.size() == 0)) {
			messageList = "";
			return messageList;
		} else {
			messageList = "<FONT SIZE=1><UL>\n";
			for (String message : warning.values()) {
				messageList = messageList + "<LI>" + message + "\n";
			}
			messageList = messageList + "</UL></FONT>\n";
		}
		return messageList;
	}

	/**
	 * @param warningMessages the warningMessages to set
	 */
	public void setWarningMessages(String warningMessages) {
		this.warningMessages = warningMessages;
	}

	public boolean isGlobalMsgRender() {
		return globalMsgRender;
	}

	public void setGlobalMsgRender(boolean globalMsgRender) {
		this.globalMsgRender = globalMsgRender;
	}

	public Map<String, String> getErrorMap() {
		
		// The session attribute GLOBAL.M_PARAM_1 is used as the report id when field names are
		// looked up in the database.
		HttpServletRequest request=(HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();
		String repId=(String)request.getSession().getAttribute("GLOBAL.M_PARAM_1");
		
		setMessageStyle("displayErrorMessages");
		// Messages are collected only when the map is empty or lacks "current". After a
		// collection, later calls return the cached map until getErrorMessages clears it.
		if (this.errorMap.size() == 0 || this.errorMap.get("current") == null) {
			String formid = "";
			String fieldName = "";

			String clientId = "";
			String[] reportErr;
			FacesContext fc = FacesContext.getCurrentInstance();
			Iterator it = fc.getClientIdsWithMessages();

			while (it.hasNext()) {
				clientId = (String) it.next();
				Iterator facesMessageIterator = fc.getMessages(clientId);
				// Expects client ids of the form "form:field". The part before the first colon is
				// the form id, and the second part is the parameter id for the lookup.
				reportErr = clientId.split(":");
				formid = reportErr[0];
				// The database lookup runs for every client id, but its result is used only for
				// the COMMONREPORT form. Other forms take the label from ErrorHelpUtil.
				String textfield=getFieldNameDb(repId,reportErr[1]);
				if("COMMONREPORT".equals(formid)){
					fieldName=textfield;
				}else{
					fieldName = ErrorHelpUtil.findFieldName(FacesContext.getCurrentInstance(), clientId);
				}
				while (facesMessageIterator.hasNext()) {
					FacesMessage facesMessage = (FacesMessage) facesMessageIterator.next();
					// Each message overwrites the same two keys, so only the last message across
					// all client ids survives. If "A" then "B" are queued for field Amount, the
					// map ends as {current:"Amount: B", globalmsg:"Amount: B"}.
					this.errorMap.put("current", fieldName + ": " + facesMessage.getSummary());
					this.errorMap.put("globalmsg", fieldName + ": " + facesMessage.getSummary());

				}
			}
		}
		return errorMap;
	}

	public void setErrorMap(Map<String, String> errorMap) {
		this.errorMap = errorMap;
	}

	// Privilege flags
	private boolean INSERT_ALLOWED = true;
	private boolean UPDATE_ALLOWED = true;
	private boolean DELETE_ALLOWED = true;

	public boolean isINSERT_ALLOWED() {
		return INSERT_ALLOWED;
	}

	public void setINSERT_ALLOWED(boolean insert_allowed) {
		INSERT_ALLOWED = insert_allowed;
	}

	public boolean isUPDATE_ALLOWED() {
		return UPDATE_ALLOWED;
	}

	public void setUPDATE_ALLOWED(boolean update_allowed) {
		UPDATE_ALLOWED = update_allowed;
	}

	public boolean isDELETE_ALLOWED() {
		return DELETE_ALLOWED;
	}

	public void setDELETE_ALLOWED(boolean delete_allowed) {
		DELETE_ALLOWED = delete_allowed;
	}

	public String getDateAndTimePattern() {
		return dateAndTimePattern;
	}

	public void setDateAndTimePattern(String dateAndTimePattern) {
		this.dateAndTimePattern = dateAndTimePattern;
	}

	/**
	 * @return the numberPattern
	 */
	public String getNumberPattern() {
		return numberPattern;
	}

	/**
	 * @param numberPattern the numberPattern to set
	 */
	public void setNumberPattern(String numberPattern) {
		this.numberPattern = numberPattern;
	}

	/**
	 * Returns NVLValue only when value is null. An empty string is returned unchanged.
	 */
	public String getNVLStringValue(String value, String NVLValue) {

		if (value == null) {
			value = NVLValue;
		}

		return value;

	}

	public Double getNVLDoubleValue(Double value,Double NVLValue){
		
		if(value==null){
			value=NVLValue;
		}
		return value;
	}
	
	/**
	 * Converts a value to the text form passed to procedures. Null gives "", a Date is formatted
	 * as dd-MMM-yyyy with the default locale's month abbreviation, and anything else uses
	 * String.valueOf, so Integer 42 gives "42".
	 */
	public String getProcedureValue(Object value){
		String stringValue="";
		if(value != null){
			if(value instanceof Date){
				DateFormat format = new SimpleDateFormat("dd-MMM-yyyy");
				stringValue=format.format(value);
			}else{
				stringValue=String.valueOf(value);
			}
		}
		return stringValue;
	}

	public String getDateAndTimePatternNew() {
		return dateAndTimePatternNew;
	}


	public void setDateAndTimePatternNew(String dateAndTimePatternNew) {
		this.dateAndTimePatternNew = dateAndTimePatternNew;
	}

	// Looks up the parameter name configured for a report field
	private String getFieldNameDb(String menuAction,String dType){
		CRUDHandler handler = null;
		  ResultSet rs = null;
		  String type = null;

		 String query = "select PARAM_NAME from PM_COMMON_RI_CONFIG_DTL where REP_ID=? AND PARAM_ID=?";
		  Connection connection = null;
		  try{
			connection = CommonUtils.getConnection();
		    handler = new CRUDHandler();
		    rs = handler.executeSelectStatement(query,connection, new Object[]{menuAction,dType});
		    
		      while (rs.next()) {
		    	  type = rs.getString("PARAM_NAME");
		      }
		  }catch (DBException e) {
				e.printStackTrace();
			} catch (SQLException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}finally{
				try{
				CommonUtils.closeCursor(rs);
				}catch (Exception e) {
				e.printStackTrace();
				}
			}
		return type;
		
	}
    
		/**
		 * Returns column reqdColumn of the record for componentId, or "-1" when the component or
		 * the column is absent. With data "...compA$$$x$$$y,compB..." and reqdColumn 2, the record
		 * is "compA$$$x$$$y", its parts are [compA, x, y] and the result is "y". Column 0 is the
		 * component id itself.
		 */
		public static String fetchInstanceData(String blockName ,String moduleName ,String componentId , int reqdColumn ) throws Exception{
			String outputString = "-1";
			// Drops the cache first if it belongs to another block and module, so the check below
			// falls through to a fresh POST.
			CommonAction.resetInstanceData(blockName+moduleName);
			String wholeData = CommonUtils.getInstanceData();
			if(wholeData==null || wholeData.indexOf(blockName+moduleName)==-1){
				wholeData = sendPostRequest(blockName ,moduleName);
			}
			System.out.println("wholeData length               "+wholeData.length());
			if(wholeData.indexOf(componentId)!=-1){
				String partString = wholeData.substring(wholeData.indexOf(componentId));
				System.out.println("partString length               "+partString.length());
				String mainString ="";
				if(partString!=null || !"".equals(partString) ){
					// A record ends at the first comma after componentId. If there is none, it
					// ends at the first "~", which must then be present or substring throws.
					if(partString.indexOf(",") == -1){
						mainString = partString.substring(0, partString.indexOf("~"));
					}else {
						 mainString = partString.substring(0 , partString.indexOf(","));
					}
					// The "$$$" separator is escaped because split takes a regular expression.
					String[] mainStringArray = mainString.split("\\$\\$\\$"); 
					if(reqdColumn < mainStringArray.length ){
						outputString = mainString.split("\\$\\$\\$")[reqdColumn];
					}
				
				}
			}	
					
			return outputString;
		}
		public static String sendPostRequest(String blockName ,String moduleName) {
			 String[] tempUrl = CommonUtils.getHttpServletRequest().getRequestURL().toString().split("//");
			 String instanceServletURL = tempUrl[0] + "//"+ tempUrl[1].substring(0, tempUrl[1].indexOf('/')) + CommonUtils.getHttpServletRequest().getContextPath() + "/DynamicPremiaScreen";
			 System.out.println("Post URL-->"+instanceServletURL);
			StringBuffer outPutFileName = new StringBuffer();
			try {
				URL obj = new URL(instanceServletURL);
				// Parameters are written as a form-encoded body without URL-encoding their values.
				String POST_PARAMS = "BLOCK_NAME="+blockName+"&MODULE_NAME="+moduleName;
				System.out.println("POST_PARAMS --"+POST_PARAMS);
				HttpURLConnection con = (HttpURLConnection) obj.openConnection();
				con.setRequestMethod("POST");
				con.setRequestProperty("User-Agent", "Mozilla/5.0");
				con.setDoOutput(true);
				OutputStream os = con.getOutputStream();
				os.write(POST_PARAMS.getBytes());
				os.flush();
				os.close();
				int responseCode = con.getResponseCode();
				System.out.println("POST Response Code :: " + responseCode);
				// A non-200 response or any exception leaves the buffer empty, so callers receive
				// "".
				if (responseCode == HttpURLConnection.HTTP_OK) { // success
					BufferedReader in = new BufferedReader(
							new InputStreamReader(con.getInputStream()));
					String inputLine;
					
					while ((inputLine = in.readLine()) != null) {
						// readLine strips line breaks, so a multi-line response is joined into one
						// string without separators.
						outPutFileName.append(inputLine);
					}
					in.close();
					System.out.println("Received Outstring---->["+outPutFileName+"]");
				} else {
					System.out.println("POST request not worked");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return (outPutFileName!=null)?outPutFileName.toString():"";
		}
		
		// Clears the cached instance data when it does not contain the given block and module
		private static void resetInstanceData(String matchStr){
			
			if(CommonUtils.getInstanceData() != null){
				if(CommonUtils.getInstanceData().indexOf(matchStr)==-1){
					CommonUtils.setInstanceData(null);
				}
			}
		}
}
