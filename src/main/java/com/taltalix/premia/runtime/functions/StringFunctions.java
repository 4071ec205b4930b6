package com.taltalix.premia.runtime.functions;

import java.util.Date;
import java.util.StringTokenizer;

public class  StringFunctions  {
    
    public  StringFunctions () {
    }
    /**
     * A positive from_index counts from 1: substr("hello", 2) is "ello". A negative one counts
     * from the end: -2 gives "lo".
     */
    public static String substr(String source, int from_index)
    {
        // Only true for negative values. Integer.MIN_VALUE is its own abs, so it takes the
        // positive path.
        if((Math.abs(from_index)!= from_index))
        {return negativeIndexSubstr(source,from_index);
        }
        return source.substring(from_index-1);//zero based index.
    }
    public static String substr(String source, int from_index , int to_index)
    {
        // A null source, or a start past the end, gives "". A negative from_index always passes
        // this length test.
        if(source==null || source.length()<from_index)
        	return "";
        if(Math.abs(from_index)!= from_index)
        {return negativeIndexSubstr(source,from_index,to_index);
        }
        // The third argument is a length, not an end index: substr("hello", 2, 3) gives bounds
        // 1..4, so "ell".
        from_index-=1;
        to_index=from_index + to_index;

        // A length that runs past the end is clipped to the rest of the string.
        if(source.length() <= to_index)
        	return source.substring(from_index);
        else
        return source.substring(from_index,to_index);//jst like substr in plsql.
    }
    private static String negativeIndexSubstr(String source, int negativeIndex)
       {
        int lengthOfsource= source.length();
        // substr("hello", -2) starts at 5 - 2 = 3 and gives "lo".
        int indexToGet =  lengthOfsource+ negativeIndex ;
        
        return source.substring(indexToGet);
        
        
    }
    
    private static String negativeIndexSubstr(String source, int negativeIndex, int endIndex)
    {
        int lengthOfSource= source.length();
        int indexToGet =  lengthOfSource+ negativeIndex ;
        // The length counts from the computed start: ("hello", -3, 2) gives bounds 2..4, so "ll".
        endIndex = indexToGet + endIndex;
        
        if(source.length() <= endIndex)
        	return source.substring(indexToGet);
        else
        return source.substring(indexToGet,endIndex);
        
    }
    public static String substr(String source, double from_index)
    {
    	return substr(source,(int)from_index);
    }
    public static String substr(String source, double from_index , double to_index)
    {
    	return substr(source,(int)from_index,(int)to_index);
    }
    public static int instr(String source, String str)
    {//similar to oracle instr function.
        // Result is 1-based, and 0 means not found, because indexOf returns -1.
        return (source.indexOf(str)+1); //zero based index.
        
    }
    public static int instr(String source, String str ,int from_index)
        {
        if(Math.abs(from_index)!= from_index)
        {return negativeIndexinstr(source,str,from_index);
        }
        from_index--;//zero based index.
        return (source.indexOf(str,from_index)+1);
        
    }
    /**
     * A backward search: both strings are reversed, searched forward, and the hit is mapped back
     * to a start in the source.
     */
    private static int negativeIndexinstr(String source, String searchString ,int from_index)
    {
        int sourcelength =source.length();
        StringBuffer sourcebuffer = new StringBuffer(source);
        StringBuffer searchbuffer = new StringBuffer(searchString);
        source=sourcebuffer.reverse().toString();
        searchString=searchbuffer.reverse().toString();
        // Position |from_index| from the end is where a match must start at or before. In the
        // reversed text the match may therefore begin up to length-1 places earlier, so the start
        // is clamped to at least 1.
        from_index=Math.max(1,Math.abs(from_index)-searchString.length()+1);//a match may run past the position.
        int indexOfreverse = instr(source,searchString,from_index);
        // Maps a reversed start r back to n - r - m + 2. Example: "abcabc", "bc", -1 finds "cb" at
        // 1 in "cbacba", so the result is 6 - 1 - 2 + 2 = 5.
        int indexFromLast = indexOfreverse == 0 ? 0 : sourcelength-indexOfreverse-searchString.length()+2;
        return indexFromLast;
        
        
    }
    /**
     * The same mapping, for the nth match counted back from the end.
     */
    private static int negativeIndexinstr(String source, String searchString,int from_index ,int occurance)
    {
        int sourcelength =source.length();
        StringBuffer sourcebuffer = new StringBuffer(source);
        StringBuffer searchbuffer = new StringBuffer(searchString);
        source=sourcebuffer.reverse().toString();
        searchString=searchbuffer.reverse().toString();
        from_index=Math.max(1,Math.abs(from_index)-searchString.length()+1);//a match may run past the position.
        int indexOfreverse = instr(source,searchString,from_index,occurance);
        int indexFromLast = indexOfreverse == 0 ? 0 : sourcelength-indexOfreverse-searchString.length()+2;
        return indexFromLast;
        
        
    }
    /**
     * Skips no_of_occur-1 matches, each time resuming one past the previous start, so overlaps
     * count: instr("aaaa", "aa", 1, 2) is 2. It gives 0 if there are too few matches. A count of 1
     * or less acts like the three-argument form.
     */
    public static int instr(String source, String str ,int from_index , int no_of_occur)
        {
        if(from_index!= Math.abs(from_index))
        {return negativeIndexinstr(source,str,from_index,no_of_occur);
        }
        int i=1;
        String source_old =source;
        from_index--;
        int index =from_index;
        
        for(;i<no_of_occur ; i++)
        {index=source.indexOf(str,index);
            if(index<0)
                return 0;
            index++;
            
        }
        
        return (source.indexOf(str,index)+1);
        
    }
    
    public static String initcap(String str)
    {
        // Words are split on space, comma, underscore, hyphen and both slashes.
        StringTokenizer st = new StringTokenizer(str," ,_-/\\");
        String str1="";
        if (st.countTokens() > 1){
            while(st.hasMoreTokens()){
            str1 = st.nextToken();
             
            // replaceFirst reads each word as a regular expression and rewrites its first
            // occurrence anywhere in the string.
            str = str.replaceFirst(str1,initcap(str1));
            } 
            
       }else{
            // One word: the whole string, delimiters included, gets an upper first char and a
            // lower rest. str must be non-empty for substring(0,1).
            String s = str.substring(0,1).toUpperCase();
            str = str.replaceFirst(str.substring(0,1),s);
            str =s + str.substring(1).toLowerCase();
        }
         
        return str;
	 
    }
    
    public static String translate(String str, String source, String destination){
    	
        StringBuffer translated = new StringBuffer();
        for (int i=0;i<str.length();++i){
            // Chars not in source are kept. A char whose source position has no counterpart in
            // destination is dropped: translate("abc", "ab", "x") is "xc". For a repeated source
            // char, the first one wins.
            int index = source.indexOf(str.charAt(i));
            if(index < 0)
                translated.append(str.charAt(i));
            else if(index < destination.length())
                translated.append(destination.charAt(index));
        }
        return translated.toString();
    }
    
    /**
     * This function trims the spaces in the left side off the string and returns the
     * trimmed string.
     */
    public static String lTrim(String str) {
        int count = str.length();
        int st = 0;
        int len = count;
        int off = 0;
        char val[] = str.toCharArray();
        // Every char at or below ' ' counts as a space, control chars included, as in String.trim.
        while ((st < len) && (val[off + st] <= ' ')) {
            st++;
        }
        // The same instance comes back when nothing is removed.
        return ((st <= 0) && (len >= count)) ? str : str.substring(st, len);
    }
    
    /**
     * This function trims the spaces in the left side of the date and returns the
     * trimmed date.
     */
    public static Date lTrim(Date str){
         return str;
    }
    
    /**
     * This function trims the spaces in the left side of the integer and returns the
     * trimmed integer.
     */
    public static int lTrim(int str){
         int i=0;
         try{
             // Any parse failure gives 0.
             i= Integer.parseInt(lTrim(String.valueOf(str)));
         }catch(Exception e){  }
         return i;
    }
    
    /**
     * This function trims the spaces in the left side of the long and returns the
     * trimmed long.
     */
    public static long lTrim(long str){
         long l=0;
         try{
             l= Long.parseLong(lTrim(String.valueOf(str)));
        }catch(Exception e){  }
         return l;
    }
    
    /**
     * This function trims the spaces in the left side of the double and returns the
     * trimmed double.
     */
    public static double lTrim(double str){
         double d=0.0;
         try{
             d= Double.parseDouble(lTrim(String.valueOf(str)));
         }catch(Exception e){  }
         return d;
    }
    
    /**
     * This function trims the trimString in the left of the string and returns the
     * trimmed string.
     */
    public static String lTrim(String str,String trimstring) {
        int count = str.length();
        int st = 0;
        int len = count;
        int off = 0;
        char val[] = str.toCharArray();
        // trimstring is a set of chars, not a prefix: lTrim("xyxzab", "xy") is "zab".
        while ((st < len) && (trimstring.indexOf(val[off + st])!=-1)) {
            st++;
        }
        return ((st <= 0) && (len >= count)) ? str : str.substring(st, len);
    }
    
    /**
     * This function trims the spaces in the right side off the string and returns the
     * trimmed string.
     */
    public static String rTrim(String str) {
        int count = str.length();
        int st = 0;
        int len = count;
        int off = 0;
        char val[] = str.toCharArray();
        while ((st < len) && (val[off + len - 1] <= ' ')) {
            len--;
        }
        return ((st <= 0) && (len >= count)) ? str : str.substring(st, len);
    }
    
    /**
     * This function trims the spaces in the right side of the date and returns the
     * trimmed date.
     */
    public static Date rTrim(Date str){
         return str;
    }
    
    /**
     * This function trims the spaces in the right side of the integer and returns the
     * trimmed integer.
     */
    public static int rTrim(int str){
         int i=0;
         try{
             i= Integer.parseInt(rTrim(String.valueOf(str)));
         }catch(Exception e){  }
         return i;
    }
    
    /**
     * This function trims the spaces in the right side of the long and returns the
     * trimmed long.
     */
    public static long rTrim(long str){
         long l=0;
         try{
             l= Long.parseLong(rTrim(String.valueOf(str)));
        }catch(Exception e){  }
         return l;
    }
    
    /**
     * This function trims the spaces in the right side of the double and returns the
     * trimmed double.
     */
    public static double rTrim(double str){
         double d=0.0;
         try{
             d= Double.parseDouble(rTrim(String.valueOf(str)));
         }catch(Exception e){  }
         return d;
    }
    
    /**
     * This function trims the trimString in the right of the string and returns the
     * trimmed string.
     */
    public static String rTrim(String str,String trimstring) {
        int count = str.length();
        int st = 0;
        int len = count;
        int off = 0;
        char val[] = str.toCharArray();
        while ((st < len) && (trimstring.indexOf(val[off + len - 1])!=-1)) {
            len--;
        }
        return ((st <= 0) && (len >= count)) ? str : str.substring(st, len);
    }
    public static String lPad(String str, int count) {
    	StringBuffer sb= new StringBuffer();
    	if(count>str.length())
    	{
    		for(int i=0;i<count-str.length();i++)
    			sb.append(" ");
    		sb.append(str);
    		return sb.toString();
    	}
    	
    	// A count shorter than str keeps only the first count chars: lPad("abcdef", 3) is "abc".
    	return str.substring(0,count);
    }
    
    public static int lPad(int str, int count) {
    	int i=0;
        try{
            // A shorter count truncates the digits: lPad(12345, 3) is 123. Any parse failure gives
            // 0.
            i= Integer.parseInt(lPad(String.valueOf(str),count));
        }catch(Exception e){  }
        return i;
   }
   public static long lPad(long str, int count) {
   	long l=0;
        try{
            l= Long.parseLong(lPad(String.valueOf(str),count));
       }catch(Exception e){  }
        return l;
   }
   
   public static double lPad(double str, int count) {
   	double d=0.0;
        try{
            d= Double.parseDouble(lPad(String.valueOf(str),count));
        }catch(Exception e){  }
        return d;
   }
     public static String lPad(String str, int count,String addstring) {
    	StringBuffer sb= new StringBuffer();
    	if(count>str.length())
    	{
    		int numberOfCharToAdd=count-str.length();
    		int addStringLength=addstring.length();
    		// Whole copies first, then a leading part of addstring: lPad("ab", 7, "xyz") adds 5,
    		// which is 1 copy and 2 chars, giving "xyzxyab". An empty addstring throws
    		// ArithmeticException once padding is needed.
    		int addStringloop=numberOfCharToAdd/addStringLength;
    		int addcharloop =numberOfCharToAdd%addStringLength;
    		for(int i=0;i<addStringloop;i++)
    			sb.append(addstring);
    		
    		for(int i=0;i<addcharloop;i++)
    			sb.append(addstring.charAt(i));
    		sb.append(str);
    		return sb.toString();
    	}
    	
    	return str.substring(0,count);
    }
   public static String rPad(String str, int count) {
    	StringBuffer sb= new StringBuffer();
    	if(count>str.length())
    	{
    		sb.append(str);
    		for(int i=0;i<count-str.length();i++)
    			sb.append(" ");
    		return sb.toString();
    	}
    	
    	return str.substring(0,count);
    }
    
    public static int rPad(int str, int count) {
    	int i=0;
        try{
            i= Integer.parseInt(rPad(String.valueOf(str),count));
        }catch(Exception e){  }
        return i;
   }
   public static long rPad(long str, int count) {
   	long l=0;
        try{
            l= Long.parseLong(rPad(String.valueOf(str),count));
       }catch(Exception e){  }
        return l;
   }
   
   public static double rPad(double str, int count) {
   	double d=0.0;
        try{
            d= Double.parseDouble(rPad(String.valueOf(str),count));
        }catch(Exception e){  }
        return d;
   }
     public static String rPad(String str, int count,String addstring) {
    	StringBuffer sb= new StringBuffer();
    	if(count>str.length())
    	{
    		sb.append(str);
    		// Appends whole copies past count, then cuts: rPad("ab", 7, "xyz") is "abxyzxy". It
    		// needs a non-empty addstring to end.
    		while(count>sb.length())
    			sb.append(addstring);
    		str=sb.toString();
    		if(count<sb.length())
    			return str.substring(0,count);
    		else return str;
    	}
    	
    	return str.substring(0,count);
    }
    
    
    /**
     * This function trims the spaces in both side off the string and returns the
     * trimmed string.This function is called Java trim function.
     */
    public static String trim(String str) {
        return str.trim();
    }
    
    /**
     * This function trims the spaces in the date and returns the
     * trimmed date.
     */
    public static Date trim(Date str){
         return str;
    }
    
    /**
     * This function trims the spaces in the integer and returns the
     * trimmed integer.
     */
    public static int trim(int str){
         int i=0;
         try{
             i= Integer.parseInt(trim(String.valueOf(str)));
         }catch(Exception e){  }
         return i;
    }
    
    /**
     * This function trims the spaces in the long and returns the
     * trimmed long.
     */
    public static long trim(long str){
         long l=0;
         try{
             l= Long.parseLong(trim(String.valueOf(str)));
        }catch(Exception e){  }
         return l;
    }
    
    /**
     * This function trims the spaces in the double and returns the
     * trimmed double.
     */
    public static double trim(double str){
         double d=0.0;
         try{
             d= Double.parseDouble(trim(String.valueOf(str)));
         }catch(Exception e){  }
         return d;
    }
    
    /**
     * This function trims the trimString in the left and right of the string
     * and returns the trimmed string.
     */
    public static String trim(String str,String trimstring) {
        int count = str.length();
        int st = 0;
        int len = count;
        int off = 0;
        char val[] = str.toCharArray();
        while ((st < len) && (trimstring.indexOf(val[off + st])!=-1)) {
            st++;
        }
        // Left pass first. The right pass then works on the shortened string, so an all-trimmable
        // input ends as "".
        str = ((st <= 0) && (len >= count)) ? str : str.substring(st, len);
        
        count = str.length();
        st = 0;
        len = count;
        char val1[] = str.toCharArray();
        while ((st < len) && (trimstring.indexOf(val1[off + len - 1])!=-1)) {
            len--;
        }
        return ((st <= 0) && (len >= count)) ? str : str.substring(st, len);
    }
}
