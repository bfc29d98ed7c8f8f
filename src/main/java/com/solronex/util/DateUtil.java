package com.solronex.util;

import com.solronex.logging.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @brief Collection of utility methods for dealing with Dates.
 *
 */
public class DateUtil {		
	
	/**
	 * 24 * 60 * 60 * 1000.
	 */
	public static final int MILLISECONDS_IN_DAY = 86400000;

	/**
	 * @brief	Converts a String with the given format into a Date.
	 * 
	 * @param dateString	Date string to convert
	 * @param dateFormat	Format of input to pass to SimpleDateFormat class
	 * @return	Date representation of input in passed format.  Returns null on 
	 * error.  Check for null before using result.
	 */
	public static Date parseDate(String dateString, String dateFormat) {
		Date result = null;
		try{
			// A new SimpleDateFormat per call avoids sharing one between threads. An invalid
			// pattern throws IllegalArgumentException rather than returning null.
			SimpleDateFormat format = new SimpleDateFormat(dateFormat);
			// Only a ParseException is caught; a null dateString is not.
			result = format.parse(dateString);
		} catch (ParseException e) {
			Logger.info("Error parsing date string: " + dateString);
		}		
		return result;
	}
	
	/**
	 * @brief	Outputs a formatted version of the passed date using the pattern
	 * in the dateFormat parameter.
	 * 
	 * @param date	Date object to be formatted
	 * @param dateFormat	Format to pass to dateFormat
	 * @return Date output as String representation using dateFormat string parameter.
	 */
	public static String formatDate(Date date, String dateFormat) {
		SimpleDateFormat format = new SimpleDateFormat(dateFormat);
		String result = format.format(date);
		
		return result;
	}
	
	/**
	 * @brief Given a raw date, return a string in a more user friendly format.
	 * @param rawDate	The date to be converted.
	 * @return	String representing the raw date in an easy-to-read format.
	 */
	public static String friendlyDate(Date rawDate) {
		// Get the current date
		Date todayDate = new Date();
		
		// Find the number of days between raw date and current date 
		final int daysDiff = Math.round((todayDate.getTime() 
				- rawDate.getTime()) / MILLISECONDS_IN_DAY);
		
		String s;
		// Figure out how to show the date
		if (daysDiff <= 5) {			
			// At most 5 days old
			if (daysDiff == 0) {
				// Show hours or minutes if date is today's date
				// Counted from the time elapsed, so a date late yesterday is not read by its hour.
				int hoursDiff = (int) ((todayDate.getTime() - rawDate.getTime()) / (60 * 60 * 1000));
				if (hoursDiff > 0) {
					s = hoursDiff + (hoursDiff == 1 ? " hour ago" : " hours ago");
				} else {
					// Floored at 1, so a zero or negative minute difference reads "1 minute ago".
					int mins = Math.max((int) ((todayDate.getTime() - rawDate.getTime()) / (60 * 1000)), 1);
					s = mins > 1 ? mins + " minutes ago" : mins + " minute ago";
				}
			} else {
				// Show number of days if it's not today
				s = daysDiff == 1 ? "Yesterday" : daysDiff + " days ago";
			}
		} else {
			// Show date if older than 5 days
			s = formatDate(rawDate, "MMM d, yyyy");
		}
		
		return s;
	}	
}
