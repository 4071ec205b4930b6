/*
 * Turns validation results and stored-procedure error and warning output into display text held in
 * caller-supplied maps. The validate methods run a component's converters and validators, label
 * the first queued message with a field caption looked up in resource bundles, and store it under
 * the input's key and under "current". The procedure methods call
 * PCOPK_GENERAL.P_GET_ERRORS_WARNINGS and read its two string OUT values as XML. Error XML yields
 * one ID plus a parameter list that Messages formats into a summary, which is stored in a map or
 * thrown as an exception. Warning XML yields one WarningBean per child of the root element.
 * Several methods then call PCOPK_GENERAL.P_RESET_ERRORS_WARNINGS.
 */
package com.taltalix.premia.common.errorUtil;

import com.taltalix.apps.persistence.OracleParameter;
import com.taltalix.apps.persistence.OracleProcedureHandler;
import com.taltalix.premia.common.exception.ProcedureException;
import com.taltalix.premia.common.utils.CommonUtils;
import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.StringReader;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.faces.application.FacesMessage;
import javax.faces.component.UICommand;
import javax.faces.component.UIInput;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.validator.ValidatorException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Stateless holder of static helpers, so nothing is shared between calls except the maps and
 * connections the caller passes in.
 */
public class ErrorHelpUtil {
   

    /**
     * Validates one input and records the result under inputName. It does nothing when the input
     * is null or has no submitted value, so an untouched field keeps whatever entry the map
     * already holds.
     */
    public static void validate(UIInput input, String inputName,Map<String, String> errorMap) {
        if (input != null) {
            // The submitted value is cast to String, so an input whose submitted value is of
            // another type fails here with a ClassCastException.
            String userValue = (String) input.getSubmittedValue();
            if (userValue != null) {
                FacesContext fc = FacesContext.getCurrentInstance();
                // UIInput.validate converts and validates the submitted value, queues
                // FacesMessages on the context for this component, and clears the component's
                // valid flag on failure. setErrorMessage reads those messages, so it must run
                // after this call.
                input.validate(fc);
                if (!input.isValid()) {
                    // The map key is the caller's inputName, not the component id; the same name
                    // must be passed on later calls so that a valid result removes the entry.
                    setErrorMessage(fc, input,inputName,errorMap);                  
                } else {
                    // On success both the field's entry and "current" are removed, even if
                    // "current" held another field's message.
                    errorMap.remove(inputName);
                    errorMap.remove("current");
                }
            }
        }
    }
    
    /**
     * Like validate, but also runs when only the component's local value is set. The local value
     * is checked second, so when both are non-null it is the local value that decides whether
     * validation runs.
     */
    public static void validateManually(UIInput input, String inputName,Map<String, String> errorMap) {
        if (input != null) {          
            String userValue =null;
            if(input.getSubmittedValue()!=null){
                userValue =(String) input.getSubmittedValue();
            }
            // getValue is cast to String as well, so a converted local value of another type
            // throws ClassCastException here.
            if(input.getValue()!=null){
                userValue =(String) input.getValue();
            }    
            if (userValue != null) {
                FacesContext fc = FacesContext.getCurrentInstance();
                input.validate(fc);
                if (!input.isValid()) {
                    setErrorMessage(fc, input,inputName,errorMap);                  
                } else {
                    errorMap.remove(inputName);
                    errorMap.remove("current");
                }
            }
        }
    }

    /**
     * Same flow as the three-argument validate, except that the component's own id is used as the
     * map key.
     */
    public static void validate(UIInput input,Map<String, String> errorMap) {
        if (input != null) {
            String username = (String) input.getSubmittedValue();
            String inputName = input.getId();
            if (username != null) {
                FacesContext fc = FacesContext.getCurrentInstance();
                input.validate(fc);
                if (!input.isValid()) {
                    setErrorMessage(fc, input,inputName,errorMap);                  
                } else {
                    errorMap.remove(inputName);
                    errorMap.remove("current");
                }
            }
        }
    }
    
    /**
     * Same as validate(input, errorMap), but the label comes from findFieldNameForDynamicLbl,
     * which appends the ERROR_DYNAMIC_FIELD_NAME global to the caption key.
     */
    public static void validateForDynamicLbl(UIInput input,Map<String, String> errorMap) {
        if (input != null) {
            String username = (String) input.getSubmittedValue();
            String inputName = input.getId();
            if (username != null) {
                FacesContext fc = FacesContext.getCurrentInstance();
                input.validate(fc);
                if (!input.isValid()) {
                    setErrorMessageForDynamicLbl(fc, input,inputName,errorMap);                  
                } else {
                    errorMap.remove(inputName);
                    errorMap.remove("current");
                }
            }
        }
    }
    
    /**
     * Builds the error text from the caption and the first message queued for this component. If
     * no message is queued, the map is left unchanged.
     */
    private static void setErrorMessage(FacesContext fc, UIInput input,
            String key,Map<String, String> errorMap) {
        
        String fieldName = findFieldName(fc, input);
        // Messages are fetched by client id (for example "BLOCK:FIELD"), so only messages queued
        // for this exact component are considered.
        Iterator it = fc.getMessages(input.getClientId(fc));
        if (it.hasNext()) {
            FacesMessage facesMessage = (FacesMessage) it.next();
            // The text is a leading space, the caption, a colon and the summary: caption "Amount"
            // and summary "Required" give " Amount:Required". An empty caption gives " :Required".
            String message = new StringBuilder(" ").append(fieldName).append(":")
                    .append(facesMessage.getSummary()).toString();
            // The message is stored under both the field key and "current", so "current" always
            // shows the most recently failed field.
            errorMap.put(key, message);
            errorMap.put("current", message);
        }
       
    }
    
    /**
     * Same as setErrorMessage, but the caption is looked up through findFieldNameForDynamicLbl.
     */
    private static void setErrorMessageForDynamicLbl(FacesContext fc, UIInput input,
            String key,Map<String, String> errorMap) {
        String fieldName = findFieldNameForDynamicLbl(fc, input);
        Iterator it = fc.getMessages(input.getClientId(fc));
        if (it.hasNext()) {
            FacesMessage facesMessage = (FacesMessage) it.next();
            String message = new StringBuilder(" ").append(fieldName).append(":")
                    .append(facesMessage.getSummary()).toString();
            errorMap.put(key, message);
            errorMap.put("current", message);
        }
       
    }

    /**
     * Looks up a field caption from the request's servlet path and the component's client id. It
     * returns "" when the bundle or key is missing, because lookup exceptions are caught and
     * printed.
     */
    public static String findFieldName(FacesContext fc, UIInput input) {
        String packagePath = fc.getExternalContext().getRequestServletPath();
        // The path starts with "/", so element 0 is empty. For "/a/b/c", temp is ["", "a", "b",
        // "c"] and formName is "b". A path with fewer than two segments throws
        // ArrayIndexOutOfBoundsException here, outside the try.
        String temp[] = packagePath.split("/");
        String formName = temp[2];
        String formId = input.getClientId(fc);
        // The block id is everything before the first colon of the client id. A client id without
        // a colon uses the whole id.
        String blockIds[] = formId.split(":");
        String blockId = blockIds[0];
        String fieldId = input.getId();
        // The key has the shape form$block$field$caption. For form "b", client id "BLK:QTY" and id
        // "QTY", the key is "b$BLK$QTY$caption".
        String labelKey = new StringBuilder(formName).append("$").append(blockId).append("$").
                append(fieldId).append("$").append("caption").toString();
        ResourceBundle bundle;
        String fieldName ="";
        try {
            
           
            // The bundle base name is prefixed with the site-code value that CommonUtils returns
            // for GLOBAL.SITE_CODE, with "" passed as the fallback to nvl.
            String proCode= CommonUtils.nvl((CommonUtils.getGlobalVariable("GLOBAL.SITE_CODE")),"");
            
            Locale locale = getLocale(fc);
          
            // ResourceBundle.getBundle throws MissingResourceException when no bundle exists for
            // this name and locale. The catch below then leaves fieldName as "".
            bundle = ResourceBundle.getBundle(proCode +"messageProperties_" + formName,locale);
            System.out.println("Bundlee >>>>>>>"+bundle);
            fieldName = bundle.getString(labelKey);
            // A key that is present but mapped to an empty caption falls back to the dynamic
            // bundle. A missing key instead throws, so no fallback happens.
            if("".equalsIgnoreCase(fieldName)){
                fieldName =getDynamicFieldName(labelKey,locale);
            }
        } catch (Exception ex) {
            // Any lookup failure, including one raised inside getDynamicFieldName, lands here and
            // the method returns the last assigned fieldName, which is "" in every failing path.
            ex.printStackTrace();      
        }
        return fieldName;
    }
    
    /**
     * Variant of findFieldName whose key carries the ERROR_DYNAMIC_FIELD_NAME global as a suffix,
     * and whose bundle name has no site-code prefix.
     */
    public static String findFieldNameForDynamicLbl(FacesContext fc, UIInput input) {
        String packagePath = fc.getExternalContext().getRequestServletPath();
        String temp[] = packagePath.split("/");
        String formName = temp[2];
        String formId = input.getClientId(fc);
        String blockIds[] = formId.split(":");
        String blockId = blockIds[0];
        String fieldId = input.getId();
        String labelKey = new StringBuilder(formName).append("$").append(blockId).append("$").
                append(fieldId).append("$").append("caption").toString();
        ResourceBundle bundle;
        String fieldName ="";
        // This global is read and converted with toString outside the try, so an exception from
        // this line reaches the caller instead of being caught below.
        String type =CommonUtils.getGlobalVariable("ERROR_DYNAMIC_FIELD_NAME").toString();
        if(type!=null&&!"".equalsIgnoreCase(labelKey)){
            // The suffix is appended directly after "caption": with the key "b$BLK$QTY$caption"
            // and suffix "X", the lookup key becomes "b$BLK$QTY$captionX".
            labelKey =new StringBuilder(labelKey).append(type).toString();
        }
        try {
            Locale locale = getLocale(fc);
            // Unlike findFieldName, the bundle name here is only "messageProperties_" plus the
            // form name.
            bundle = ResourceBundle.getBundle("messageProperties_" + formName,locale);
            fieldName = bundle.getString(labelKey);
          
          
        } catch (Exception ex) {
            ex.printStackTrace();      
        }
        return fieldName;
    }
    
    /**
     * Fallback used by findFieldName when the form bundle holds an empty caption. It looks the key
     * up in the shared messageProperties_dynamic bundle.
     */
    private static String getDynamicFieldName(String labelKey,Locale locale) {
        String fieldName = "";
        ResourceBundle bundle = ResourceBundle.getBundle("messageProperties_dynamic",locale);
        // The key gets the ERROR_DYNAMIC_FIELD_NAME global as a suffix, the same way
        // findFieldNameForDynamicLbl builds its key.
        labelKey =new StringBuilder(labelKey).append(CommonUtils.getGlobalVariable("ERROR_DYNAMIC_FIELD_NAME").toString()).toString();
        if("".equalsIgnoreCase(labelKey)){
            fieldName = "";
        }else{
            // This method has no catch, so a missing bundle or key throws MissingResourceException
            // to findFieldName, whose catch swallows it.
            fieldName = bundle.getString(labelKey);
        }
        return fieldName;
    }
   
     /**
      * Overload that takes a client id string such as "BLK:QTY" instead of a component. The field
      * id comes from the second colon-separated part, not from a component id.
      */
     public static String findFieldName(FacesContext fc, String formId) {
        String packagePath = fc.getExternalContext().getRequestServletPath();
        String temp[] = packagePath.split("/");
        String formName = temp[2];
        String blockIds[] = formId.split(":");
        String blockId = blockIds[0];
        // The id must contain a colon. Without one, blockIds has a single element and this line
        // throws ArrayIndexOutOfBoundsException before the try.
        String fieldId = blockIds[1];
        String labelKey = new StringBuilder(formName).append("$").append(blockId).append("$").
                append(fieldId).append("$").append("caption").toString();
        ResourceBundle bundle;
        String fieldName ="";
        try {
            Locale locale = getLocale(fc);
            bundle = ResourceBundle.getBundle("messageProperties_" + formName,locale);
            fieldName = bundle.getString(labelKey);
        } catch (Exception ex) {
            ex.printStackTrace();      
        }
        return fieldName;
     }
    

    /**
     * Returns the view root's locale, or the JVM default when there is no view root or it has no
     * locale. The caption lookups rely on the result never being null.
     */
    public static Locale getLocale(FacesContext context) {
        Locale locale = null;
        UIViewRoot viewRoot = context.getViewRoot();
        if (viewRoot != null) {
            locale = viewRoot.getLocale();
        }
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return locale;
    }
    
    /**
     * Reads the procedure's error XML and, when it contains an ID, throws a ValidatorException
     * carrying the formatted message. It does not touch any map and does not call the reset
     * procedure.
     */
    public static void getErrorsforProcedure(Connection con,FacesContext fc,UIInput input,String inputName){
        String errorID = null;
        String warningID = null;
        Object errorParam[] = null;
        Object warningParam[] = null;
        ArrayList list=new ArrayList();
        ArrayList errorParamList=new ArrayList();
        ArrayList warningParamList=new ArrayList();
        ArrayList warningList=new ArrayList();
        try{ 
            // Both OUT parameters are declared as strings with an empty initial value. The handler
            // returns them as OracleParameter objects, matched below by field name.
            OracleParameter param1=new OracleParameter("P_ERRORS","STRING","OUT","");
            OracleParameter param2=new OracleParameter("P_WARNINGS ","STRING","OUT","");
            list.add(param1);
            list.add(param2);
            String outParamError=null;
            String outParamWarning=null;  
            // The handler runs the named procedure on the caller's connection with the two OUT
            // parameters and returns the output parameters in a list.
            ArrayList outputList = new OracleProcedureHandler().execute(list,con,"PCOPK_GENERAL.P_GET_ERRORS_WARNINGS");
            for (java.util.Iterator iterator = outputList.iterator(); iterator.hasNext();) {
                OracleParameter outParam = (OracleParameter) iterator.next();
                String value = outParam.getValue();
                String fieldName=outParam.getFieldName();
                // The name is compared case-insensitively. Any output not named P_ERRORS is
                // treated as the warnings value.
                if(fieldName.equalsIgnoreCase("P_ERRORS")){
                   outParamError=value;
                }else{
                   outParamWarning=value; 
                }
            
            }         
            // The disallow-doctype-decl feature makes the Xerces parser reject any input
            // containing a DOCTYPE declaration, so such output fails with a parse exception.
            DOMParser parser = new DOMParser(); 
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            parser.parse(new InputSource(new StringReader(outParamError)));
            Document doc = parser.getDocument(); 
            //get root element
            Element root = doc.getDocumentElement(); 
            // getElementsByTagName("*") lists every element below the root in document order, at
            // any depth, but not the root itself.
            NodeList errorchildren=root.getElementsByTagName("*");
            Element child;
            Node nxtchild;
            errorParamList.clear();
            for (int i = 0; i < errorchildren.getLength(); i++){
                child = (Element)errorchildren.item(i);
                nxtchild = child.getFirstChild();
                // An element named ID, in any case, sets errorID from its first child's node
                // value. With several ID elements, the last one wins.
                if(child.getNodeName()!=null && child.getNodeName().equalsIgnoreCase("ID")){
                   errorID=nxtchild.getNodeValue();
                   System.out.println("ErrroID"+nxtchild.getNodeValue());
                }else if(child.getNodeName()!=null && !child.getNodeName().equalsIgnoreCase("ERROR") && nxtchild!=null){
                   System.out.println("Inside Errror Block");
                   errorParamList.add(nxtchild.getNodeValue());
                  
                }    
            }
            // The list is copied into an Object array because Messages.getMessage takes the
            // parameters in that form.
            errorParam =new Object[errorParamList.size()];
            for(int i=0;i<errorParamList.size();i++){
                errorParam[i]=errorParamList.get(i);
            }   
            
        }catch(Exception e){
            // Any failure while calling or parsing, including a null or malformed error string,
            // becomes an error-severity ValidatorException that uses the exception message as both
            // summary and detail.
            throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR, e.getMessage(), e.getMessage()));
        }finally{
            // This throw in finally runs after both the normal path and the catch. When an ID was
            // read it replaces any exception thrown by the catch, so the formatted procedure error
            // takes precedence.
            if (errorID != null){
                throw new ValidatorException(Messages.getMessage("com.taltalix.premia.common.errorUtil.PELErrorMessages", errorID, errorParam));     
            }
        }
   
    }
    
    /**
     * Builds the warning messages for one input into warningMap, which is cleared first. The map
     * then holds "current" for the first warning and inputName plus "[j]" for each warning j.
     */
    public static void getWarningforProcedure(Connection con,FacesContext fc,UIInput input,String inputName,Map<String,String> warningMap){
        // The map is cleared before the call, so a failure anywhere below leaves it empty or only
        // partly filled.
        warningMap.clear();
        String warningID = null;
        Object warningParam[] = null;
        ArrayList list=new ArrayList();
        ArrayList errorParamList=new ArrayList();
        ArrayList warningParamList=new ArrayList();
        ArrayList warningList=new ArrayList();
        try{ 
            OracleParameter param1=new OracleParameter("P_ERRORS","STRING","OUT","");
            OracleParameter param2=new OracleParameter("P_WARNINGS ","STRING","OUT","");
            list.add(param1);
            list.add(param2);
            String outParamError=null;
            String outParamWarning=null;  
            ArrayList outputList = new OracleProcedureHandler().execute(list,con,"PCOPK_GENERAL.P_GET_ERRORS_WARNINGS");
            for (java.util.Iterator iterator = outputList.iterator(); iterator.hasNext();) {
                OracleParameter outParam = (OracleParameter) iterator.next();
                String value = outParam.getValue();
                String fieldName=outParam.getFieldName();
                if(fieldName.equalsIgnoreCase("P_ERRORS")){
                    outParamError=value;
                }else{
                    outParamWarning=value; 
                }
            
            }         
            DOMParser parser = new DOMParser(); 
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            // Only the warnings string is parsed. The error output is read but not examined here.
            parser.parse(new InputSource(new StringReader(outParamWarning)));
            //get root element
            Element rootElement = parser.getDocument().getDocumentElement();
            // Unlike the error parsing, only direct children of the root are taken, and each
            // element child is one warning.
            NodeList wariningchildren =rootElement.getChildNodes();
           
            warningList.clear();
            for (int i = 0; i < wariningchildren.getLength(); i++){
                // Child lists also contain whitespace text nodes, so only Element nodes are
                // treated as warnings or parameters.
                if(wariningchildren.item(i) instanceof Element){
                Element warningEle = (Element)wariningchildren.item(i);
                NodeList paramList= warningEle.getChildNodes();
                WarningBean bean =new WarningBean();
                Vector<String> params =new Vector();
                for(int j=0;j<paramList.getLength(); j++){
                    if(paramList.item(j) instanceof Element){
                    Element paramEle=(Element)paramList.item(j);
                    // ID is matched case-sensitively here, unlike in the error parsing. The text
                    // content of the whole element becomes the warning id.
                    if("ID".equals(paramEle.getNodeName())){
                        bean.setWarningID(paramEle.getTextContent());
                    }else if(paramEle.getNodeName().startsWith("PARAM")){
                        params.add(paramEle.getTextContent());
                    
                    }
                    }
                }
                // setParam is only called when at least one parameter was found, so a warning
                // without PARAM elements keeps the bean's default parameter value.
                if(params.size()>0){
                    bean.setParam(params.toArray());
                }
                warningList.add(bean);
                }
                // This rebuild runs inside the outer loop, after each element child of the root.
                // Keys repeat, so the final map holds one entry per warning. With two warnings for
                // input "amt", the keys are "current", "amt[0]" and "amt[1]", and "current" equals
                // "amt[0]".
                for(int j = 0 ; j < warningList.size() ; j++){
                        WarningBean wbeans=(WarningBean)warningList.get(j);
                        // Only the first warning also goes under "current". Later warnings are
                        // stored only under their indexed keys.
                        if(j==0){
                        warningMap.put("current", Messages.getWarningMessage("com.taltalix.premia.common.errorUtil.PELErrorMessages", wbeans.getWarningID(),wbeans.getParam()));
                        warningMap.put(inputName+"["+j+"]", Messages.getWarningMessage("com.taltalix.premia.common.errorUtil.PELErrorMessages", wbeans.getWarningID(), wbeans.getParam()));
                        }else{
                        warningMap.put(inputName+"["+j+"]", Messages.getWarningMessage("com.taltalix.premia.common.errorUtil.PELErrorMessages", wbeans.getWarningID(), wbeans.getParam()));
                        } 
                   }
            }
                
            
        }catch(Exception e){
            
        }
   
    }
     
    /**
     * Button variant of the error reader. It clears errorMap, stores the formatted summary under
     * "current" and the command's id, and prints any exception instead of throwing.
     */
    public static void getErrorsforProcedureButtons(Connection con,FacesContext fc,UICommand command,Map<String,String> errorMap){
        String errorID = null;
        String warningID = null;
        Object errorParam[] = null;
        Object warningParam[] = null;
        ArrayList list=new ArrayList();
        ArrayList errorParamList=new ArrayList();
        ArrayList warningParamList=new ArrayList();
        ArrayList warningList=new ArrayList();
        // Clearing first means a call whose error XML has no ID leaves the map empty, which
        // callers can read as "no error".
        errorMap.clear();
        try{ 
            OracleParameter param1=new OracleParameter("P_ERRORS","STRING","OUT","");
            OracleParameter param2=new OracleParameter("P_WARNINGS ","STRING","OUT","");
            list.add(param1);
            list.add(param2);
            String outParamError=null;
            String outParamWarning=null;  
            ArrayList outputList = new OracleProcedureHandler().execute(list,con,"PCOPK_GENERAL.P_GET_ERRORS_WARNINGS");
            for (java.util.Iterator iterator = outputList.iterator(); iterator.hasNext();) {
                OracleParameter outParam = (OracleParameter) iterator.next();
                String value = outParam.getValue();
                String fieldName=outParam.getFieldName();
                if(fieldName.equalsIgnoreCase("P_ERRORS")){
                   outParamError=value;
                }else{
                   outParamWarning=value; 
                }
            
            }         
            DOMParser parser = new DOMParser(); 
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
           parser.parse(new InputSource(new StringReader(outParamError)));
            Document doc = parser.getDocument(); 
            //get root element
            Element root = doc.getDocumentElement(); 
            NodeList errorchildren=root.getElementsByTagName("*");
            Element child;
            Node nxtchild;  
            errorParamList.clear();
            for (int i = 0; i < errorchildren.getLength(); i++){
                child = (Element)errorchildren.item(i);
                nxtchild = child.getFirstChild();
                if(child.getNodeName()!=null && child.getNodeName().equalsIgnoreCase("ID")){
                   errorID=nxtchild.getNodeValue();
                   System.out.println("ErrroID"+nxtchild.getNodeValue());
                }else if(child.getNodeName()!=null && !child.getNodeName().equalsIgnoreCase("ERROR")&& nxtchild!=null){
                   System.out.println("Inside Errror Block"+nxtchild.getTextContent());
                   errorParamList.add(nxtchild.getNodeValue());
                   System.out.println("Inside Errror Block**********");
                }    
            }
            errorParam =new Object[errorParamList.size()];
            for(int i=0;i<errorParamList.size();i++){
                errorParam[i]=errorParamList.get(i);
            }    
            // The map is filled only when an ID was found. Parameters alone produce no entry.
            if (errorID != null){
               FacesMessage msg=Messages.getMessage("com.taltalix.premia.common.errorUtil.PELErrorMessages", errorID, errorParam);
               errorMap.put("current", msg.getSummary());
               // The command's id, not its client id, is the key, so two buttons with the same id
               // in different containers share one entry.
               errorMap.put(command.getId(), msg.getSummary());
               System.out.println("Message"+errorMap.get("current"));
            }
          
        }catch(Exception e){
        e.printStackTrace();    
        }
   
    }
    
    /**
     * Button variant of the warning reader. Keys are the command's id plus "[j]", and the reset
     * procedure is called once the warnings are stored.
     */
    public static void getWarningsforProcedureButtons(Connection con,FacesContext fc,UICommand command,Map<String,String> warningMap){
        String errorID = null;
        String warningID = null;
        Object errorParam[] = null;
        Object warningParam[] = null;
        ArrayList list=new ArrayList();
        ArrayList errorParamList=new ArrayList();
        ArrayList warningParamList=new ArrayList();
        ArrayList warningList=new ArrayList();
        warningMap.clear();
        try{ 
             OracleParameter param1=new OracleParameter("P_ERRORS","STRING","OUT","");
             OracleParameter param2=new OracleParameter("P_WARNINGS ","STRING","OUT","");
             list.add(param1);
             list.add(param2);
             String outParamError=null;
             String outParamWarning=null;  
             ArrayList outputList = new OracleProcedureHandler().execute(list,con,"PCOPK_GENERAL.P_GET_ERRORS_WARNINGS");
             for (java.util.Iterator iterator = outputList.iterator(); iterator.hasNext();) {
                OracleParameter outParam = (OracleParameter) iterator.next();
                String value = outParam.getValue();
                String fieldName=outParam.getFieldName();
                if(fieldName.equalsIgnoreCase("P_ERRORS")){
                    outParamError=value;
                }else{
                    outParamWarning=value; 
                }
            
             }         
             DOMParser parser = new DOMParser(); 
             parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            parser.parse(new InputSource(new StringReader(outParamWarning)));
            //get root element
            Element rootElement = parser.getDocument().getDocumentElement();
            NodeList wariningchildren =rootElement.getChildNodes();
            warningList.clear();
            for (int i = 0; i < wariningchildren.getLength(); i++){
                if(wariningchildren.item(i) instanceof Element){
                Element warningEle = (Element)wariningchildren.item(i);
                NodeList paramList= warningEle.getChildNodes();
                WarningBean bean =new WarningBean();
                Vector<String> params =new Vector();
                for(int j=0;j<paramList.getLength(); j++){
                    if(paramList.item(j) instanceof Element){
                    Element paramEle=(Element)paramList.item(j);
                    if("ID".equals(paramEle.getNodeName())){
                        bean.setWarningID(paramEle.getTextContent());
                    }else if(paramEle.getNodeName().startsWith("PARAM")){
                        params.add(paramEle.getTextContent());
                    
                    }
                    }
                }
                if(params.size()>0){
                    bean.setParam(params.toArray());
                }
                warningList.add(bean);
                }
                for(int j = 0 ; j < warningList.size() ; j++){
                WarningBean wbeans=(WarningBean)warningList.get(j);
                if(j==0){
                warningMap.put("current", Messages.getWarningMessage("com.taltalix.premia.common.errorUtil.PELErrorMessages", wbeans.getWarningID(),wbeans.getParam()));
                // For a command with id "save" and two warnings, the keys are "current", "save[0]"
                // and "save[1]".
                warningMap.put(command.getId()+"["+j+"]", Messages.getWarningMessage("com.taltalix.premia.common.errorUtil.PELErrorMessages", wbeans.getWarningID(), wbeans.getParam()));
                }else{
                warningMap.put(command.getId()+"["+j+"]", Messages.getWarningMessage("com.taltalix.premia.common.errorUtil.PELErrorMessages", wbeans.getWarningID(), wbeans.getParam()));
                } 
                }
            }
            
            // The reset procedure is called with an empty parameter list, and only after the
            // warnings parse completes without an exception.
            ArrayList list1=new ArrayList();
            ArrayList output = new OracleProcedureHandler().execute(list1,con,"PCOPK_GENERAL.P_RESET_ERRORS_WARNINGS");   
                 
        }catch(Exception e){
            
        }
   
    }
    
    /**
     * Same as getErrorsforProcedureButtons, but the entry is keyed by the caller's inputName
     * instead of a command id. It does not call the reset procedure.
     */
    public static void getErrorsforProcedureAction(Connection con,FacesContext fc,String inputName,Map<String,String> errorMap){
        String errorID = null;
        String warningID = null;
        Object errorParam[] = null;
        Object warningParam[] = null;
        ArrayList list=new ArrayList();
        ArrayList errorParamList=new ArrayList();
        ArrayList warningParamList=new ArrayList();
        ArrayList warningList=new ArrayList();
        // The map is cleared before the call, so a failing call or an error without an ID leaves
        // it empty.
        errorMap.clear();
        try{ 
             OracleParameter param1=new OracleParameter("P_ERRORS","STRING","OUT","");
             OracleParameter param2=new OracleParameter("P_WARNINGS ","STRING","OUT","");
             list.add(param1);
             list.add(param2);
             String outParamError=null;
             String outParamWarning=null;  
             ArrayList outputList = new OracleProcedureHandler().execute(list,con,"PCOPK_GENERAL.P_GET_ERRORS_WARNINGS");
             for (java.util.Iterator iterator = outputList.iterator(); iterator.hasNext();) {
                 OracleParameter outParam = (OracleParameter) iterator.next();
                 String value = outParam.getValue();
                 String fieldName=outParam.getFieldName();
                 if(fieldName.equalsIgnoreCase("P_ERRORS")){
                   outParamError=value;
                 }else{
                   outParamWarning=value; 
                 }
            
             }         
             DOMParser parser = new DOMParser(); 
             parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            parser.parse(new InputSource(new StringReader(outParamError)));
            Document doc = parser.getDocument(); 
            //get root element
            Element root = doc.getDocumentElement(); 
            NodeList errorchildren=root.getElementsByTagName("*");
            Element child;
            Node nxtchild;  
            errorParamList.clear();
            for (int i = 0; i < errorchildren.getLength(); i++){
                child = (Element)errorchildren.item(i);
                nxtchild = child.getFirstChild();
                if(child.getNodeName()!=null && child.getNodeName().equalsIgnoreCase("ID")){
                   errorID=nxtchild.getNodeValue();
                   System.out.println("ErrroID"+nxtchild.getNodeValue());
                }else if(child.getNodeName()!=null && !child.getNodeName().equalsIgnoreCase("ERROR")&& nxtchild!=null){
                                   System.out.println("Inside Errror Block"+nxtchild.getTextContent());
                                   System.out.println("Inside Error Block"+nxtchild.getNodeValue());
                                   errorParamList.add(nxtchild.getNodeValue());
                                   System.out.println("Inside Errror Block**********");
                }   
            }
            errorParam =new Object[errorParamList.size()];
            for(int i=0;i<errorParamList.size();i++){
               errorParam[i]=errorParamList.get(i);
            }    
            if (errorID != null){
               System.out.println("Error PAram"+errorParam);
               FacesMessage msg=Messages.getMessage("com.taltalix.premia.common.errorUtil.PELErrorMessages", errorID, errorParam);
               errorMap.put("current", msg.getSummary());
               // With inputName "policyNo" and an ID present, the summary is stored under both
               // "current" and "policyNo".
               errorMap.put(inputName, msg.getSummary());
               System.out.println("Message"+errorMap.get("current"));
            }
              
        }catch(Exception e){
            e.printStackTrace();    
        }
   
    }
    
    /**
     * Warning reader keyed by inputName that clears the map first and calls the reset procedure
     * afterwards. Exceptions are printed, not thrown.
     */
    public static void getWarningsforProcedureAction(Connection con,FacesContext fc,String inputName,Map<String,String> warningMap){
        String errorID = null;
        String warningID = null;
        Object errorParam[] = null;
        Object warningParam[] = null;
        ArrayList list=new ArrayList();
        ArrayList errorParamList=new ArrayList();
        ArrayList warningParamList=new ArrayList();
        ArrayList warningList=new ArrayList();
        warningMap.clear();
        try{ 
             OracleParameter param1=new OracleParameter("P_ERRORS","STRING","OUT","");
             OracleParameter param2=new OracleParameter("P_WARNINGS ","STRING","OUT","");
             list.add(param1);
             list.add(param2);
             String outParamError=null;
             String outParamWarning=null;  
             ArrayList outputList = new OracleProcedureHandler().execute(list,con,"PCOPK_GENERAL.P_GET_ERRORS_WARNINGS");
             for (java.util.Iterator iterator = outputList.iterator(); iterator.hasNext();) {
                OracleParameter outParam = (OracleParameter) iterator.next();
                String value = outParam.getValue();
                String fieldName=outParam.getFieldName();
                if(fieldName.equalsIgnoreCase("P_ERRORS")){
                    outParamError=value;
                }else{
                    outParamWarning=value; 
                }
            
            }         
            DOMParser parser = new DOMParser(); 
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            parser.parse(new InputSource(new StringReader(outParamWarning)));
            //get root element
            Element rootElement = parser.getDocument().getDocumentElement();
            NodeList wariningchildren =rootElement.getChildNodes();
            warningList.clear();
            for (int i = 0; i < wariningchildren.getLength(); i++){
                if(wariningchildren.item(i) instanceof Element){
                Element warningEle = (Element)wariningchildren.item(i);
                NodeList paramList= warningEle.getChildNodes();
                WarningBean bean =new WarningBean();
                Vector<String> params =new Vector();
                for(int j=0;j<paramList.getLength(); j++){
                    if(paramList.item(j) instanceof Element){
                    Element paramEle=(Element)paramList.item(j);
                    if("ID".equals(paramEle.getNodeName())){
                        bean.setWarningID(paramEle.getTextContent());
                    }else if(paramEle.getNodeName().startsWith("PARAM")){
                        params.add(paramEle.getTextContent());
                    
                    }
                    }
                }
                if(params.size()>0){
                    bean.setParam(params.toArray());
                }
                warningList.add(bean);
                }
                for(int j = 0 ; j < warningList.size() ; j++){
                WarningBean wbeans=(WarningBean)warningList.get(j);
                if(j==0){
                warningMap.put("current", Messages.getWarningMessage("com.taltalix.premia.common.errorUtil.PELErrorMessages", wbeans.getWarningID(),wbeans.getParam()));
                warningMap.put(inputName+"["+j+"]", Messages.getWarningMessage("com.taltalix.premia.common.errorUtil.PELErrorMessages", wbeans.getWarningID(), wbeans.getParam()));
                }else{
                warningMap.put(inputName+"["+j+"]", Messages.getWarningMessage("com.taltalix.premia.common.errorUtil.PELErrorMessages", wbeans.getWarningID(), wbeans.getParam()));
                } 
                }
            }
            // The reset procedure is called only when the warnings parse succeeds. A parse
            // exception jumps to the catch and skips it.
            ArrayList list1=new ArrayList();
            ArrayList output = new OracleProcedureHandler().execute(list1,con,"PCOPK_GENERAL.P_RESET_ERRORS_WARNINGS");   
               
        }catch(Exception e){
            e.printStackTrace();          
        }
   
    }
    
    /**
     * Stores the warnings in warningMap, then reads the errors, calls the reset procedure, and
     * finally throws a ValidatorException when an error ID was found. warningMap is not cleared,
     * so it keeps entries from earlier calls unless overwritten.
     */
    public static void getErrorsAndWarningforProcedure(Connection con,FacesContext fc,String inputName,Map<String,String> warningMap){
        String errorID = null;
        String warningID = null;
        Object errorParam[] = null;
        Object warningParam[] = null;
        ArrayList list=new ArrayList();
        ArrayList errorParamList=new ArrayList();
        ArrayList warningParamList=new ArrayList();
        ArrayList warningList=new ArrayList();
        try{ 
             OracleParameter param1=new OracleParameter("P_ERRORS","STRING","OUT","");
             OracleParameter param2=new OracleParameter("P_WARNINGS ","STRING","OUT","");
             list.add(param1);
             list.add(param2);
             String outParamError=null;
             String outParamWarning=null;  
             ArrayList outputList = new OracleProcedureHandler().execute(list,con,"PCOPK_GENERAL.P_GET_ERRORS_WARNINGS");
             for (java.util.Iterator iterator = outputList.iterator(); iterator.hasNext();) {
                OracleParameter outParam = (OracleParameter) iterator.next();
                String value = outParam.getValue();
                String fieldName=outParam.getFieldName();
                if(fieldName.equalsIgnoreCase("P_ERRORS")){
                    outParamError=value;
                }else{
                    outParamWarning=value; 
                }
            
            }         
            DOMParser parser = new DOMParser(); 
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            // Warnings are parsed and stored before the errors, so they are in the map even when
            // this method later throws.
            parser.parse(new InputSource(new StringReader(outParamWarning)));
            //get root element
            Element rootElement = parser.getDocument().getDocumentElement();
            NodeList wariningchildren =rootElement.getChildNodes();
           
            warningList.clear();
            for (int i = 0; i < wariningchildren.getLength(); i++){
                if(wariningchildren.item(i) instanceof Element){
                Element warningEle = (Element)wariningchildren.item(i);
                NodeList paramList= warningEle.getChildNodes();
                WarningBean bean =new WarningBean();
                Vector<String> params =new Vector();
                for(int j=0;j<paramList.getLength(); j++){
                    if(paramList.item(j) instanceof Element){
                    Element paramEle=(Element)paramList.item(j);
                    if("ID".equals(paramEle.getNodeName())){
                        bean.setWarningID(paramEle.getTextContent());
                    }else if(paramEle.getNodeName().startsWith("PARAM")){
                        params.add(paramEle.getTextContent());
                    
                    }
                    }
                }
                if(params.size()>0){
                    bean.setParam(params.toArray());
                }
                warningList.add(bean);
                }
                for(int j = 0 ; j < warningList.size() ; j++){
                    WarningBean wbeans=(WarningBean)warningList.get(j);
                    if(j==0){
                        warningMap.put("current", Messages.getWarningMessage("com.taltalix.premia.common.errorUtil.PELErrorMessages", wbeans.getWarningID(),wbeans.getParam()));
                        warningMap.put(inputName+"["+j+"]", Messages.getWarningMessage("com.taltalix.premia.common.errorUtil.PELErrorMessages", wbeans.getWarningID(), wbeans.getParam()));
                    }else{
                        warningMap.put(inputName+"["+j+"]", Messages.getWarningMessage("com.taltalix.premia.common.errorUtil.PELErrorMessages", wbeans.getWarningID(), wbeans.getParam()));
                    } 
                }
            }
            // The same DOMParser instance is reused. getDocument after this parse returns the
            // error document, not the warnings document.
            parser.parse(new InputSource(new StringReader(outParamError)));
            Document doc = parser.getDocument(); 
            //get root element
            Element root = doc.getDocumentElement(); 
            NodeList errorchildren=root.getElementsByTagName("*");
            Element child;
            Node nxtchild;  
            errorParamList.clear();
            for (int i = 0; i < errorchildren.getLength(); i++){
                child = (Element)errorchildren.item(i);
                nxtchild = child.getFirstChild();
                if(child.getNodeName()!=null && child.getNodeName().equalsIgnoreCase("ID")){
                   errorID=nxtchild.getNodeValue();
                   System.out.println("ErrroID"+nxtchild.getNodeValue());
                }else if(child.getNodeName()!=null && !child.getNodeName().equalsIgnoreCase("ERROR")&& nxtchild!=null){
                                   System.out.println("Inside Errror Block");
                                   errorParamList.add(nxtchild.getNodeValue());
                }    
            }
            errorParam =new Object[errorParamList.size()];
            for(int i=0;i<errorParamList.size();i++){
                errorParam[i]=errorParamList.get(i);
            }
          
            // On the normal path, the reset procedure runs before the finally block can throw for
            // an error ID.
            ArrayList list1=new ArrayList();
            ArrayList output = new OracleProcedureHandler().execute(list1,con,"PCOPK_GENERAL.P_RESET_ERRORS_WARNINGS");   
        }catch(Exception e){
            // Any failure, including one from the reset call, becomes an error-severity
            // ValidatorException built from the exception message.
            throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR, e.getMessage(), e.getMessage()));
        }finally{
            // When an ID was read, this throw replaces any exception from the catch, so the
            // procedure's own error message is what reaches the caller.
            if (errorID != null){
                throw new ValidatorException(Messages.getMessage("com.taltalix.premia.common.errorUtil.PELErrorMessages", errorID, errorParam));     
            }
        }
   
    }
    
    /**
     * Fills both maps from one procedure call: warnings into warningMap, then the error into
     * errorMap under "current" and inputName. It then calls the reset procedure. Neither map is
     * cleared, and failures are only printed.
     */
    public static void getErrorsAndWarningsforProcedureAction(Connection con,FacesContext fc,String inputName,Map<String,String> errorMap ,Map<String,String> warningMap){
        String errorID = null;
        String warningID = null;
        Object errorParam[] = null;
        Object warningParam[] = null;
        ArrayList list=new ArrayList();
        ArrayList errorParamList=new ArrayList();
        ArrayList warningParamList=new ArrayList();
        ArrayList warningList=new ArrayList();
        try{ 
             OracleParameter param1=new OracleParameter("P_ERRORS","STRING","OUT","");
             OracleParameter param2=new OracleParameter("P_WARNINGS ","STRING","OUT","");
             list.add(param1);
             list.add(param2);
             String outParamError=null;
             String outParamWarning=null;  
             ArrayList outputList = new OracleProcedureHandler().execute(list,con,"PCOPK_GENERAL.P_GET_ERRORS_WARNINGS");
             for (java.util.Iterator iterator = outputList.iterator(); iterator.hasNext();) {
                OracleParameter outParam = (OracleParameter) iterator.next();
                String value = outParam.getValue();
                String fieldName=outParam.getFieldName();
                if(fieldName.equalsIgnoreCase("P_ERRORS")){
                    outParamError=value;
                }else{
                    outParamWarning=value; 
                }
            
            }         
            DOMParser parser = new DOMParser(); 
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            // The warnings are handled first, so a failure while parsing them also skips the error
            // handling and the reset call.
            parser.parse(new InputSource(new StringReader(outParamWarning)));
            //get root element
            Element rootElement = parser.getDocument().getDocumentElement();
            NodeList wariningchildren =rootElement.getChildNodes();
            warningList.clear();
            for (int i = 0; i < wariningchildren.getLength(); i++){
                if(wariningchildren.item(i) instanceof Element){
                Element warningEle = (Element)wariningchildren.item(i);
                NodeList paramList= warningEle.getChildNodes();
                WarningBean bean =new WarningBean();
                Vector<String> params =new Vector();
                for(int j=0;j<paramList.getLength(); j++){
                    if(paramList.item(j) instanceof Element){
                    Element paramEle=(Element)paramList.item(j);
                    if("ID".equals(paramEle.getNodeName())){
                        bean.setWarningID(paramEle.getTextContent());
                    }else if(paramEle.getNodeName().startsWith("PARAM")){
                        params.add(paramEle.getTextContent());
                    
                    }
                    }
                }
                if(params.size()>0){
                    bean.setParam(params.toArray());
                }
                warningList.add(bean);
                }
                for(int j = 0 ; j < warningList.size() ; j++){
                    WarningBean wbeans=(WarningBean)warningList.get(j);
                    if(j==0){
                    warningMap.put("current", Messages.getWarningMessage("com.taltalix.premia.common.errorUtil.PELErrorMessages", wbeans.getWarningID(),wbeans.getParam()));
                    warningMap.put(inputName+"["+j+"]", Messages.getWarningMessage("com.taltalix.premia.common.errorUtil.PELErrorMessages", wbeans.getWarningID(), wbeans.getParam()));
                    }else{
                    warningMap.put(inputName+"["+j+"]", Messages.getWarningMessage("com.taltalix.premia.common.errorUtil.PELErrorMessages", wbeans.getWarningID(), wbeans.getParam()));
                    } 
                }
            }
            // The parser is reused for the error document, and getDocument then returns the newly
            // parsed errors.
            parser.parse(new InputSource(new StringReader(outParamError)));
            Document doc = parser.getDocument(); 
            //get root element
            Element root = doc.getDocumentElement(); 
            NodeList errorchildren=root.getElementsByTagName("*");
            Element child;
            Node nxtchild;  
            errorParamList.clear();
            for (int i = 0; i < errorchildren.getLength(); i++){
                child = (Element)errorchildren.item(i);
                nxtchild = child.getFirstChild();
                if(child.getNodeName()!=null && child.getNodeName().equalsIgnoreCase("ID")){
                   errorID=nxtchild.getNodeValue();
                   System.out.println("ErrroID"+nxtchild.getNodeValue());
                }else if(child.getNodeName()!=null && !child.getNodeName().equalsIgnoreCase("ERROR") && nxtchild!=null){
                   System.out.println("Inside Errror Block"+nxtchild.getTextContent());
                   // getTextContent is used here instead of getNodeValue. When the first child is
                   // an element, its text content is added rather than null.
                   errorParamList.add(nxtchild.getTextContent());
                   System.out.println("Inside Errror Block**********");
                }    
            }
            errorParam =new Object[errorParamList.size()];
            for(int i=0;i<errorParamList.size();i++){
               errorParam[i]=errorParamList.get(i);
            }       
            // Without an ID, errorMap is left as the caller passed it, because this method does
            // not clear it.
            if(errorID != null){
               FacesMessage msg=Messages.getMessage("com.taltalix.premia.common.errorUtil.PELErrorMessages", errorID, errorParam);
               errorMap.put("current", msg.getSummary());
               errorMap.put(inputName, msg.getSummary());
               System.out.println("Message"+errorMap.get("current"));
            }
            // The reset procedure runs only after both documents are processed without an
            // exception.
            ArrayList list1=new ArrayList();
            ArrayList output = new OracleProcedureHandler().execute(list1,con,"PCOPK_GENERAL.P_RESET_ERRORS_WARNINGS");   
        }catch(Exception e){
            e.printStackTrace();
        }
   
    }
    
    /**
     * Connection-only variant that reports a procedure error as a ProcedureException holding the
     * formatted summary. Warnings are ignored and the reset procedure is not called.
     */
    public static void getErrorForProcedure(Connection connection) throws ProcedureException{
      
        String errorID = null;
        String warningID = null;
        Object errorParam[] = null;
        Object warningParam[] = null;
        ArrayList list=new ArrayList();
        ArrayList errorParamList=new ArrayList();
        try{ 
            OracleParameter param1=new OracleParameter("P_ERRORS","STRING","OUT","");
            OracleParameter param2=new OracleParameter("P_WARNINGS ","STRING","OUT","");
             list.add(param1);
             list.add(param2);
             String outParamError=null;
             ArrayList outputList = new OracleProcedureHandler().execute(list,connection,"PCOPK_GENERAL.P_GET_ERRORS_WARNINGS");
             for (java.util.Iterator iterator = outputList.iterator(); iterator.hasNext();) {
                 OracleParameter outParam = (OracleParameter) iterator.next();
                 String value = outParam.getValue();
                 String fieldName=outParam.getFieldName();
                 // Only the P_ERRORS output is kept. Every other output parameter is skipped.
                 if(fieldName.equalsIgnoreCase("P_ERRORS")){
                   outParamError=value;
                 }
            
             }   
            DOMParser parser = new DOMParser(); 
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            parser.parse(new InputSource(new StringReader(outParamError)));
            Document doc = parser.getDocument(); 
            //get root element
            Element root = doc.getDocumentElement(); 
            NodeList errorchildren=root.getElementsByTagName("*");
            Element child;
            Node nxtchild;
            errorParamList.clear();         
            for (int i = 0; i < errorchildren.getLength(); i++){
                 child = (Element)errorchildren.item(i);
                 nxtchild = child.getFirstChild();
                 if(child.getNodeName()!=null && child.getNodeName().equalsIgnoreCase("ID")){
                    errorID=nxtchild.getNodeValue();
                 }else if(child.getNodeName()!=null && !child.getNodeName().equalsIgnoreCase("ERROR") && nxtchild!=null){
                    // Parameters use the text content of the first child, the same choice as
                    // getErrorsAndWarningsforProcedureAction.
                    errorParamList.add(nxtchild.getTextContent());
                 }    
            }
            errorParam =new Object[errorParamList.size()];
            for(int i=0;i<errorParamList.size();i++){
                 errorParam[i]=errorParamList.get(i);
            }  
            // This exception is thrown inside the try, so it also passes through the catch below,
            // which throws a ProcedureException built from its message.
            if(errorID != null){
               FacesMessage msg=Messages.getMessage("com.taltalix.premia.common.errorUtil.PELErrorMessages", errorID, errorParam);
                throw new ProcedureException(msg.getSummary());
            }                     
        }catch(Exception e){      
            throw new ProcedureException(e.getMessage());
        }
   
    }  
    
    /**
     * Connection-only warning reader keyed by inputName. The map is not cleared, and the reset
     * procedure runs after the warnings are stored.
     */
    public static void getWarningForProcedure(Connection connection,String inputName,Map<String,String> warningMap){
        
       String errorID = null;
       String warningID = null;
       Object errorParam[] = null;
       Object warningParam[] = null;
       ArrayList list=new ArrayList();
       ArrayList warningParamList=new ArrayList();
       ArrayList warningList=new ArrayList();
       try{ 
               OracleParameter param1=new OracleParameter("P_ERRORS","STRING","OUT","");
               OracleParameter param2=new OracleParameter("P_WARNINGS ","STRING","OUT","");
               list.add(param1);
               list.add(param2);
               String outParamWarning=null;  
               ArrayList outputList = new OracleProcedureHandler().execute(list,connection,"PCOPK_GENERAL.P_GET_ERRORS_WARNINGS");
               for (java.util.Iterator iterator = outputList.iterator(); iterator.hasNext();) {
                   OracleParameter outParam = (OracleParameter) iterator.next();
                   String value = outParam.getValue();
                   String fieldName=outParam.getFieldName();
                  // Every output not named P_ERRORS is taken as the warnings string. Only the
                  // P_WARNINGS output is expected to reach this branch.
                  if(!fieldName.equalsIgnoreCase("P_ERRORS")){
                       outParamWarning=value; 
                   }
            
               }         
               DOMParser parser = new DOMParser(); 
               parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
              parser.parse(new InputSource(new StringReader(outParamWarning)));
              //get root element
              Element rootElement = parser.getDocument().getDocumentElement();
              NodeList wariningchildren =rootElement.getChildNodes();
              warningList.clear();
              for (int i = 0; i < wariningchildren.getLength(); i++){
                  if(wariningchildren.item(i) instanceof Element){
                      Element warningEle = (Element)wariningchildren.item(i);
                      NodeList paramList= warningEle.getChildNodes();
                      WarningBean bean =new WarningBean();
                      Vector<String> params =new Vector();
                      for(int j=0;j<paramList.getLength(); j++){
                          if(paramList.item(j) instanceof Element){
                              Element paramEle=(Element)paramList.item(j);
                              if("ID".equals(paramEle.getNodeName())){
                                  bean.setWarningID(paramEle.getTextContent());
                              }else if(paramEle.getNodeName().startsWith("PARAM")){
                                  params.add(paramEle.getTextContent());
                              }
                          }
                      }
                      if(params.size()>0){
                          bean.setParam(params.toArray());
                      }
                      warningList.add(bean);
                  }
                  // As in the other warning readers, this loop runs after each root element child,
                  // and the final map has "current" for the first warning and inputName plus "[j]"
                  // for each warning.
                  for(int j = 0 ; j < warningList.size() ; j++){
                      WarningBean wbeans=(WarningBean)warningList.get(j);
                      if(j==0){
                      warningMap.put("current", Messages.getWarningMessage("com.taltalix.premia.common.errorUtil.PELErrorMessages", wbeans.getWarningID(),wbeans.getParam()));
                      warningMap.put(inputName+"["+j+"]", Messages.getWarningMessage("com.taltalix.premia.common.errorUtil.PELErrorMessages", wbeans.getWarningID(), wbeans.getParam()));
                      }else{
                      warningMap.put(inputName+"["+j+"]", Messages.getWarningMessage("com.taltalix.premia.common.errorUtil.PELErrorMessages", wbeans.getWarningID(), wbeans.getParam()));
                      } 
                  }
              }
              // Called with no parameters, and only when the warnings parse and map filling finish
              // without an exception.
              ArrayList list1=new ArrayList();
              ArrayList output = new OracleProcedureHandler().execute(list1,connection,"PCOPK_GENERAL.P_RESET_ERRORS_WARNINGS");   
              
       }catch(Exception e){
           e.printStackTrace();
           
       }
          
    }
    
    /**
     * Same flow as validate(input, errorMap), but a caption found in dynamicLabelMap under the
     * component id overrides the bundle lookup.
     */
    public static void validate(UIInput input, Map<String, String> errorMap,HashMap<String, String> dynamicLabelMap) {
        if (input != null) {
            String username = (String) input.getSubmittedValue();
            String inputName = input.getId();
            if (username != null) {
                FacesContext fc = FacesContext.getCurrentInstance();
                input.validate(fc);
                if (!input.isValid()) {
                    // Passes the label map on to the five-argument setErrorMessage, not to the
                    // four-argument one.
                    setErrorMessage(fc, input,inputName, errorMap, dynamicLabelMap);
                } else {
                    errorMap.remove(inputName);
                    errorMap.remove("current");
                }
            }
        }
    }
    
    
    /**
     * Builds the same " caption:summary" text as the other setErrorMessage. The caption comes from
     * dynamicLabelMap when it has an entry for the component id, and from findFieldName otherwise.
     */
    private static void setErrorMessage(FacesContext fc, UIInput input,String key, Map<String, String> errorMap,
            HashMap<String, String> dynamicLabelMap) {
        String fieldName=null;
        // containsKey is checked, so an entry mapped to null still wins and produces "
        // null:summary".
        if(dynamicLabelMap.containsKey(input.getId())){
            fieldName = dynamicLabelMap.get(input.getId());
        } else{
            fieldName = findFieldName(fc, input);
        }
        Iterator it = fc.getMessages(input.getClientId(fc));
        if (it.hasNext()) {
            FacesMessage facesMessage = (FacesMessage) it.next();
            String message = new StringBuilder(" ").append(fieldName).append(":").append(
                    facesMessage.getSummary()).toString();
            errorMap.put(key, message);
            errorMap.put("current", message);
        }
    }
    
    /**
     * Converts a database error text to a user message. Text without both a colon and "ORA" is
     * returned unchanged (null stays null). Text with an empty or null error code gives null, and
     * otherwise extractDBErrorMessage supplies the message.
     */
    public static String getUserErrorMessageFromDBErrorMessage(String dbErrorMessage){
        String message=null;
        String errCode=null;
        // Both substrings must be present anywhere in the text. Their order is not checked here.
        if(dbErrorMessage!=null && dbErrorMessage.indexOf(":") != -1 && dbErrorMessage.indexOf("ORA") != -1){
            errCode = getErrorCode(dbErrorMessage);
            if(errCode!=null && !errCode.equals("")){
                // message is still null at this point, so the first test decides and
                // extractDBErrorMessage runs for every non-empty code.
                if(message==null ||message.equals("") || message.contains("<0>") || Character.isDigit(errCode.trim().charAt(0))){
                    if(message==null || message.equals("")){
                        message= extractDBErrorMessage(dbErrorMessage);
                    }else{
                        message= extractDBErrorMessage(dbErrorMessage);
                    }
                }
            }else{
                message=null;
            }    
        }else{
            // Text without a colon or without "ORA" passes through unchanged.
            message=dbErrorMessage;
        }
        return message;
    }
    
    /**
     * Returns the text between the first colon and the next "ORA" after it, with EOM and ERR0: to
     * ERR9: markers removed. It returns null when the text lacks a colon or "ORA".
     */
    public static String extractDBErrorMessage(String dbErrorMessage){
        if(dbErrorMessage!=null && dbErrorMessage.indexOf(":") != -1 && dbErrorMessage.indexOf("ORA") != -1){
            // "ORA" must occur after the first colon; if it only occurs before, the end index is
            // -1 and substring throws StringIndexOutOfBoundsException. For "A:ERR2:Limit
            // exceededEOMORA", the slice is "ERR2:Limit exceededEOM".
            dbErrorMessage = dbErrorMessage.substring((dbErrorMessage.indexOf(":") + 1), (dbErrorMessage.indexOf("ORA", dbErrorMessage.indexOf(":") + 1)));
            // replaceAll takes a regular expression, but "EOM" and the ERR patterns contain no
            // special characters, so they match literally.
            dbErrorMessage =dbErrorMessage.replaceAll("EOM", "");
            if(dbErrorMessage.contains("ERR")){
                // Only single-digit markers ERR0: to ERR9: are removed. "ERR2:Limit exceeded"
                // becomes "Limit exceeded", while "ERR12:" would stay.
                for (int i = 0; i < 10; i++) {
                    dbErrorMessage = dbErrorMessage.replaceAll("ERR" + i + ":", "");
                }
                return dbErrorMessage;
            }else{
                 return dbErrorMessage;
            }          
        }else{
            return null;
        }
    }
    
    /**
     * Cuts the text at its first "ORA" and returns the characters from index 11 up to the second
     * colon of the cut text.
     */
    public static String getErrorCode(String dbErrorMessage){
        if(dbErrorMessage!=null && dbErrorMessage.indexOf("ORA") != -1){
            // Text without "ORA" is not cut, so the index arithmetic below then applies to the
            // whole string.
            dbErrorMessage = dbErrorMessage.substring(dbErrorMessage.indexOf("ORA"));
        }        
        // The end index is the second colon. If there is only one colon, indexOf returns -1, and
        // if the second colon lies before index 11, substring throws
        // StringIndexOutOfBoundsException.
        return dbErrorMessage.substring(11, dbErrorMessage.indexOf(":", dbErrorMessage.indexOf(":") + 1));   
    }
    
}
