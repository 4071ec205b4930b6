package com.taltalix.premia.runtime.functions;

import java.sql.Date;

public class NumericFunctions {
	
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
		return (x > 0) ? +1 : (x >= 0) ? 0 : -1;
	}
	
	public static double round(double num,double digit)
	{
		int i= new Double(digit).intValue();
		return round(num,i);
	}
	public static double round(double num,int digit)
	{
		long i;
		
		if(Math.abs(digit)== digit)
		{
			 i=Math.round(Math.abs(num)*Math.pow(10,(double)digit));
			return Math.signum(num)*(double)(i/Math.pow(10,(double)digit));
		
		}
		digit = Math.abs(digit);

		 i=Math.round(Math.abs(num)/Math.pow(10,(double)digit));
		return Math.signum(num)*(double)(i*Math.pow(10,(double)digit));

	}

	public static double trunc(double num,double digit)
	{
		int i= new Double(digit).intValue();
		return trunc(num,i);
	}
	public static double trunc(double num,int digit)
	{
		long i;
		
		if(Math.abs(digit)== digit)
		{
			 i=(long)(num*Math.pow(10,(double)digit));
			return (double)(i/Math.pow(10,(double)digit));
		
		}
		digit = Math.abs(digit);

		 i=(long)(num/Math.pow(10,(double)digit));
		return (double)(i*Math.pow(10,(double)digit));

	}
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
         public static double Log(double d, double d1)
        {
            return Math.log(d1)/Math.log(d);
         }
	
}
