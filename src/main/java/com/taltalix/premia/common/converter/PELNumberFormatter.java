/*
 * Converts JSF input text to a Double and numbers back to text, using a DecimalFormat built from a
 * pattern chosen on every call. getAsObject and getAsString share the same pattern selection,
 * which writes its result into the pattern field before getNumberFormat reads it, so the field
 * reflects the most recent conversion. Parse and format failures put a message under the current
 * key of the error map and throw a ConverterException. saveState and restoreState carry the
 * configuration fields in a fixed array order.
 */
package com.taltalix.premia.common.converter;

import com.taltalix.premia.common.action.CommonAction;
import com.taltalix.premia.common.constants.PELConstants;
import com.taltalix.premia.common.errorUtil.Messages;
import com.taltalix.premia.common.utils.CommonUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

public class PELNumberFormatter extends CommonAction implements Converter, PELConstants
{
    private Locale locale = null;
    private String pattern = null;
    /**
     * Used when no component attribute or stored format applies; with US symbols 1234.5 formats as
     * 1,234.50.
     */
    private String defaultPattern = "###,###.00";
    private String currencyCode = null;
    private String currencySymbol = null;
    private String type = null;
    private String  compId = null;

    public PELNumberFormatter()
    {
    }

    public Object getAsObject(FacesContext context, UIComponent component,
            String value)
    {
        if (context == null || component == null) {
            throw new NullPointerException();
        }
        
        // Local variable; the compId field is left unchanged.
        String compId = component.getId();
        
        FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
        

        Object returnValue = null;
        NumberFormat parser = null;
        // Pattern precedence: a non-empty pattern attribute on the component wins. Otherwise an id
        // containing _LC uses the LC format, and an id containing _FC uses the FC format, falling
        // back to the LC format and then to the default. Any other id gets the default. For
        // example, an id such as amt_FC with no FC format but an LC format set takes the LC
        // format.
        if(component.getAttributes().get("pattern") != null && !"".equals(component.getAttributes().get("pattern"))){
            pattern = (String)component.getAttributes().get("pattern");
        }else if(compId.contains("_LC") && CommonUtils.getLcFormat() != null && !"".equals(CommonUtils.getLcFormat())){
            pattern = CommonUtils.getLcFormat();
        }else if(compId.contains("_FC") && CommonUtils.getFcFormat() != null && !"".equals(CommonUtils.getFcFormat())){
            pattern = CommonUtils.getFcFormat();
        }else if(compId.contains("_FC") && (CommonUtils.getFcFormat() == null || "".equals(CommonUtils.getFcFormat()))){
            if(CommonUtils.getLcFormat() != null && !"".equals(CommonUtils.getLcFormat())){
                pattern = CommonUtils.getLcFormat();
            }else{
               pattern =  defaultPattern;
            }
           
        }else{
            pattern =  defaultPattern;
        }

        
        try {
            if (value == null) {
                return null;
            }

            // Trimming first means input of only spaces is treated as empty and converts to null.
            value = value.trim();

            if (value.length() < 1) {
                return null;
            }

            Locale locale = getLocale(context);
            parser = getNumberFormat(locale);

            // Parsing with a ParsePosition stops at the first character it cannot read instead of
            // failing, so the index check rejects trailing text: with the default pattern,
            // 1,234.5x stops at index 7 of 8 and raises the error.
            ParsePosition position = new ParsePosition(0);
            returnValue = parser.parse(value, position);
            if (position.getIndex() < value.length()) {
                throw new ParseException(value, position.getIndex());
            }
        } catch (ParseException e) {
            
            // Records message 930008 with the component id and input, then throws so the value is
            // rejected.
            if (pattern != null) {
                getErrorMap().put(
                        PEL_ERROR_WARNING_CURRENT_KEY,
                        Messages
                                .getMessage(pelErrorMessagePath, "930008",
                                        new Object[]
                                        {component.getId(), value}).getSummary());
                throw new ConverterException(Messages
                        .getMessage(pelErrorMessagePath, "930008", new Object[]
                        {component.getId(), value}));
            }
        } catch (ConverterException e) {
            throw new ConverterException(e.getMessage());
        } catch (Exception e) {
            // Catches other failures, such as the IllegalArgumentException from getNumberFormat or
            // a malformed pattern passed to DecimalFormat, and rethrows them as ConverterException
            // carrying only their message.
            throw new ConverterException(e.getMessage());
        }

        // parse returns a Long for whole numbers and a Double otherwise; going through the string
        // form yields a Double either way, so 12 becomes 12.0.
        return Double.valueOf(String.valueOf(returnValue));
    }

    public String getAsString(FacesContext context, UIComponent component,
            Object value)
    {
        if (context == null || component == null) {
            throw new NullPointerException();
        }

        String compId = component.getId();
        NumberFormat formatter = null;
        
        FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
        if(component.getAttributes().get("pattern") != null && !"".equals(component.getAttributes().get("pattern"))){
            pattern = (String)component.getAttributes().get("pattern");
        }else if(compId.contains("_LC") && CommonUtils.getLcFormat() != null &&  !"".equals(CommonUtils.getLcFormat())){
            pattern = CommonUtils.getLcFormat();
        }else if(compId.contains("_FC") && CommonUtils.getFcFormat()  != null && !"".equals(CommonUtils.getFcFormat())){
            pattern = CommonUtils.getFcFormat();
        }else if(compId.contains("_FC") && (CommonUtils.getFcFormat()  == null || "".equals(CommonUtils.getFcFormat()))){
            if(CommonUtils.getLcFormat() != null && !"".equals(CommonUtils.getLcFormat())){
                pattern = CommonUtils.getLcFormat();
            }else{
               pattern =  defaultPattern;
            }
           
        }else{
            pattern =  defaultPattern;
        }

        try {
            if (value == null)
                return "";

            // String values are returned as they are, without formatting.
            if (value instanceof String)
                return (String) value;

            Locale locale = getLocale(context);

            formatter = getNumberFormat(locale);
            
            // Symbols come from the locale, so 1234.5 with the default pattern gives 1,234.50
            // under US symbols and 1.234,50 under German ones.
            return formatter.format(value);
        } catch (ConverterException e) {
            // Reached when getNumberFormat throws ConverterException, which happens when the
            // pattern is null and type is set; message 930013 is used.
            getErrorMap().put(
                    PEL_ERROR_WARNING_CURRENT_KEY,
                    Messages.getMessage(pelErrorMessagePath, "930013",
                            new Object[]
                            {value, component.getId()}).getSummary());
            throw new ConverterException(Messages.getMessage(
                    pelErrorMessagePath, "930013", new Object[]
                    {value, component.getId()}));
        } catch (Exception e) {
            // Other failures, such as a value DecimalFormat cannot format, store their raw message
            // under the current key.
            e.printStackTrace();

            getErrorMap().put(PEL_ERROR_WARNING_CURRENT_KEY, e.getMessage());

            throw new ConverterException(e.getMessage());
        }
    }

    /**
     * Builds a new DecimalFormat on every call using the locale's decimal and grouping symbols.
     * pattern takes precedence over type, and with no pattern the method throws whether or not
     * type is set.
     */
    private NumberFormat getNumberFormat(Locale locale)
    {
        if (pattern == null && type == null) 
        {
            throw new IllegalArgumentException(
                    "Either pattern or type must be specified.");
        }
        if (pattern != null) 
        {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
            
            return new DecimalFormat(pattern, symbols);
        }
        else 
        {
            throw new ConverterException(new IllegalArgumentException(type));
        }
    }

    public String getCurrencyCode()
    {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode)
    {
        this.currencyCode = currencyCode;
    }

    public String getCurrencySymbol()
    {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol)
    {
        this.currencySymbol = currencySymbol;
    }

    /**
     * Caches the resolved locale in the field on the first call, after which
     * getLocale(FacesContext) also returns it instead of the view root locale.
     */
    public Locale getLocale()
    {
        if (locale == null)
            locale = getLocale(FacesContext.getCurrentInstance());
        return locale;
    }

    public void setLocale(Locale locale)
    {
        this.locale = locale;
    }

    public String getPattern()
    {
        return pattern;
    }

    public void setPattern(String pattern)
    {
        this.pattern = pattern;
    }

    /**
     * An explicitly set locale wins; otherwise the view root's locale is read on each call without
     * being stored.
     */
    private Locale getLocale(FacesContext context)
    {
        Locale locale = this.locale;
        
        if (locale == null)
            locale = context.getViewRoot().getLocale();
        
        return locale;
    }

	public String getCompId() {
		return compId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	public String getDefaultPattern() {
		return defaultPattern;
	}

	public void setDefaultPattern(String defaultPattern) {
		this.defaultPattern = defaultPattern;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
    public Object saveState(FacesContext context) {
        // Only indices 0 to 5 are filled and the rest stay null; restoreState reads the same
        // indices, so both methods must change together. compId and the transient flag are not
        // saved.
        Object[] values = new Object[11];
        values[0] = this.locale;
        values[1] = this.pattern;
        values[2] = this.defaultPattern;
        values[3] = this.currencyCode;
        values[4] = this.currencySymbol;
    	values[5] = this.type;
        
        return (values);
    }

    
    public void restoreState(FacesContext context, Object state) {
        Object[] values = (Object[]) state;
        this.locale = (Locale) values[0];
        this.pattern = (String) values[1];
        this.defaultPattern = (String) values[2];
        this.currencyCode = (String) values[3];
        this.currencySymbol = (String) values[4];
        this.type = (String) values[5];
    }
 
    /**
     * False by default; isTransient is the only method here that reads it.
     */
    private boolean transientFlag=false;
    
    public boolean isTransient() {
        return (this.transientFlag);
    }


    public void setTransient(boolean transientFlag) {
        this.transientFlag = transientFlag;
    }


    
}
