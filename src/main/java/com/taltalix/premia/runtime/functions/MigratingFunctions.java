/*
 * Static helpers with no shared state. The nvl overloads return a replacement when a value counts
 * as absent: null for dates and boxed types, null or blank for strings, and the sentinel -1 for
 * primitive numbers. The least and greatest methods scan an array once. The date formatters shift
 * a java.sql.Date by days through a lenient Calendar, and one of them delegates month arithmetic
 * to DateFunctions.months_between and add_months.
 */
package com.taltalix.premia.runtime.functions;

import java.sql.Date;
import java.util.Calendar;

public class MigratingFunctions {
	
	public static String nvl(String value, String replacement){
		
		// Whitespace-only text also counts as absent, so nvl("  ", "x") returns "x".
		if (value == null || value.trim().isEmpty())
			value = replacement;
		
		return value;
	}
	
	public static int nvl (int value, int replacement){
		
		// A primitive cannot be null, so -1 serves as the absent marker; a genuine -1 is replaced
		// too, e.g. nvl(-1, 5) returns 5.
		if(value == -1)
			value=replacement;
		
		return value;
	}
	
	public static Date nvl(Date nullDate, Date replaceNullDate) {
		if(nullDate == null){
			return replaceNullDate;
		}else{
			return nullDate;
		}
	}
	public static java.util.Date nvl(java.util.Date nullDate, java.util.Date replaceNullDate) {
		if(nullDate == null){
			return replaceNullDate;
		}else{
			return nullDate;
		}
	}
	public static double nvl (double value, double replacement){
		
		// The check is an exact match with -1.0, so -0.999 and NaN are returned unchanged.
		if(value == -1)
			value=replacement;
		
		return value;
	}
	public static Double nvl (Double value, double replacement){
		
		if(value == null){
			return replacement;
		}
		
		return value;
	}
	
	public static float nvl (float value, float replacement){
		
		if(value == -1)
			value=replacement;
		
		return value;
	}
	public static long nvl (long value, long replacement){
		
		if(value == -1L){
			
			value=replacement;
		}
		return value;
	}
	public static Long nvlForLong(Long value, Long replacement){
		
		if(value == null){
			return replacement;
		}
			
		return value;
	}
	public static int least (int [] list){
		
		// The array must hold at least one element, or list[0] throws
		// ArrayIndexOutOfBoundsException. The loop reads list[i+1] for i up to length-2, so each
		// later element is compared once.
		int least_var = list[0];
			
		for(int i=0;i<list.length-1;i++){
			if(least_var > list[i+1]){
				least_var = list[i+1];
			}
		}
	
		return least_var;
	}
	
	public static double least (double [] list){
 		
		double least_var = list[0];
		
		for(int i=0;i<list.length-1;i++){
			if(least_var > list[i+1]){
				least_var = list[i+1];
			}
		}
		
		return least_var;
	}
	
	public static String least (String [] list){
		
		String smallest = list[0];
 			
		for(int i=0;i<list.length-1;i++){
            // String.compareTo orders by UTF-16 code unit, so "B" sorts before "a" and "10" before
            // "9"; a null element throws NullPointerException.
            if (smallest.compareTo(list[i + 1]) > 0) {
                  smallest = list[i + 1];
            }
		}
		
		return smallest;
		
	}
	public static Object least (Object [] list){
		
		//bad way, cast everything as string
		
		if(list[0] instanceof Date){
			Calendar c1 = Calendar.getInstance();
			c1.setTime((Date)list[0]);
			
			Calendar c2 = Calendar.getInstance();
 			
			for(int i=0;i<list.length-1;i++){
				c2.setTime((Date) list[i+1]);
				if(c1.after(c2)){
					// The instant is copied into c1 instead of keeping c2, because c2 is reused
					// for the next element.
					c1.setTime(c2.getTime());
				}
			}
			return new Date(c1.getTimeInMillis());
		}else{
			
			String smallest = (String) list[0];
 			
			for(int i=0;i<list.length-1;i++){
	            if (smallest.compareTo((String) list[i + 1]) > 0) {
	                  smallest = (String) list[i + 1];
	            }
			}
			
			return smallest;
			
		}
	}
	
	/**
	 * Mirrors least with the comparison reversed, under the same non-empty precondition.
	 */
	public static int greatest (int [] list){
			
		int greatest_var = list[0];
			
		for(int i=0;i<list.length-1;i++){
			if(greatest_var < list[i+1]){
				greatest_var = list[i+1];
			}
		}
	
		return greatest_var;
	}
	
	public static double greatest (double [] list){
	 		
		double greatest_var = list[0];
		
		for(int i=0;i<list.length-1;i++){
			if(greatest_var < list[i+1]){
				greatest_var = list[i+1];
			}
		}
		
		return greatest_var;
	}
	
	public static String greatest (String [] list){
		String largest = list[0];
 			
		for(int i=0;i<list.length-1;i++){
            if (largest.compareTo(list[i + 1]) < 0) {
                  largest = list[i + 1];
            }
		}
		
		return largest;
		
	}
	public static Object greatest (Object [] list){
		
		//bad way, cast everything as string
		
		if(list[0] instanceof Date){
			Calendar c1 = Calendar.getInstance();
			c1.setTime((Date)list[0]);
			
			Calendar c2 = Calendar.getInstance();
 			
			for(int i=0;i<list.length-1;i++){
				c2.setTime((Date) list[i+1]);
				if(c1.before(c2)){
					c1.setTime(c2.getTime());
				}
			}
			return new Date(c1.getTimeInMillis());
		}else{
			
			String largest = (String) list[0];
 			
			for(int i=0;i<list.length-1;i++){
	            if (largest.compareTo((String) list[i + 1]) < 0) {
	                  largest = (String) list[i + 1];
	            }
			}
			
			return largest;
			
		}
	}
	

	public static java.sql.Date plusDateFormatter(java.sql.Date dateObj, int value){
		
		Calendar calendarObject = Calendar.getInstance();
		calendarObject.setTime(dateObj);
		
		int currentValue = calendarObject.get(Calendar.DATE);
		// The default Calendar is lenient, so an out-of-range DATE rolls into the next month: Jan
		// 30 plus 5 sets DATE 35, which gives Feb 4.
		int changeValue = currentValue+value;
		
		calendarObject.set(Calendar.DATE, changeValue);
		
		java.sql.Date returnDate = new java.sql.Date(calendarObject.getTimeInMillis());
		 
		return returnDate;
	}
	
	
	public static java.sql.Date plusDateFormatter(java.sql.Date date1, java.sql.Date date2){
		
		Calendar calendarObjectOne = Calendar.getInstance();
		calendarObjectOne.setTime(date1);
		
		Calendar calendarObjectTwo = Calendar.getInstance();
		calendarObjectTwo.setTime(date2);
		
		// The fractional month count is cast toward zero (2.9 becomes 2, -1.5 becomes -1), and
		// date1 is then shifted by that many whole months.
		int monthDiff = (int)DateFunctions.months_between(date1, date2);
		return DateFunctions.add_months(date1, monthDiff);
	}
	
	public static Date PlusDateFormatter(Date dateObj, double value){
		// The fraction is dropped before the day shift, so 2.7 adds 2 days and -2.7 subtracts 2.
		int doubleToIntValue = (int)value;
		
		return plusDateFormatter(dateObj, doubleToIntValue);
	}
	
	public static Date minusDateFormatter(Date dateObj, int value){
		
		Calendar calendarObject = Calendar.getInstance();
		calendarObject.setTime(dateObj);
		
		int currentValue = calendarObject.get(Calendar.DATE);
		// Lenient roll-over also works backwards: March 2 minus 3 sets DATE -1, which gives Feb 27
		// in a non-leap year.
		int changeValue = currentValue-value;
		
		calendarObject.set(Calendar.DATE, changeValue); 
		
		
		Date returnDate = new Date(calendarObject.getTimeInMillis());
		 
		return returnDate;
	}
	
}
