/*
 * Static numeric helpers: rounding and truncation to a number of decimal places, hyperbolic
 * functions, sign, and a logarithm with an explicit base. The Date overloads pass straight to
 * DateFunctions.
 */
package com.taltalix.premia.runtime.functions;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Date;

public class NumericFunctions {
	
	/**
	 * Rounds the magnitude and then reapplies the sign, so halves go away from zero. For example,
	 * -2.5 gives abs 2.5, then Math.round 3, then -3.0, whereas Math.round(-2.5) alone gives -2.
	 */
	public static double round(double x) {
		return Math.signum(x) * Math.round(Math.abs(x));
	}
   
  
               public static Date round(Date date) {
                           return DateFunctions.round(date);
             }

               public static Date round(Date date,String format) {
                           return DateFunctions.round(date,format);
             }
	
	public static double cosh(double x) {
		return (Math.exp(x) + Math.exp(-x)) / 2;
	}
	
	public static double sinh(double x) {
		return (Math.exp(x) - Math.exp(-x)) / 2;
	}
	
	public static double tanh(double x) {
		double a = (Math.exp(x) + Math.exp(-x)) / 2;
		double c = (Math.exp(x) - Math.exp(-x)) / 2;
		return c / a;
	}
	
	public static int sign(double x) {
		// Zero and negative zero both pass x >= 0 and give 0, while NaN fails both tests and gives
		// -1.
		return (x > 0) ? +1 : (x >= 0) ? 0 : -1;
	}
	
	public static double round(double num,double digit)
	{
		// intValue drops the fraction toward zero, so a digit of 2.9 rounds to 2 places.
		int i= new Double(digit).intValue();
		return round(num,i);
	}
	public static double round(double num,int digit)
	{
		// On the decimal value the double prints as, halves away from zero
		return new BigDecimal(String.valueOf(num)).setScale(digit, RoundingMode.HALF_UP).doubleValue();
	}

	public static double trunc(double num,double digit)
	{
		int i= new Double(digit).intValue();
		return trunc(num,i);
	}
	public static double trunc(double num,int digit)
	{
		// On the decimal value the double prints as, toward zero
		return new BigDecimal(String.valueOf(num)).setScale(digit, RoundingMode.DOWN).doubleValue();
	}
	/**
	 * intValue truncates toward zero: 3.7 gives 3 and -3.7 gives -3.
	 */
	public static int trunc(double num){
		Double d=new Double(num);
		return d.intValue();
	}
	
  
          public static Date trunc(Date num){
 	return DateFunctions.trunc(num);
        }
        
          public static Date trunc(Date num,String condition){
           
           return DateFunctions.trunc(num,condition);
        }
         /**
          * Logarithm of d1 in base d, taken as a ratio of natural logs: Log(2, 8) is 3, up to
          * floating-point error.
          */
         public static double Log(double d, double d1)
        {
            return Math.log(d1)/Math.log(d);
         }
	
}
