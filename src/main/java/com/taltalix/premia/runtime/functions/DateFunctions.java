package com.taltalix.premia.runtime.functions;

import java.sql.Date;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateFunctions {
	/**
	 * Moves date by months. When date is the last day of its month, the result is the last day of
	 * the target month. Example: 2023-02-28 plus 1 gives 2023-03-31, not 2023-03-28.
	 */
	public static Date add_months(Date date,int months){
		int nonLeapYearLastDates[] = {31,28,31,30,31,30,31,31,30,31,30,31};
		int leapYearLastDates[] = {31,29,31,30,31,30,31,31,30,31,30,31};
		
		Calendar c = Calendar.getInstance();
		
		c.setTime(date);
		
		int currentMonth = c.get(Calendar.MONTH);
		int currentDate = c.get(Calendar.DATE);
		int setDate = currentDate;
		
		// Calendar.add pins the day to the target month's length, so 2023-01-30 plus 1 gives
		// 2023-02-28 even without the last-day branch.
		c.add(Calendar.MONTH, months);
		
		boolean isLastDate = false;
		// Both sides are java.sql.Date strings in yyyy-mm-dd form, so the time of day takes no
		// part in the test.
		if(last_day(date).toString().equals(date.toString())){
			isLastDate = true;
		}
		
		// The table lookup below needs the month and year after the shift, not before.
		currentMonth = c.get(Calendar.MONTH);
		int year = c.get(Calendar.YEAR);
		
		if(isLastDate){
			
			GregorianCalendar calendarObject = new GregorianCalendar();
			
			// Leap status comes from the target year, so February gets 29 days only when the
			// result lands in a leap year.
			if(calendarObject.isLeapYear(year)){
				setDate = leapYearLastDates[currentMonth];
			}else{
				setDate = nonLeapYearLastDates[currentMonth];
			}
			
			c.set(Calendar.DATE, setDate);
		}
		
		return new Date(c.getTimeInMillis());
	}
	
	/**
	 * Only the day changes. The time of day of date is kept.
	 */
	public static Date last_day(Date date){
		
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		return new Date(c.getTimeInMillis());
	}
	
	
	/**
	 * Returns in_date1 minus in_date2 in months. The day part is spread over a fixed 31-day month
	 * and the time of day is ignored. Example: 2024-03-20 and 2024-01-05 give 2 + 15/31, about
	 * 2.484.
	 */
	public static double months_between(Date in_date1,Date in_date2){
		
		double date_diff = 0.0;
		
		Calendar c1 = Calendar.getInstance();
		c1.setTime(in_date1);
		
		Calendar c2 = Calendar.getInstance();
		c2.setTime(in_date2);
		
		// With in_date1 on or before in_date2, the same sum is built with the dates swapped and
		// then negated.
		if(!c1.after(c2)){
			
			double month_diff = c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH);
			
			double date1 = c2.get(Calendar.DATE);
			double date2 = c1.get(Calendar.DATE);
			
			// When both dates are the last day of their months, the result is a whole number of
			// months, whatever the month lengths.
			if(c2.getActualMaximum(Calendar.DAY_OF_MONTH) == date1 && c1.getActualMaximum(Calendar.DAY_OF_MONTH) == date2){
				//Do nothing - Equate it to zero
			}else{
				if(date1 > date2){
					date_diff = (date1 - date2)/31;
				}else{
					// A borrow takes one month and adds the rest of a 31-day month. Equal days
					// give 1 - 1, so 2024-03-05 against 2024-01-05 gives exactly 2.0.
					date_diff = (date1+(31 - date2))/31;
					month_diff = month_diff - 1;
				}
			}
			
			int year_diff = (c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR)) * 12;
			
			return (-(year_diff+month_diff+date_diff));
		}
		
		double month_diff = c1.get(Calendar.MONTH) - c2.get(Calendar.MONTH);
		
		double date1 = c1.get(Calendar.DATE);
		double date2 = c2.get(Calendar.DATE);
		
		if(c1.getActualMaximum(Calendar.DAY_OF_MONTH) == date1 && c2.getActualMaximum(Calendar.DAY_OF_MONTH) == date2){
			//Do nothing - Equate it to zero
		}else{
			if(date1 > date2){
				date_diff = (date1 - date2)/31;
			}else{
				date_diff = (date1+(31 - date2))/31;
				month_diff = month_diff - 1;
			}
		}
		
		int year_diff = (c1.get(Calendar.YEAR) - c2.get(Calendar.YEAR)) * 12;
		
		return (year_diff+month_diff+date_diff);
		
	}
	
	/**
	 * Returns the first date strictly after date that falls on the named weekday, matched ignoring
	 * case. The time of day is kept.
	 */
	public static Date next_day(Date date,String day){
		
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		
		Calendar c1 = Calendar.getInstance();
		c1.setTime(date);
		
		// Starting from the next day keeps date itself out of the result even when it already has
		// the named weekday.
		c.add(Calendar.DATE, 1);
		
		
		int day_field = 0;
		
		// The numbers 1 to 7 match Calendar.SUNDAY to Calendar.SATURDAY.
		if(day.equalsIgnoreCase("SUNDAY")){
			day_field = 1;
		}else if(day.equalsIgnoreCase("MONDAY")){
			day_field = 2;
		}else if(day.equalsIgnoreCase("TUESDAY")){
			day_field = 3;
		}else if(day.equalsIgnoreCase("WEDNESDAY")){
			day_field = 4;
		}else if(day.equalsIgnoreCase("THURSDAY")){
			day_field = 5;
		}else if(day.equalsIgnoreCase("FRIDAY")){
			day_field = 6;
		}else if(day.equalsIgnoreCase("SATURDAY")){
			day_field = 7;
		}
		
		// This moves within the calendar's current week, which can land on or before date.
		c.set(Calendar.DAY_OF_WEEK, day_field);
		
		// Adding 7 to a day no more than 5 days before date always lands after it.
		if(!c.after(c1)){
			c.add(Calendar.DATE, 7);
		}
		
		return new Date(c.getTimeInMillis());
	}
	
	/**
	 * Shifts the instant by the offset of zone2 minus that of zone1, both taken at date. Example:
	 * with zone1 at +0 and zone2 at +5 hours, the result is 5 hours later.
	 */
	public static Date new_time(Date date,String zone1,String zone2){
				
		// TimeZone.getTimeZone returns GMT for an ID it does not know.
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone(zone1));
		
		c.setTime(date);
		
		c.setTimeZone(TimeZone.getTimeZone(zone2));
		c.add(Calendar.MILLISECOND, TimeZone.getTimeZone(zone2).getOffset(date.getTime()) - TimeZone.getTimeZone(zone1).getOffset(date.getTime()));
		
		return new Date(c.getTimeInMillis());
		
	}
	
	/**
	 * Rounds to midnight in the default time zone. From 12:00:00.000 onward it moves to the next
	 * day.
	 */
	public static Date round(Date date)  {
        Calendar c = Calendar.getInstance();
        c.setTime(date);

        // Past noon rounds up to the next day
        if (c.get(Calendar.AM_PM) == Calendar.PM) {
            c.add(Calendar.DATE, 1);
        }

        // Reset the time to 12 AM
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        return new Date(c.getTimeInMillis());
    }

    public static Date trunc(Date date)  {

        Calendar c = Calendar.getInstance();
        c.setTime(date);

        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        return new Date(c.getTimeInMillis());
    }

    // Rounds the date to the given format element; unknown formats return the date unchanged
    public static Date round(Date date , String format)  {
        Calendar c = Calendar.getInstance();
        c.setTime(date);

        // The month and year branches change only date fields, so the time of day is kept.
        if(format.equalsIgnoreCase("month")
                || format.equalsIgnoreCase("mm")
                || format.equalsIgnoreCase("mon")
                || format.equalsIgnoreCase("rm")){

            //If the day is in the first half of the month,
            // then set date to first day of the month
            if( c.get(Calendar.DATE) <= 15 ){
                c.set(Calendar.DATE, 1);
            }
            //Else go to next month and then set date to first day of the month
            else{
                c.set(Calendar.DATE, 1);
                c.add(Calendar.MONTH, 1);
            }

            return new Date(c.getTimeInMillis());
        }

        else if(format.equalsIgnoreCase("syyy")
                || format.equalsIgnoreCase("yyyy")
                || format.equalsIgnoreCase("year")
                || format.equalsIgnoreCase("syear")
                || format.equalsIgnoreCase("yyy")
                || format.equalsIgnoreCase("yy")
                || format.equalsIgnoreCase("y")){

            c.set(Calendar.DATE, 1);

            int monthIndex = c.get(Calendar.MONTH);

            // From July onwards round up to January 1st of the next year
            if( monthIndex > 5 ){
                c.add(Calendar.YEAR, 1);
            }
            c.set(Calendar.MONTH, Calendar.JANUARY);
            return new Date(c.getTimeInMillis());
        }

        else if(format.equalsIgnoreCase("cc")
                || format.equalsIgnoreCase("scc")){

            int year = c.get(Calendar.YEAR);

            // Round up or Round down depending on the year within the century
            if( year % 100 > 50) {
                year = year/100 + 1;
                year = 100 * year;
                year = year + 1;
            }else{
                year =  year/100;
                year = 100 * year;
                year = year + 1;
            }

            c.set(Calendar.YEAR,year);     // Setting Year as the first year of the century
            c.set(Calendar.MONTH, 0);     // Setting Month as January
            c.set(Calendar.DAY_OF_MONTH, 1); // Setting Date as 1 for the Year to start
            return new Date(c.getTimeInMillis());
        }

        else if(format.equalsIgnoreCase("q")){

            int monthValue = c.get(Calendar.MONTH);

            // The first month of a quarter always rounds down. The third always rounds up. The
            // middle one splits at day 15. Example: Feb 20 gives Apr 1 and Feb 10 gives Jan 1.
            if( monthValue%3 != 0) {
                    //Move 1 month upwards to the start of the next quarter
                if (monthValue%3 == 2) {
                    c.add(Calendar.MONTH, 1);
                }
                else if (monthValue%3 == 1) {

                    int in_date = c.get(Calendar.DATE);

                    if( in_date > 15){
                        c.add(Calendar.MONTH, 2);
                    }else{
                        c.add(Calendar.MONTH, -1);
                    }
                }
            }
            c.set(Calendar.DATE, 1);
            return new Date(c.getTimeInMillis());
        }

        else if(format.equalsIgnoreCase("day")
                || format.equalsIgnoreCase("dy")
                || format.equalsIgnoreCase("d")){

            int currentDay = c.get(Calendar.DAY_OF_WEEK);

            // After Wednesday, Round Up to Sunday of next week, else Round down to Sunday back.
            if(currentDay > 4){

                // The time of day is kept, and the move stays within the calendar's current week.
                c.set(Calendar.DAY_OF_WEEK , 1);
                c.add(Calendar.DATE, 7);
            }else{
                c.set(Calendar.DAY_OF_WEEK , 1);
            }

            return new Date(c.getTimeInMillis());
        }

        else if(format.equalsIgnoreCase("ddd")
                || format.equalsIgnoreCase("dd")
                || format.equalsIgnoreCase("j")){

            //Past noon rounds up to the next day
            if (c.get(Calendar.AM_PM) == Calendar.PM) {
                c.add(Calendar.DATE, 1);
            }

            // Reset the time to 12 AM
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);

            return new Date(c.getTimeInMillis());
        }

        else if(format.equalsIgnoreCase("hh")
                || format.equalsIgnoreCase("hh12")
                || format.equalsIgnoreCase("hh24")){

            // If time in Minutes is 30 or more, then round up to next hour
            if (c.get(Calendar.MINUTE) >= 30) {
                // Adding through Calendar carries into the next day, so 23:45 becomes 00:00 of the
                // next day.
                c.add(Calendar.HOUR, 1);
            }

            // Reset the minutes and seconds to Zero, keep the hours
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);

            return new Date(c.getTimeInMillis());
        }

        else if(format.equalsIgnoreCase("mi")){

            //If Time in Seconds is 30+, then round up to next Minute
            if (c.get(Calendar.SECOND) >= 30) {
                c.add(Calendar.MINUTE, 1);
            }

            // Reset the seconds, keep the minutes(which are adjusted to next minute above)
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);

            return new Date(c.getTimeInMillis());
        }

        else if(format.equalsIgnoreCase("ww")
                || format.equalsIgnoreCase("w")){

            //Start of the week as trunc gives it, the next week's start when more than half a week past it
            c.setTime(trunc(date, format));
            // 3.5 days is 302,400,000 ms. trunc keeps the time of day, so the gap is a whole
            // number of days.
            if(date.getTime() - c.getTimeInMillis() > 3.5 * 24 * 60 * 60 * 1000){
                //Set to 1 week next
                c.add(Calendar.DAY_OF_MONTH, 7);
            }
            return new Date(c.getTimeInMillis());
        }

        return date;
    }

    public static Date trunc(Date date , String format)  {
        Calendar c = Calendar.getInstance();
        c.setTime(date);

        if( format.equalsIgnoreCase("month")
                || format.equalsIgnoreCase("mm")
                || format.equalsIgnoreCase("mon")
                || format.equalsIgnoreCase("rm")){

            c.set(Calendar.DATE, 1);
            return new Date(c.getTimeInMillis());
        }

        else if(format.equalsIgnoreCase("syyy")
                || format.equalsIgnoreCase("yyyy")
                || format.equalsIgnoreCase("year")
                || format.equalsIgnoreCase("syear")
                || format.equalsIgnoreCase("yyy")
                || format.equalsIgnoreCase("yy")
                || format.equalsIgnoreCase("y")){

            c.set(Calendar.DATE, 1);
            // Truncate to the first day of the year
            c.set(Calendar.MONTH, Calendar.JANUARY);
            return new Date(c.getTimeInMillis());
        }

        else if(format.equalsIgnoreCase("cc")
                || format.equalsIgnoreCase("scc")){

            // 2000 truncates to 1901 and 2001 stays 2001.
            int year = c.get(Calendar.YEAR);

            // Truncate to the first year of the century
            year =  (((year - 1)/100) * 100 ) + 1 ; 

            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, 0);
            c.set(Calendar.DAY_OF_MONTH, 1);

            return new Date(c.getTimeInMillis());
        }

        else if(format.equalsIgnoreCase("q")){

            int monthValue = c.get(Calendar.MONTH);

            // January, April, July and October already start a quarter, so only the day is reset.
            if( monthValue%3 != 0) {

                if (monthValue%3 == 2) {
                    c.add(Calendar.MONTH, -2);
                }
                else if (monthValue%3 == 1) {
                    c.add(Calendar.MONTH, -1);
                }
            }
            c.set(Calendar.DATE, 1);
            return new Date(c.getTimeInMillis());
        }

        else if(format.equalsIgnoreCase("day")
                || format.equalsIgnoreCase("dy")
                || format.equalsIgnoreCase("d")){

            // Reading a field makes the calendar compute its fields before the weekday is set
            c.get(Calendar.DAY_OF_WEEK);

            c.set(Calendar.DAY_OF_WEEK , 1);

            return new Date(c.getTimeInMillis());
        }

        else if(format.equalsIgnoreCase("ddd")
                || format.equalsIgnoreCase("dd")
                || format.equalsIgnoreCase("j")){

            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);

            return new Date(c.getTimeInMillis());
        }

        else if(format.equalsIgnoreCase("hh")
                || format.equalsIgnoreCase("hh12")
                || format.equalsIgnoreCase("hh24")){

            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);

            return new Date(c.getTimeInMillis());
        }

        else if(format.equalsIgnoreCase("mi")){
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            return new Date(c.getTimeInMillis());
        }

        else if(format.equalsIgnoreCase("ww")){

            // Weeks here start on the weekday of January 1 of date's year, not on a fixed weekday.
            Calendar YearBeginning = Calendar.getInstance();
            YearBeginning.setTime(date);
            YearBeginning.set(Calendar.DAY_OF_YEAR, 1);

            // Reading a field makes the calendar compute its fields before the weekday is set
            c.get(Calendar.DAY_OF_WEEK);
            int yearBeginWeekDay = YearBeginning.get(Calendar.DAY_OF_WEEK);

            c.set(Calendar.DAY_OF_WEEK,yearBeginWeekDay);    // Setting to Corresponding WEEK DAY of JAN 1 in Given Year
            // Stepping back one week when needed keeps the result on or before date.
            if(c.getTime().after(date))
                c.add(Calendar.DATE, -7);

            return new Date(c.getTimeInMillis());
        }

        else if(format.equalsIgnoreCase("w")) {

            // Weeks here start on the weekday of the first day of date's month.
            Calendar monthBeginning = Calendar.getInstance();
            monthBeginning.setTime(date);
            monthBeginning.set(Calendar.DAY_OF_MONTH, 1);    // Set as 1st Day of given Date's Month

            // Reading a field makes the calendar compute its fields before the weekday is set
            c.get(Calendar.DAY_OF_WEEK);
            int monthBeginWeekDay = monthBeginning.get(Calendar.DAY_OF_WEEK);

            c.set(Calendar.DAY_OF_WEEK, monthBeginWeekDay);    // Setting to Corresponding WEEK DAY of 1st Day of the Month.
            if(c.getTime().after(date))
                c.add(Calendar.DATE, -7);

            return new Date(c.getTimeInMillis());
        }

        // An unknown format returns the same Date object, with its time of day kept.
        return date;
    }
	
	/**
	 * Counts calendar days from in_date2 to in_date1, ignoring time of day. It returns -1 when
	 * in_date1 is earlier.
	 */
	public static double daysBetween(Date in_date1,Date in_date2){
		
		int nonLeapYearLastDates[] = {31,28,31,30,31,30,31,31,30,31,30,31};
		int leapYearLastDates[] = {31,29,31,30,31,30,31,31,30,31,30,31};
		
		Calendar c1 = Calendar.getInstance();
		c1.setTime(in_date1);
		
		Calendar c2 = Calendar.getInstance();
		c2.setTime(in_date2);
		
		GregorianCalendar gregCalendar = new GregorianCalendar();
		
		int year1 = c1.get(Calendar.YEAR);
		int month1 = c1.get(Calendar.MONTH);
		
		int year2 = c2.get(Calendar.YEAR);
		int month2 = c2.get(Calendar.MONTH);
		
		int date_diff = 0;
		int i = 0;
		
		if(!in_date1.before(in_date2)){
			
			// Only the full years strictly between the two years are added here.
			for(i = year2+1;i<year1;i++){
				if(gregCalendar.isLeapYear(i)){
					date_diff = date_diff + 366;
				}else{
					date_diff = date_diff + 365;
				}
			}
			
			if(year1 == year2){
				
				// Example: 2023-01-10 to 2023-03-05 gives 31 + 28 - 10 + 5 = 54.
				for(i = month2;i<month1;i++){
					if(gregCalendar.isLeapYear(year1)){
						date_diff = date_diff + leapYearLastDates[i];
					}else{
						date_diff = date_diff + nonLeapYearLastDates[i];
					}
				}
				
				date_diff = date_diff - c2.get(Calendar.DATE);
				date_diff = date_diff + c1.get(Calendar.DATE);
				
			}else{
				
				// Days left in the earlier year, then days passed in the later year
				for(i = month2;i<12;i++){
					if(gregCalendar.isLeapYear(year2)){
						date_diff = date_diff + leapYearLastDates[i];
					}else{
						date_diff = date_diff + nonLeapYearLastDates[i];
					}
				}

				// Example: 2023-12-30 to 2024-01-02 gives 31 - 30 + 2 = 3.
				date_diff = date_diff - c2.get(Calendar.DATE);
				
				for(i=0;i<month1;i++){
					if(gregCalendar.isLeapYear(year1)){
						date_diff = date_diff + leapYearLastDates[i];
					}else{
						date_diff = date_diff + nonLeapYearLastDates[i];
					}
				}
				
				date_diff = date_diff + c1.get(Calendar.DATE);
				
			}
				
		}else{
			return -1;
		}
		
		return date_diff;
		
	}
}
